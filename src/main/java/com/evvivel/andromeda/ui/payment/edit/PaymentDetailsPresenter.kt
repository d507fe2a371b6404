/*
 * Wraps another PaymentCreateEvents and forwards several events to base, while keeping its own
 * copy of the amount, note and date. It uses that copy to show the payment details when the
 * payment type is clicked. Construction registers it with the view as that view's presenter.
 */
package com.evvivel.andromeda.ui.payment.edit

import com.evvivel.andromeda.R
import java.util.Date

class PaymentDetailsPresenter(
        private val view: PaymentCreateView,
        private val base: PaymentCreateEvents
) : PaymentCreateEvents {

    private var mDate: Date? = null
    private var mAmount: String = ""
    private var mNote: String = ""

    init {
        view.setPresenter(this)
    }

    override fun onInstallmentChanged(amountString: String?, paidPercent: Int) {
        // A null amount keeps the last stored value but is still forwarded to base.
        if (amountString != null) {
            mAmount = amountString
        }
        base.onInstallmentChanged(amountString, paidPercent)
    }

    override fun onSaveClicked() {
        base.onSaveClicked()
    }

    override fun onCancelClicked() {
        base.onCancelClicked()
    }

    override fun onRetry() {
        view.showPreviousPage(0)
    }

    override fun onPaymentTypeClicked() {
        if (mAmount.isEmpty()) {
            view.closeScreen()
        } else {
            // When no date has been selected, the current time is used and stored, so later clicks
            // show that same date.
            val date = mDate ?: Date()
            mDate = date
            view.showPaymentDetails(mAmount, mNote, date)
        }
    }

    override fun onDatePickerClicked() {

    }

    override fun onCurrencySelected(amount: String) {

    }

    override fun onPaymentMethodSelected(bPredefined: Boolean, text: String) {

    }

    override fun onAttachReceipt() {

    }

    override fun onNoteChanged(value: String) {
        mNote = value
        base.onNoteChanged(value)
    }

    override fun onDeleteConfirmed() {

    }

    override fun onDoneClicked() {

    }

    override fun onStop() {
        base.onStop()
    }

    override fun start() {
        // Runs after base.start, so the disabled save button and the total title are applied last.
        base.start()
        view.setSaveEnabled(false)
        view.showTitleRes(R.string.total)
    }

    override fun onDateSelected(date: Date) {
        mDate = date
        base.onDateSelected(date)
    }
}
