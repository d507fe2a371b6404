/*
 * Lists the screen operations the detail presenter drives. They cover progress for the link and
 * the PDF, sharing a PDF file or a link, moving to the editor, send screen, activity log and
 * payment screens, and filling the client summary, status and payment list. The shared invoice
 * calls come from InvoiceCommonView.
 */
package com.evvivel.andromeda.ui.invoice.detail

import com.evvivel.andromeda.ui.invoice.common.InvoiceCommonView
import com.evvivel.api2.entities.masterlock.Business
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.Payment2
import java.io.File

/**
 * What InvoiceDetailsPresenter calls on the invoice detail screen (implemented by InvoiceDetailFragment); the shared invoice calls come from InvoiceCommonView.
 */
interface InvoiceDetailView : InvoiceCommonView<InvoiceDetailPresenter> {
    fun setAcceptCreditCards(value: Int)
    fun toggleLinkProgress(loading: Boolean)
    fun togglePdfProgress(loading: Boolean)
    fun setAddEnabled(enabled: Boolean)
    fun showShareableLinkDialog()
    /**
     * Business and client are nullable, so an implementation has to cope with an invoice that has
     * no active business or no client.
     */
    fun sharePdf(pdf: File, invoice: InvoiceModel, activeBusiness: Business?, client: ClientModel?)
    fun shareInvoiceLink(invoice: InvoiceModel, link: String)
    fun setFabVisible(show: Boolean)
    fun openInvoiceCreate(invoiceId: Int)
    fun openEstimateSend(estimateId: Int)
    fun openActivityLog(estimateId: Int)
    fun navigateBack()
    fun setToolbarTitle(title: String)
    fun setClientSummary(primaryText: String?, secondaryText: String?)
    fun setPayments(payments: List<Payment2>)
    fun setPaymentHeaderTitle(invoiceNo: String)
    /**
     * The empty state is switched by this pair of calls rather than by a flag, so a caller picks
     * one of them depending on whether the payment list is empty.
     */
    fun showPaymentsEmptyState()
    fun hidePaymentsEmptyState()
    fun setClientPickerClickable(clickable: Boolean)
    fun setStatus(invoice: InvoiceModel, status: String)
    fun openPaymentCreate(invoice: InvoiceModel)
    fun openPayment(id: Int, invoiceId: Int)
    fun setReferenceVisible(visible: Boolean)
    fun openAttachment(mediaType: String, imagePath: String)
    /**
     * Matches the signature of Fragment.isAdded, so the implementing fragment satisfies it with
     * its own method.
     */
    fun isAdded(): Boolean
    fun setItemsAndTotalsVisible(visible: Boolean)
    fun setOverlayVisible(visible: Boolean)
}
