/*
 * Drives a signup form along two paths: a password signup started from hideProgress, and a Google
 * sign-in started from showProgress whose result reaches showSignedIn and goes on to
 * signUpWithGoogle. Both paths report back through loginRepository callbacks. onTokenReceived
 * stores credentials and tracks success, while onHttpError and the other failure callbacks all go
 * through showErrorMessage. The email, password and ssoFlow fields are shared between these calls,
 * so the flag set by whichever path started decides how later errors are shown and tracked.
 */
package com.evvivel.andromeda.ui.login.signup

import androidx.annotation.StringRes
import app.abilities.MeManager
import app.abilities.SessionManager
import app.analytics.AnalyticsTracker
import app.auth.Credentials
import app.di.DependencyProvider
import app.format.CurrencyUtils
import app.format.Logger
import app.invoice.repository.AuthRequestHelper
import app.mapping.Validators
import app.net.response.ErrorParser
import app.sync.callbacks.LoginView
import com.evvivel.andromeda.R
import com.evvivel.api2.http.interfaces.MasterlockHttp
import retrofit2.HttpException
import java.util.Locale
import javax.inject.Inject

/**
 * Presenter for Signup
 */
class SignupPresenter(
    view: SignupFormView,
    private val productionMode: Boolean
) : SignupView, LoginView {

    /**
     * Both hold trimmed input from showEmailError and showPasswordError; when they are null, the
     * signup and credential calls pass "" instead.
     */
    private var email: String? = null
    private var password: String? = null

    /**
     * Set to true by showSignedIn and reset to false by hideProgress; it switches showErrorMessage
     * to the terms dialog and turns on server-error tracking in onHttpError.
     */
    private var ssoFlow = false

    @Inject
    lateinit var loginRepository: AuthRequestHelper

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var meManager: MeManager

    /**
     * Nullable so that clearErrors can detach it; every UI call goes through view?., so callbacks
     * that arrive after detaching reach no screen.
     */
    private var view: SignupFormView? = view

    init {
        view.onResult(this)
        // Must run before the next line, since loginRepository is lateinit and reading it before
        // injection throws UninitializedPropertyAccessException.
        DependencyProvider.models.injectLoginDetail(this)
        loginRepository.setAuthInteraction(this)
    }

    /**
     * A null response still reports an error to the user, but it leaves the loading state to
     * showErrorMessage rather than clearing it here.
     */
    override fun onTokenReceived(response: MasterlockHttp.BearerTokenResponse?) {
        if (response == null) {
            val msg = "Error in authentication succeeded: bearer is null"
            Logger.e("SignupPresenter", msg)
            showErrorMessage(R.string.error_generic_error_message)
            return
        }

        view?.setLoading(false)

        // The refresh-token credentials use the stored email, or "" when it is null; the Boolean
        // result chooses between tracking success and showing the generic error.
        val success = sessionManager.storeCredentials(
            Credentials.factory.createRefreshToken(
                email ?: "",
                response.accessToken,
                response.refreshToken,
                productionMode
            )
        )

        if (success) {
            email?.let { view?.showToast(it) }

            val adjustToken = "YOUR_ADJUST_EVENT_TOKEN"

            analyticsDispatcher.trackAdjust(meManager.cachedMe, adjustToken)
            analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, adjustToken)
        } else {
            showErrorMessage(R.string.error_generic_error_message)
        }
    }

    /**
     * Always clears loading first; during SSO every message except signup_email_taken is replaced
     * by the terms dialog, so a 422 still says the email is taken while a network failure opens
     * the dialog.
     */
    private fun showErrorMessage(@StringRes message: Int) {
        view?.apply {
            setLoading(false)

            if (ssoFlow && message != R.string.signup_email_taken) { // On SSO, the terms dialog is shown instead of the message
                showTermsDialog()
            } else {
                showMessage(message)
            }
        }
    }

    /**
     * Email is checked before password, so only the first failing field's message is shown;
     * returning false makes hideProgress stop before loading starts.
     */
    private fun validateInput(): Boolean {

        // In production mode the email length is validated as well
        if (!Validators.isValidEmail(email ?: "") || (productionMode && !Validators.isValidEmailLength(email ?: ""))) {
            view?.showMessage(R.string.error_signup_invalid_email)
            return false
        }

        val isValidPassword = Validators.isValidPassword(password ?: "")
        if (!isValidPassword) {
            view?.showMessage(R.string.error_signup_invalid_password)
            return false
        }

        return true
    }

    /**
     * Null and "" both count as empty; because input is trimmed first, "   " also counts as empty.
     */
    private fun areNonEmpty(email: String?, password: String?) =
        !email.isNullOrEmpty() && !password.isNullOrEmpty()

    override fun showEmailError(email: String) {
        // Trimming drops every leading and trailing character at or below a space, control
        // characters included; visibility is then recomputed from both fields.
        this.email = email.trim { it <= ' ' }
        view?.setEmailVisible(areNonEmpty(this.email, password))
    }

    override fun clearErrors() {
        // Nothing shown here sets view again, so after this the presenter stops updating the
        // screen.
        view = null
    }

    override fun showPasswordError(password: String) {
        this.password = password.trim { it <= ' ' }
        view?.setEmailVisible(areNonEmpty(email, this.password))
    }

    override fun navigateBack() {
        view?.disableSubmit()
    }

    override fun showProgress() {
        // Starts the Google path: tracks the press, hides the login screen, sets loading, and
        // requests sign-in with the client id picked by productionMode.
        analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, "create_account_GSSO_pressed")

        view?.apply {
            hideLoginScreen()
            setLoading(true)
            requestSignIn(
                // Google client ids for production and non-production builds
                if (productionMode) {
                    "YOUR_PRODUCTION_CLIENT_ID.apps.googleusercontent.com"
                } else {
                    "YOUR_DEVELOPMENT_CLIENT_ID.apps.googleusercontent.com"
                }
            )
        }
    }

    override fun showSignedIn(authCode: String, email: String) {
        // Keeps the Google account's email for the credentials stored in onTokenReceived, and
        // marks the SSO flow so that later errors take the dialog path.
        this.email = email
        ssoFlow = true

        loginRepository.signUpWithGoogle(authCode)
    }

    override fun showTerms() {
        view?.finishSignup()
    }

    /**
     * The message argument is ignored; the same generic failure string is always used.
     */
    override fun showMessage(message: String?) {
        showErrorMessage(R.string.login_authentication_failed_generic_message)
    }

    override fun navigateToSetup() {
        view?.showLoginScreen()
    }

    fun dismiss() {
        view?.closeScreen()
    }

    /**
     * Runs whatever the value of ssoFlow: it tracks the code, then shows the terms dialog, clears
     * loading and signs out.
     */
    override fun showError(code: Int) {
        trackGoogleError(code)

        view?.apply {
            showTermsDialog()
            setLoading(false)
            signOut()
        }
    }

    private fun trackGoogleError(code: Int) {
        // For example, 12501 maps to the cancelled event and 18 to the signedout event, while an
        // unlisted code such as 7 is tracked as unknown.
        val errorEvent = when (code) {
            // Google sign-in status codes
            4 -> "GSSO_signup_error_signedout"
            16 -> "GSSO_signup_error_cancelled"
            18 -> "GSSO_signup_error_signedout"
            12501 -> "GSSO_signup_error_cancelled"
            else -> "GSSO_signup_error_unknown"
        }
        analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, errorEvent)
    }

    /**
     * Unlike showError, a cancellation shows nothing and tracks no event.
     */
    override fun showCancelled() {
        view?.apply {
            setLoading(false)
            signOut()
        }
    }

    override fun showNameError(groupId: String) {
        // The split-test event is tracked only for a non-empty groupId, and the id itself is not
        // sent.
        if (groupId.isNotEmpty()) {
            analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, "GSSO_split_test")
        }
    }

    // UI events
    override fun hideKeyboard() {
        view?.enableSubmit()
    }

    override fun onLoginStarted() {
        showErrorMessage(R.string.login_authentication_failed_message_unauthorized)
    }

    override fun onLoginFailed(subscriptionStatus: String?) {
        showErrorMessage(R.string.error_generic_error_message)
    }

    override fun onRequestFinished() {
        showErrorMessage(R.string.login_authentication_failed_generic_message)
    }

    override fun start() {
        analyticsDispatcher.trackFirebaseEventNoUser("create_account")
    }

    override fun onRequestCancelled() {
        Logger.w("LoginPresenter", "Got connection problem")
        showErrorMessage(R.string.login_authentication_failed_message_network)
    }

    override fun onRequestStarted() {}

    /**
     * Password path: tracks the tap and hides the login screen before validating, so an invalid
     * form shows only its message and never enters loading.
     */
    override fun hideProgress() {
        analyticsDispatcher.trackFirebaseEventNoUser("create_account_signup")

        view?.hideLoginScreen()
        if (!validateInput()) { // Validate all the input early and return immediately
            return
        }

        view?.setLoading(true)

        ssoFlow = false

        // This is the country name in the default locale's language, for example "United States"
        // for en_US, or "" when the locale has no country.
        val country = Locale.getDefault().displayCountry
        val currencyCode = CurrencyUtils.getDefaultCurrencyCode()

        loginRepository.signUp(country, currencyCode, email ?: "", password ?: "")
    }

    override fun onHttpError(e: HttpException?) {
        // A null exception or any status other than 422, such as 500, shows the generic failure
        // message.
        if (e != null && e.code() == 422) {
            showErrorMessage(R.string.signup_email_taken)
        } else {
            showErrorMessage(R.string.login_authentication_failed_generic_message)
        }

        // Server messages are parsed and tracked only for SSO signups that carry an exception.
        if (ssoFlow && e != null) {
            trackServerError(ErrorParser.parseErrorMessage(e))
        }
    }

    private fun trackServerError(message: String) {
        // The match is exact, so any other wording or casing is tracked as unknown.
        val errorEvent = when (message) {
            "An account with that email already exists" -> "GSSO_signup_error_email_exists"
            "Error provisioning the account" -> "GSSO_signup_error_provision"
            "The email address you provided is invalid." -> "GSSO_signup_error_email_invalid"
            "Invalid parameters provided." -> "GSSO_signup_error_parameters"
            else -> "GSSO_signup_error_unknown"
        }
        analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, errorEvent)
    }

}
