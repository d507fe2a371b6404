/*
 * Contract for the client detail screen's invoice card: the shared InvoiceListView calls plus
 * switching the list on or off, an empty view and a scroll to the top.
 */
package com.evvivel.andromeda.ui.client.detail.invoicelist

import com.evvivel.andromeda.ui.invoice.list.InvoiceListView

/**
 * The recent-invoices card of the client detail screen: an invoice list that also turns itself
 * on or off and shows its empty state.
 */
interface ClientDetailView : InvoiceListView {
    fun setInvoiceListEnabled(enabled: Boolean)
    override fun setEmptyViewVisible(visible: Boolean)
    fun scrollToTop2()
}
