/*
 * Declares the sign-up presenter calls for errors, progress, navigation and terms. Extending
 * GoogleSignInView adds the Google sign-in members.
 */
package com.evvivel.andromeda.ui.login.signup

import com.evvivel.andromeda.ui.login.google.GoogleSignInView

/**
 * Presenter side of the sign-up form: the fragment forwards its input, taps and lifecycle here.
 */
interface SignupView : GoogleSignInView {
    fun showEmailError(email: String)
    fun showPasswordError(password: String)
    fun hideProgress()
    fun showProgress()
    fun navigateToSetup()
    fun hideKeyboard()
    fun showTerms()
    fun navigateBack()
    fun showNameError(groupId: String)
    fun clearErrors()
}
