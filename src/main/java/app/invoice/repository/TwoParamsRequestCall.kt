/*
 * Runs a two-argument request on params[0] and params[1] of the stored list, each cast unchecked
 * to its type parameter.
 */
package app.invoice.repository

import app.net.response.ResultList

class TwoParamsRequestCall<T1, T2, R>(
    private val resultList: ResultList<*>,
    private val request: suspend (T1, T2) -> R
) {
    suspend fun call(): R {
        val arg1: T1 = resultList.params!![0] as T1
        val arg2: T2 = resultList.params!![1] as T2
        return request(arg1, arg2)
    }
}
