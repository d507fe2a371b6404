/*
 * Declares the display calls the payment presenters make on the form: formatted amounts, notes,
 * dates and type text, saving and loading indicators, messages, pickers and dialogs, and closing
 * with a result code. PaymentCreatePresenter2 passes the formatted payment date to
 * showInvoiceNumber and the payment type text to showClientName.
 */
package com.evvivel.andromeda.ui.payment.edit

import com.evvivel.andromeda.ui.common.BaseView
import androidx.annotation.StringRes
import java.util.Date

/**
 * What the payment presenters call on the payment form (implemented by PaymentCreateFragment).
 */
interface PaymentCreateView : BaseView<PaymentCreateEvents> {
    fun showPaymentDetails(paymentType: String, paymentNote: String, paymentDate: Date)
    fun showCurrency(overpayment: String)
    fun showOptions(mRadioButtonPosition: Int, types: List<String>)
    fun showNote(note: String?)
    fun showAmount(amount: String)
    fun showSaving()
    fun hideSaving()
    fun showMessage(@StringRes message: Int)
    fun showFormattedMessage(@StringRes message: Int, vararg formatArgs: Any)
    fun showMessageRes(@StringRes message: Int)
    fun showInvoiceNumber(value: String)
    fun showLoading()
    fun showEmptyState()
    fun setSaveEnabled(show: Boolean)
    fun showTitleRes(titleRes: Int)
    fun showDiscardDialog()
    fun showPreviousPage(resultCode: Int)
    fun finishActivity()
    fun closeScreen()
    fun showReceiptPicker()
    fun showDatePicker()
    fun showClientName(value: String)
    fun hideKeyboard()
    fun showReference(amount: String)
    fun showErrorRes(@StringRes titleRes: Int)
}
