/*
 * Declares the presenter calls of the login form. Because it extends GoogleSignInView, an
 * implementer also takes on every Google sign-in member.
 */
package com.evvivel.andromeda.ui.login

import com.evvivel.andromeda.ui.login.google.GoogleSignInView

/**
 * Presenter side of the login form: the fragment forwards its input, taps and lifecycle here.
 */
interface LoginView2 : GoogleSignInView {
    fun showMessage3(email: String)
    fun showEmailError(password: String)
    fun showKeyboard()
    fun showSocialLogin()
    fun hideSocialLogin()
    fun goBackToWelcome()
    fun showProgress()
    fun clearErrors()
    fun hideProgress()
    fun showForgotPassword()
    fun showSignupForm()
    fun submitLogin()
    fun showPasswordError()
}
