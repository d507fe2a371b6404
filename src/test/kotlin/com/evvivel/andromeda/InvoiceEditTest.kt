/*
 * Opens a backend invoice in the form through InvoiceCreateActivity.startEdit from a bare host
 * activity and waits until its line shows. One test checks that a changed reference is saved, the
 * other that deleting removes the invoice. openEditor keeps the account and invoice ids in fields
 * for the invoice() lookup.
 */
package com.evvivel.andromeda

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.data.ViewIds
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A stored invoice opened in the form (as its detail's edit does) is changed, or deleted. */
@RunWith(RobolectricTestRunner::class)
class InvoiceEditTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    private var account = ""
    private var invoiceId = 0

    private fun openEditor(email: String): InvoiceCreateActivity {
        val (acc, clientId) = InvoiceFixtures.userWithClient(email, "Dunder Mifflin")
        account = acc
        // 10 × 4.00 makes the 40.00 total checked after the edit.
        invoiceId = InvoiceFixtures.invoice(account, clientId, "Paper", "10", "4.00").get("id").asInt
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InvoiceCreateActivity.startEdit(host, invoiceId)
        val form = Screens.follow(host) as InvoiceCreateActivity
        assertTrue(Screens.waitFor { "Paper" in Screens.texts(form) })
        return form
    }

    private fun invoice() = Login.call("GET", "accounting/account/$account/invoices/invoices/$invoiceId").getAsJsonObject("invoice")

    @Test
    fun editedReferenceIsSaved() {
        val form = openEditor("invoice-editor@example.com")
        // The false condition makes this run out its full 1000 ms before the reference is typed.
        Screens.waitFor(1000) { false }
        form.findViewById<EditText>(ViewIds.reference_input).setText("PO-2041")
        shadowOf(form).clickMenuItem(R.id.save)
        // The reference field is stored as po_number; the backend is polled for up to 20000 ms.
        val saved = Screens.waitFor(20000) { invoice().get("po_number")?.asString == "PO-2041" }
        assertTrue(invoice().toString(), saved)
        // Changing only the reference leaves the total at 10 × 4.00 = 40.00.
        assertEquals("40.00", invoice().getAsJsonObject("amount").get("amount").asString)
    }

    @Test
    fun deletedInvoiceLeavesTheBackend() {
        val form = openEditor("invoice-remover@example.com")
        form.findViewById<android.view.View>(R.id.delete_button).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(Screens.waitFor { form.isFinishing })
        // The detail behind the form closes on this answer.
        assertEquals(28, shadowOf(form).resultCode)
        assertEquals(0, Login.call("GET", "accounting/account/$account/invoices/invoices").getAsJsonArray("invoices").size())
    }
}
