/*
 * Opens the send screen directly with the intent startInvoiceSend would build. The test waits for
 * the screen to load the invoice and fill the recipient from the client, checks the mail preview,
 * then presses send. Success is read back in three places: the mail the backend records, the
 * invoice status and the result code the screen sets.
 */
package com.evvivel.andromeda

import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendActivity
import com.evvivel.andromeda.view.ChipsEmailEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sending an invoice by e-mail from the send screen: the backend mails the client and marks the invoice sent. */
@RunWith(RobolectricTestRunner::class)
class InvoiceSendTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun sentInvoiceIsMailedAndMarkedSent() {
        val (account, clientId) = InvoiceFixtures.userWithClient("sender@example.com", "Umbrella Co")
        // The send screen is keyed by this id.
        val invoiceId = InvoiceFixtures.invoice(account, clientId, "Hosting", "1", "20.00").get("id").asInt

        // The intent InvoiceEstimateSendActivity.startInvoiceSend starts.
        val intent = ToolbarActivity.createIntent(0).setClassName("com.evvivel.andromeda", InvoiceEstimateSendActivity::class.java.name)
            .putExtra("ARG_INVOICE_ID", invoiceId)
        val screen = Robolectric.buildActivity(InvoiceEstimateSendActivity::class.java, intent).setup().get()
        // The screen loads the invoice and puts its client's e-mail address in the recipients.
        val to = screen.findViewById<ChipsEmailEditText>(R.id.to_content)
        // The recipient is a chip, so the check matches the chip's address rather than typed text.
        assertTrue(Screens.waitFor { to.getObjects().any { it.email == "umbrellaco@example.com" } })
        // The preview names the due date as a date, not as a raw timestamp.
        val preview = screen.findViewById<android.widget.TextView>(R.id.email_content).text.toString()
        // The preview must name a due date and contain no hh:mm:ss time, which would mean the raw
        // timestamp had been printed.
        assertTrue(preview, preview.contains("due on") && !Regex("\\d\\d:\\d\\d:\\d\\d").containsMatchIn(preview))
        shadowOf(screen).clickMenuItem(R.id.send)

        assertTrue(Screens.waitFor(20000) { Backend.server.sentEmails().any { it.contains("umbrellaco@example.com") } })
        val invoice = Login.call("GET", "accounting/account/$account/invoices/invoices/$invoiceId").getAsJsonObject("invoice")
        assertEquals("sent", invoice.get("v3_status").asString)
        // The screen reports RESULT_OK once the send has completed.
        assertTrue(Screens.waitFor { shadowOf(screen).resultCode == android.app.Activity.RESULT_OK })
    }
}
