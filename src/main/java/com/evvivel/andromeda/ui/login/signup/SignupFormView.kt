/*
 * Declares the sign-up screen calls a presenter makes: navigation, messages and dialogs by string
 * resource id, submit and loading state, and the e-mail field. Extending GoogleSignInPresenter
 * typed with SignupView ties it to that presenter.
 */
package com.evvivel.andromeda.ui.login.signup

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.login.google.GoogleSignInPresenter

/**
 * View side of the sign-up form, implemented by SignupFragment; the presenter attaches itself
 * through onResult.
 */
interface SignupFormView : GoogleSignInPresenter<SignupView> {
    fun showLoginScreen()
    fun hideLoginScreen()
    fun showMessage(@StringRes messageRes: Int)
    fun showErrorDialog(@StringRes messageRes: Int)
    fun disableSubmit()
    fun enableSubmit()
    fun setLoading(loading: Boolean)
    fun showKeyboard()
    fun showToast(email: String)
    fun showTermsDialog()
    fun finishSignup()
    fun setEmailVisible(visible: Boolean)
    fun closeScreen()
}
