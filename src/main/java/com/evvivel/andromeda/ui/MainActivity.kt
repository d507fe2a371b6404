/*
 * Decides which screen a freshly started app shows, then hands off and finishes. Once the security
 * provider is ready, it handles an email-verification deep link or a pending message, then starts
 * checks in verifyRepository with this activity as their listener; routing continues in the
 * callbacks this class implements. For a new sign-up, the saved setup payload is pushed in order:
 * payment account, Me, company info, then the subscription check. Failures restart this activity
 * in a cleared task with an ARG_MESSAGE extra, which is shown in a snackbar before routing runs
 * again.
 */
package com.evvivel.andromeda.ui

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceManager
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.common.BaseActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.login.LoginActivity
import com.evvivel.andromeda.ui.login.setup.name.NameActivity
import com.evvivel.andromeda.ui.login.setup.verifyemail.VerifyEmailActivity
import com.evvivel.andromeda.ui.trialended.TrialEndedActivity
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.MasterLockMappers
import com.evvivel.andromeda.util.RatingPromptHelper
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.api2.entities.masterlock.SetupPayload
import com.evvivel.core_db.entities.evolve.Amount
import com.evvivel.core_db.entities.evolve.Fbpay
import com.evvivel.core_db.entities.evolve.Item
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.di.DependencyProvider
import app.format.Logger
import app.format.StringUtils
import app.abilities.SessionManager
import app.analytics.events.ActionType
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import app.sync.callbacks.MessageCallback
import app.sync.callbacks.ProgressListener
import app.sync.callbacks.ToggleListener
import app.net.response.ResultCallbacks
import app.invoice.repository.AccountPreferences
import app.invoice.repository.ItemRepository
import app.invoice.repository.VerifyRepository
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.HttpException
import java.math.BigDecimal
import java.util.Locale

/**
 * Activity for launching main and login/logout screen navigation control functionality.
 *
 */
