/*
 * Checks the invoice form's totals and validations on a live create screen. openForm makes a user
 * and client, opens the form, adds one line of 2 x 50.00 = 100.00 as the item list would return
 * it, and records the account. enter opens the discount or deposit dialog, lets its delayed setup
 * run, fills it in and confirms. Each test then reads texts from the form or the dialog and, where
 * a save is tried, asks the backend how many invoices the account holds.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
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
import java.time.Duration

/** The invoice form's rules: discount and deposit shape the totals, amounts that leave nothing due are refused, a new invoice's defaults. */
@RunWith(RobolectricTestRunner::class)
class InvoiceRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Set by openForm and read by savedInvoices, so each test opens a form before it queries the
     * backend.
     */
    private var account = ""

    /** The create screen for a fresh user's client, holding one line of 2 x 50.00. */
    private fun openForm(email: String): InvoiceCreateActivity {
        val (acc, clientId) = InvoiceFixtures.userWithClient(email, "Initrode")
        account = acc
        val form = InvoiceFixtures.createForm(clientId)
        // The form loads the client asynchronously, and the line is added only after the client
        // shows.
        assertTrue(Screens.waitFor { "Initrode" in Screens.texts(form) })
        form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }.onActivityResult(1, Activity.RESULT_OK,
            Intent().putExtra("ARG_ITEM_ID", LineModel().apply { setDescription("Staplers"); quantity = BigDecimal("2"); unitCost = BigDecimal("50.00") }))
        // 2 x 50.00 gives the 100.00 total that the tests' amounts are measured against.
        assertTrue(Screens.waitFor { Screens.texts(form).any { it.contains("100.00") } })
        return form
    }

    /** Opens the dialog behind [button], fills [value] (and the flat-amount choice), confirms; the dialog. */
    private fun enter(form: Activity, button: Int, input: Int, value: String, flat: Boolean = false): MaterialDialog {
        form.findViewById<View>(button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The dialogs fill and wire their inputs after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The flat choice is clicked before the text is set, so the value is read as an amount
        // rather than a percentage.
        if (flat) dialog.findViewById(R.id.radio_request_deposit_flat_amount).performClick()
        (dialog.findViewById(input) as EditText).setText(value)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // The dialog is returned so callers can check the messages in it or dismiss it.
        return dialog
    }

    private fun savedInvoices() = Login.call("GET", "accounting/account/$account/invoices/invoices").getAsJsonArray("invoices")

    @Test
    fun discountAndDepositShapeTheSavedTotals() {
        val form = openForm("rules-totals@example.com")
        enter(form, R.id.add_discount_button, R.id.input_discount, "10")
        // A 10 % discount on 100.00 leaves 90.00.
        assertTrue(Screens.waitFor { Screens.texts(form).any { it.contains("90.00") } })
        // Without the flat choice, 20 is a percentage: 20 % of the discounted 90.00 is 18.
        enter(form, R.id.request_a_deposit_button, R.id.input_deposit, "20")
        shadowOf(form).clickMenuItem(R.id.save)

        assertTrue(Screens.waitFor(20000) { savedInvoices().size() == 1 })
        val saved = savedInvoices()[0].asJsonObject
        // The saved total is the discounted 90.00. compareTo ignores scale in the BigDecimal
        // checks, so 18 matches 18.00.
        assertEquals(saved.toString(), "90.00", saved.getAsJsonObject("amount").get("amount").asString)
        assertEquals(0, BigDecimal("10").compareTo(saved.get("discount_value").asBigDecimal))
        assertEquals(0, BigDecimal("18").compareTo(saved.getAsJsonObject("deposit_amount").get("amount").asBigDecimal))
    }

    @Test
    fun aFlatDepositOnAFullyDiscountedInvoiceSwitchesToZeroPercent() {
        val form = openForm("rules-zero-total@example.com")
        enter(form, R.id.add_discount_button, R.id.input_discount, "100")
        // A 100 % discount on 100.00 leaves a total of 0.
        assertTrue(Screens.waitFor { "100% Discount" in Screens.texts(form) })
        form.findViewById<View>(R.id.request_a_deposit_button).performClick()
        val deposit = ShadowDialog.getLatestDialog() as MaterialDialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        deposit.findViewById(R.id.radio_request_deposit_flat_amount).performClick()
        val input = deposit.findViewById(R.id.input_deposit) as EditText
        input.setText("5")
        // Back to a percentage: the flat 5 is turned into a percent of the invoice total, which is 0.
        deposit.findViewById(R.id.radio_request_deposit_percentage).performClick()
        // With a total of 0 no percentage is written, so the field is left empty rather than
        // holding a number.
        assertEquals("", input.text.toString())
    }

    @Test
    fun amountsThatLeaveNothingDueAreRefused() {
        val form = openForm("rules-refused@example.com")
        // A discount over 100 % cannot be typed: the field keeps what it had.
        form.findViewById<View>(R.id.add_discount_button).performClick()
        val discount = ShadowDialog.getLatestDialog() as MaterialDialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val percent = discount.findViewById(R.id.input_discount) as EditText
        percent.setText("15")
        // Appending 0 would make 150, which is over 100 %, so the field refuses the keystroke.
        percent.append("0")
        assertEquals("15", percent.text.toString())
        discount.dismiss()
        // A deposit over the total stays in its dialog with a message.
        val deposit = enter(form, R.id.request_a_deposit_button, R.id.input_deposit, "150", flat = true)
        // 150 is more than the 100.00 total. The message is read from the dialog's own window,
        // because the dialog stays open.
        assertTrue(Screens.waitFor { form.getString(R.string.request_a_deposit_flat_amount_too_large) in Rows.texts(deposit.window!!.decorView) })
        deposit.dismiss()
        // A deposit of the whole total passes the dialog, but not the save.
        enter(form, R.id.request_a_deposit_button, R.id.input_deposit, "100", flat = true)
        shadowOf(form).clickMenuItem(R.id.save)
        assertTrue(Screens.waitFor { form.getString(R.string.request_a_deposit_flat_amount_too_large_or_equals) in Screens.texts(form) })
        // This is read after the message has appeared, so the save was refused rather than still
        // running.
        assertEquals(0, savedInvoices().size())
    }

    @Test
    fun newInvoiceTakesTheNextNumberAndLeavesTermsAndReferenceEmpty() {
        val form = openForm("rules-defaults@example.com")
        val number = form.findViewById<EditText>(app.data.ViewIds.invoice_no_input)
        // A fresh account's first invoice gets the number 0000001 once the number has loaded.
        assertTrue(Screens.waitFor { number.text.toString() == "0000001" })
        assertEquals("", form.findViewById<EditText>(app.data.ViewIds.terms_input).text.toString())
        assertEquals("", form.findViewById<EditText>(app.data.ViewIds.reference_input).text.toString())
    }
}
