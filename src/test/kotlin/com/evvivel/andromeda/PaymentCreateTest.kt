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
        val invoiceId = InvoiceFixtures.invoice(account, clientId, "Support", "1", "150.00").get("id").asInt

        // The intent PaymentCreateActivity.launchForInvoice starts.
        val intent = ToolbarActivity.createIntent(0).setClassName("com.evvivel.andromeda", PaymentCreateActivity::class.java.name)
            .putExtra("ARG_INVOICE_ID", invoiceId)
        val screen = Robolectric.buildActivity(PaymentCreateActivity::class.java, intent).setup().get()
        val amount = screen.findViewById<EditText>(R.id.amount)
        assertTrue(Screens.waitFor { amount.text.toString().contains("150") })
        amount.setText("40.00")
        screen.findViewById<android.view.View>(R.id.payment_type_container).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.selectedIndex = 0
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(screen).clickMenuItem(R.id.save)

        var payments = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor(20000) {
            payments = Login.call("GET", "accounting/account/$account/invoices/$invoiceId/payments").getAsJsonArray("payments")
            payments.size() == 1
        })
        assertEquals("40.00", payments[0].asJsonObject.getAsJsonObject("amount").get("amount").asString)
        val invoice = Login.call("GET", "accounting/account/$account/invoices/invoices/$invoiceId").getAsJsonObject("invoice")
        assertEquals("110.00", invoice.getAsJsonObject("outstanding").get("amount").asString)
    }
}
