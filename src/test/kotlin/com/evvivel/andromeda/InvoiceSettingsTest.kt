/*
 * Feeds the invoice create screen the results its setting screens would return, then saves and
 * checks the backend's copy. openCreateScreen opens the form for a fresh client and finds its
 * InvoiceCreateFragment. result calls that fragment's onActivityResult with a request code and an
 * intent, then pauses so the form can apply it. The first test checks currency, language, late
 * fee, reminders and payment schedule on the saved invoice. The second shows that a schedule whose
 * amounts differ from the total blocks the save.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.LateReminderModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.PaymentScheduleModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** What the invoice's setting screens hand back (currency and language, late fee, reminders, schedule) is saved on the invoice. */
@RunWith(RobolectricTestRunner::class)
class InvoiceSettingsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun chosenSettingsAreSavedOnTheInvoice() {
        val (account, clientId) = InvoiceFixtures.userWithClient("settings@example.com", "Hooli")
        val (activity, fragment) = openCreateScreen(clientId, "Hooli")
        // A local shorthand that binds the fragment, so each call only names the request code and
        // the data.
        fun give(request: Int, data: Intent) = result(fragment, request, data)

        // What the item list, currency & language, late fee, reminders and schedule screens return.
        give(1, Intent().putExtra("ARG_ITEM_ID", LineModel().apply { setDescription("Consulting"); quantity = BigDecimal("2"); unitCost = BigDecimal("50.00") }))
        // The currency extra holds the full name, while the backend keeps only the code, EUR.
        give(10, Intent().putExtra("CURRENCY_FULL_NAME_EXTRA", "EUR - Euro").putExtra("LANGUAGE_EXTRA", "fr"))
        give(11, Intent().putExtra("LATE_FEE_EXTRA", LateFeeModel().apply { enabled = true; type = "percent"; value = BigDecimal("5"); days = 10 }))
        give(12, Intent().putParcelableArrayListExtra("INVOICE_REMINDERS",
                arrayListOf(LateReminderModel().apply { setEnabled(true); setDays(3); setPosition(1) })))
        // 40.00 + 60.00 = 100.00 matches the line's 2 x 50.00, so the schedule is accepted.
        val schedules = arrayListOf(PaymentScheduleModel().apply { setAmount(BigDecimal("40.00")); setDueDate("2027-01-01"); setPaymentNumber(1) },
                PaymentScheduleModel().apply { setAmount(BigDecimal("60.00")); setDueDate("2027-02-01"); setPaymentNumber(2) })
        give(8, Intent().putParcelableArrayListExtra("ARG_SCHEDULE", schedules).putParcelableArrayListExtra("ARG_SCHEDULES_TO_DELETE", arrayListOf<PaymentScheduleModel>()))
        shadowOf(activity).clickMenuItem(R.id.save)

        var rows = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor(20000) {
            // These includes make the late fee, reminders and schedule appear in the returned
            // JSON.
            rows = Login.call("GET", "accounting/account/$account/invoices/invoices?include[]=late_fee&include[]=late_reminders&include[]=payment_schedule")
                .getAsJsonArray("invoices")
            rows.size() == 1
        })
        val saved = rows[0].asJsonObject
        assertEquals("EUR", saved.get("currency_code").asString)
        assertEquals("fr", saved.get("language").asString)
        // The value may come back as 5, 5.0 or 5.00, and stripping the fractional suffix compares
        // all of them as 5.
        assertEquals("5", saved.getAsJsonObject("late_fee").get("value").asString.removeSuffix(".00").removeSuffix(".0"))
        assertEquals(3, saved.getAsJsonArray("late_reminders")[0].asJsonObject.get("days").asInt)
        // Both payments of the schedule are stored.
        assertEquals(2, saved.getAsJsonArray("payment_schedule").size())
    }

    @Test
    fun scheduleNotAddingUpToTheTotalIsRefused() {
        val (account, clientId) = InvoiceFixtures.userWithClient("schedule@example.com", "Vandelay")
        val (activity, fragment) = openCreateScreen(clientId, "Vandelay")
        result(fragment, 1, Intent().putExtra("ARG_ITEM_ID", LineModel().apply { setDescription("Import"); quantity = BigDecimal("1"); unitCost = BigDecimal("80.00") }))
        // A single payment of 50.00 against an 80.00 total does not add up, so the save must fail.
        val schedules = arrayListOf(PaymentScheduleModel().apply { setAmount(BigDecimal("50.00")); setDueDate("2027-01-01"); setPaymentNumber(1) })
        result(fragment, 8, Intent().putParcelableArrayListExtra("ARG_SCHEDULE", schedules).putParcelableArrayListExtra("ARG_SCHEDULES_TO_DELETE", arrayListOf<PaymentScheduleModel>()))
        shadowOf(activity).clickMenuItem(R.id.save)

        val message = activity.getString(R.string.invoice_schedule_payments_not_equals_invoice_total)
        assertTrue(Screens.waitFor { message in Screens.texts(activity) })
        // This is checked after the message has appeared, so no save reached the backend.
        assertEquals(0, Login.call("GET", "accounting/account/$account/invoices/invoices").getAsJsonArray("invoices").size())
    }

    /** The create screen as the client screen starts it for [clientId], once it shows the client. */
    private fun openCreateScreen(clientId: Int, organization: String): Pair<Activity, Fragment> {
        val activity = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { organization in Screens.texts(activity) })
        // first throws NoSuchElementException if the activity holds no InvoiceCreateFragment.
        return activity to activity.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }
    }

    /** Hands [data] to the create screen as the screen started with [request] returns it. */
    private fun result(fragment: Fragment, request: Int, data: Intent) {
        fragment.onActivityResult(request, Activity.RESULT_OK, data)
        // The predicate never holds, so this waits about half a second for the form to take in the
        // result.
        Screens.waitFor(500) { false }
    }
}
