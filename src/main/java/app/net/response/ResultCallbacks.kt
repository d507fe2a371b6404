package app.net.response

import kotlinx.coroutines.j0
import retrofit2.HttpException

/**
 * Holds optional callbacks for one request; any left null is simply not set, so callers must
 * null-check before invoking.
 */
open class ResultCallbacks<T> {
    var success: ((T?) -> Unit)? = null
    var error: ((Throwable?) -> Unit)? = null
    var pagedSuccess: ((datum: T?, total: Int) -> Unit)? = null
    var asyncSuccess: ((data: T?) -> Unit)? = null
    /**
     * Runs with a j0 receiver, so the callback body can use it as its scope.
     */
    var scopedSuccess: (j0.(data: T?) -> Unit)? = null
    var unhandledError: ((Throwable?) -> Unit)? = null
    var httpUnexpectedException: ((exception: HttpException?) -> Unit)? = null
    var httpException: ((exception: HttpException?) -> Unit)? = null
    var finished: (() -> Unit)? = null

    /**
     * Builder covers only six callbacks; scopedSuccess, unhandledError and finished stay null on a
     * built instance.
     */
    data class Builder<T>(private var success: ((T?) -> Unit)? = null,
                          private var error: ((Throwable?) -> Unit)? = null,
                          private var pagedSuccess: ((datum: T?, total: Int) -> Unit)? = null,
                          private var asyncSuccess: ((data: T?) -> Unit)? = null,
                          private var httpUnexpectedException: ((exception: HttpException?) -> Unit)? = null,
                          private var httpException: ((exception: HttpException?) -> Unit)? = null
    ) {
        fun withError(error: (Throwable?) -> Unit) = apply { this.error = error }
        fun withSuccess(success: (T?) -> Unit) = apply { this.success = success }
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
