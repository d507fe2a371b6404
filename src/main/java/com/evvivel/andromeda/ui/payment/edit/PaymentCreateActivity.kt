/*
 * Toolbar activity that opens the payment form, either for a new payment on an invoice or for
 * editing an existing payment, with custom enter and exit animations. The launchers pack the ids
 * into extras. createContentFragment reads them back to pick the fragment variant and, when an
 * invoice id is present, attaches a PaymentCreatePresenter2 to that fragment.
 */
package com.evvivel.andromeda.ui.payment.edit

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity

open class PaymentCreateActivity : ToolbarActivity<PaymentCreateFragment>() {

    companion object Launcher {

        fun launchForInvoice(sourceActivity: FragmentActivity, invoiceId: Int?) {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(sourceActivity, PaymentCreateActivity::class.java)
            intent.putExtra("ARG_INVOICE_ID", invoiceId)
            // Both launchers share this request code, so callers cannot tell create from edit by
            // the code alone.
            sourceActivity.startActivityForResult(intent, 2039)
        }

        fun launchEdit(sourceActivity: FragmentActivity, invoiceId: Int?, paymentId: Int?) {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(sourceActivity, PaymentCreateActivity::class.java)
            intent.putExtra("ARG_INVOICE_ID", invoiceId)
            intent.putExtra("ARG_PAYMENT_ID", paymentId)
            sourceActivity.startActivityForResult(intent, 2039)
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

        setTitleResource(R.string.payment_create_toolbar_title)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): PaymentCreateFragment {
        var fragment = PaymentCreateFragment.newInstance(true)

        // An id that was null or never put reads as 0 here. For example,
        // launchForInvoice(activity, 7) gives paymentId 0 and invoiceId 7, so the true variant
        // stays and a presenter gets (7, 0, fragment). launchEdit(activity, 7, 3) switches to the
        // false variant instead.
        intent.extras?.let {
            val paymentId = it.getInt("ARG_PAYMENT_ID")
            val invoiceId = it.getInt("ARG_INVOICE_ID")

            if (paymentId != 0) {
                fragment = PaymentCreateFragment.newInstance(false)
            }
            if (invoiceId != 0) {
                PaymentCreatePresenter2(invoiceId, paymentId, fragment)
            }
        }

        return fragment
    }

}
