/*
 * Verifies a confirmation token against the backend and caches three account facts (subscription
 * status, email-verified, sign-up completed) in the default shared preferences. Each public check
 * reads its cached value first and only on a miss asks MeManager for Me, writes the answer back
 * and notifies the listener. verifyTestAccount records the hash of the call it submits in callId,
 * which isVerificationPending and cancelVerification then pass to ApiRequestManager, so both do
 * nothing useful until a verification has been started.
 */
package app.invoice.repository

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.abilities.SessionManager
import app.format.Logger
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.sync.callbacks.MessageCallback
import app.sync.callbacks.ProgressListener
import app.sync.callbacks.ToggleListener
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.api2.entities.masterlock.VerifyPayload
import com.google.gson.JsonObject

class VerifyRepository(
    private val apiRequestManager: ApiRequestManager,
    private val sessionManager: SessionManager,
    private val meManager: MeManager,
    private val appContext: Context,
) {
  private val preferences = PreferenceManager.getDefaultSharedPreferences(appContext)

  /**
   * Null until the first verification; each new verification overwrites it, so only the latest
   * request can be queried or stopped.
   */
  private var callId: Int? = null

  fun verifyTestAccount(confirmationToken: String, callback: ResultCallbacks<JsonObject>) {
    val params =
        ResultList(listOf(VerifyPayload().apply { this.confirmationToken = confirmationToken }))
    val verifyNewTestAccount = apiRequestManager.masterlockHttp::verifyNewTestAccount
    // The lambda reads items[0] only when the request manager runs it; params always holds exactly
    // one payload.
    val call: suspend () -> JsonObject = { verifyNewTestAccount(params.items!![0]) }
    Logger.e(
        "ApiRequestHelper",
        "Created call: ${call.hashCode()}, with return type: ${JsonObject::class.java.name}",
    )
    // Stored before the request is submitted, so a pending check made right after this method
    // returns already sees the id.
    callId = call.hashCode()
    // Every handler forwards to whatever the caller's callbacks hold at the time it fires.
    apiRequestManager.request(
        call,
        ResultCallbacks<JsonObject>().apply {
          beforeSuccess = { jsonObject -> callback.beforeSuccess?.invoke(jsonObject) }
          success = { jsonObject -> callback.success?.invoke(jsonObject) }
          error = { throwable -> callback.error?.invoke(throwable) }
          beforeError = { throwable -> callback.beforeError?.invoke(throwable) }
          beforeHttpException = { exception -> callback.beforeHttpException?.invoke(exception) }
          httpException = { exception -> callback.httpException?.invoke(exception) }
        },
    )
  }

  /** The name MainActivity uses for verifyConfirmationToken. */
  fun verifyAndClearToken(confirmationToken: String, callback: ResultCallbacks<JsonObject>) =
    verifyConfirmationToken(confirmationToken, callback)

  /**
   * Replaces whatever beforeSuccess the caller set; because the forwarding handlers read the
   * callback when they fire, this replacement is the one that runs.
   */
  fun verifyConfirmationToken(confirmationToken: String, callback: ResultCallbacks<JsonObject>) {
    // The stored confirmation token is dropped as soon as a response arrives.
    callback.beforeSuccess = { _ ->
      PreferenceManager.getDefaultSharedPreferences(appContext)
          .edit()
          .remove(CONFIRMATION_TOKEN)
          .apply()
    }
    verifyTestAccount(confirmationToken, callback)
  }

  fun fetchSubscriptionStatus(listener: MessageCallback) {
    val subscriptionStatus = getSubscriptionStatus()

    // Only a real status or STATUS_NONE is ever stored, so a cached value short-circuits and
    // STATUS_NONE always triggers a fetch.
    if (subscriptionStatus != STATUS_NONE) listener.onMessage(subscriptionStatus)
    else loadSubscriptionStatus(listener)
  }

  private fun loadSubscriptionStatus(listener: MessageCallback) {
    meManager.getMe(
        ResultCallbacks<Me>().apply {
          success = { me -> applySubscriptionStatus(me, listener) }
          error = { throwable ->
            applySubscriptionStatus(null, listener)
            throwable.message?.let { Log.e(TAG, it) }
          }
        },
    )
  }

  private fun applySubscriptionStatus(me: Me?, listener: MessageCallback) {
    if (me != null) {
      // Null when Me has no status map or no entry for the session's account id.
      val subscriptionStatus = me.subscriptionStatuses?.get(sessionManager.getAccountId(me))
      // A missing status is stored as STATUS_NONE but reported as STATUS_ERROR, so the next
      // fetchSubscriptionStatus fetches again instead of repeating the error.
      setSubscriptionStatus(subscriptionStatus ?: STATUS_NONE)
      listener.onMessage(subscriptionStatus ?: STATUS_ERROR)
    } else {
      listener.onMessage(STATUS_ERROR)
    }
  }

  private fun getSubscriptionStatus() = preferences.getString(SUBSCRIPTION_STATUS, STATUS_NONE)

  private fun setSubscriptionStatus(status: String) {
    preferences.edit().putString(SUBSCRIPTION_STATUS, status).apply()
  }

  private fun isEmailVerified(): Boolean {
    return preferences.getBoolean(VERIFIED_EMAIL, false)
  }

  fun checkEmailVerified(listener: ProgressListener) {
    // Only a cached true answers immediately; a cached false always triggers a fetch.
    if (isEmailVerified()) listener.onProgressChanged(true)
    else loadEmailVerificationStatus(listener)
  }

  private fun loadEmailVerificationStatus(listener: ProgressListener) {
    meManager.getMeCached(
        ResultCallbacks<Me>().apply {
          // A null Me changes no flag and calls no listener.
          success = { me ->
            if (me != null) {
              setEmailVerifiedFlag(true)
              listener.onProgressChanged(true)
              // Caches sign-up state from the same Me, letting a later checkSignUpCompleted answer
              // without its own fetch.
              preferences.edit().putBoolean(SIGN_UP_COMPLETED, me.isSetupComplete).apply()
            }
          }
          // HTTP and other errors both reset the flag to false and report false.
          httpException = { resetEmailVerification(listener) }
          error = { resetEmailVerification(listener) }
        },
        true,
    )
  }

  private fun setEmailVerifiedFlag(flag: Boolean) {
    preferences.edit().putBoolean(VERIFIED_EMAIL, flag).apply()
  }

  private fun resetEmailVerification(listener: ProgressListener) {
    clearEmailVerified()
    listener.onProgressChanged(false)
  }

  private fun clearEmailVerified() {
    preferences.edit().putBoolean(VERIFIED_EMAIL, false).apply()
  }

  fun isVerificationPending(): Boolean {
    // False when no verification was started or the request manager no longer reports that job as
    // active.
    return callId.let { id -> id != null && apiRequestManager.isJobActive(id) }
  }

  fun cancelVerification() {
    // No-op when no verification has been started.
    callId?.let { apiRequestManager.stopJob(it) }
  }

  fun isSignUpCompleted(): Boolean = preferences.getBoolean(SIGN_UP_COMPLETED, false)

  fun checkSignUpCompleted(listener: ToggleListener) {
    if (isSignUpCompleted()) listener.onToggled(true)
    else loadSignUpStatus(listener)
  }

  private fun loadSignUpStatus(listener: ToggleListener) {
    meManager.getMe(
        ResultCallbacks<Me>().apply {
          success = { me -> applySignUpStatus(me, listener) }
          // An HTTP error is handled like a missing Me: the flag is cleared and false reported.
          httpException = { _ -> applySignUpStatus(null, listener) }
        },
    )
  }

  private fun applySignUpStatus(me: Me?, listener: ToggleListener) {
    if (me != null) {
      // For example, Me with isSetupComplete false stores false and reports false, so the next
      // check fetches again.
      setSignUpCompleted(me.isSetupComplete)
      listener.onToggled(me.isSetupComplete)
    } else {
      clearSignUpCompleted()
      listener.onToggled(false)
    }
  }

  private fun setSignUpCompleted(signUp: Boolean) =
      preferences.edit().putBoolean(SIGN_UP_COMPLETED, signUp).apply()

  fun clearSignUpCompleted() = preferences.edit().putBoolean(SIGN_UP_COMPLETED, false).apply()

  private companion object {
    const val TAG = "VerifyRepository"
    const val SUBSCRIPTION_STATUS = "SUBSCRIPTION_STATUS"
    const val VERIFIED_EMAIL = "emailIsVerified"
    const val SIGN_UP_COMPLETED = "SIGN_UP_COMPLETED"
    const val CONFIRMATION_TOKEN = "CONFIRMATION_TOKEN"
    // Serves as both the preference default and the marker for a status that has not been cached.
    const val STATUS_NONE = "STATUS_NONE"
    const val STATUS_ERROR = "STATUS_ERROR"
  }
}
