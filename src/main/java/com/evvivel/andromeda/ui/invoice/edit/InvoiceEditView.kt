/*
 * Declares what the invoice presenters call back on the form: filling it from an InvoiceModel, and
 * toggling flags such as editable, recurring or tax-inclusive. It also covers showing dialogs and
 * pickers and moving on to save, send, preview or close. Calls shared with other invoice screens
 * come from InvoiceCommonView, typed to InvoiceEditPresenter. No method returns a value, so the
 * presenter drives the form without reading anything back.
 */
package com.evvivel.andromeda.ui.invoice.edit

import com.evvivel.andromeda.ui.invoice.common.InvoiceCommonView
import androidx.annotation.StringRes
import com.evvivel.core_db.model.GatewayModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.LateReminderModel
import com.evvivel.core_db.model.LineModel
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date

/**
 * What the invoice editor presenters call on the invoice form (implemented by InvoiceCreateFragment); the shared invoice calls come from InvoiceCommonView.
 */
interface InvoiceEditView : InvoiceCommonView<InvoiceEditPresenter> {
    fun setPaymentsEnabled(enabled: Boolean)
    fun resetForm()
    fun setSendLater(sendLater: Boolean)
    /**
     * InvoiceCreateActivity.loadContent calls this on its fragment once content has been created.
     */
    fun loadInvoice()
    fun setAchEnabled(isACHEnabled: Boolean, achValue: String?)
    fun onSubmitDraft()
    fun setDiscountEnabled(discountEnabled: Boolean)
    fun setSendEnabled(sendEnabled: Boolean)
    fun setAutoSave(autoSave: Boolean)
    fun setDueDate(date: Date)
    fun setClientIndex(value: Int)
    fun setEditable(editable: Boolean)
    fun selectLine(clientId: Int)
    fun removeLine(resultCode: Int)
    fun showChangeClientDialog(clientId: Int)
    fun setTaxInclusive(taxInclusive: Boolean)
    fun setPartialPayment(taxAndAddress: Boolean)
    fun moveLine(logoRes: Int, textRes: Int)
    fun setRecurring(recurring: Boolean)
    fun showDefaultLateFee()
    fun setSelectedLine(addSchedulePaymentButton: Int)
    fun sendInvoice()
    fun onCancel()
    fun applyLateFee(lateFeeModel: LateFeeModel?, currencyCode: String)
    fun release()
    fun setLateReminders(reminders: List<LateReminderModel>, invoiceNumber: String)
    fun refreshTotals()
    fun showMessage(message: CharSequence)
    fun populateInvoice(invoice: InvoiceModel)
    fun setSignature(currencyCode: String, language: String)
    fun setDepositDescription(invoiceDepositMode: String, userDepositValue: Int?)
    fun onPreview()
    fun setPoNumber2(num: String)
    fun setTitle(@StringRes resId: Int)
    fun addLine(item: LineModel)
    fun selectLineTax(invoiceId: Int, parentType: Int?, isExpenseFound: Boolean)
    fun finishScreen()
    fun setNote(currencyCode: String, language: String)
    fun applyGateways(pageSource: String?, isCreditCard: Boolean, isACHEnabled: Boolean, gatewayModels: ArrayList<GatewayModel>)
    /**
     * Carries the client as a nullable id plus a name, together with billable expense ids and
     * billable time as a BigDecimal.
     */
    fun saveInvoice(currencyCode: String, clientName: String, clientId: Int?, billableExpenseIds: List<Int>, billableTimeDuration: BigDecimal)
    fun showClientSettings(clientTitle: String)
    fun showDeletedClientDialog()
    fun showChangeClientWithExpensesDialog()
    /**
     * Takes the deposit as a BigDecimal, while setDepositDescription takes a String mode and an
     * optional Int value.
     */
    fun setDepositInput(depositValue: BigDecimal)
    fun openClientCreate()
    fun openAttachment(mediaType: String, imagePath: String, index: Int)
    fun removeAttachment(index: Int)
    fun showSaving(saving: Boolean)
    fun showIssueDatePicker()
    fun showNoGateway(visible: Boolean)
    fun showOnlinePaymentsPrompt(visible: Boolean)
    fun showSelectedClient(organization: String?)
    fun showClientEmpty(empty: Boolean)
    fun showAttachmentPicker()
    fun setDeleted(deleted: Boolean)
    fun showPaidInvoiceMessage()
    fun updatePaymentScheduleState(empty: Boolean, editable: Boolean)
    fun editPaymentSchedule(position: Int)
}
