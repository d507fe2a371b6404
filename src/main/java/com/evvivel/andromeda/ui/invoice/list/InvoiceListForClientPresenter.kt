/*
 * Loads one client's invoices 15 at a time for a page-keyed data source. The initial load always
 * fetches page 1, and later loads use the key the source passes in. Each load blocks its calling
 * thread while the repository runs, and stays blocked until the main-thread block that delivers
 * the page and updates the view has finished.
 */
package com.evvivel.andromeda.ui.invoice.list

import androidx.paging.PageKeyedDataSource
import com.evvivel.andromeda.ui.common.sortable.SortHeaderView
import com.evvivel.core_db.model.InvoiceModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class InvoiceListForClientPresenter(val view: InvoiceListView?,
                                    val clientId: Int?) : InvoiceListPresenter2(view) {
    override fun loadAfterData(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, InvoiceModel>) {
        runBlocking {
            showProgress(false)

            val page = invoiceRepository.getInvoicesPage(params.key, 15, sortOrder, clientId, this)

            withContext(Dispatchers.Main) {
                callback.onResult(page.items, page.nextPage)
                updateEmptyView(page.items.isEmpty())
            }
        }
    }

    override fun loadInitialData(callback: PageKeyedDataSource.LoadInitialCallback<Int, InvoiceModel>): Unit? {
        return runBlocking {
            showProgress(true)

            // The sort order in effect when the load starts is used for this page.
            val sortOrder = sortOrder

            val page = invoiceRepository.getInvoicesPage(1, 15, sortOrder, clientId, this)

            withContext(Dispatchers.Main) {
                (view as? SortHeaderView<*>)?.setHeaderEnabled(page.items.size > 1)
                callback.onResult(page.items, page.previousPage, page.nextPage)
                updateEmptyView(page.items.isEmpty())
                // The loading call stays blocked through this 250 ms wait, which comes before the
                // header and loading state change.
                delay(250)
                view?.setHeaderVisible(!view.isLaunchScreen())
                view?.setLoading(false)
            }
        }
    }
}
