/*
 * Passes a ResultList's first two items, cast to T and M, to a suspending function.
 */
package app.invoice.repository

import app.net.response.ResultList

suspend fun <T : Any, M : Any> ResultList<Any>.twoParamsCall(function: suspend (T, M) -> Any?): Any? {
    val first = items!![0]
    val second = items!![1]
    return function.invoke(first as T, second as M)
}
