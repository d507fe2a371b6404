package app.invoice.repository

import app.net.response.ResultList

/**
 *
 * This is so we can call `invoke` as if it is a suspending lamba
 */
internal class FiveParamsCall(val resultList: ResultList<Any?>, val function: suspend (a: Any?, b: Any?, c: Any?, d: Any?, e: Any?) -> Any?) {
    /**
     * Needs at least five items in resultList.items; a null list or shorter list throws before
     * function runs.
     */
    suspend operator fun invoke(): Any? {
        return function(resultList.items!![0], resultList.items[1], resultList.items[2], resultList.items[3], resultList.items[4])
    }
}
