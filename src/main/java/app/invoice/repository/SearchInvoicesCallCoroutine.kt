/*
 * Unpacks a result list into query, page index and sort, expecting a String, Int and String in
 * that order, and runs the search through SearchInvoicesFunction.
 */
package app.invoice.repository

import app.net.response.ResultList
import com.evvivel.core_db.entities.evolve.InvoiceSearchResponse

class SearchInvoicesCallCoroutine(
    private val resultList: ResultList<*>,
    private val function: SearchInvoicesFunction
) {
    suspend fun invokeSuspend(): InvoiceSearchResponse {
        return function.searchInvoices2(
            resultList.items!![0] as String,
            resultList.items[1] as Int,
            resultList.items[2] as String
        )
    }
}
