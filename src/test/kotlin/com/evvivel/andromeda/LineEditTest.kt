/*
 * Adds a line to the invoice form, opens it in the line editor through the line's tap dialog,
 * changes its quantity, and hands the editor's result back to the form. The new total must show on
 * the form before the invoice is saved. The backend must then hold one line, not two, with the new
 * amount. Results go to the form's fragment by hand because Robolectric does not deliver them.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import app.data.ViewIds
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.line.edit.LineEditActivity
import com.evvivel.core_db.model.LineModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** A line of the invoice form opens in the line editor; what the editor hands back replaces it on the saved invoice. */
@RunWith(RobolectricTestRunner::class)
class LineEditTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // The server exists before any request in this class.
            Backend.server
        }
    }

    @Test
    fun editedLineReplacesTheOldOne() {
        val (account, clientId) = InvoiceFixtures.userWithClient("line-editor@example.com", "Tyrell Corp")
        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Tyrell Corp" in Screens.texts(form) })
        val fragment = form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }
        // The form gets a line of 2 × 30.00, handed the way a picked item is.
        fragment.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("ARG_ITEM_ID",
            LineModel().apply { setDescription("Replicant design"); quantity = BigDecimal("2"); unitCost = BigDecimal("30.00") }))
        // The test waits until the list shows the line, because the tap below looks for its row by
        // that text.
        assertTrue(Screens.waitFor { "Replicant design" in Screens.texts(form) })

        // Tapping the line offers Edit, which opens the line editor with it.
        Rows.find(form.findViewById(ViewIds.line_list), "Replicant design")!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // The activity started by the dialog's positive button is opened.
        val editor = Screens.follow(form) as LineEditActivity
        val quantity = editor.findViewById<EditText>(ViewIds.item_quantity_input)
        // The test only checks that the quantity starts with 2, because the editor may show it
        // with decimals.
        assertTrue(Screens.waitFor { quantity.text.toString().startsWith("2") })
        assertEquals("Replicant design", editor.findViewById<EditText>(ViewIds.item_name_input).text.toString())
        quantity.setText("5")
        // clickMenuItem answers true only if the save item was found and handled.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.save))
        assertTrue(Screens.waitFor { editor.isFinishing })
        // The editor's result goes to the form, which swaps the old line for the edited one.
        fragment.onActivityResult(4, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        // 5 × 30.00 = 150.00. Seeing 150.00 means the edited line's total has reached the form.
        assertTrue(Screens.waitFor { Screens.texts(form).any { it.contains("150.00") } })

        shadowOf(form).clickMenuItem(R.id.save)
        var rows = com.google.gson.JsonArray()
        // The save runs in the background, so the server is polled for up to 20 s until one
        // invoice exists.
        assertTrue(Screens.waitFor(20000) {
            rows = Login.call("GET", "accounting/account/$account/invoices/invoices?include[]=lines").getAsJsonArray("invoices")
            rows.size() == 1
        })
        val saved = rows[0].asJsonObject
        // There is one line: the edit replaced the line instead of adding a second.
        assertEquals(1, saved.getAsJsonArray("lines").size())
        assertEquals("150.00", saved.getAsJsonObject("amount").get("amount").asString)
    }
}
