/*
 * Declares the calls the invoice form makes on its presenter: user events on lines, client, dates,
 * deposit, payments, reminders and attachments, plus lifecycle calls. Amount handling is inherited
 * from InvoiceAmountPresenter. None of these methods returns a value.
 */
package com.evvivel.andromeda.ui.invoice.edit

import com.evvivel.andromeda.ui.invoice.common.InvoiceAmountPresenter
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.LateReminderModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.PaymentScheduleModel
import java.math.BigDecimal

/**
 * What the invoice form asks of its presenter (InvoiceCreatePresenter, InvoiceEditPresenter2 through InvoiceModifyPresenter).
 */
interface InvoiceEditPresenter : InvoiceAmountPresenter {
    /**
     * Starts the form once the default currency is known: a new invoice is built, an existing
     * one is loaded.
     */
    fun showDescription(defaultCurrencyCode: String)
    fun onViewResumed()
    fun onIssueDateSelected(millis: Long)
    fun onLateFeeChanged(lateFee: LateFeeModel)
    fun onLateFeeClicked()
    fun onInvoiceNumberChanged(invoiceId: String)
    fun onSaveRequested(triggerId: Int?)
    fun onClientClicked()
    fun grantOnlinePaymentsAbility()
    fun onFbPayEnabled()
    fun onSelectClient(clientId: Int)
    fun onIssueDateClicked()
    fun onCurrencyClicked()
    fun onAcceptOnlinePayments()
    fun onRemoveLogo()
    fun onRemoveAttachment(index: Int)
    fun onAddAttachmentClicked()
    /**
     * Receives the changed schedules and the deleted ones as two separate lists.
     */
    fun onPaymentSchedulesChanged(schedules: List<PaymentScheduleModel>, deletedSchedules: List<PaymentScheduleModel>)
    fun onLateRemindersClicked()
    fun onTermsChanged(terms: String)
    fun onBackPressed()
    fun release()
    fun onLineDeleted(line: LineModel)
    fun close()
    /**
     * gateway may be null; credit card and ACH arrive as independent flags.
     */
    fun onPaymentOptionsSelected(gateway: String?, creditCard: Boolean, achTransfer: Boolean)
    fun onDueDaysSelected(dueDays: Int)
    fun onNotesChanged(notes: String)
    fun onPaymentScheduleClicked()
    fun onLateRemindersChanged(lateReminders: ArrayList<LateReminderModel>)
    fun onCurrencyAndLanguageSelected(currencyFullName: String, language: String)
    fun onAttachmentClicked(index: Int)
    fun onRemovePaymentSchedules()
    fun onLineEditRequest(line: LineModel)
    fun onDueDaysOptionsLoaded(relativeDueDays: IntArray)
    fun onAddLineClicked()
    fun onAutoCorrectInvoiceNumber()
    fun onRemoveBillables()
    fun onDelete()
    /**
     * isPercentage tells whether enteredValue is a percentage or a flat amount, the same two modes
     * the deposit dialog offers.
     */
    fun onDepositValueEntered(enteredValue: BigDecimal, isPercentage: Boolean)
    fun onShowEditClient(clientId: Int)
    fun onClientChangeRequest()
    fun onSelectItem(line: LineModel)
    fun onPaymentScheduleItemClicked(position: Int)
    fun loadLogoImg(path: String?)
    fun onLineUpdated(line: LineModel?, newLine: LineModel)
}
