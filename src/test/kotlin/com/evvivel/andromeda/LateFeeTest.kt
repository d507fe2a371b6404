/*
 * Builds an invoice from the form with one line, sets a percentage late fee on the late fee
 * screen, saves the invoice, and checks the fee on the backend. Robolectric does not deliver
 * activity results by itself, so the test passes each result to the form's fragment with
 * onActivityResult. Saving happens only after the late fee has been handed back. After that the
 * test polls the server until the invoice exists and compares the fields of its late_fee.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.invoice.setting.latefee.LateFeeActivity
import com.evvivel.core_db.model.LineModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** The late fee set on the invoice form's late fee screen is saved with the invoice. */
@RunWith(RobolectricTestRunner::class)
class LateFeeTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server before the tests makes sure the server exists before the
            // first request.
            Backend.server
        }
    }

    @Test
    fun lateFeeSetOnItsScreenIsSaved() {
        // The fixture returns the account id and the id of a newly created client.
        val (account, clientId) = InvoiceFixtures.userWithClient("late-fee@example.com", "Prestige Worldwide")
        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Prestige Worldwide" in Screens.texts(form) })
        // The results below go to this fragment directly, as the system would deliver them.
        val editor = form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }
        // The extra holds a LineModel, handed in the way the form takes a picked line. The invoice
        // needs at least one line of 1 × 200.00 before it can be saved.
        editor.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("ARG_ITEM_ID",
            LineModel().apply { setDescription("Boats"); quantity = BigDecimal("1"); unitCost = BigDecimal("200.00") }))

        form.findViewById<android.view.View>(R.id.late_fee_button).performClick()
        // Screens.follow opens the activity that the late fee button started.
        val screen = Screens.follow(form) as LateFeeActivity
        screen.findViewById<SwitchCompat>(R.id.late_fee_switch).isChecked = true
        // Choosing percentage is what makes the saved fee's type "percent" instead of a fixed
        // amount.
        screen.findViewById<android.view.View>(R.id.radio_button_percentage).performClick()
        screen.findViewById<EditText>(R.id.late_fee_value_input).setText("5")
        screen.findViewById<EditText>(R.id.days_when_input).setText("10")
        // Back hands the late fee to the form.
        screen.onBackPressed()
        // Back sets the screen's result and finishes it; the result is read from the shadow on the
        // next line.
        assertTrue(screen.isFinishing)
        editor.onActivityResult(11, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        // The condition never holds, so this call only lets 500 ms pass before saving.
        Screens.waitFor(500) { false }
        shadowOf(form).clickMenuItem(R.id.save)

        var rows = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor(20000) {
            // The save is sent in the background, so the server is asked again until the invoice
            // appears, for up to 20 s.
            rows = Login.call("GET", "accounting/account/$account/invoices/invoices?include[]=late_fee").getAsJsonArray("invoices")
            rows.size() == 1
        })
        val fee = rows[0].asJsonObject.getAsJsonObject("late_fee")
        assertTrue(fee.toString(), fee.get("enabled").asBoolean)
        assertEquals("percent", fee.get("type").asString)
        // compareTo ignores scale, so a stored "5.00" still matches 5.
        assertEquals(0, BigDecimal("5").compareTo(fee.get("value").asBigDecimal))
        assertEquals(10, fee.get("days").asInt)
    }
}
