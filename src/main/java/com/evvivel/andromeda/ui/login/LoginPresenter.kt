/*
 * Drives a login screen through WelcomeView. It collects a trimmed email and password, starts a
 * password or Google auth-code sign-in through the injected AuthRequestHelper, and reacts to the
 * callbacks that helper sends back. Most outcomes pass through runAfterDelay, which waits one
 * second on the main looper, hides progress, re-enables login and then shows the result. Two flags
 * are shared across callbacks: googleSignIn picks Google-specific messages and analytics, and
 * trialExpired, set by onLoginFailed, changes how onTokenReceived finishes. After
 * showForgotPassword clears the view, every later view call is skipped.
 */
package com.evvivel.andromeda.ui.login

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting

import com.evvivel.andromeda.R
import com.evvivel.api2.http.interfaces.MasterlockHttp

import app.di.DependencyProvider
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.abilities.SessionManager
import app.analytics.AnalyticsTracker
import app.auth.Credentials
import app.sync.callbacks.ActionCallback
import app.sync.callbacks.LoginView
import app.net.response.ErrorParser
import app.invoice.repository.AuthRequestHelper
import app.invoice.repository.SyncTripsRepository
import app.format.Logger

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retrofit2.HttpException

class LoginPresenter(
        private var view: WelcomeView?,
        private val useProduction: Boolean) : LoginView2, LoginView {
    /**
     * Set to true only by onLoginFailed("trial_expired") and never reset here; while it is true,
     * onTokenReceived skips the normal success and failure handling.
     */
    private var trialExpired = false
    /**
     * True after showSignedIn and false after showKeyboard starts a password sign-in, so later
     * callbacks know which flow produced them.
     */
    private var googleSignIn = false
    /**
     * Null until first entered; clearCredentials sets it to an empty string, which hasContent
     * treats the same as null.
     */
    private var email: String? = null
    private var password: String? = null

    @Inject
    lateinit var loginRepository: AuthRequestHelper

    @Inject
    lateinit var abilitiesManager: AbilitiesManager

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var syncTripsRepository: SyncTripsRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    override fun showMessage3(email: String) {
        // Trims spaces and control characters (anything <= ' '); social login is enabled only once
        // both fields have content.
        this.email = email.trim { it <= ' ' }
        view?.let {
            it.setSocialEnabled(hasContent(email, password))
            it.showSplash()
        }
    }

    override fun onTokenReceived(response: MasterlockHttp.BearerTokenResponse?) {
        val signedIn: Boolean
        // A null response counts as a failed sign-in; otherwise success depends on whether the
        // session manager stored the refresh-token credentials.
        if (response != null) {
            val credentials = Credentials.factory.createRefreshToken(email
                    ?: "", response.accessToken, response.refreshToken, useProduction)
            signedIn = sessionManager.storeCredentials(credentials)
        } else {
            signedIn = false
        }
        runAfterDelay(Runnable {
            view?.setLoginEnabled(true)
            // With an expired trial, success analytics (Google flow only) and hiding the splash
            // happen whether or not storing the credentials worked.
            if (trialExpired) {
                reportSignInSuccess()
                view?.hideSplash()
            } else {
                if (signedIn) {
                    analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, "ColdSync_Started")
                    Logger.logAnalytics("sync_analytics", "ColdSync_Started")
                    // The flag and the start time, in epoch milliseconds, are written by two
                    // separate asynchronous apply calls.
                    sharedPreferences.edit().putBoolean("is_cold_sync_started", true).apply()
                    sharedPreferences.edit().putLong("COLD_SYNC_START_TIME", System.currentTimeMillis()).apply()
                    reportSignInSuccess()
                    // Runs on GlobalScope, so the sync is not cancelled when this presenter or its
                    // view goes away.
                    GlobalScope.launch {
                        syncTripsRepository.syncTripsIfNeeded(this, true)
                    }
                    view?.hideSignupButton()
                } else if (googleSignIn) {
                    view?.showTitleAndMessage(R.string.login_error, R.string.google_login_error_description)
                    view?.signOut()
                } else {
                    view?.showTitleResource(R.string.login_authentication_failed_generic_message)
                    view?.hideRetry()
                }
            }
        })
    }

    override fun showMessage(message: String?) {
        // The message is ignored; a generic failure is always shown.
        showErrorDelayed(R.string.login_authentication_failed_generic_message)
    }

    override fun showSignedIn(googleAuthCode: String, email: String) {
        val credentials = Credentials.factory.createGoogleAuthCode(googleAuthCode, email, useProduction)
        this.email = email
        // Set before signIn so every callback it triggers takes the Google branches.
        googleSignIn = true
        loginRepository.signIn(credentials)
    }

    override fun showProgress() {
        view?.showLoginButton()
        view?.showRetry()
    }

    @VisibleForTesting
    fun reportSignInError(message: String) {
        val error: String
        error = when (message) {
            "Invalid parameters provided." -> "GSSO_signin_error_parameters"
            "No account found for the provided credentials" -> "GSSO_signin_error_no_account"
            "An account with that email already exists" -> "GSSO_signin_error_email_exists"
            "Error provisioning the account" -> "GSSO_signin_error_provision"
            "The email is not verified" -> "GSSO_signin_error_email_not_verified"
            "The email address you provided is invalid." -> "GSSO_signin_error_email_invalid"
            else -> ""
        }
        if (error.isNotEmpty()) {
            analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, error)
        }
    }

    override fun hideProgress() {
        view?.showSignupButton()
    }

    override fun showEmailError(password: String) {
        this.password = password.trim { it <= ' ' }
        view?.let {
            it.setSocialEnabled(hasContent(email, password))
            it.showSplash()
        }
    }

    override fun onHttpError(exception: HttpException?) {
        showErrorDelayed(R.string.login_authentication_failed_generic_message)
        // The error is shown for both flows, but it is parsed and tracked only for Google sign-in
        // with a non-null exception.
        if (googleSignIn && exception != null) {
            reportSignInError(ErrorParser.parseErrorMessage(exception))
        }
    }

    override fun start() {}

    override fun showPasswordError() {
        view?.let {
            it.dismissDialog()
            it.showMessageResource(R.string.login_call_support_end_trial_no_phone_app_found)
        }
    }

    override fun clearErrors() {
        // Tracked with a null user because nobody is signed in yet; login is disabled while the
        // Google request is pending.
        analyticsDispatcher.trackFirebaseEvent(null, "login_google_signin")
        view?.showSplash()
        view?.let {
            it.setLoginEnabled(false)
            it.setProgressVisible(true)
            // The client id passed to the view depends on useProduction.
            it.requestSignIn(if (useProduction) "YOUR_PRODUCTION_GOOGLE_CLIENT_ID" else "YOUR_DEVELOPMENT_GOOGLE_CLIENT_ID")
        }
    }

    override fun showForgotPassword() {
        // Detaches the view. Pending delayed runnables still run their non-view work, such as
        // analytics and sync in onTokenReceived.
        view = null
    }

    override fun goBackToWelcome() {
        view?.showWelcomeScreen()
    }

    override fun showSignupForm() {
        // Empty strings make hasContent false until both fields are entered again.
        clearCredentials()
        view?.hideTermsLink()
    }

    override fun showError(code: Int) {
        // Restores the login controls, shows the Google error and signs out so the next attempt
        // starts fresh.
        reportGoogleSignInError(code)
        view?.let {
            it.setLoginEnabled(true)
            it.setSocialEnabled(hasContent(email, password))
            it.showTitleAndMessage(R.string.login_error, R.string.google_login_error_description)
            it.setProgressVisible(false)
            it.signOut()
        }
    }

    private fun reportGoogleSignInError(code: Int) {
        val event: String
        // Google sign-in status codes
        event = when (code) {
            // For example, 12501 tracks the cancelled event, 18 the signed-out event and any other
            // code the unknown event, all with a null user.
            16, 12501 -> "GSSO_signin_error_cancelled"
            4, 18 -> "GSSO_signin_error_signedout"
            else -> "GSSO_signin_error_unknown"
        }
        analyticsDispatcher.trackFirebaseEvent(null, event)
    }

    /**
     * Same reset as showError but with no message and no analytics.
     */
    override fun showCancelled() {
        view?.let {
            it.setLoginEnabled(true)
            it.setSocialEnabled(hasContent(email, password))
            it.setProgressVisible(false)
            it.signOut()
        }
    }

    override fun onLoginStarted() {
        runAfterDelay(Runnable {
            // After the delay, the Google flow gets the Google error and is signed out; the
            // password flow gets the unauthorized message.
            if (googleSignIn) {
                view?.showTitleAndMessage(R.string.login_error, R.string.google_login_error_description)
                view?.signOut()
            } else {
                view?.showTitleResource(R.string.login_authentication_failed_message_unauthorized)
                view?.hideRetry()
            }
        })
    }

    override fun showKeyboard() {
        view?.run {
            showSplash()
            if (!hasContent(email, password)) {
                setSocialEnabled(false)
                // Inside the inline run block this returns from showKeyboard itself, so no sign-in
                // starts.
                return
            }
            // hasContent has just confirmed that both fields are non-null and non-empty.
            val credentials = Credentials.factory.createPassword(email!!, password!!, useProduction)
            setProgressVisible(true)
            setLoginEnabled(false)
            // Cleared before signIn so failure callbacks use the password messages.
            googleSignIn = false
            loginRepository.signIn(credentials)
        }
    }

    override fun submitLogin() {
        view?.showBrowserLink("help@company.example")
    }

    override fun onLoginFailed(subscriptionStatus: String?) {
        // "trial_expired" only records the flag and leaves the outcome to onTokenReceived.
        // "cancelled" and every other status, including null, show the subscription-cancelled
        // message and sign out after the delay.
        when (subscriptionStatus) {
            "cancelled" -> runAfterDelay(Runnable {
                view?.let {
                    it.showTitleAndMessage(R.string.subscription_cancelled_title, R.string.subscription_cancelled_message)
                    it.signOut()
                }
            })
            "trial_expired" -> trialExpired = true
            else -> runAfterDelay(Runnable {
                view?.let {
                    it.showTitleAndMessage(R.string.subscription_cancelled_title, R.string.subscription_cancelled_message)
                    it.signOut()
                }
            })
        }
    }

    override fun showSocialLogin() {
        view?.showError("15555550100")
    }

    override fun onRequestFinished() {
        showErrorDelayed(R.string.login_authentication_failed_generic_message)
    }

    override fun onRequestStarted() {}

    override fun onRequestCancelled() {
        Logger.warn("LoginPresenter", "Got connection problem")
        // Network failures get their own message, unlike the generic one from onRequestFinished.
        showErrorDelayed(R.string.login_authentication_failed_message_network)
    }

    override fun hideSocialLogin() {
        view?.showTermsLink()
    }

    /**
     * Each call creates a Handler on the main looper, so view updates run on the UI thread
     * whichever thread sent the callback. The progress and login reset always runs before the
     * action, and a null action only resets.
     */
    private fun runAfterDelay(action: Runnable?) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(Runnable {
            view?.run {
                setProgressVisible(false)
                setLoginEnabled(true)
            }
            action?.run()
        }, 1000)
    }

    private fun showErrorDelayed(@StringRes errorStringId: Int) {
        runAfterDelay(Runnable {
            view?.run {
                showTitleResource(errorStringId)
                hideRetry()
            }
        })
    }

    private fun clearCredentials() {
        email = ""
        password = ""
    }

    private fun reportSignInSuccess() {
        if (googleSignIn) {
            analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, "GSSO_signin_success")
        }
    }

    init {
        // The view gets the presenter before injection; DependencyProvider must fill the lateinit
        // fields before loginRepository or abilitiesManager are touched, or access throws
        // UninitializedPropertyAccessException.
        view?.onResult(this)
        DependencyProvider.models.injectLoginForm(this)
        loginRepository.setAuthInteraction(this)
        abilitiesManager.setInteractionInterface(AbilitiesListener())
    }

    companion object {
        /**
         * False when either value is null or empty, so cleared or untouched fields both block
         * sign-in.
         */
        private fun hasContent(email: String?, password: String?): Boolean {
            return email?.isNotEmpty() == true && password?.isNotEmpty() == true
        }
    }

    /**
     * Registered with AbilitiesManager in init; it only logs each update.
     */
    internal class AbilitiesListener : ActionCallback {
        override fun run() {
            Logger.info("LoginPresenter", "Received onAbilitiesUpdated event")
        }

    }
}
