/*
 * Calls a three-argument suspend function with the first three result-list items; a null list or
 * fewer than three items throws.
 */
package app.invoice.repository

import app.net.response.ResultList

class ThreeParamRequestCoroutine(
    private val resultList: ResultList<*>,
    private val function: suspend (Any?, Any?, Any?) -> Any?
) {
    suspend fun invokeSuspend(): Any? {
        return function(
            resultList.items!![0],
            resultList.items[1],
            resultList.items[2]
        )
    }
}
