/*
 * Calls a suspend function with a result list's first item; a null or empty item list throws.
 */
package app.invoice.repository

import app.net.response.ResultList

// Helper coroutine classes for suspend operations
class OneParamRequestCoroutine(
    private val resultList: ResultList<*>,
    private val function: suspend (Any?) -> Any?
) {
    suspend fun invokeSuspend(): Any? {
        return function(resultList.items!![0])
    }
}
