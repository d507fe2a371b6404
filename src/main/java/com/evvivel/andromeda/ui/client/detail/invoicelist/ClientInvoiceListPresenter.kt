/*
 * Loads a client's invoices as one page. The initial load fetches page 1 ordered by
 * invoice_updated_desc, and every later load returns nothing, so the list never grows past that
 * first page. runBlocking holds the paging thread until the fetch finishes. The view updates then
 * run on the main thread.
 */
package com.evvivel.andromeda.ui.client.detail.invoicelist

import androidx.paging.PageKeyedDataSource
import com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter2
import com.evvivel.core_db.model.InvoiceModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ClientInvoiceListPresenter(private val view: ClientDetailView, val pageSize: Int, private val initialPageSize: Int): InvoiceListPresenter2(view) {

    override fun loadAfterData(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, InvoiceModel>) {
        // An empty list with a null key ends paging after the first page.
        runBlocking { callback.onResult(emptyList(), null) }
    }

    override fun loadInitialData(callback: PageKeyedDataSource.LoadInitialCallback<Int, InvoiceModel>) {
        runBlocking {

            showProgress(true)

            invoiceRepository.getInvoicesPage(1,  initialPageSize,  "invoice_updated_desc", pageSize, this).also { page ->

                withContext(Dispatchers.Main) {

                    // The empty state and button are set before the items are handed to paging,
                    // and the scroll comes last.
                    updateEmptyView(page.items.isEmpty())
                    view.setInvoiceListEnabled(!page.items.isEmpty())
                    view.setEmptyViewVisible(page.items.isEmpty())
                    callback.onResult(page.items, page.previousPage, page.nextPage)

                    view.scrollToTop2()
                }

            }
        }
    }
}
