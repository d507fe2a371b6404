/*
 * Launches each API call as its own coroutine and keeps it in jobs until it completes, so stopJob,
 * isJobActive and cancelAllRequests can reach it. run then hands the result or error to that
 * call's callbacks. The Retrofit services and the base URL are read from ApiServices on every
 * access. Connectivity comes from ConnectivityManager2 and the account token from SessionManager.
 * The ErrorView is read when an unhandled error is routed, so set it before requests can fail.
 * failedRequests is a separate error flag: onRequestFailed raises it and resetRequestError lowers
 * it.
 */
package api.request

import app.abilities.SessionManager
import app.mapping.ConnectivityManager2
import app.net.response.ListResultCallbacks
import app.net.response.ResultCallbacks
import app.sync.callbacks.ErrorView
import com.evvivel.api2.http.interfaces.EnzoService
import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.api2.http.interfaces.MasterlockHttp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs every REST call on a coroutine and routes its outcome to the request's callbacks:
 * asyncSuccess/onSuccess, scopedSuccess and httpUnexpectedException on the background thread, then
 * success on the main thread; a 404 to httpError, another HTTP error to httpException, each to the
 * other when it is not set (401 to authError when set); a failed connection to onNetworkError, else
 * error, else httpError with null; anything else to unhandledError, else error, else httpError
 * with null; cancellation to
 * the request's onRequestCancelled; finished always last. Errors no callback takes go to the ErrorView.
 * Each request is a job keyed by the call's hash code, which stopJob cancels.
 */
