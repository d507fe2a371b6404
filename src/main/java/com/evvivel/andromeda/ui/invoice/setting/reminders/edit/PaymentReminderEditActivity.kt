/*
 * Hosts the screen for editing one late-payment reminder. newIntent packs the reminder and the
 * invoice number as extras, and createContentFragment unpacks them. It then reads the account name
 * from the default shared preferences and pairs a new PaymentReminderEditFragment with a
 * LateReminderEditPresenter. The toolbar shows a close icon and a title built from the reminder's
 * position, and opening and closing use matching enter and exit animations.
 */
package com.evvivel.andromeda.ui.invoice.setting.reminders.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.LateReminderModel
import app.invoice.repository.AccountPreferences

class PaymentReminderEditActivity : ToolbarActivity<PaymentReminderEditFragment>() {

    private var lateReminder: LateReminderModel? = LateReminderModel()
    private var invoiceNumber: String? = ""

    companion object {
        /**
         * The keys REMINDER and INVOICE_NUMBER must match the ones read in createContentFragment,
         * and the fragment returns its result under the same REMINDER key.
         */
        fun newIntent(context: Context, lateReminder: LateReminderModel, invoiceNumber: String): Intent {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(context, PaymentReminderEditActivity::class.java)
            intent.putExtra("REMINDER", lateReminder)
            intent.putExtra("INVOICE_NUMBER", invoiceNumber)
            return intent
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        val itemLabel = getString(R.string.reminders_item_label, lateReminder?.position)
        setToolbarTitle(itemLabel)
        applyToolbarStyle(0)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): PaymentReminderEditFragment {
        if (intent != null) {
            // getParcelableExtra yields null when the extra is absent, so lateReminder can end up
            // null here even though it starts as an empty model.
            lateReminder = intent.getParcelableExtra("REMINDER")
            invoiceNumber = intent.getStringExtra("INVOICE_NUMBER")
        }

        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        val name = AccountPreferences(sp).readAccountInfo().name
        val fragment = PaymentReminderEditFragment()
        // Without an account name no presenter is built, so the fragment's presenter stays null
        // and all of its presenter calls do nothing.
        if (name != null) {
            // The presenter attaches itself to the fragment
            LateReminderEditPresenter(fragment, lateReminder, invoiceNumber, name)
        }
        return fragment
    }
}
