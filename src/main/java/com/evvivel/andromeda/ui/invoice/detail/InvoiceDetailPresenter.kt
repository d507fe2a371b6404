/*
 * Adds the calls a detail screen forwards to its presenter on top of InvoiceAmountPresenter:
 * refreshing, editing, downloading, sending, showing a delete confirmation and deleting, selecting
 * an item, and opening or adding payments.
 */
package com.evvivel.andromeda.ui.invoice.detail

import com.evvivel.andromeda.ui.invoice.common.InvoiceAmountPresenter
import com.evvivel.core_db.model.Payment2

/**
 * What the invoice detail screen asks of its presenter (implemented by InvoiceDetailsPresenter).
 */
interface InvoiceDetailPresenter : InvoiceAmountPresenter {
    fun refresh()
    fun onEdit()
    fun onDownload()
    fun onSend()
    fun setDeleteEnabled(enabled: Boolean)
    fun refreshDashboard()
    fun showDeleteConfirmation()
    fun onDelete()
    fun onItemSelected(position: Int)
    fun openPaymentDetail(payment: Payment2)
    fun showPaymentSheet()
}
