/*
 * Runs a one-argument request on params[0] of the stored list, cast unchecked to T.
 */
package app.invoice.repository

import app.net.response.ResultList

class OneParamRequestCall<T, R> (
    private val resultList: ResultList<*>,
    private val request: suspend (T) -> R
) {
    suspend fun call(): R {
        val arg1: T = resultList.params!![0] as T
        return request(arg1)
    }
}