class MainActivity : BaseActivity(), ToggleListener, ProgressListener, MessageCallback,
    ProviderInstaller.ProviderInstallListener {
    /**
     * Holds the ARG_MESSAGE extra once handleIntentExtras reads it; a non-null value means a
     * snackbar is shown before any routing.
     */
    private var message: String? = null

    /**
     * Declared lateinit, so it must be assigned before routing reads it (onCreate calls the
     * session injector first); an earlier read throws UninitializedPropertyAccessException.
     */
    lateinit var itemRepository: ItemRepository

    /**
     * Receives this activity as listener for its sign-up, email and subscription checks, and is
     * also cancelled from several places; the same lateinit rule applies.
     */
    lateinit var verifyRepository: VerifyRepository
    /**
     * Set when the resolution dialog with request code 1 returns, and consumed once in
     * onPostResume, so each returned dialog causes exactly one install retry.
     */
    private var needsRecheck = false

    //Tracking signup activity
    private var isFromSignUp = false

    /**
     * Injection runs before anything else because the fields and routing depend on it. Below
     * Lollipop the provider is installed asynchronously; on newer releases onProviderInstalled is
     * called directly, so routing starts inside onCreate, before trackLaunch runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DependencyProvider.session.injectMainActivity(this)
        isFromSignUp = intent.getBooleanExtra("IS_FROM_SIGN_UP", false)
        setContentView(R.layout.activity_main)
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            ProviderInstaller.installIfNeededAsync(this, this)
        } else {
            onProviderInstalled()
        }
        trackLaunch()
    }

    /**
     * Cancels any pending verification and clears the injected session whenever this instance is
     * destroyed, including after it finishes and hands off to another screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopVerifyPolling()
        DependencyProvider.clearSession()
    }

    /**
     * Retries the provider install only after onActivityResult set needsRecheck; resetting the
     * flag on every resume keeps later resumes from retrying again.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (needsRecheck) {
            ProviderInstaller.installIfNeededAsync(this, this)
        }
        needsRecheck = false
    }

    /**
     * Logout waits for the snackbar to be dismissed, for any reason, so the error stays visible
     * first; once the account is removed the user goes to login and this activity finishes.
     */
    override fun onRequestFinished() {
        //show the error, then log out once it is dismissed
        val snackbar = Snackbar.make(
            findViewById<View>(android.R.id.content),
            getString(R.string.login_authentication_failed_generic_message),
            Snackbar.LENGTH_LONG
        )
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                sessionManager.removeAccount(object : SessionManager.LogoutCallback {
                    override fun onLogoutComplete() {
                        goToLogin2()
                        finish()
                    }
                })
            }
        })
        snackbar.show()
    }

    /**
     * Any type other than the two below, including null, falls through to LaunchActivity after the
     * rating prompt is requested. For example, "trial_expired" replaces the whole task with
     * TrialEndedActivity, so back cannot return here.
     */
    override fun onMessage(type: String?) {
        //route by the reported subscription status
        when (type) {
            "trial_expired" -> {
                startActivity(TrialEndedActivity.createIntent(this).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
                finish()
                return
            }
            "STATUS_ERROR" -> {
                refresh()
                return
            }
        }
        //otherwise launch the main screen
        val launchIntent = LaunchActivity.getStartIntent(this, false, "")
        RatingPromptHelper(this).showEnjoyingDialog()
        startActivity(launchIntent)
        finish()
    }

    /**
     * Both failure callbacks restart this activity with a message instead of routing further; the
     * exception itself is ignored, which lets onUnauthorized pass null.
     */
    override fun onHttpError(exception: HttpException?) {
        Logger.debug("MainActivity", "Got unexpected error")
        navigateToMain(getString(R.string.login_authentication_failed_generic_message))
    }

    override fun onRequestCancelled() {
        Logger.debug("MainActivity", "Got connection problem")
        navigateToMain(getString(R.string.login_authentication_failed_message_network))
    }

    /**
     * Routing entry point, reached either directly from onCreate or when the asynchronous install
     * succeeds. A verification deep link takes over routing; otherwise the intent's message or
     * plain login routing runs.
     */
    override fun onProviderInstalled() {
        //handle an email verification link first
        if (!handleEmailVerifyLink()) {
            //normal start
            handleIntentExtras()
        }
    }

    /**
     * Request code 1 ties the resolution dialog to onActivityResult; cancelling the dialog leads
     * to the same error restart as an error that cannot be resolved.
     */
    override fun onProviderInstallFailed(requestCode: Int, data: Intent?) {
        val instance = GoogleApiAvailability.getInstance()
        if (instance.isUserResolvableError(requestCode)) {
            instance.showErrorDialogFragment(
                this,
                requestCode,
                1
            ) { showProviderUpdateError() }
        } else {
            showProviderUpdateError()
        }
    }

    /**
     * Only code 1 is acted on, whatever the result code; the retry itself is deferred to
     * onPostResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            //Play Services error dialog returned, recheck the provider on resume
            needsRecheck = true
        }
    }

    /**
     * Starts over with the message, which is shown before the routing runs again.
     */
    private fun navigateToMain(message: String) {
        // createIntent sets IS_FROM_SIGN_UP to false, so the restarted instance never takes the
        // sign-up path; clearing the task removes this instance and everything else in it.
        startActivity(createIntent(this).apply {
            putExtra("ARG_MESSAGE", message)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
        finish()
    }

    private fun showProviderUpdateError() {
        val stringCode = getString(R.string.provider_update_exception)
        navigateToMain(stringCode)
    }

    /**
     * True re-checks email verification with this activity as listener; false sends the user to
     * NameActivity without a setup payload and closes this screen.
     */
    override fun onToggled(state: Boolean) {
        if (state) {
            verifyRepository.checkEmailVerified(this)
        } else {
            val myIntent = NameActivity.newIntent(this, null as SetupPayload?)
            startActivity(myIntent)
            finish()
        }
    }

    /**
     * True continues to permission and subscription routing, trying cached permissions first;
     * false looks for a device account instead.
     */
    override fun onProgressChanged(progressValue: Boolean) {
        if (progressValue) {
            checkPermissionsAndRoute(progressValue)
        } else {
            routeByAccount()
        }
    }

    private fun stopVerifyPolling() {
        verifyRepository.cancelVerification()
    }

    /**
     * With trySelectedAccount, a non-empty cached permissions map goes straight to the
     * subscription check. Otherwise a sign-up start fetches Me to finish account setup, and any
     * other start goes to the subscription check.
     */
    private fun checkPermissionsAndRoute(trySelectedAccount: Boolean) {
        if (trySelectedAccount) {
            val currentPermissionsMap = meManager.cachedMe?.permissionsMap
            //permissions already cached: go straight to the subscription check
            if (currentPermissionsMap != null && !currentPermissionsMap.isEmpty()) {
                verifyRepository.fetchSubscriptionStatus(this)
                return
            }
        }
        if (isFromSignUp) {
            // Sign-up analytics are sent only once Me arrives; a failure to fetch Me falls back to
            // plain login routing.
            meManager.getMeCached(ResultCallbacks<Me>().apply {
                setSuccess { me ->
                    if (isFromSignUp) {
                        analyticsDispatcher.trackAdjust(me, "account_creation")
                        // This event is sent only for a non-null Me, while the previous call
                        // receives me as it is.
                        me?.let { analyticsDispatcher.trackFacebookEvent(it, "EVENT_TOKEN_PLACEHOLDER") }
                    }
                    handleMe(me)
                }
                setError { error ->
                    Logger.errorMessage(error.message)
                    goToLoginOrLaunch()
                }
            }, true)
        } else {
            verifyRepository.fetchSubscriptionStatus(this)
        }
    }

    //verify the email of an existing account, or go to login otherwise
    private fun routeByAccount() {
        try {
            val accountManager = AccountManager.get(this)
            // Only the first account of this type is used, and a blank name counts as no account.
            val accounts = accountManager.getAccountsByType("com.freshbuddy.andromeda.sync")
            if (accounts.isNotEmpty() && !StringUtils.isBlank(accounts[0].name)) {
                //start account verification activity
                startActivity(VerifyEmailActivity.newIntent(this, accounts[0].name))
            } else {
                goToLogin2()
            }
        } catch (e: SecurityException) {
            // Without permission to read accounts, the user also ends up at login.
            goToLogin2()
        } finally {
            // The finally block finishes this activity on every path, including after the security
            // exception.
            finish()
        }
    }

    /**
     * A message from a restart is shown first, and routing resumes when its snackbar is dismissed;
     * without one, routing runs at once.
     */
    private fun handleIntentExtras() {
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            message = extras.getString("ARG_MESSAGE", null)
        }
        // Copying the property into a local lets Kotlin smart-cast it to non-null; a var property
        // cannot be smart-cast.
        val message = message
        if (message != null) {
            showSnackbarMessage(message)
        } else {
            try {
                goToLoginOrLaunch()
            } catch (e: NullPointerException) {
                Logger.debug(
                    "MainActivity",
                    if (e.message != null) e.message else "NullPointerException on goToLogin()"
                )
            }
        }
    }

    /**
     * Any running verification is cancelled first. Logged-out users go to login and this activity
     * finishes; logged-in users continue with the sign-up completion check, which reports back to
     * this activity.
     */
    private fun goToLoginOrLaunch() {
        stopVerifyPolling()
        if (!sessionManager.isLoggedIn) {
            goToLogin2()
            finish()
        } else {
            verifyRepository.checkSignUpCompleted(this)
        }
    }

    /**
     * Returns true only for an ACTION_VIEW intent whose encoded path contains verifyEmail while
     * setup is not known to be complete; a null cached Me counts as incomplete. The last path
     * segment is the token: for example, /verifyEmail/abc gives abc, which is stored under
     * CONFIRMATION_TOKEN before verification starts.
     */
    private fun handleEmailVerifyLink(): Boolean {
        //deep links are only handled while setup is not complete
        val castedMe = meManager.cachedMe
        if (castedMe != null && castedMe.isSetupComplete()) {
            return false
        }
        val myIntent = intent
        //handle email verification deep links
        if (myIntent.action != null && myIntent.action == Intent.ACTION_VIEW) {
            val data = myIntent.data
            if (data != null && data.encodedPath != null && data.encodedPath!!
                    .contains("verifyEmail")
            ) {
                val path = data.lastPathSegment
                Logger.debug("emailVerifyToken", "Verification token received")
                //save in preferences and verify the token
                val preferences = PreferenceManager.getDefaultSharedPreferences(this)
                preferences.edit().putString("CONFIRMATION_TOKEN", path).apply()
                verifyEmailToken(path)
                return true
            }
        }
        //not a deep link
        return false
    }

    /**
     * On success the run is marked as a sign-up, so checkPermissionsAndRoute later fetches Me to
     * finish setup, and then normal routing resumes. Plain and HTTP errors both go through
     * onUnauthorized.
     */
    private fun verifyEmailToken(token: String?) {
        if (token != null) {
            verifyRepository.verifyConfirmationToken(token, ResultCallbacks<JsonObject>().apply {
                setSuccess {
                    isFromSignUp = true
                    handleIntentExtras()
                }
                setError { onUnauthorized() }
                setHttpError { onUnauthorized() }
                // Routing resumes only when the exception message is present and lacks "was
                // already confirmed"; an already-confirmed token or a missing message is treated
                // as unauthorized.
                setHttpException { cause ->
                    if (cause?.message != null && !cause.message!!.contains("was already confirmed")) {
                        handleIntentExtras()
                    } else {
                        onUnauthorized()
                    }
                }
            })
        }
    }

    /**
     * Routing waits for the dismissal, so the message stays readable before the screen changes.
     */
    private fun showSnackbarMessage(message: String) {
        val snackbar = Snackbar.make(
            findViewById<View>(android.R.id.content),
            message, Snackbar.LENGTH_LONG
        )
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                goToLoginOrLaunch()
            }
        })
        snackbar.show()
    }

    /**
     * Sets the application's debugMode flag, then takes the generic-error restart through
     * onHttpError.
     */
    private fun onUnauthorized() {
        (application as EvviVelApplication).debugMode = true
        onHttpError(null)
    }

    /**
     * Clears local session state before LoginActivity starts; callers decide whether this activity
     * finishes.
     */
    private fun goToLogin2() {
        //clear preferences
        clearSession()
        val intent = LoginActivity.createIntent(this)
        startActivity(intent)
        AppUtils.markReaderAnnouncementSeen(this)
    }

    /**
     * Cancels pending requests, then resets the sign-up flag, email verification and subscription
     * status. Both avatar sync times are set to now, and the avatar URL is removed.
     */
    private fun clearSession() {
        apiRequestManager.cancelAllRequests()
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        verifyRepository.clearSignUpCompleted()
        preferences.edit().putBoolean("emailIsVerified", false).apply()
        preferences.edit().putString("SUBSCRIPTION_STATUS", "STATUS_NONE")
            .apply()
        preferences.edit()
            .putLong("NEXT_AVATAR_SYNC", System.currentTimeMillis())
            .apply()
        preferences.edit()
            .putLong("NEXT_USER_AVATAR_SYNC", System.currentTimeMillis())
            .apply()
        preferences.edit().putString("AVATAR_URL", null).apply()
    }

    /**
     * A blank company name becomes the first and last names joined by a space; for example, Ana
     * and Ruiz give "Ana Ruiz".
     */
    private fun fillCompanyNameAndSetup(
        payload: SetupPayload, accountId: String?, businessId: Long?
    ) {
        if (StringUtils.isBlank(payload.companyName)) {
            payload.companyName = payload.firstName + " " + payload.lastName
        }
        postFbpayAndSetup(payload, accountId, businessId)
    }

    /**
     * Only Canada and United States payloads create the payment account first; other countries go
     * straight to updating Me. payload.country must be non-null, because the !! throws otherwise.
     */
    private fun postFbpayAndSetup(
        payload: SetupPayload,
        accountId: String?,
        businessId: Long?
    ) { //support US and Canadian payments only at this time
        if (isSupportedCountry(payload.country!!)) {
            if (accountId != null) {
                with(apiRequestManager) {
                    // Full country names map to two-letter codes; for example, "Canada" becomes
                    // "CA" and "United States" becomes "US".
                    val fbpay = buildFbpay(payload, when (payload.country) {
                            "Canada" -> "CA"
                            "United States" -> "US"
                            else -> "US"
                        })
                    // Success continues the chain with the Me update; an error abandons setup and
                    // falls back to login routing.
                    request({ evolveHttp.postFbpay(accountId, fbpay) }, ResultCallbacks<ResponseBody>().apply {
                        setAsyncSuccess {
                            putMeAndContinue(businessId, payload, accountId)
                        }
                        setError { e ->
                            Logger.error("MainActivity", e.message)
                            goToLoginOrLaunch()
                        }
                    })
                }
            }
        } else {
            putMeAndContinue(businessId, payload, accountId)
        }
    }

    /**
     * Copies contact and company fields from the payload, along with the given country code, a
     * fixed redirect base and permission for multiple provisioning.
     */
    private fun buildFbpay(payload: SetupPayload, country: String): Fbpay {
        val fbpayAccount = Fbpay()
        fbpayAccount.email = payload.email
        fbpayAccount.fname = payload.firstName
        fbpayAccount.lname = payload.lastName
        fbpayAccount.orgname = payload.companyName
        fbpayAccount.country = country
        fbpayAccount.redirectBaseUri = "https://api.billing.example/#/gatewayConnectRedirect/fbpay/"
        fbpayAccount.allowMultipleProvision = true
        return fbpayAccount
    }

    //update Me with the setup details, then push the company info
    private fun putMeAndContinue(
        businessId: Long?,
        payload: SetupPayload,
        accountId: String?
    ) {
        // Me is rebuilt from businessId and the payload's user model. Success moves on to company
        // info, any failure falls back to login routing, and a null businessId ends the chain
        // here.
        val userModel = payload.toUserModel()
        if (businessId != null) {
            val me = MasterLockMappers.createMe(businessId, userModel)
            meManager.putMe(me, ResultCallbacks<Me>().apply {
                setSuccess { putCompanyInfoAndPushServiceItem(accountId, payload) }
                setHttpException { goToLoginOrLaunch() }
                setError { goToLoginOrLaunch() }
            })
        }
    }

    //push the company info, then create an item for each selected service
    private fun putCompanyInfoAndPushServiceItem(accountId: String?, payload: SetupPayload) {
        val userModel = payload.toUserModel()
        // accountId must be non-null at this point, because the !! throws otherwise.
        val companyInfo = MasterLockMappers.createCompanyInfo(userModel, accountId!!)
        with(apiRequestManager) {
            request({ masterlockHttp.putCompanyInfo(accountId, companyInfo) }, ResultCallbacks<Response<Unit>>().apply {
                // A stored company info ends the setup chain by starting the subscription check
                // with this activity as listener.
                setSuccess { verifyRepository.fetchSubscriptionStatus(this@MainActivity) }
                // The service items are created in the request's scope once the company info is
                // stored, each with zero cost and zero quantity; a null services list creates
                // nothing, and Me is refreshed there without awaiting item creation.
                setHttpUnexpectedException { s, _ ->
                    s.launch {
                        val services = payload.services ?: return@launch
                        for (serviceName: String in services) {
                            val item: Item = Item()
                            item.name = serviceName
                            item.unitCost = (Amount(BigDecimal.ZERO, ""))
                            item.qty = BigDecimal.ZERO
                            item.description = ""
                            item.type = ""
                            itemRepository.createItem(item)
                        }
                    }
                    meManager.refreshMe()
                }
                setError { e ->
                    Logger.errorWithThrowable(
                        "MainActivity",
                        "Error when putCompanyInfo " + e.message, e
                    )
                    goToLoginOrLaunch()
                }
            })
        }
    }

    /**
     * Only a Me with incomplete setup reads the saved setup payload and runs the setup chain; a
     * null or completed Me goes straight to login routing.
     */
    private fun handleMe(me: Me?) {
        if (me != null && !me.isSetupComplete()) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            val setupPayload = AccountPreferences(preferences).readSetupPayload()
            fillCompanyNameAndSetup(setupPayload, me.getAccountId(), me.businessId)
        } else {
            goToLoginOrLaunch()
        }
    }

    /**
     * Exact, case-sensitive match on the full country names that postFbpayAndSetup maps to codes.
     */
    private fun isSupportedCountry(country: String): Boolean {
        return "Canada" == country || "United States" == country
    }

    /**
     * Sent for logged-in launches only, with the device language code such as "en"; the account id
     * is null when no Me is cached.
     */
    private fun trackLaunch() {
        if (sessionManager.isLoggedIn) {
            analyticsDispatcher.sendGaEvent(
                FeatureArea.APPLICATION.label,
                ScreenElement.APPLICATION_STATE_LOGGED_IN.label,
                ActionType.NOT_APPLICABLE.label,
                ElementType.NOT_APPLICABLE.label,
                UiLabel.LOCALIZATION.label,
                Locale.getDefault().language,
                accountId = meManager.cachedMe?.getAccountId()
            )
        }
    }

    /**
     * createIntent and createIntentWithSignUpFlag differ only in the sign-up flag;
     * createClearTopIntent also clears the task, so the new instance is its only activity.
     */
    companion object {
        fun createIntent(context: Context): Intent {
            return createIntentWithSignUpFlag(context, false)
        }

        fun createIntentWithSignUpFlag(context: Context, isFromSignUp: Boolean): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("IS_FROM_SIGN_UP", isFromSignUp)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        fun createClearTopIntent(context: Context, isFromSignUp: Boolean): Intent {
            return createIntentWithSignUpFlag(context, isFromSignUp).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
    }
}
