/*
 * Creates, on the backend, a user with a client and an invoice that carries one line and one image
 * attachment. The test opens the invoice form in edit mode, taps the attachment row and deletes
 * the attachment from the full-screen screen. The full-screen result is passed by hand to the
 * form's InvoiceCreateFragment. Then the form is saved, and the backend is polled until the
 * invoice lists no attachments.
 */
package com.evvivel.andromeda

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.attachments.common.FullScreenAttachmentActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** An invoice's attachment opens full screen from the invoice form, where the user removes it; the saved invoice no longer has it. */
@RunWith(RobolectricTestRunner::class)
class InvoiceAttachmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only reads Backend.server, so whatever its first access sets up is in place, once
            // per class, before any test runs.
            Backend.server
        }
    }

    @Test
    fun attachmentOpensFullScreenAndIsRemoved() {
        val (account, clientId) = InvoiceFixtures.userWithClient("attacher@example.com", "Cyberdyne")
        val invoiceId = Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"customerid":$clientId,
            "lines":[{"name":"Chips","qty":"1","compounded_tax":false,"unit_cost":{"amount":"10.00","code":"USD"}}],
            "attachments":[{"attachmentid":7,"jwt":"uploads/receipt-0042.png","media_type":"image/png"}]}}""")
            .getAsJsonObject("invoice").get("id").asInt

        // The form as the invoice's detail opens it for editing.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InvoiceCreateActivity.startEdit(host, invoiceId)
        val form = Screens.follow(host) as InvoiceCreateActivity
        // The line name appears only once the invoice has loaded into the form.
        assertTrue(Screens.waitFor { "Chips" in Screens.texts(form) })
        val attachments = form.findViewById<android.view.View>(R.id.attachments_layout)
        // Waits until Rows.find returns a row in the attachments layout, then taps that same row.
        assertTrue(Screens.waitFor { Rows.find(attachments, null) != null })
        Rows.find(attachments, null)!!.performClick()

        // Full screen, titled with the file's name; its delete menu asks, then hands back the attachment's index.
        val full = Screens.follow(form) as FullScreenAttachmentActivity
        assertTrue(Screens.waitFor { "receipt-0042.png" in Screens.texts(full) })
        shadowOf(full).clickMenuItem(R.id.delete)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // Confirming the dialog has already finished the screen with RESULT_OK, with no wait
        // needed.
        assertTrue(full.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(full).resultCode)
        // Robolectric does not deliver the result on its own, so it goes straight to the form's
        // InvoiceCreateFragment with request code 7.
        form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }.onActivityResult(7, Activity.RESULT_OK, shadowOf(full).resultIntent)

        shadowOf(form).clickMenuItem(R.id.save)
        // Polls for up to 20 seconds. A missing attachments array gives null rather than 0, so the
        // invoice must return the array and have it empty.
        assertTrue(Screens.waitFor(20000) {
            Login.call("GET", "accounting/account/$account/invoices/invoices/$invoiceId?include[]=attachments")
                .getAsJsonObject("invoice").getAsJsonArray("attachments")?.size() == 0
        })
    }
}
