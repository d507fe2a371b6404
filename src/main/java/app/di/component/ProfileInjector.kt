package app.di.component

import com.evvivel.andromeda.ui.profile.MyProfileActivity
import com.evvivel.andromeda.ui.profile.MyProfilePresenter2

/**
 * Built by AppComponent.profileComponent from a PreferencesStoreFactory.
 */
interface ProfileInjector {
    fun injectMyProfileActivity(myProfileActivity: MyProfileActivity)
    fun injectProfileDetail(myProfileForm: MyProfilePresenter2)
}
