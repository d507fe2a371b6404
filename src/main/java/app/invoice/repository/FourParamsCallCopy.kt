/*
 * Passes items 0 through 3 of a ResultList to a four-argument suspending function and returns its
 * result; items must be non-null and hold at least four entries.
 */
package app.invoice.repository

import app.net.response.ResultList

suspend fun <T : Any, M : Any, N : Any, O : Any> ResultList<Any>.fourParamsCallCopy(function: suspend (T, M, N, O) -> Any?): Any? {
    val first = items!![0]
    val second = items!![1]
    val third = items!![2]
    val fourth = items!![3]
    return function.invoke(first as T, second as M, third as N, fourth as O)
}
