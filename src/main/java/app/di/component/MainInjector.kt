/*
 * Declares injection entry points for the verify-email presenter and MainActivity. AppComponent's
 * inject for MainActivity reaches injectMainActivity through DependencyProvider.session.
 */
package app.di.component

import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.login.setup.verifyemail.VerifyEmailPresenter

interface MainInjector {
    fun injectVerifyEmail(verifyEmailScreen: VerifyEmailPresenter)
    fun injectMainActivity(mainActivity: MainActivity)

    // inject(target) is the form the targets call.
    fun inject(verifyEmailScreen: VerifyEmailPresenter) = injectVerifyEmail(verifyEmailScreen)
    fun inject(mainActivity: MainActivity) = injectMainActivity(mainActivity)
}
