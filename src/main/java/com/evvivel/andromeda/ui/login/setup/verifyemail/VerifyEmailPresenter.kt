package com.evvivel.andromeda.ui.login.setup.verifyemail

import android.content.SharedPreferences
import androidx.annotation.StringRes
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.invoice.repository.VerifyRepository
import app.di.DependencyProvider
import app.format.Logger
import com.evvivel.andromeda.R
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.api2.entities.masterlock.ResendConfirmEmailPayload
import com.evvivel.api2.entities.masterlock.ResendConfirmEmailResponse
import com.evvivel.api2.http.util.ApiRequestHelper
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Presenter used for the Verify email feature.
 *
 * It confirms a stored confirmation token, or refreshes the user's information
 * to determine if the email has been verified.
 */
class VerifyEmailPresenter(
	private val view: VerifyEmailView,
	private val email: String?,
	private val sharedPreferences: SharedPreferences
) : VerifyEmailEvents, CoroutineScope {

	@Inject
	lateinit var meManager: MeManager

	@Inject
	lateinit var apiRequestManager: ApiRequestManager

	@Inject
	lateinit var verifyRepository: VerifyRepository

	@Inject
	lateinit var analyticsDispatcher: AnalyticsTracker

	private var job: Job? = null

	private var confirmationToken: String? = null

	/**
	 * Registering with the view first lets the fragment forward start and stop to this presenter.
	 */
	init {
		view.onResult(this)
		DependencyProvider.session.injectVerifyEmail(this)
	}

	override fun resendVerification() {
		analyticsDispatcher.trackFirebaseEventNoUser("email_verify_resend")
		stopVerifying()
		refreshMeStatus(true)
	}

	/**
	 * The supervisor job is made on first use and dropped by stopVerifying, so a launch after a
	 * stop gets a fresh job instead of a cancelled one.
	 */
	override val coroutineContext: CoroutineContext
		get() = Dispatchers.Main + (job ?: SupervisorJob().also { job = it })

	override fun onNext() {
		stopVerifying()
		view.showLoading()
	}

	override fun start() {
		analyticsDispatcher.trackFirebaseEventNoUser("email_verify")
		view.showEmailAddress(email)
		// The flag is cleared on every start and set again only when a refresh of Me succeeds.
		saveVerifiedState(false, null)
		verifyWithStoredToken(false)
	}

	override fun stop() {
		stopVerifying()
	}

	private var delayedVerifyJob: Job? = null

	/**
	 * Takes the stored verification token and sends verification to the back end.
	 *
	 * @param resendIfForbidden whether or not to send a resend request if forbidden
	 */
	private fun verifyWithStoredToken(resendIfForbidden: Boolean) {
		// A stored confirmation token is tried first; without one, fall back to polling the Me
		// status.
		confirmationToken = sharedPreferences.getString("CONFIRMATION_TOKEN", null)
		if (confirmationToken != null) {
			verifyWithToken(confirmationToken!!)
		} else {
			refreshMeStatus(resendIfForbidden)
		}
	}

	/**
	 * Sends the verification token to the back end to be verified.
	 *
	 * @param confirmationToken the token needed to verify a user
	 */
	private fun verifyWithToken(confirmationToken: String) {
		verifyRepository.verifyTestAccount(confirmationToken, ResultCallbacks<JsonObject>().apply {
			setAsyncSuccess {
				// Skip the refresh if the repository no longer has a verification pending.
				if (verifyRepository.isVerificationPending()) {
					refreshMeStatus(false)
				}
			}
			setHttpException {
				handleVerifyError(it?.message)
			}
			setError(MessageLogger)
		})
	}

	/**
	 * Refreshes the user's information and determines if they are verified.
	 *
	 * @param resendIfForbidden whether or not to send a resend request if forbidden
	 */
	private fun refreshMeStatus(resendIfForbidden: Boolean) {
		meManager.getMeCached(ResultCallbacks<Me>().apply {
			setSuccess { me ->
				saveVerifiedState(true, me)
				view.hideLoading()
			}
			// A 403 means the user is not verified yet. Every HTTP error, 403 or not, schedules
			// another check in ten seconds.
			setHttpException { error ->
				if (error?.code() == HttpURLConnection.HTTP_FORBIDDEN) {
					saveVerifiedState(false, null)
					if (resendIfForbidden) {
						resendConfirmEmail()
					}
				}
				startDelayedVerifying()
			}
			setError(VerifyErrorLogger)
		}, true)
	}

	/**
	 * Sends a request to the back end to resend the verification email.
	 */
	private fun resendConfirmEmail() {
		// With no email there is nothing to send, so show the error and keep polling.
		if (email.isNullOrEmpty()) {
			showErrorAndRetry(R.string.verify_email_resend_error)
		} else {
			val payload = ResendConfirmEmailPayload().apply {
				this.email = this@VerifyEmailPresenter.email
			}
			val call = ApiRequestHelper.getSuspendRequestWithOneParam(
				ResultList(listOf(payload)),
				apiRequestManager.masterlockHttp::postResendConfirmEmail
			)
			apiRequestManager.request(call, ResultCallbacks<ResendConfirmEmailResponse>().apply {
				setSuccess {
					// The success message also goes through showErrorAndRetry, so polling restarts
					// after either result.
					showErrorAndRetry(R.string.verify_email_resend_confirm)
				}
				setError {
					showErrorAndRetry(R.string.verify_email_resend_error)
				}
			})
		}
	}

	/**
	 * Waits ten seconds and, if this delayed job is still active, checks the
	 * verification status again.
	 */
	private fun startDelayedVerifying() {
		// Runs off the main thread. The isActive check stops a refresh after stopVerifying has
		// cancelled this job during the delay.
		delayedVerifyJob = launch(Dispatchers.Default) {
			delay(10_000)
			if (delayedVerifyJob!!.isActive) {
				refreshMeStatus(false)
			}
		}
	}

	/**
	 * Stops any verifying being done in the background.
	 */
	private fun stopVerifying() {
		// Cancel the in-flight requests before the coroutines, so no callback schedules new work
		// on a job that is being cleared.
		meManager.cancelRequest()
		verifyRepository.cancelVerification()
		delayedVerifyJob?.cancel()
		// The job is set to null so the next coroutineContext access makes a new SupervisorJob.
		job?.cancel()
		job = null
	}

	private fun showErrorAndRetry(@StringRes errorMessage: Int) {
		view.showErrorMessage(errorMessage)
		startDelayedVerifying()
	}

	private fun saveVerifiedState(isVerified: Boolean, me: Me?) {
		sharedPreferences.edit().putBoolean("emailIsVerified", isVerified).apply()
		if (isVerified) {
			analyticsDispatcher.trackAdjust(me, "ttles3")
			analyticsDispatcher.trackFirebaseEvent(me, "account_verification")
		}
	}

	private object MessageLogger : Function1<Throwable, Unit> {
		override fun invoke(throwable: Throwable) {
			Logger.d(throwable.message)
		}
	}

	private object VerifyErrorLogger : Function1<Throwable, Unit> {
		override fun invoke(throwable: Throwable) {
			Logger.e("VerifyEmailPresenter", throwable.message)
		}
	}

	private fun handleVerifyError(errorMessage: String?) {
		// An already confirmed token only needs the verification status refreshed;
		// any other error retries the stored token after five seconds.
		if (errorMessage?.contains("was already confirmed") == true) {
			if (verifyRepository.isVerificationPending()) {
				refreshMeStatus(false)
			}
		} else {
			launch(Dispatchers.Default) {
				delay(5_000)
				// The token is read again after the five second wait, and the retry is dropped if
				// verification is no longer pending.
				if (verifyRepository.isVerificationPending() && confirmationToken != null) {
					verifyWithToken(confirmationToken!!)
				}
			}
		}
	}
}
