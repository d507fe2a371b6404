/*
 * Invokes a suspending function with a ResultList's first item and returns its result.
 */
package app.invoice.repository

import app.net.response.ResultList

suspend fun <T : Any> ResultList<Any>.oneParamCall(function: suspend (T) -> Any?): Any? {
    val first = items!![0]
    return function.invoke(first as T)
}
