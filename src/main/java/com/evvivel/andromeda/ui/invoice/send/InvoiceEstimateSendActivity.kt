/*
 * Hosts the send screen for an invoice, estimate or proposal, chosen by which id extra the
 * launching intent carries. The two start helpers build that intent and launch it for a result
 * under one request code. createContentFragment reads the extras, records sendType, builds the
 * fragment with that type and pairs it with a presenter given the id. onPostCreate then titles the
 * toolbar from sendType. Custom animations run on opening and on finish.
 */
package com.evvivel.andromeda.ui.invoice.send

import android.app.Activity
import android.os.Bundle
import androidx.annotation.StringRes
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity

class InvoiceEstimateSendActivity : ToolbarActivity<InvoiceEstimateSendFragment>() {

    private var sendType: SendType? = null

    companion object {

        /**
         * The result returns to sourceActivity's onActivityResult under request code 1459, the
         * same code the estimate variant uses.
         */
        fun startInvoiceSend(sourceActivity: Activity, invoiceId: Int) {
            ToolbarActivity.createIntent(0).apply {
                setClass(sourceActivity, InvoiceEstimateSendActivity::class.java)
                putExtra("ARG_INVOICE_ID", invoiceId)
            }.also {
                sourceActivity.startActivityForResult(it, 1459)
            }
        }

        fun startEstimateSend(sourceActivity: Activity, estimateId: Int, isProposal: Boolean) {
            ToolbarActivity.createIntent(0).apply {
                setClass(sourceActivity, InvoiceEstimateSendActivity::class.java)
                putExtra("ARG_ESTIMATE_ID", estimateId)
                putExtra("ARG_IS_PROPOSAL", isProposal)
            }.also {
                sourceActivity.startActivityForResult(it, 1459)
            }
        }
    }

    private fun setupToolbar() {

        // Apply the appropriate style to the toolbar.
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        setTitleResource(getToolbarTitleRes())
        applyToolbarStyle(0)
    }

    @StringRes
    private fun getToolbarTitleRes() : Int{
        // A null sendType, left when no id extra was found, falls back to the invoice title.
        return when (sendType){
            SendType.ESTIMATE -> {
                R.string.estimate_send_toolbar_title
            }
            SendType.PROPOSAL -> {
                R.string.proposal_send_toolbar_title
            }
            else -> {
                R.string.invoice_send_toolbar_title
            }
        }
    }

    /**
     * The exit animation is set right after super.finish() so it replaces the default transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition( R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupToolbar()
    }

    override fun createContentFragment(savedInstanceState: Bundle?): InvoiceEstimateSendFragment {
        val arguments = intent?.extras
        val fragment: InvoiceEstimateSendFragment
        when {
            (arguments != null) && arguments.containsKey("ARG_INVOICE_ID") -> {
                sendType = SendType.INVOICE
                fragment = InvoiceEstimateSendFragment.newInstance(SendType.INVOICE)
                val invoiceId = arguments.getInt("ARG_INVOICE_ID")
                // The activity does not keep the presenter instance; only the fragment is
                // returned.
                InvoiceEstimateSendPresenter2(fragment, invoiceId, SendType.INVOICE)
            }

            (arguments != null) && arguments.containsKey("ARG_ESTIMATE_ID") -> {
                // getBoolean yields false when the flag is absent, which gives ESTIMATE.
                sendType = if (arguments.getBoolean("ARG_IS_PROPOSAL")) {
                    SendType.PROPOSAL
                } else {
                    SendType.ESTIMATE
                }
                fragment = InvoiceEstimateSendFragment.newInstance(sendType ?: SendType.ESTIMATE)
                val estimateId = arguments.getInt("ARG_ESTIMATE_ID")
                InvoiceEstimateSendPresenter2(fragment, estimateId, SendType.ESTIMATE)
            }
            else -> {
                // With neither id the activity closes, but a bare fragment is still returned
                // because the method must return one.
                finish()
                fragment = InvoiceEstimateSendFragment()
            }
        }
        return fragment
    }

}
