/*
 * Declares the callbacks a presenter uses to drive an invoice list: observing data and pages,
 * refresh and discover-card updates, the mark-as-sent dialog, a multi-invoice payment flow and
 * editing one invoice.
 */
package com.evvivel.andromeda.ui.invoice.list

import com.evvivel.andromeda.ui.common.list.bulkmode.BulkListView
import com.evvivel.core_db.model.InvoiceModel
import java.math.BigDecimal

/**
 * What InvoiceListPresenter2 calls on an invoice list (implemented by InvoiceListFragment).
 */
interface InvoiceListView : BulkListView<InvoiceModel> {
    fun observeViewModel()
    fun observeInvoicePages()
    fun onRefreshed()
    fun onDiscoverCardVisibilityChanged(visible: Boolean)
    fun showMarkAsSentDialog()
    fun startMultiplePayment(totalPayment: BigDecimal, currencyCode: String, count: Int)
    fun onEditInvoice(invoiceId: Int)
}
