package app.invoice.repository

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.preference.PreferenceManager
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.abilities.SessionManager
import app.auth.Credentials
import app.auth.Credentials.CredentialType
import app.format.Logger
import app.mapping.Validators
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.sync.callbacks.LoginView
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.api2.entities.masterlock.SignUpPayload
import com.evvivel.api2.entities.masterlock.SignupResponse
import com.evvivel.api2.http.interfaces.MasterlockHttp
import retrofit2.HttpException
import java.net.HttpURLConnection

/**
 * Helper class responsible for everything related to the auth flow. Making a request, validating input, updating the session with latest state.
 */
class AuthRequestHelper constructor(
    private val apiRequestManager: ApiRequestManager,
    private val sessionManager: SessionManager,
    private val meManager: MeManager,
    private val appContext: Context
) {

    private var authInteraction: LoginView? = null

    /**
     * Every callback goes through this check, so setAuthInteraction must be called before any
     * request is started, or the callback throws.
     */
    private fun requireAuthInteraction(): LoginView =
        authInteraction ?: throw ClassCastException("Please set AuthenticationInteractionInterface to handle Authentication states")

    /**
     * Pass Credentials to the [ApiRequestManager] in order to request a bearer token for the user
     */
    private fun requestBearerToken(credentials: Credentials) {
        // build the call to the server
        val call = createTokenCall(credentials)

        // wrapper for callbacks upon success, error or finishing
        val callback = ResultCallbacks<MasterlockHttp.BearerTokenResponse>().apply {
            setSuccess {
                requireAuthInteraction().onTokenReceived(it)
            }
            setFinished {
                requireAuthInteraction().onLoginStarted()
            }
            setError {
                // Any token request failure is reported as a failed login, not as an HTTP error.
                notifyAuthFailed()
            }
        }

        // actual request
        apiRequestManager.request(call, callback)
    }

    /**
     * Request the Bearer and so on, for a newly Signed Up account given these details
     */
    fun signUp(country: String, currencyCode: String?, email: String, password: String) {
        // before signing up the account, validate the entered details
        val hasAccountToken = apiRequestManager.hasAccountToken()
        // Invalid input never reaches the server. The view is told the request was cancelled
        // rather than failed.
        if (!isSignupValid(email, hasAccountToken, password, country, currencyCode)) {
            requireAuthInteraction().onRequestCancelled()
            return
        }

        // build the call to the server
        val param = ResultList(listOf(buildSignUpPayload(country, currencyCode, email, password)))
        val function = apiRequestManager.masterlockHttp::postSignup
        val call: suspend () -> SignupResponse = {
            function(param.items!![0])
        }
        // The hash only identifies the lambda instance in logs; it carries no request data.
        Logger.debug("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${SignupResponse::class.java.name}")

        // wrapper for callbacks upon success, error or finishing
        val callback = ResultCallbacks<SignupResponse>().apply {
            setSuccess {
                // after the signup call is complete, we can now request the bearer tokens
                // construct new Crendetials for calling next request
                val credentials = Credentials.factory.createCredentials(email, password, hasAccountToken)
                // Signup alone yields no token. The token comes from a second, password-based
                // request through the usual token flow.
                requestBearerToken(credentials)
            }
            setError {
                // A non-HTTP error resets the view to the login-started state. HTTP failures go to
                // onHttpError instead.
                requireAuthInteraction().onLoginStarted()
            }
            setHttpException {
                requireAuthInteraction().onHttpError(it)
            }
        }

        // actual request
        apiRequestManager.request(call, callback)
    }

    /**
     * Request the Bearer and so on, for a newly Signed Up account given Google Auth Code
     */
    fun signUpWithGoogle(authCode: String) {
        // build the call to the server
        val params = ResultList(buildGoogleArgs(authCode, "sign_up"))
        val function = apiRequestManager.masterlockHttp::bearerTokenFromGoogleAuthCode
        val call: suspend () -> MasterlockHttp.BearerTokenResponse = {
            function(params.items!![0], params.items!![1], params.items!![2], params.items!![3], params.items!![4])
        }
        Logger.debug("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${MasterlockHttp.BearerTokenResponse::class.java.name}")

        // wrapper for callbacks upon success, error or finishing
        val callback = ResultCallbacks<MasterlockHttp.BearerTokenResponse>().apply {
            setSuccess {
                requireAuthInteraction().onTokenReceived(it)
            }
            setError {
                requireAuthInteraction().onLoginStarted()
            }
            setHttpException {
                requireAuthInteraction().onHttpError(it)
            }
        }

        // actual request
        apiRequestManager.request(call, callback)
    }

    /**
     * Given stored user credentials request the Bearer tokens
     */
    fun signIn(credentials: Credentials) {

        // build the call to the server
        val call = createTokenCall(credentials)

        // wrapper for callbacks upon success, error or finishing
        val callback = ResultCallbacks<MasterlockHttp.BearerTokenResponse>().apply {
            // The refreshed tokens are stored in the session before Me is requested, so the Me
            // call and later calls use the new tokens. The original username is kept because the
            // token response carries none.
            setAsyncSuccess {

                // generate a new Credentials objects with the latest tokens
                val credentialUpdate = Credentials.factory.createFromTokens(
                    credentials.username,
                    it.accessToken,
                    it.refreshToken,
                    apiRequestManager.hasAccountToken()
                )

                // store the new Credentials in the session manager
                sessionManager.storeCredentials(credentialUpdate)

                // upon receiving refreshed token, automatically load previous state of me
                loadAccountDetails(it)
            }
            // Finishing always resets the view to the login-started state, whatever the outcome.
            setFinished {
                requireAuthInteraction().onLoginStarted()
            }
            setError {
                notifyAuthFailed()
            }
        }

        // actual request
        apiRequestManager.request(call, callback)
    }

    /**
     * After getting the Bearer token, load the Me details and dispatch the result
     */
    private fun loadAccountDetails(response: MasterlockHttp.BearerTokenResponse) {
        // wrapper for callbacks upon success, error or finishing
        val callback = ResultCallbacks<Me>().apply {

            // A null Me is not an error. The token is still dispatched with a null status, like
            // the 403 case.
            setSuccess { me ->
                // make sure the variable is not null
                me?.let {
                    meManager.requestSupportKey(it.accountId)

                    // To check the status of the account I will retrieve the status from me
                    val status = me.subscriptionStatuses?.get(me.accountId)

                    // setup the status in the shared preferences
                    PreferenceManager.getDefaultSharedPreferences(appContext)
                        .edit()
                        .putString("SUBSCRIPTION_STATUS", status)
                        .apply()

                    // then dispatch the result with the subscription status of the current user
                    dispatchAuthResult(response, status)
                    // This returns early so the null-status dispatch below runs only when Me was
                    // null.
                    return@setSuccess
                }
                dispatchAuthResult(response, status = null)
            }

            setHttpException { ex ->
                if (ex?.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    dispatchAuthResult(response, status = null)
                    return@setHttpException
                }
                // Any other HTTP failure while loading Me discards the token already received and
                // reports the login as failed.
                notifyAuthFailed()
            }

            setError {
                notifyAuthFailed()
            }
        }

        // actual request
        meManager.getMeCached(callback, true)
    }

    /**
     * Helper function to notify the auth interaction that user has failed auth
     */
    private fun notifyAuthFailed() {
        dispatchAuthResult(null, status = null)
    }

    /**
     * Notifies the auth interaction of the token, taking a cancelled or expired trial subscription into account
     */
    private fun dispatchAuthResult(response: MasterlockHttp.BearerTokenResponse?, status: String?) {
        val interaction = requireAuthInteraction()
        if (response != null) {
            // Only these two statuses count as inactive. An expired trial still hands the token
            // over before reporting the status, while a cancelled subscription reports the status
            // without any token and drops the session stored with it, as logout does, so neither
            // the view nor a later start can proceed as logged in.
            if (status != null && (status == "cancelled" || status == "trial_expired")) {
                if (status == "trial_expired") {
                    interaction.onTokenReceived(response)
                } else {
                    sessionManager.removeAccount(null)
                }
                interaction.onLoginFailed(status)
            } else {
                // Any other status, including null when Me was missing or forbidden, is treated as
                // an active account and only the token is passed on.
                interaction.onTokenReceived(response)
            }
        } else {
            // A null response means authentication failed, and the view is sent back to the
            // login-started state.
            interaction.onLoginStarted()
        }
    }

    /**
     * Factory to build a [SignUpPayload]
     */
    @VisibleForTesting
    fun buildSignUpPayload(country: String, currencyCode: String?, email: String, password: String) =
        SignUpPayload().apply {
            this.country = country
            this.currencyCode = currencyCode
            this.email = email
            this.password = password
            // These flags and the provisioner value are fixed for every signup made from this
            // helper. Only country, currency, email and password vary.
            skipBusiness = false
            sendConfirmationNotification = true
            skipSystem = false
            provisioner = "andromeda"
        }

    /**
     * Factory to build a [PasswordTokenRequest]
     */
    private fun buildOwnPasswordRequest(credentials: Credentials): MasterlockHttp.PasswordTokenRequest {

        val passwordTokenRequest = MasterlockHttp.PasswordTokenRequest(
            credentials.username,
            credentials.password,
            Credentials.factory.toFlag(apiRequestManager.hasAccountToken())
        )
        return passwordTokenRequest
    }

    /**
     * Factory to build a [RefreshTokenRequest]
     */
    private fun buildRefreshRequest(credentials: Credentials) = MasterlockHttp.RefreshTokenRequest(
        refreshToken = credentials.refreshToken,
        clientId = Credentials.factory.toFlag(apiRequestManager.hasAccountToken())
    )

    /**
     * Factory to build a [SuperadminTokenRequest]
     */
    private fun buildSuperadminRequest(credentials: Credentials) = MasterlockHttp.SuperadminTokenRequest(
        credentials.email,
        credentials.password,
        Credentials.factory.toFlag(apiRequestManager.hasAccountToken())
    )

    /**
     * Factory to build the Google auth code token request arguments in a list
     */
    private fun buildGoogleArgs(googleAuthCode: String, flow: String) = listOf(
        googleAuthCode,
        "email profile https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile",
        flow,
        "",
        Credentials.factory.toFlag(apiRequestManager.hasAccountToken())
    )

    /**
     * Checks the fields of the signup request for potential errors
     */
    private fun isSignupValid(
        email: String,
        isAdminLogin: Boolean,
        password: String,
        country: String?,
        currencyCode: String?
    ) = (Validators.isValidEmail(email)
            && (isAdminLogin || Validators.isValidEmailLength(email))
            && Validators.isValidPassword(password)
            && !country.isNullOrEmpty()
            && !currencyCode.isNullOrEmpty())

    /** The name SignupPresenter uses for setAuthInteraction. */
    fun setCallback(authenticationInteractionInterface: LoginView) = setAuthInteraction(authenticationInteractionInterface)

    /**
     * Delegate callbacks from logins to the interaction interface
     */
    fun setAuthInteraction(authenticationInteractionInterface: LoginView) {
        // The same view receives both the auth outcomes and the request-level events from
        // ApiRequestManager.
        authInteraction = authenticationInteractionInterface
        // and pass it to the ApiRequestManager as well
        apiRequestManager.setRequestInteractionInterface(authenticationInteractionInterface)
    }

    /**
     * Builds the call requesting a bearer token for the given credentials
     */
    @VisibleForTesting
    fun createTokenCall(credentials: Credentials): suspend () -> MasterlockHttp.BearerTokenResponse {
        val http = apiRequestManager.masterlockHttp
        // Each credential type maps to its own endpoint. A new CredentialType needs a branch here
        // for the when to stay exhaustive.
        return when (credentials.credentialType) {
            CredentialType.Password -> {
                // The request is built now, not when the call runs, so the admin flag reflects the
                // state at creation time.
                val params = ResultList(listOf(buildOwnPasswordRequest(credentials)))
                val function = http::bearerTokenFromPassword
                val call: suspend () -> MasterlockHttp.BearerTokenResponse = {
                    function(params.items!![0])
                }
                Logger.debug("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${MasterlockHttp.BearerTokenResponse::class.java.name}")
                call
            }
            CredentialType.Refresh -> {
                val params = ResultList(listOf(buildRefreshRequest(credentials)))
                val function = http::bearerTokenFromRefresh
                val call: suspend () -> MasterlockHttp.BearerTokenResponse = {
                    function(params.items!![0])
                }
                Logger.debug("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${MasterlockHttp.BearerTokenResponse::class.java.name}")
                call
            }
            CredentialType.GoogleAuthCode -> {
                val params = ResultList(buildGoogleArgs(credentials.googleAuthCode, "sign_in"))
                val function = http::bearerTokenFromGoogleAuthCode
                val call: suspend () -> MasterlockHttp.BearerTokenResponse = {
                    function(params.items!![0], params.items!![1], params.items!![2], params.items!![3], params.items!![4])
                }
                Logger.debug("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${MasterlockHttp.BearerTokenResponse::class.java.name}")
                call
            }
            CredentialType.Superadmin -> {
                val params = ResultList(listOf(buildSuperadminRequest(credentials)))
                val function = http::bearerTokenFromSuperadmin
                val call: suspend () -> MasterlockHttp.BearerTokenResponse = {
                    function(params.items!![0])
                }
                Logger.debug("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${MasterlockHttp.BearerTokenResponse::class.java.name}")
                call
            }
        }
    }
}
