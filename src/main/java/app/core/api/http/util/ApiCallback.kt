/*
 * Adds alias properties over ResultCallbacks that write straight into its handlers. Setting an
 * alias therefore sets the handler that ApiRequestManager.run calls.
 */
package app.core.api.http.util

import app.net.response.ResultCallbacks
import retrofit2.HttpException

/**
 * The callbacks of one request under the names the invoice repository uses: onSuccess runs in the
 * background, onComplete/onResult after it on the main thread, onFailure on an HTTP error.
 */
open class ApiCallback<T> : ResultCallbacks<T>() {
    /**
     * Reads and writes httpException itself and has no storage of its own.
     */
    var onFailure: ((HttpException?) -> Unit)?
        get() = httpException
        set(value) { httpException = value }

    var onComplete: ((T?) -> Unit)? = null
        set(value) {
            field = value
            // Setting onComplete also replaces success with a wrapper that calls it. Setting it to
            // null clears success.
            success = value?.let { complete -> { result: T -> complete(result) } }
        }

    var onResult: ((T?) -> Unit)?
        get() = onComplete
        set(value) { onComplete = value }
}
