package com.evvivel.andromeda.ui.invoice.edit

import com.evvivel.andromeda.ui.invoice.common.InvoiceCommonView
import com.evvivel.core_db.model.GatewayModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.LateReminderModel
import com.evvivel.core_db.model.LineModel
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date

/**
 * Operations the invoice form sends to its presenter; the view is bound through InvoiceCommonView.
 */
interface InvoiceEditPresenter : InvoiceCommonView<InvoiceEditView> {
    fun setSelectedLine(position: Int)
    fun setNote(note: String, contract: String)
    /**
     * lineIds lists the lines in their displayed order, and depositAmountPercent is a percentage
     * of the total.
     */
    fun saveInvoice(poNumber: String, notes: String, currencyCode: Int?, lineIds: List<Int>, depositAmountPercent: BigDecimal)
    fun onCancel()
    fun removeLine(position: Int)
    fun addLine(newLine: LineModel)
    fun setClientIndex(position: Int)
     fun refreshTotals()
    fun setSendLater(checked: Boolean)
    fun setRecurring(checked: Boolean)
    fun setAutoSave(checked: Boolean)
    fun setTaxInclusive(checked: Boolean)
    fun setPoNumber2(poNumber: String)
    fun setTitle2(contract: CharSequence?)
    fun setProjectFor(text: String, selectedProjectId: Int?)
    fun setCategory(category: Int)
    fun setDueDate(date: Date)
    fun setEditable(editable: Boolean)
    fun loadInvoice()
    fun openDatePicker()
    fun applyGateways(gatewayName: String, useRates: Boolean, achEnabled: Boolean, gateways: ArrayList<GatewayModel?>)
    fun duplicateLine(selectedLine: Int)
    fun resetForm()
    fun loadDefaults()
    fun setTerms2(terms: String)
    fun setDepositAmount(depositAmount: BigDecimal)
    fun applyLateFee(lateFee: LateFeeModel?, note: String)
    fun setLateReminders(reminders: List<LateReminderModel?>, note: String)
    fun setAchEnabled(achEnabled: Boolean, gateway: String?)
    fun setPartialPayment(checked: Boolean)
    fun setDiscountEnabled(isChecked: Boolean)
    fun setPaymentsEnabled(checked: Boolean)
    fun onSubmit()
    fun onPreview()
    fun setSignature(name: String, url: String?)
    fun setAddress2(street: String, city: String, index: Int)
    fun onSubmitDraft()
    fun populateInvoice(invoiceModel: InvoiceModel?)
    fun sendInvoice()
    /**
     * from and to are positions in the current line list.
     */
    fun moveLine(from: Int, to: Int)
    fun setNumTaxRows(numRows: Int)
    /**
     * A null taxIndex clears the tax from that line; notify decides whether the view is updated.
     */
    fun selectLineTax(lineIndex: Int, taxIndex: Int?, notify: Boolean)
    /**
     * Called when the screen goes away, so the presenter can drop its view and pending work.
     */
    fun release()
    fun saveDraft()
}
