/*
 * Checks the totals the invoice create screen shows for a single line in a chosen client currency.
 * totalsShown creates a user and a client in that currency through the backend, then opens the
 * create form for that client. It hands the form's fragment a LineModel as if a line picker had
 * returned one, and returns every text on screen. Each test counts how often the expected rounded
 * amount appears among those texts.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.core_db.model.LineModel
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The money rules the invoice editor's totals rest on: half-up rounding, and no coins in zero-decimal currencies. */
@RunWith(RobolectricTestRunner::class)
class MoneyRulesTest {
    /**
     * Reads Backend.server once, before any test in the class, so the backend exists before the
     * tests log in or build screens.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** The create screen for a new client in [currency] with one line; the texts it shows. */
    private fun totalsShown(email: String, currency: String, qty: String, cost: String): List<String> {
        val (account, _) = InvoiceFixtures.userWithClient(email, "Unused")
        // The client's id is read from the "client" object of the reply. It is what the create
        // form is opened for, so the form takes this client's currency.
        val clientId = Login.call("POST", "accounting/account/$account/users/clients",
                body = """{"client":{"organization":"Money Client","currency_code":"$currency","p_street":"1 Main St",
                    "p_city":"Springfield","p_province":"","p_code":"12345","p_country":"United States"}}""")
            .getAsJsonObject("client").get("id").asInt
        val activity = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Money Client" in Screens.texts(activity) })
        val fragment = activity.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }
        val line = LineModel().apply {
            setDescription("Work"); quantity = BigDecimal(qty); unitCost = BigDecimal(cost)
        }
        // Calls the fragment's result handler directly with request code 1 and the line under
        // ARG_ITEM_ID. The line reaches the form with no picker screen, so this code and key must
        // stay those the fragment handles.
        fragment.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("ARG_ITEM_ID", line))
        assertTrue(Screens.waitFor { "Work" in Screens.texts(activity) })
        return Screens.texts(activity)
    }

    @Test
    fun dollarsRoundHalfUpToCents() {
        // 3 x 0.335 = 1.005: the cents round half up, in the subtotal and the total.
        val texts = totalsShown("money.usd@example.com", "USD", "3", "0.335")
        // At least two matches are required because the subtotal and the total both show the
        // amount. The full text list is the failure message.
        assertTrue(texts.toString(), texts.count { it == "$1.01" } >= 2)
    }

    @Test
    fun yenKeepsNoCoins() {
        // 2 x 617.75 = 1,235.50: shown and totalled in whole yen, rounded half up.
        val texts = totalsShown("money.jpy@example.com", "JPY", "2", "617.75")
        assertTrue(texts.toString(), texts.count { it == "\uFFE51,236" } >= 2)
    }
}
