/*
 * Calls a suspend function with a result list's first item, returning its result.
 */
package app.invoice.repository

import app.net.response.ResultList

class OneParamCallCoroutine(
    private val resultList: ResultList<*>,
    private val function: suspend (Any?) -> Any?
) {
    suspend fun invokeSuspend(): Any? {
        return function(resultList.items!![0])
    }
}
