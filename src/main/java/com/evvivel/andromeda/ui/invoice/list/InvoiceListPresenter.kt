/*
 * Declares what the invoice list screen needs from its presenter: paged LiveData for the full list
 * and for search results, the current sort label and direction, and hooks for the discover card,
 * abilities, bulk actions and recording a payment.
 */
package com.evvivel.andromeda.ui.invoice.list

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkModeView
import com.evvivel.core_db.model.InvoiceModel
import java.util.Date

/**
 * What the invoice list asks of its presenter (implemented by InvoiceListPresenter2).
 */
interface InvoiceListPresenter : BulkModeView<InvoiceModel> {
    fun getInvoicesLiveData(): LiveData<PagedList<InvoiceModel>>
    fun getSearchResults(): LiveData<PagedList<InvoiceModel>>
    fun getSortLabel(): String?
    val isSortDescending: Boolean
    fun showDiscoverCard()
    fun refreshAbilities()
    fun showTotalPayment()
    fun onNoInvoicesSelected()
    fun onBulkMarkAsSentRequested()
    fun onBulkDeleteRequested()
    fun onPaymentRecorded(paymentType: String, paymentNote: String, paymentDate: Date)
}
