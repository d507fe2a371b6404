/*
 * Declares injection entry points for the profile activity and its presenter, each with a
 * forwarding inject overload. It is obtained from AppComponent.profileComponent with a
 * PreferencesStoreFactory.
 */
package app.di.component

import com.evvivel.andromeda.ui.profile.MyProfileActivity
import com.evvivel.andromeda.ui.profile.MyProfilePresenter2

interface ProfileInjector {
    fun injectMyProfileActivity(myProfileActivity: MyProfileActivity)
    fun injectProfileDetail(myProfileForm: MyProfilePresenter2)

    // inject(target) is the form the targets call.
    fun inject(myProfileActivity: MyProfileActivity) = injectMyProfileActivity(myProfileActivity)
    fun inject(myProfileForm: MyProfilePresenter2) = injectProfileDetail(myProfileForm)
}
