/*
 * Checks that the payment schedule screen, opened from the invoice form, turns the percentages
 * typed into its rows into amounts of the invoice total, and that it refuses shares that fall
 * short of 100. scheduleWith builds the common path: a fresh account and client, the form, a line
 * handed to the form's fragment as if it were picked, then the schedule screen with its rows
 * filled and save pressed. It returns the screen whether or not it finished, and each test gives
 * the verdict. One test instead edits a posted invoice with a discount and a deposit, then polls
 * the backend for the saved amounts.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.data.ViewIds
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.payment.schedule.PaymentScheduleActivity
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.PaymentScheduleModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** The payment schedule screen splits an invoice's total by percentages, and refuses shares that do not add up to it. */
@RunWith(RobolectricTestRunner::class)
class PaymentScheduleTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Touching Backend.server before the first test has the backend ready for every
            // request in this class.
            Backend.server
        }
    }

    /**
     * The schedule screen as the invoice form opens it, for an invoice of [qty] x [cost], with [shares] typed into its
     * rows (rows past the first two added with the screen's add button).
     */
    private fun scheduleWith(email: String, vararg shares: String, qty: String = "2", cost: String = "100.00"): PaymentScheduleActivity {
        val (_, clientId) = InvoiceFixtures.userWithClient(email, "Massive Dynamic")
        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Massive Dynamic" in Screens.texts(form) })
        // The line comes back as the picker's result; quantity times unit cost makes the invoice
        // total, 2 x 100.00 by default.
        form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }.onActivityResult(1, Activity.RESULT_OK,
            Intent().putExtra("ARG_ITEM_ID", LineModel().apply { setDescription("Cortexiphan"); quantity = BigDecimal(qty); unitCost = BigDecimal(cost) }))
        // setScale(2) matches the two decimals the form shows: 2 x 100.00 gives 200.00, and 1 x
        // 100.01 gives 100.01.
        val total = BigDecimal(qty).multiply(BigDecimal(cost)).setScale(2).toPlainString()
        // Waiting for the total on screen makes sure the line is counted before the schedule
        // opens, since the schedule splits that total.
        assertTrue(Screens.waitFor { Screens.texts(form).any { it.contains(total) } })
        form.findViewById<android.view.View>(ViewIds.add_schedule_payment_button).performClick()
        val schedule = Screens.follow(form) as PaymentScheduleActivity
        val rows = schedule.findViewById<LinearLayout>(ViewIds.schedules_list)
        // The screen starts with two rows, and each tap of the add button adds one more, so three
        // shares need one tap.
        assertTrue(Screens.waitFor { rows.childCount == 2 })
        repeat(shares.size - 2) { schedule.findViewById<android.view.View>(ViewIds.add_new_schedule_button).performClick() }
        // maxOf keeps the expected count at 2 when fewer than two shares are given; repeat with a
        // negative count does nothing.
        assertTrue(Screens.waitFor { rows.childCount == maxOf(2, shares.size) })
        shares.forEachIndexed { i, share -> rows.getChildAt(i).findViewById<EditText>(R.id.payment_input).setText(share) }
        shadowOf(schedule).clickMenuItem(R.id.save)
        // The result of this wait is ignored: a refused save never finishes, so the 500 bound only
        // limits how long the caller waits before it asserts either way.
        Screens.waitFor(500) { schedule.isFinishing }
        return schedule
    }

    @Test
    fun sharesAddingUpToAllAreTurnedIntoAmounts() {
        val schedule = scheduleWith("schedule-split@example.com", "40", "60")
        assertTrue(schedule.isFinishing)
        val result = shadowOf(schedule).resultIntent.getParcelableArrayListExtra<PaymentScheduleModel>("ARG_SCHEDULE")!!
        // 40 % and 60 % of 200.00 give 80.00 and 120.00.
        assertEquals(listOf("80.00", "120.00"), result.map { it.getAmount().setScale(2).toPlainString() })
        // Payments are numbered from 1, in row order.
        assertEquals(listOf(1, 2), result.map { it.getPaymentNumber() })
    }

    @Test
    fun roundingCentGoesToTheLastKeptAmountWhenAnEmptyLastRowIsDropped() {
        // Half of 100.01 rounds to 50.00 twice; the cent left over goes onto a kept amount, not onto the empty third row.
        val schedule = scheduleWith("schedule-cent@example.com", "50", "50", "", qty = "1", cost = "100.01")
        assertTrue(schedule.isFinishing)
        val result = shadowOf(schedule).resultIntent.getParcelableArrayListExtra<PaymentScheduleModel>("ARG_SCHEDULE")!!
        // The empty third row is dropped, and the two amounts left add back up to 100.01.
        assertEquals(listOf("50.00", "50.01"), result.map { it.getAmount().setScale(2).toPlainString() })
    }

    @Test
    fun sharesOfADiscountedInvoiceWithADepositAreSaved() {
        // 200.00 less 10 % is 180.00; a 25 % deposit leaves 135.00 to schedule.
        val (account, clientId) = InvoiceFixtures.userWithClient("schedule-discount@example.com", "Massive Dynamic")
        // The invoice is posted directly, so the discount and deposit are already set when the
        // form loads it.
        val id = Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"customerid":$clientId,
            "discount_value":"10","deposit_percentage":"25","lines":[{"name":"Cortexiphan","qty":"1","compounded_tax":false,
            "unit_cost":{"amount":"200.00","code":"USD"}}]}}""").getAsJsonObject("invoice").get("id").asInt
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InvoiceCreateActivity.startEdit(host, id)
        val form = Screens.follow(host) as InvoiceCreateActivity
        assertTrue(Screens.waitFor { "Cortexiphan" in Screens.texts(form) })
        form.findViewById<android.view.View>(ViewIds.add_schedule_payment_button).performClick()
        val schedule = Screens.follow(form) as PaymentScheduleActivity
        val rows = schedule.findViewById<LinearLayout>(ViewIds.schedules_list)
        assertTrue(Screens.waitFor { rows.childCount == 2 })
        // 30 % and 70 % of the 135.00 left are 40.50 and 94.50, the amounts read back below.
        listOf("30", "70").forEachIndexed { i, share -> rows.getChildAt(i).findViewById<EditText>(R.id.payment_input).setText(share) }
        shadowOf(schedule).clickMenuItem(R.id.save)
        assertTrue(Screens.waitFor { schedule.isFinishing })
        // The schedule's result reaches the form's fragment by hand before the invoice is saved.
        form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }.onActivityResult(8, Activity.RESULT_OK, shadowOf(schedule).resultIntent)
        shadowOf(form).clickMenuItem(R.id.save)
        var stored = listOf<String>()
        assertTrue(Screens.texts(form).toString(), Screens.waitFor(20000) {
            // payment_schedule can be missing until the save lands, so the safe call falls back to
            // an empty list and the poll waits for two entries.
            stored = Login.call("GET", "accounting/account/$account/invoices/invoices/$id?include[]=payment_schedule").getAsJsonObject("invoice")
                .getAsJsonArray("payment_schedule")?.map { it.asJsonObject.getAsJsonObject("amount").get("amount").asString } ?: listOf()
            stored.size == 2
        })
        // Amounts come back as strings, so 40.50 must keep its trailing zero to match.
        assertEquals(listOf("40.50", "94.50"), stored)
    }

    @Test
    fun sharesShortOfAllAreRefused() {
        val schedule = scheduleWith("schedule-short@example.com", "40", "50")
        // 40 + 50 makes only 90, so the screen stays open.
        assertFalse(schedule.isFinishing)
        // The message names what is left: 10 of the 100 %.
        val left = schedule.getString(R.string.invoice_schedule_payments_less_than_needed, "10")
        // The message is matched by its leading 10 and by the template text that follows the 10,
        // not as one whole string.
        assertTrue(Screens.texts(schedule).toString(), Screens.texts(schedule).any { it.startsWith("10") && it.endsWith(left.removePrefix("10")) })
    }
}
