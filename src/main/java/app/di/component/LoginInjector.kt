/*
 * Declares injection entry points for the login activity, the login presenter, the signup fragment
 * and the signup presenter, each with a forwarding inject overload. It is obtained from
 * AppComponent.loginComponent, which takes a PreferencesRepositoryFactory.
 */
package app.di.component

import com.evvivel.andromeda.ui.login.LoginActivity
import com.evvivel.andromeda.ui.login.LoginPresenter
import com.evvivel.andromeda.ui.login.signup.SignupFragment
import com.evvivel.andromeda.ui.login.signup.SignupPresenter

interface LoginInjector {
    fun injectLoginSection(signSection: SignupFragment)
    fun injectLoginForm(loginForm: LoginPresenter)
    fun injectLoginActivity(loginActivity: LoginActivity)
    fun injectLoginDetail(signUpForm: SignupPresenter)

    // inject(target) is the form the targets call.
    fun inject(signSection: SignupFragment) = injectLoginSection(signSection)
    fun inject(loginForm: LoginPresenter) = injectLoginForm(loginForm)
    fun inject(loginActivity: LoginActivity) = injectLoginActivity(loginActivity)
    fun inject(signUpForm: SignupPresenter) = injectLoginDetail(signUpForm)
}
