package app.net.response

import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException

/**
 * Holds optional callbacks for one request; any left null is simply not set, so callers must
 * null-check before invoking.
 */
open class ResultCallbacks<T>(
    success: ((T) -> Unit)? = null,
    error: ((Throwable) -> Unit)? = null,
    asyncSuccess: ((T) -> Unit)? = null,
    asyncSuccessWithScope: ((CoroutineScope, T) -> Unit)? = null,
    httpError: ((HttpException?) -> Unit)? = null,
    httpException: ((HttpException?) -> Unit)? = null,
    unhandledError: ((Throwable) -> Unit)? = null
) {
    @set:JvmName("assignSuccess") @get:JvmName("successCallback")
    var success: ((T) -> Unit)? = success
    @set:JvmName("assignError") @get:JvmName("errorCallback")
    var error: ((Throwable) -> Unit)? = error
    @set:JvmName("assignPagedSuccess")
    var pagedSuccess: ((datum: T?, total: Int) -> Unit)? = null
    @set:JvmName("assignAsyncSuccess")
    var asyncSuccess: ((data: T) -> Unit)? = asyncSuccess
    /**
     * Runs with the request's coroutine scope, so the callback body can launch in it.
     */
    var scopedSuccess: ((scope: CoroutineScope, data: T) -> Unit)? = asyncSuccessWithScope
    @set:JvmName("assignUnhandledError")
    var unhandledError: ((Throwable) -> Unit)? = unhandledError
    /** A further success step with the request's scope and result, run after scopedSuccess. */
    @set:JvmName("assignHttpUnexpectedException")
    var httpUnexpectedException: ((scope: CoroutineScope, data: T) -> Unit)? = null
    /** Called for a 404 answer (for another when httpException is not set), and with null when the request got no answer. */
    @set:JvmName("assignHttpError")
    var httpError: ((exception: HttpException?) -> Unit)? = httpError
    /** Called for an HTTP error answer other than 404 (for a 404 too when httpError is not set). */
    @set:JvmName("assignHttpException")
    var httpException: ((exception: HttpException?) -> Unit)? = httpException
    @set:JvmName("assignFinished")
    var finished: (() -> Unit)? = null

    /** Called instead of error when the request failed for want of a network. */
    var onNetworkError: ((Throwable) -> Unit)? = null
    /** Called when the request answered 401. */
    var authError: (() -> Unit)? = null
    var onRequestCancelled: ((Throwable?) -> Unit)? = null
    var beforeSuccess: ((T) -> Unit)? = null
    var beforeError: ((Throwable) -> Unit)? = null
    var beforeHttpException: ((HttpException?) -> Unit)? = null

    // The other names callers use for the same callbacks.
    var onHttpError
        get() = httpException
        set(value) { httpException = value }
    var onError
        get() = error
        set(value) { error = value }
    var onUnhandledError
        get() = unhandledError
        set(value) { unhandledError = value }
    /** The background step of a success; onPostSuccess follows it on the main thread. */
    var onSuccess
        get() = asyncSuccess
        set(value) { asyncSuccess = value }
    var onPostSuccess
        get() = success
        set(value) { success = value }
    var onCancelled
        get() = onRequestCancelled
        set(value) { onRequestCancelled = value }

    fun getSuccess() = success
    fun getError() = error

    fun success(f: (T) -> Unit) { success = f }
    fun setSuccess(f: (T) -> Unit) { success = f }
    fun onSuccess(f: (T) -> Unit) { success = f }
    fun setResult(f: (T) -> Unit) { success = f }
    fun onResult(f: (T) -> Unit) { success = f }
    fun setError(f: (Throwable) -> Unit) { error = f }
    fun onError(f: (Throwable) -> Unit) { error = f }
    fun setAsyncSuccess(f: (T) -> Unit) { asyncSuccess = f }
    fun asyncSuccess(f: (T) -> Unit) { asyncSuccess = f }
    fun onScopedSuccess(f: (CoroutineScope, T) -> Unit) { scopedSuccess = f }
    fun setPagedSuccess(f: (T?, Int) -> Unit) { pagedSuccess = f }
    fun setUnhandledError(f: (Throwable) -> Unit) { unhandledError = f }
    fun setHttpUnexpectedException(f: (CoroutineScope, T) -> Unit) { httpUnexpectedException = f }
    fun setHttpException(f: (HttpException?) -> Unit) { httpException = f }
    fun onHttpException(f: (HttpException?) -> Unit) { httpException = f }
    fun setHttpError(f: (HttpException?) -> Unit) { httpError = f }
    fun httpError(f: (HttpException?) -> Unit) { httpError = f }
    fun onHttpError(f: (HttpException?) -> Unit) { httpException = f }
    fun setFinished(f: () -> Unit) { finished = f }
    fun onAuthError(f: () -> Unit) { authError = f }

    /**
     * Builder covers only six callbacks; scopedSuccess, unhandledError and finished stay null on a
     * built instance.
     */
    data class Builder<T>(private var success: ((T) -> Unit)? = null,
                          private var error: ((Throwable) -> Unit)? = null,
                          private var pagedSuccess: ((datum: T?, total: Int) -> Unit)? = null,
                          private var asyncSuccess: ((data: T) -> Unit)? = null,
                          private var httpUnexpectedException: ((scope: CoroutineScope, data: T) -> Unit)? = null,
                          private var httpException: ((exception: HttpException?) -> Unit)? = null
    ) {
        fun withError(error: (Throwable) -> Unit) = apply { this.error = error }
        fun withSuccess(success: (T) -> Unit) = apply { this.success = success }
        /**
         * Copies each builder field into a fresh instance, so later builder changes do not affect
         * it.
         */
        fun build() = ResultCallbacks<T>().apply {
            this.success = this@Builder.success
            this.error = this@Builder.error
            this.pagedSuccess = this@Builder.pagedSuccess
            this.asyncSuccess = this@Builder.asyncSuccess
            this.httpUnexpectedException = this@Builder.httpUnexpectedException
            this.httpException = this@Builder.httpException
        }
    }
}
