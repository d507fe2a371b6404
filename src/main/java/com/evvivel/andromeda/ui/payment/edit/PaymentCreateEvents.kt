/*
 * Declares the callbacks the payment form sends to its presenter: field edits, the date and type
 * pickers, submit, delete, retry and cancel, plus onStop to end pending work.
 */
package com.evvivel.andromeda.ui.payment.edit

import com.evvivel.andromeda.ui.common.Presenter
import java.util.Date

/**
 * User actions of the payment form (implemented by PaymentCreatePresenter2 and PaymentDetailsPresenter).
 */
interface PaymentCreateEvents : Presenter {
    fun onDeleteConfirmed()
    fun onPaymentTypeClicked()
    fun onDoneClicked()
    fun onAttachReceipt()
    fun onCurrencySelected(amount: String)
    fun onNoteChanged(value: String)
    fun onDatePickerClicked()
    fun onDateSelected(date: Date)
    fun onInstallmentChanged(installment: String?, selectedIndex: Int)
    fun onPaymentMethodSelected(isOutstanding: Boolean, text: String)
    fun onStop()
    fun onRetry()
    fun onCancelClicked()
    fun onSaveClicked()
}
