/*
 * Drives the currency & language screen opened from the invoice form. The test gives the form a 1
 * × 60.00 line, checks that the currency list offers only its search action, and picks the French
 * entry in the language list. The language list's result reaches the settings fragment with
 * request 2, and the saved settings reach the form's fragment with request 10. The invoice is then
 * saved, and the language stored by the backend is read back.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.invoice.language.LanguageListActivity
import com.evvivel.andromeda.ui.invoice.setting.currencyandlanguage.CurrencyAndLanguageActivity
import com.evvivel.core_db.model.LineModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** The invoice form's currency & language screen opens the language list; the language picked there is saved on the invoice. */
@RunWith(RobolectricTestRunner::class)
class InvoiceLanguageTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun pickedLanguageIsSavedOnTheInvoice() {
        val (account, clientId) = InvoiceFixtures.userWithClient("linguist@example.com", "Babel Inc")
        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Babel Inc" in Screens.texts(form) })
        val editor = form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }
        editor.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("ARG_ITEM_ID",
            LineModel().apply { setDescription("Translation"); quantity = BigDecimal("1"); unitCost = BigDecimal("60.00") }))

        form.findViewById<android.view.View>(R.id.currency_and_language_button).performClick()
        val settings = Screens.follow(form) as CurrencyAndLanguageActivity
        // The currency list offers its search only, none of the main screen's actions.
        settings.findViewById<android.view.View>(R.id.currency_setting).performClick()
        // Screens.actions gives the menu item ids of the screen the currency row opened, and only
        // R.id.search may be among them.
        assertEquals(listOf(R.id.search), Screens.actions(Screens.follow(settings)!!))
        settings.findViewById<android.view.View>(R.id.language_setting).performClick()
        val languages = Screens.follow(settings) as LanguageListActivity
        val list = languages.findViewById<ListView>(android.R.id.list)
        // childCount counts only laid-out rows, so the French entry must be among the visible
        // ones.
        assertTrue(Screens.waitFor { list.childCount > 1 })
        val french = (0 until list.childCount).first { Rows.texts(list.getChildAt(it)).contains("Français") }
        // performItemClick with the row's view, position and adapter id delivers what a tap on
        // that row would.
        list.performItemClick(list.getChildAt(french), french, list.adapter.getItemId(french))
        // The language list must finish as soon as a language is picked.
        assertTrue(languages.isFinishing)

        // Each screen hands its answer back to the one that opened it.
        settings.supportFragmentManager.fragments.first().onActivityResult(2, Activity.RESULT_OK, shadowOf(languages).resultIntent)
        // The settings screen must show its own French label once it has taken the picked language
        // from the result.
        assertEquals(settings.getString(R.string.language_fr), settings.findViewById<TextView>(R.id.language_value).text.toString())
        shadowOf(settings).clickMenuItem(R.id.save)
        editor.onActivityResult(10, Activity.RESULT_OK, shadowOf(settings).resultIntent)
        // The false condition makes this run out its full 500 ms before the save.
        Screens.waitFor(500) { false }
        shadowOf(form).clickMenuItem(R.id.save)

        var rows = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor(20000) {
            rows = Login.call("GET", "accounting/account/$account/invoices/invoices").getAsJsonArray("invoices")
            rows.size() == 1
        })
        // The backend keeps the picked language as the code "fr".
        assertEquals("fr", rows[0].asJsonObject.get("language").asString)
    }
}
