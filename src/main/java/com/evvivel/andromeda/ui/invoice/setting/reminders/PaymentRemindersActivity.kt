/*
 * Hosts the payment-reminder list editor. newIntent copies the reminders into an ArrayList extra
 * together with the invoice number. createContentFragment reads them back, using an empty list or
 * an empty string for a missing extra, and builds PaymentRemindersFragment, which sets the result.
 * The toolbar is styled in onPostCreate, after the base class has built it.
 */
package com.evvivel.andromeda.ui.invoice.setting.reminders

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.LateReminderModel

/**
 * Lists an invoice's payment reminders; each opens PaymentReminderEditActivity, and save returns
 * the list in INVOICE_REMINDERS.
 */
class PaymentRemindersActivity : ToolbarActivity<PaymentRemindersFragment>() {

    override fun createContentFragment(savedInstanceState: Bundle?): PaymentRemindersFragment =
        PaymentRemindersFragment.newInstance(
            intent.getParcelableArrayListExtra<LateReminderModel>(INVOICE_REMINDERS) ?: ArrayList(),
            intent.getStringExtra(INVOICE_NUMBER) ?: ""
        )

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        setTitleResource(R.string.payment_reminders_title)
    }

    companion object {
        const val INVOICE_REMINDERS = "INVOICE_REMINDERS"
        const val INVOICE_NUMBER = "INVOICE_NUMBER"

        fun newIntent(activity: Activity, reminders: List<LateReminderModel>, invoiceNumber: String): Intent {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(activity, PaymentRemindersActivity::class.java)
            // The list is wrapped in a new ArrayList because putParcelableArrayListExtra accepts
            // only that type.
            intent.putParcelableArrayListExtra(INVOICE_REMINDERS, ArrayList(reminders))
            intent.putExtra(INVOICE_NUMBER, invoiceNumber)
            return intent
        }
    }
}
