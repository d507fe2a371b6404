/*
 * Checks that the tax form refuses bad input. Each case opens TaxCreateActivity for a result from
 * a bare host, fills in a name and a rate, and taps save. The test then looks for the error the
 * screen shows and checks that the form has not finished. The taxes listed by the backend are
 * counted to show that nothing new was stored.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.tax.TaxCreateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The tax form's rules: a zero rate and a name already taken are refused, and nothing new reaches the server. */
@RunWith(RobolectricTestRunner::class)
class TaxRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    private val account get() = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()

    /**
     * Returns the form still open, so the caller can check its errors and that it has not
     * finished.
     */
    private fun saveTax(name: String, rate: String): TaxCreateActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startActivityForResult(TaxCreateActivity.createIntent(host), 101)
        val form = Screens.follow(host) as TaxCreateActivity
        form.findViewById<EditText>(R.id.tax_name_input).setText(name)
        form.findViewById<EditText>(R.id.rate_input).setText(rate)
        assertTrue(shadowOf(form).clickMenuItem(R.id.save))
        return form
    }

    /**
     * Collects the text of every TextView below v, depth first; EditText counts too because it is
     * a TextView. Any other leaf view adds nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Counts the taxes the backend holds for the current account; every call is a fresh request.
     */
    private fun serverTaxes() = Login.call("GET", "accounting/account/$account/taxes/taxes").getAsJsonArray("taxes").size()

    @Test
    fun zeroRateIsRefused() {
        Login.newUser("tax-zero@example.com")
        val form = saveTax("VAT", "0")
        assertTrue(Ticking.waitFor { form.getString(R.string.expense_edit_tax_amount_error_cannot_be_zero) in Screens.texts(form) })
        assertFalse(form.isFinishing)
        // A count of 0 shows the refused save sent nothing to the backend.
        assertEquals(0, serverTaxes())
    }

    @Test
    fun nameAlreadyTakenIsRefused() {
        Login.newUser("tax-twice@example.com")
        Login.call("POST", "accounting/account/$account/taxes/taxes", body = """{"tax":{"name":"VAT","amount":"20","number":"","compound":false}}""")
        // The lowercase "vat" must still count as the name already taken by "VAT", so the name
        // check ignores case.
        val form = saveTax("vat", "10")
        assertTrue(Screens.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The title is looked for in the dialog's own window, by walking its decor view with
        // texts.
        assertTrue(form.getString(R.string.expense_edit_tax_already_exist_title) in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertFalse(form.isFinishing)
        assertEquals(1, serverTaxes())
    }
}
