/*
 * Opens the payment form for a batch of invoices by folding the batch total and currency code into
 * one synthetic InvoiceModel. newIntent stores the total and currency as extras.
 * createContentFragment reads them back, builds the fragment with newInstance(true) and wires a
 * PaymentDetailsPresenter around a PaymentCreatePresenter2 that works on that invoice. The enter
 * animation is set in onCreate and the matching exit animation in finish.
 */
package com.evvivel.andromeda.ui.payment.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.InvoiceModel
import java.math.BigDecimal

/**
 * Asks type, note and date of one payment for several invoices at once; the result carries
 * PAYMENT_TYPE_EXTRA, PAYMENT_NOTE_EXTRA and PAYMENT_DATE_EXTRA.
 */
class MultiplePaymentCreateActivity : ToolbarActivity<PaymentCreateFragment>() {

    override fun createContentFragment(savedInstanceState: Bundle?): PaymentCreateFragment {
        val fragment = PaymentCreateFragment.newInstance(true)
        // The form works on one invoice holding the total of the selected invoices.
        val invoice = InvoiceModel()
        // A missing total extra falls back to zero, so the form starts with nothing outstanding.
        invoice.outstandingAmount = intent.getSerializableExtra(ARG_TOTAL) as BigDecimal? ?: BigDecimal.ZERO
        invoice.setReference(intent.getStringExtra(ARG_CURRENCY_CODE))
        // Neither presenter is stored here. PaymentCreatePresenter2 registers itself with the
        // fragment through setPresenter in its init block.
        PaymentDetailsPresenter(fragment, PaymentCreatePresenter2(invoice, fragment))
        return fragment
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so this pair of animations replaces the default closing
        // transition.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
    }

    companion object {
        /**
         * The count of selected invoices is not shown on this form; the list reports it after the
         * payments are recorded.
         */
        private const val ARG_TOTAL = "ARG_TOTAL"
        private const val ARG_CURRENCY_CODE = "ARG_CURRENCY_CODE"

        /**
         * Only the total and currency code are written into the intent.
         */
        fun newIntent(context: Context, total: BigDecimal, currencyCode: String, count: Int): Intent {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(context, MultiplePaymentCreateActivity::class.java)
            intent.putExtra(ARG_TOTAL, total)
            intent.putExtra(ARG_CURRENCY_CODE, currencyCode)
            return intent
        }
    }
}
