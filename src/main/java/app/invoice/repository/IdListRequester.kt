/*
 * Contract for requesting a list of int ids in a scope, reporting the raw response through
 * callbacks.
 */
package app.invoice.repository

import app.net.response.ResultCallbacks
import okhttp3.ResponseBody
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

interface IdListRequester {
    fun request(ids: List<Int>, scope: CoroutineScope, cb: ResultCallbacks<Response<ResponseBody>>)
}
