package com.evvivel.andromeda.ui.invoice.list

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkModeView
import com.evvivel.core_db.model.InvoiceModel
import java.util.Date

/**
 * Loading and pagination logic for invoice list
 */
interface InvoiceListPresenter : BulkModeView<InvoiceModel> {
    fun onRefresh()
    fun onCreateInvoiceClick()
    fun onSearchClick()
    fun onFilterClick()
    val invoices: LiveData<PagedList<InvoiceModel>>
    /**
     * Only the start of the range is passed. rangeKey and rangeTitle travel with it.
     */
    fun onDateRangeChanged(rangeKey: String, rangeTitle: String, dateFrom: Date)
    val currencyCode: String
    fun onSortClick()
    val isSearchActive: Boolean
    val searchResults: LiveData<PagedList<InvoiceModel>>
}