class ApiRequestManager(
    private val apiServices: ApiServices,
    private val sessionManager: SessionManager,
    private val connectivityManager: ConnectivityManager2
) {
    /**
     * SupervisorJob keeps one failed or cancelled request from cancelling the others.
     * Dispatchers.IO is where each call and its background callbacks run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Maps a request id to its running job. An entry leaves when its job completes, when stopJob
     * takes it, or when cancelAllRequests clears the map.
     */
    private val jobs = ConcurrentHashMap<Int, Job>()
    /**
     * Holds at most the FAILED tag, because onRequestFailed is the only place that adds to this
     * private set.
     */
    private val failedRequests = ConcurrentHashMap.newKeySet<String>()

    /**
     * The JvmName stops this property getter from clashing on the JVM with the explicit
     * getMasterlockHttp below. Every renamed accessor in this class has its JvmName for the same
     * reason.
     */
    @get:JvmName("masterlockHttpService")
    internal val masterlockHttp: MasterlockHttp
        get() = apiServices.masterlockHttp
    internal fun getMasterlockHttp(): MasterlockHttp = masterlockHttp

    @get:JvmName("evolveHttpService")
    val evolveHttp: EvolveHttp
        get() = apiServices.evolveHttp
    fun getEvolveHttp(): EvolveHttp = evolveHttp

    @get:JvmName("enzoServiceValue")
    val enzoService: EnzoService
        get() = apiServices.enzoService
    fun getEnzoService(): EnzoService = enzoService

    /** The invoice and estimate endpoints live on the business-data service. */
    @get:JvmName("apiServiceValue")
    val apiService: EvolveHttp
        get() = apiServices.evolveHttp
    fun getApiService(): EvolveHttp = apiService

    val baseUrl: String
        get() = apiServices.baseUrl

    /**
     * Checks only the start of the base URL, so any https base URL counts and an http one does
     * not.
     */
    fun getIsSecure(): Boolean = baseUrl.startsWith("https")

    @get:JvmName("networkAvailable")
    val isNetworkAvailable: Boolean
        get() = connectivityManager.isConnected()
    /**
     * Asks the connectivity manager afresh on every call, as the property above does.
     */
    fun isNetworkAvailable(): Boolean = connectivityManager.isConnected()

    /**
     * False both when no account exists and when the account has an empty account token.
     */
    fun hasAccountToken(): Boolean = !sessionManager.accountToken.isNullOrEmpty()

    @set:JvmName("assignRequestInteractionInterface") @get:JvmName("requestInteractionInterfaceValue")
    var requestInteractionInterface: ErrorView? = null
    fun getRequestInteractionInterface(): ErrorView? = requestInteractionInterface
    fun setRequestInteractionInterface(view: ErrorView?) {
        requestInteractionInterface = view
    }
    /**
     * errorView, errorHandler and errorListener all read requestInteractionInterface, so one
     * assignment changes all three.
     */
    val errorView: ErrorView?
        get() = requestInteractionInterface
    val errorHandler: ErrorView?
        get() = requestInteractionInterface
    val errorListener: ErrorView?
        get() = requestInteractionInterface

    fun <T> request(apiCall: suspend () -> T, callbacks: ResultCallbacks<T>): Int {
        // The id is the lambda's hashCode. Two requests with the same id share one map slot: the
        // later one replaces the earlier, and stopJob(id) then reaches only the later job.
        val id = apiCall.hashCode()
        // Starts lazily so that the job is in jobs, with its removal handler attached, before any
        // of the call or its callbacks run. A callback that calls stopJob or isJobActive therefore
        // finds it.
        val job = scope.launch(start = CoroutineStart.LAZY) { run(apiCall, callbacks) }
        jobs[id] = job
        // The two-argument remove deletes the entry only while it still maps to this job, so a
        // later request that took the same id keeps its entry.
        job.invokeOnCompletion { jobs.remove(id, job) }
        job.start()
        return id
    }

    /**
     * Runs the calls one after another as one job; their results go to asyncListSuccess (background)
     * and listSuccess (main thread), a failure to the list callbacks' error handlers.
     */
    fun <T> request(calls: List<suspend () -> T>, callbacks: ListResultCallbacks<T>): Int {
        // The calls run in order in one coroutine. The first call that throws stops the rest, and
        // its error is routed as a single request's would be. An empty list succeeds with an empty
        // list.
        val call: suspend () -> List<T> = { calls.map { it() } }
        // Only the handlers set here are carried over. httpError stays unset, so a 404 goes to
        // httpException, then error, then the ErrorView.
        return request(call, ResultCallbacks<List<T>>().apply {
            asyncSuccess = { callbacks.asyncListSuccess?.invoke(it) }
            success = { callbacks.listSuccess?.invoke(it) }
            error = callbacks.error
            httpException = callbacks.httpException
            unhandledError = callbacks.unhandledError
            onNetworkError = callbacks.onNetworkError
            authError = callbacks.authError
            finished = callbacks.finished
        })
    }

    /**
     * execute, makeRequest and requestWithReturnType are other names for request and return the
     * same id.
     */
    fun <T> execute(call: suspend () -> T, callbacks: ResultCallbacks<T>): Int = request(call, callbacks)

    fun <T> makeRequest(call: suspend () -> T, callbacks: ResultCallbacks<T>): Int = request(call, callbacks)

    fun <T> requestWithReturnType(call: suspend () -> T, callbacks: ResultCallbacks<T>): Int = request(call, callbacks)

    private suspend fun <T> run(call: suspend () -> T, callbacks: ResultCallbacks<T>) {
        try {
            // Everything before success runs on the IO thread. If a background callback throws,
            // its exception lands in the catches below and success is never called.
            val result = call()
            callbacks.beforeSuccess?.invoke(result)
            callbacks.asyncSuccess?.invoke(result)
            callbacks.scopedSuccess?.invoke(scope, result)
            callbacks.httpUnexpectedException?.invoke(scope, result)
            // The switch to Main is a suspension point, so a request stopped just before it ends
            // up in the cancellation branch instead of success.
            withContext(Dispatchers.Main) { callbacks.success?.invoke(result) }
        } catch (e: CancellationException) {
            // The app stopped the request itself (stopJob, cancelAllRequests): the view's
            // onRequestCancelled is its connection-problem handler, so it is not told.
            withContext(NonCancellable + Dispatchers.Main) {
                // NonCancellable lets this block run inside a coroutine that is already cancelled.
                // Without it, withContext would throw at once and skip the block.
                callbacks.onRequestCancelled?.invoke(e)
            }
            // Rethrowing leaves the job cancelled rather than completed normally. The finally
            // block still runs finished.
            throw e
        } catch (e: HttpException) {
            withContext(Dispatchers.Main) {
                // beforeHttpException always runs first, whichever handler then takes the error.
                callbacks.beforeHttpException?.invoke(e)
                val authError = callbacks.authError
                val httpError = callbacks.httpError
                val httpException = callbacks.httpException
                val error = callbacks.error
                // Trace: a 401 goes to authError when it is set. A 401 without authError, or a
                // 500, goes to httpException, else httpError, else error, else the view's
                // onHttpError. A 404 tries httpError before httpException.
                when {
                    e.code() == 401 && authError != null -> authError()
                    e.code() == 404 && httpError != null -> httpError(e)
                    httpException != null -> httpException(e)
                    httpError != null -> httpError(e)
                    error != null -> error(e)
                    else -> requestInteractionInterface?.onHttpError(e)
                }
            }
        } catch (e: IOException) {
            withContext(Dispatchers.Main) {
                callbacks.beforeError?.invoke(e)
                val networkError = callbacks.onNetworkError ?: callbacks.error
                // invoke returns Unit when httpError is set, so the elvis stops there. The view's
                // onNetworkError runs only when neither onNetworkError, error nor httpError is
                // set.
                if (networkError != null) networkError(e) else callbacks.httpError?.invoke(null) ?: requestInteractionInterface?.onNetworkError()
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                callbacks.beforeError?.invoke(e)
                // Reaches every other throwable, including one thrown by a background success
                // callback.
                val unhandled = callbacks.unhandledError ?: callbacks.error
                if (unhandled != null) unhandled(e) else callbacks.httpError?.invoke(null) ?: requestInteractionInterface?.onHttpError(null)
            }
        } finally {
            // Runs last on every path, cancellation included, after whichever success or error
            // handler ran.
            withContext(NonCancellable + Dispatchers.Main) { callbacks.finished?.invoke() }
        }
    }

    fun stopJob(id: Int?) {
        // Removes the entry before cancelling, so the completion handler finds nothing left to
        // remove. A null or unknown id does nothing. The cancelled run still calls
        // onRequestCancelled and finished.
        id?.let { jobs.remove(it)?.cancel() }
    }

    /**
     * False for an id never registered or already removed.
     */
    fun isJobActive(id: Int): Boolean = jobs[id]?.isActive == true

    fun hasJobs(): Boolean = jobs.isNotEmpty()

    fun cancelAllRequests() {
        // Cancels every tracked job, then empties the map. Each job's own cancellation and
        // finished callbacks still run as it winds down.
        jobs.values.forEach { it.cancel() }
        jobs.clear()
    }

    /** Marks the current request chain as failed and tells the view it ended. */
    fun onRequestFailed() {
        // Raises the flag that hasRequestError reports before the view hears that the request
        // ended.
        failedRequests.add(FAILED)
        requestInteractionInterface?.onRequestFinished()
    }

    fun resetRequestError(tag: String) {
        // Also clears the FAILED tag, so any call lowers the flag, whatever tag it passes.
        failedRequests.remove(tag)
        failedRequests.remove(FAILED)
    }

    /**
     * True from onRequestFailed until the next resetRequestError.
     */
    fun hasRequestError(): Boolean = failedRequests.isNotEmpty()

    private companion object {
        const val FAILED = "request"
    }
}
