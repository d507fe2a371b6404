package com.evvivel.andromeda.ui.invoice.edit

import com.evvivel.andromeda.ui.invoice.common.InvoiceAmountPresenter
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.LateReminderModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.PaymentScheduleModel
import java.math.BigDecimal

/**
 * Callbacks the invoice editor presenter uses to drive its screen.
 */
interface InvoiceEditView : InvoiceAmountPresenter {
    fun showProgress()
    fun hideProgress()
    fun showSaved()
    fun showOfflineBanner()
    fun close()
    fun showSending()
    fun showPreviewLoading()
    fun dismiss()
    fun onDelete()
    fun showError()
    fun showEmptyState()
    fun showErrorRes(errorRes: Int)
    fun showLateFee(lateFee: LateFeeModel?)
    fun showLateReminders(reminders: ArrayList<LateReminderModel?>?)
    fun showPaymentSchedule(payments: List<PaymentScheduleModel?>?, summaries: List<PaymentScheduleModel?>?)
    fun showLink(link: String?)
    fun showTitleRes(resId: Int)
    fun showMessage(message: String?)
    fun showNote(note: String?)
    fun showPosition(position: Int)
    fun showDescription(description: String?)
    /**
     * isAutoFill separates a computed amount from one the user typed.
     */
    fun showAmount(cents: BigDecimal?, isAutoFill: Boolean)
    fun showCurrencyCode(currencyCode: String?)
    fun showSavedInvoice(invoiceId: Long)
    fun showDiscardDialog()
    fun showConfirmation()
    fun showCount(counts: Int)
    fun showNoLines()
    fun showLineEditor(line: LineModel?)
    fun showLineRemoved(line: LineModel?)
    fun showDeposit(depositAmountPercent: Int)
    fun showEmpty()
    fun showTaxes(taxName: String?, taxAmount: Boolean, taxNumber: Boolean)
    fun showSaveDialog()
    fun showDatePicker()
    fun showLineChanged(oldLine: LineModel?, newLine: LineModel?)
    fun showIds(ids: IntArray)
    /**
     * visible takes a View visibility constant, for example View.GONE.
     */
    fun showSpinner(visible: Int)
    fun showLineAdded(added: LineModel?)
    fun showRetry()
    fun hideKeyboard()
    fun clearFields()
    fun showClientId(id: Int?)
    fun showAddLineButton()
    fun showContact(name: String?, email: String?)
}
