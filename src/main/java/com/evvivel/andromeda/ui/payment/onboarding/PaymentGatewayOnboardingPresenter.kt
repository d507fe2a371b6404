/*
 * Runs the card-payment onboarding flow for a view. A click fetches the account id, confirms Fbpay
 * through the API, then sends the gateway's Fbpay back with terms accepted, and reports success or
 * a generic error to the view. Each API step wraps the callback-based request manager in a suspend
 * function that returns a Boolean. Coroutines run on the main dispatcher under one job; onStop
 * cancels that job, and ensureJob makes a new one for the next launch.
 */
package com.evvivel.andromeda.ui.payment.onboarding

import app.di.DependencyProvider
import app.abilities.MeManager
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.invoice.repository.GatewayRepository
import app.format.Logger
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.Presenter
import com.evvivel.core_db.entities.evolve.Fbpay
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import retrofit2.Response

class PaymentGatewayOnboardingPresenter constructor(
    private val view: PaymentGatewayOnboardingView) : CoroutineScope {

    /**
     * Null only between onStop and the next read of coroutineContext, which recreates it through
     * ensureJob.
     */
    private var job: Job? = Job()

    /**
     * The getter runs on every access, so a launch after onStop picks up the new job, not the
     * cancelled one.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + ensureJob()

    @Inject
    lateinit var apiRequestManager: ApiRequestManager

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var gatewayRepository: GatewayRepository

    init {
        // The lateinit fields are filled here in the constructor, before any click handler can
        // read them.
        DependencyProvider.account.injectPaymentOnboarding(this)
    }

    @Suppress("NestedBlockDepth")
    private fun checkErrorMessage(error: String?, continuation: CancellableContinuation<Boolean>) {
        Logger.info("GatewayPresenter", "PaymentGatewayOnboardingPresenter, checkErrorMessage: $error")
        // An already approved access token counts as a successful onboarding.
        var result = false
        error?.let {
            if (it.contains("access_token_already_approved")) {
                result = true
            }
        }
        continuation.resume(result)
    }

    private fun ensureJob(): Job {
        if (job == null) {
            job = Job()
        }
        return job!!
    }

    /**
     * The update runs only after onboarding succeeds, and every failure shows the same generic
     * message.
     */
    fun onAcceptCreditCardClicked() {
        this.launch {
            val accountId = meManager.fetchAccountId()
            if (accountId == null) {
                view.showMessage(R.string.error_generic_error_message)
            } else {
                // The launched coroutine is passed as the scope, so the inner launches are
                // children of the job and stop when onStop cancels it.
                if (onboardFbpay(accountId, this)) {
                    if (updateFbpay(accountId, this)) {
                        view.showSuccess()
                    } else {
                        view.showMessage(R.string.error_generic_error_message)
                    }
                } else {
                    view.showMessage(R.string.error_generic_error_message)
                }
            }
        }
    }

    /**
     * Suspends until one of the four callbacks resumes the continuation; each callback path
     * resumes it exactly once.
     */
    private suspend fun onboardFbpay(accountId: String, scope: CoroutineScope): Boolean =
        suspendCancellableCoroutine { continuation ->
            val resultList = ResultList(listOf(accountId, Fbpay()))
            scope.launch {
                val confirmCall = apiRequestManager.evolveHttp::confirmFbpay
                // Items are read back by index, 0 as the account id and 1 as the Fbpay, so the
                // casts depend on the list order above.
                val apiCall = suspend { confirmCall(resultList.items!![0] as String, resultList.items!![1] as Fbpay) }
                Logger.debug("ApiRequestHelper", "Created call: ${apiCall.hashCode()}, with return type: ${Response::class.java.name}")
                val callbacks: ResultCallbacks<Response<ResponseBody>> = ResultCallbacks()

                callbacks.setSuccess { result ->
                    if (result.isSuccessful) {
                        continuation.resume(true)
                    } else {
                        // A non-2xx reply is still checked by its error body, so an already
                        // approved token returns true.
                        checkErrorMessage(result.errorBody()?.string(), continuation)
                    }
                }
                callbacks.setError { result ->
                    checkErrorMessage(result.message, continuation)
                }
                callbacks.setHttpError { result ->
                    checkErrorMessage(result?.message, continuation)
                }
                callbacks.setHttpException { result ->
                    checkErrorMessage(result?.message, continuation)
                }
                apiRequestManager.request(apiCall = apiCall, callbacks = callbacks)
            }
        }

    private suspend fun updateFbpay(accountId: String, scope: CoroutineScope): Boolean =
        suspendCancellableCoroutine { continuation ->
            scope.launch {
                val gatewayList = gatewayRepository.fetchGatewayList(accountId = accountId, scope = scope)
                // With no gateway connection returned, a fresh Fbpay is sent instead; an empty
                // gatewayConnections list falls back the same way.
                val fbpay: Fbpay = gatewayList?.gatewayConnections?.firstOrNull()?.fbpay ?: Fbpay()
                // The fetched object is changed in place: terms accepted, id cleared and state set
                // before the PUT.
                fbpay.tosAccepted = true
                fbpay.id = null
                fbpay.state = "confirm_email"
                val resultList = ResultList(listOf(accountId, fbpay))
                val putCall = apiRequestManager.evolveHttp::putFbpay
                val apiCall = suspend { putCall(resultList.items!![0] as String, resultList.items!![1] as Fbpay) }
                Logger.debug("ApiRequestHelper", "Created call: ${apiCall.hashCode()}, with return type: ${Response::class.java.name}")
                val callbacks: ResultCallbacks<Response<ResponseBody>> = ResultCallbacks()
                // A non-2xx reply gives false here; unlike onboardFbpay, no error text can turn it
                // into success.
                callbacks.setSuccess { result -> continuation.resume(result.isSuccessful) }
                callbacks.setError { continuation.resume(false) }
                callbacks.setHttpError { continuation.resume(false) }
                callbacks.setHttpException { continuation.resume(false) }
                apiRequestManager.request(apiCall = apiCall, callbacks = callbacks)
            }
        }

    /**
     * Cancelling the job also cancels any coroutine still suspended in onboardFbpay or
     * updateFbpay; the null job makes the next launch start fresh.
     */
    fun onStop() {
        ensureJob().cancel()
        job = null
    }
}
