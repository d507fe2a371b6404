/*
 * Turns a successful search response into an InvoicePage and resumes the search coroutine with it,
 * converting each item through the repository's toInvoiceModel.
 */
package app.invoice.repository

import api.request.ApiRequestManager
import app.mapping.PageKeyedDataSourceFactory
import com.evvivel.core_db.entities.evolve.InvoiceSearchResponse
import com.evvivel.core_db.model.InvoiceModel
import kotlin.coroutines.resume

// Success handler lambda for search invoices
class SearchInvoicesSuccessHandler(
    apiRequestManager: ApiRequestManager,
    private val coroutine: SearchInvoicesCoroutine
) : (InvoiceSearchResponse) -> Unit {
    override fun invoke(listResult: InvoiceSearchResponse) {
        val invoices = mutableListOf<InvoiceModel>()
        val list = listResult.invoices
        // Stays 0 when the response has no invoice list, so the page is empty and nextPageIndex
        // gets a count of 0.
        var count = 0
        list?.let {
            count = it.size
            for (invoiceResponseItem in it) {
                invoices.add(coroutine.repository.toInvoiceModel(invoiceResponseItem))
            }
        }
        // Both neighbouring indexes come from the page factory; the next one also uses the item
        // count and the constant 30.
        coroutine.continuation.resume(
            InvoiceRepository.InvoicePage(
                invoices,
                PageKeyedDataSourceFactory.previousPageIndex(coroutine.pageIndex),
                PageKeyedDataSourceFactory.nextPageIndex(
                    coroutine.pageIndex,
                    count,
                    30
                )
            )
        )
    }
}
