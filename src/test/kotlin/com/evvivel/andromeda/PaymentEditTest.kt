/*
 * Opens an existing payment of 30.00, recorded on a 100.00 invoice, in the payment screen. One
 * test changes the amount and the other deletes the payment. openPayment creates the data at the
 * backend and records the account and invoice id in fields. outstanding() reads those fields back,
 * so each test must call openPayment first. Every check polls the invoice's outstanding amount at
 * the backend.
 */
package com.evvivel.andromeda

import android.widget.EditText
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

/** A recorded payment opened from its invoice is changed, or deleted; the invoice's amount due follows. */
@RunWith(RobolectricTestRunner::class)
class PaymentEditTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Set by openPayment and read by outstanding(). JUnit builds a new instance for each test, so
     * the values never carry over between tests.
     */
    private var account = ""
    private var invoiceId = 0

    /** The payment screen as the invoice detail's payment row opens it, for a payment of 30.00 on an invoice of 100.00. */
    private fun openPayment(email: String): PaymentCreateActivity {
        val (acc, clientId) = InvoiceFixtures.userWithClient(email, "Vehement Capital")
        account = acc
        invoiceId = InvoiceFixtures.invoice(account, clientId, "Advice", "1", "100.00").get("id").asInt
        // A 30.00 cash payment with a note. The note is what the edit test expects to see in the
        // notes field.
        val paymentId = Login.call("POST", "accounting/account/$account/invoices/$invoiceId/payments", body =
            """{"payment":{"amount":{"amount":"30.00","code":"USD"},"type":"Cash","date":"2026-12-01","invoiceid":$invoiceId,"note":"At the door"}}""")
            .getAsJsonObject("payment").get("id").asInt
        // Passing ARG_PAYMENT_ID beside the invoice id opens the screen on this payment rather
        // than on a new one.
        val intent = ToolbarActivity.createIntent(0).setClassName("com.evvivel.andromeda", PaymentCreateActivity::class.java.name)
            .putExtra("ARG_INVOICE_ID", invoiceId).putExtra("ARG_PAYMENT_ID", paymentId)
        val screen = Robolectric.buildActivity(PaymentCreateActivity::class.java, intent).setup().get()
        assertTrue(Screens.waitFor { screen.findViewById<EditText>(R.id.amount).text.toString().contains("30") })
        return screen
    }

    private fun outstanding() = Login.call("GET", "accounting/account/$account/invoices/invoices/$invoiceId")
        .getAsJsonObject("invoice").getAsJsonObject("outstanding").get("amount").asString

    @Test
    fun changedAmountIsSaved() {
        val screen = openPayment("payment-editor@example.com")
        assertEquals("At the door", screen.findViewById<EditText>(R.id.notes).text.toString())
        screen.findViewById<EditText>(R.id.amount).setText("45.00")
        shadowOf(screen).clickMenuItem(R.id.save)
        // 100.00 less the new 45.00 leaves 55.00, so the amount was replaced, not added to the
        // earlier 30.00.
        assertTrue(Screens.waitFor(20000) { outstanding() == "55.00" })
    }

    @Test
    fun deletedPaymentNoLongerCounts() {
        val screen = openPayment("payment-deleter@example.com")
        screen.findViewById<android.view.View>(R.id.payment_delete_button).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // With the payment gone, the full 100.00 is outstanding again.
        assertTrue(Screens.waitFor(20000) { outstanding() == "100.00" })
        assertEquals(0, Login.call("GET", "accounting/account/$account/invoices/$invoiceId/payments").getAsJsonArray("payments").size())
    }
}
