package app.invoice.repository

import app.net.response.ResultList

/**
 * Wraps the call and its parameters as an object for execution
 */
class TwoParamsRequestCallCopy<T1, T2, R>(
    private val resultList: ResultList<*>,
    private val request: suspend (T1, T2) -> R
) {
    /**
     * Same contract as TwoParamsRequestCall: params needs at least two elements, typed T1 and T2,
     * cast without checks.
     */
    suspend fun call(): R {
        val arg1: T1 = resultList.params!![0] as T1
        val arg2: T2 = resultList.params!![1] as T2
        return request(arg1, arg2)
    }
}
