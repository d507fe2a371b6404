/*
 * Declares the screen calls a login-form presenter makes. Extending GoogleSignInPresenter typed
 * with LoginView2 ties the view to that presenter type.
 */
package com.evvivel.andromeda.ui.login

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.login.google.GoogleSignInPresenter

/**
 * View side of the login form, implemented by LoginFragment; the presenter attaches itself
 * through onResult.
 */
interface WelcomeView : GoogleSignInPresenter<LoginView2> {
    fun showTitleResource(@StringRes titleRes: Int)
    fun showSplash()
    fun hideSplash()
    fun showBrowserLink(email: String)
    fun showLoginButton()
    fun setLoginEnabled(enabled: Boolean)
    fun showMessageResource(@StringRes messageRes: Int)
    fun showWelcomeScreen()
    fun showSignupButton()
    fun hideSignupButton()
    fun showTermsLink()
    fun hideTermsLink()
    fun setProgressVisible(visible: Boolean)
    fun showRetry()
    fun hideRetry()
    fun setSocialEnabled(enable: Boolean)
    /**
     * Takes two string resource ids, the title first and then the message, not text.
     */
    fun showTitleAndMessage(@StringRes title: Int, @StringRes messageRes: Int)
    fun dismissDialog()
    fun showError(phone: String)
}
