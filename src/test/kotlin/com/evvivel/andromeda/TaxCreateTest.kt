/*
 * Adds a tax from the line-item form and checks it on both sides. The form is started for a result
 * from a bare host activity, with a new line in USD. Its add-taxes button starts
 * TaxCreateActivity; the test saves "VAT" at 20 there and confirms that the backend now lists
 * exactly that one tax. The tax screen's result is then handed back to the form, which must show
 * VAT among its texts.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.widget.EditText
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.item.edit.ItemCreateActivity
import com.evvivel.andromeda.ui.tax.TaxCreateActivity
import com.evvivel.core_db.model.LineModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** From a line form a logged-in user adds a tax: the stand-in stores it and the form offers it. */
@RunWith(RobolectricTestRunner::class)
class TaxCreateTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * The getter reads the account id again on each use, so it gives the id of the user logged in
     * by the test rather than a value fixed when the test object was built.
     */
    private val account get() = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()

    @Test
    fun newTaxReachesBackendAndIsOfferedOnTheLineForm() {
        Login.newUser("taxman@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A new line as the item list hands it to the form.
        val line = LineModel().apply { tax = BigDecimal.ONE; total = BigDecimal.ZERO; code2 = "USD" }
        host.startActivityForResult(ItemCreateActivity.createIntent(host, line).putExtra("ARG_CURRENCY", "USD"), 1)
        val form = Screens.follow(host) as ItemCreateActivity
        // A non-empty quantity field shows that the form has bound the line, so the button below
        // acts on a ready form.
        assertTrue(Screens.waitFor { form.findViewById<android.widget.EditText>(ViewIds.item_quantity_input).text.isNotEmpty() })

        form.findViewById<android.view.View>(ViewIds.add_taxes_button).performClick()
        // The request is only peeked, so Screens.follow can still open it, and the same intent is
        // used below to deliver the tax screen's result.
        val request = shadowOf(form).peekNextStartedActivityForResult().intent
        val taxScreen = Screens.follow(form) as TaxCreateActivity
        taxScreen.findViewById<EditText>(R.id.tax_name_input).setText("VAT")
        taxScreen.findViewById<EditText>(R.id.rate_input).setText("20")
        // clickMenuItem returns true only if the save item was found and handled.
        assertTrue(shadowOf(taxScreen).clickMenuItem(R.id.save))

        assertTrue(Screens.waitFor { taxScreen.isFinishing })
        val taxes = Login.call("GET", "accounting/account/$account/taxes/taxes").getAsJsonArray("taxes")
        assertEquals(1, taxes.size())
        assertEquals("VAT", taxes[0].asJsonObject.get("name").asString)

        // The tax screen's result reaches the form, which lists the taxes anew.
        shadowOf(form).receiveResult(request, shadowOf(taxScreen).resultCode, shadowOf(taxScreen).resultIntent)
        // The form's texts are polled until the refreshed tax list shows VAT.
        assertTrue(Screens.waitFor { "VAT" in Screens.texts(form) })
    }
}
