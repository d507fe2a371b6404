/*
 * Backs the outstanding-invoice list with a paged source filtered by currency and by whether
 * overdue invoices are included. On construction it registers with the view and publishes LiveData
 * of paged lists with a page size of 20 and no placeholders. loadInitialData fetches the first
 * page while blocking its calling thread, then delivers the rows and page keys on the main
 * dispatcher.
 */
package com.evvivel.andromeda.ui.dashboard.outstanding

import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.mapping.PageKeyedDataSourceFactory
import com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter2
import com.evvivel.andromeda.ui.invoice.list.InvoiceListView
import com.evvivel.core_db.model.InvoiceModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class OutstandingInvoiceListPresenter(private val listView: InvoiceListView?, private val currencyCode: String, private val includeOverdue: Boolean)
    : InvoiceListPresenter2(listView) {

    /** Paging configuration */
    private val pagingConfig = PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(false)
            .build()

    override fun loadInitialData(callback: PageKeyedDataSource.LoadInitialCallback<Int, InvoiceModel>) {
        runBlocking {
            listView?.setLoading(true)

            // Requests 20 rows, matching the page size, in the current sortOrder.
            val initialList = invoiceRepository.searchInvoicesSuspend(20, sortOrder, currencyCode, includeOverdue, this)

            // Switch context to UI
            withContext(Dispatchers.Main) {
                callback.onResult(initialList.items, initialList.previousPage, initialList.nextPage)

                // An empty first page switches the view to its empty state.
                updateEmptyView(initialList.items.isEmpty())
            }
        }
    }

    private fun createPagedListBuilder(pagingConfig: PagedList.Config ): LivePagedListBuilder<Int, InvoiceModel> {
        val ds = PageKeyedDataSourceFactory<Int, InvoiceModel>().apply {
            setLoadInitialHandler{ _, callback ->
                run {
                    loadInitialData(callback)
                }
            }
        }.build()

        return LivePagedListBuilder<Int, InvoiceModel>(ds, pagingConfig)
    }

    override fun start() {
        invalidateLists()

        listView?.setLoading(true)

        super.start()
    }

    init {
        // Registered before the LiveData exists, so the view already holds this presenter when the
        // list is published.
        listView?.setPresenter(this)

        // Build live paged list
        val pagedListBuilder = createPagedListBuilder(pagingConfig)

        pagedListBuilder.build().also { setInvoicesLiveData(it) }
    }
}
