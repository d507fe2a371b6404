/*
 * Shows an invoice's payment schedule in a toolbar screen. newIntent parcels the invoice into the
 * intent. createContentFragment reads it back and hands it, with a new fragment, to
 * SchedulePresenter, whose reference is kept in presenter. onPostCreate then styles the toolbar,
 * the close icon and the title.
 */
package com.evvivel.andromeda.ui.payment.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.InvoiceModel

/**
 * Hosts the payment schedule of an invoice; the result carries ARG_SCHEDULE and
 * ARG_SCHEDULES_TO_DELETE.
 */
class PaymentScheduleActivity : ToolbarActivity<PaymentScheduleFragment>() {

    private var presenter: PaymentScheduleEvents? = null

    override fun createContentFragment(savedInstanceState: Bundle?): PaymentScheduleFragment {
        val fragment = PaymentScheduleFragment.newInstance()
        // The !! throws if the activity was started without ARG_INVOICE, so it must be opened
        // through newIntent.
        presenter = SchedulePresenter(fragment, intent.getParcelableExtra<InvoiceModel>(ARG_INVOICE)!!)
        return fragment
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        setTitleResource(R.string.invoice_payment_schedules)
    }

    companion object {
        private const val ARG_INVOICE = "ARG_INVOICE"

        fun newIntent(activity: Activity, invoice: InvoiceModel): Intent {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(activity, PaymentScheduleActivity::class.java)
            intent.putExtra(ARG_INVOICE, invoice)
            return intent
        }
    }
}
