/*
 * Requires non-null items with at least two entries; these become the function's two arguments.
 */
package app.invoice.repository

import app.net.response.ResultList

suspend fun <T : Any, M : Any> ResultList<Any>.twoParamsCallCopy(function: suspend (T, M) -> Any?): Any? {
    val first = items!![0]
    val second = items!![1]
    return function.invoke(first as T, second as M)
}
