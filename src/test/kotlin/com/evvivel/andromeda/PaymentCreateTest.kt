/*
 * Records payments on a 150.00 invoice through the payment screen and checks the results at the
 * backend. openPaymentScreen starts the screen with the invoice id and waits until the amount
 * field shows the amount due. enterPayment types an amount, picks the first payment type in its
 * dialog and saves from the menu. A payment of 40.00 leaves 110.00 outstanding. A payment of
 * 200.00 instead brings up an overpayment dialog, and nothing is stored.
 */
package com.evvivel.andromeda

import android.widget.EditText
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.payment.edit.PaymentCreateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A payment recorded on an invoice reaches the backend, and the invoice's outstanding amount drops by it. */
@RunWith(RobolectricTestRunner::class)
class PaymentCreateTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun recordedPaymentLowersOutstandingAmount() {
        val (account, clientId) = InvoiceFixtures.userWithClient("payer@example.com", "Initech")
        // One line of quantity 1 at 150.00, so the amount due is 150.
        val invoiceId = InvoiceFixtures.invoice(account, clientId, "Support", "1", "150.00").get("id").asInt

        val screen = openPaymentScreen(invoiceId, "150")
        // A new payment starts with empty notes.
        assertEquals("", screen.findViewById<EditText>(R.id.notes).text.toString())
        enterPayment(screen, "40.00")

        var payments = com.google.gson.JsonArray()
        // Polls the backend for up to 20 seconds until exactly one payment is stored.
        assertTrue(Screens.waitFor(20000) {
            payments = Login.call("GET", "accounting/account/$account/invoices/$invoiceId/payments").getAsJsonArray("payments")
            payments.size() == 1
        })
        assertEquals("40.00", payments[0].asJsonObject.getAsJsonObject("amount").get("amount").asString)
        val invoice = Login.call("GET", "accounting/account/$account/invoices/invoices/$invoiceId").getAsJsonObject("invoice")
        // 150.00 minus the 40.00 payment leaves 110.00.
        assertEquals("110.00", invoice.getAsJsonObject("outstanding").get("amount").asString)
    }

    @Test
    fun paymentAboveTheAmountDueIsRefused() {
        val (account, clientId) = InvoiceFixtures.userWithClient("overpayer@example.com", "Soylent")
        val invoiceId = InvoiceFixtures.invoice(account, clientId, "Meals", "1", "150.00").get("id").asInt
        val screen = openPaymentScreen(invoiceId, "150")
        enterPayment(screen, "200.00")

        // The overpayment dialog names the excess, and nothing reaches the backend.
        assertTrue(Screens.waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.contentView?.text?.contains("50.00") == true })
        // No payment was stored, so the refusal happened before any request left the screen.
        assertEquals(0, Login.call("GET", "accounting/account/$account/invoices/$invoiceId/payments").getAsJsonArray("payments").size())
    }

    /** The screen PaymentCreateActivity.launchForInvoice opens, once it shows the amount due. */
    private fun openPaymentScreen(invoiceId: Int, due: String): PaymentCreateActivity {
        // Takes ToolbarActivity's intent and points it at PaymentCreateActivity in the app's
        // package, so the screen starts as it does from an invoice.
        val intent = ToolbarActivity.createIntent(0).setClassName("com.evvivel.andromeda", PaymentCreateActivity::class.java.name)
            .putExtra("ARG_INVOICE_ID", invoiceId)
        val screen = Robolectric.buildActivity(PaymentCreateActivity::class.java, intent).setup().get()
        // The amount field is filled in with the amount due once the invoice has loaded.
        assertTrue(Screens.waitFor { screen.findViewById<EditText>(R.id.amount).text.toString().contains(due) })
        return screen
    }

    /** Types [amount], picks the first payment type in its dialog and saves. */
    private fun enterPayment(screen: PaymentCreateActivity, amount: String) {
        screen.findViewById<EditText>(R.id.amount).setText(amount)
        // Opens the payment type dialog. Choosing index 0 and pressing its positive button sets a
        // type before the save.
        screen.findViewById<android.view.View>(R.id.payment_type_container).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.selectedIndex = 0
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(screen).clickMenuItem(R.id.save)
    }
}
