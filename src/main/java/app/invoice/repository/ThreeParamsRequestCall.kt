/*
 * Runs a three-argument request on params[0] to params[2] of the stored list, cast unchecked; a
 * null or shorter params list makes call throw.
 */
package app.invoice.repository

import app.net.response.ResultList

class ThreeParamsRequestCall<T1, T2, T3, R>(
    private val resultList: ResultList<*>,
    private val request: suspend (T1, T2, T3) -> R
) {
    suspend fun call(): R {
        val arg1: T1 = resultList.params!![0] as T1
        val arg2: T2 = resultList.params!![1] as T2
        val arg3: T3 = resultList.params!![2] as T3
        return request(arg1, arg2, arg3)
    }
}
