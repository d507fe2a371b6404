/*
 * Reads the invoice id, parent estimate type, edit-lock flag and optional chat message from the
 * launching intent, and builds the detail fragment from them. Later it builds the presenter with
 * the same id. createContentFragment has to run before createPresenter, because it is what sets
 * invoiceId. The companion builds the intents, with -1 meaning no invoice id. An editor result
 * with code 28 closes this screen as well.
 */
package com.evvivel.andromeda.ui.invoice.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.ui.common.ToolbarActivity

/**
 * Hosts an InvoiceDetailFragment for one invoice; the fragment asks for its presenter in onResume.
 */
class InvoiceDetailsActivity : ToolbarActivity<InvoiceDetailFragment>() {

    /**
     * Null until createContentFragment reads it, and also null when the intent carried -1.
     */
    private var invoiceId: Int? = null

    override fun createContentFragment(savedInstanceState: Bundle?): InvoiceDetailFragment {
        // -1 is the marker createIntent writes for a null id, so an intent built with a null id
        // gives a null invoiceId here.
        invoiceId = intent.getIntExtra(ARG_INVOICE_ID, -1).takeIf { it != -1 }
        val parentEstimateType = intent.getIntExtra(InvoiceDetailFragment.ARG_PARENT_ESTIMATE_TYPE, -1).takeIf { it != -1 }
        // The two-argument newInstance is used only when the intent holds the edit-lock extra.
        // Otherwise the fragment's one-argument default applies.
        val fragment = if (intent.hasExtra(InvoiceDetailFragment.ARG_NO_EDIT_LOCK)) {
            InvoiceDetailFragment.newInstance(parentEstimateType, intent.getBooleanExtra(InvoiceDetailFragment.ARG_NO_EDIT_LOCK, true))
        } else {
            InvoiceDetailFragment.newInstance(parentEstimateType)
        }
        // A chat notification opens the activity log of the invoice, with its message, once the
        // screen resumes.
        if (intent.hasExtra(ARG_CHAT_MESSAGE)) {
            // -1 is passed on when the intent had no invoice id.
            fragment.setPendingActivityLogId(invoiceId ?: -1)
            fragment.setPrePopulatedMessage(intent.getStringExtra(ARG_CHAT_MESSAGE) ?: "")
        }
        return fragment
    }

    /**
     * Reads invoiceId, so a call made before createContentFragment gives a presenter with a null
     * id.
     */
    fun createPresenter(fragment: InvoiceDetailFragment): InvoiceDetailPresenter =
        InvoiceDetailsPresenter(invoiceId, fragment)

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyToolbarStyle(0)
        setMenuVisible(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The editor answers 28 when the invoice was deleted there, so its detail closes too.
        if (requestCode == 1 && resultCode == 28) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object intentBuilder {
        private const val ARG_INVOICE_ID = "ARG_INVOICE_ID"
        private const val ARG_CHAT_MESSAGE = "ARG_CHAT_MESSAGE"

        fun createIntent(context: Context, invoiceId: Int?): Intent {
            // ToolbarActivity.createIntent(0) gives the base intent, and setClass then points it
            // at this activity.
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(context, InvoiceDetailsActivity::class.java)
            intent.putExtra(ARG_INVOICE_ID, invoiceId ?: -1)
            return intent
        }

        fun createChatIntent(context: Context, invoiceId: Int?, message: String): Intent {
            val intent = createIntent(context, invoiceId)
            intent.putExtra(ARG_CHAT_MESSAGE, message)
            return intent
        }

        /**
         * Opens a just created invoice with the flags the invoice editor returned with it.
         */
        fun createIntentFromResult(context: Context, result: Intent): Intent {
            // The key is written as a literal here. It has the same value as the private
            // ARG_INVOICE_ID constant.
            val intent = createIntent(context, result.getIntExtra("ARG_INVOICE_ID", -1))
            (result.extras?.get(InvoiceDetailFragment.ARG_PARENT_ESTIMATE_TYPE) as? Int)?.let {
                intent.putExtra(InvoiceDetailFragment.ARG_PARENT_ESTIMATE_TYPE, it)
            }
            // This is always written, with true as the fallback, so an intent from a result always
            // takes the two-argument newInstance path.
            intent.putExtra(InvoiceDetailFragment.ARG_NO_EDIT_LOCK, result.getBooleanExtra(InvoiceDetailFragment.ARG_NO_EDIT_LOCK, true))
            return intent
        }
    }
}
