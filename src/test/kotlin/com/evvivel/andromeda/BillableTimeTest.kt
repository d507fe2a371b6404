/*
 * Logs a two-hour billable time entry for a new client and adds it to a new invoice through the
 * item list. After saving, it checks on the backend that the invoice's one line bills two hours
 * and that the entry is now marked billed. pickBillableTime does the item-list part and returns
 * the list's result intent, which the test passes to the form's fragment.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.item.list.ItemListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.time.Instant

/** A client's unbilled time goes onto an invoice line from the item list; the saved invoice bills it. */
@RunWith(RobolectricTestRunner::class)
class BillableTimeTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** Taps "add line" on [form] and picks the billable-time row of the item list it opens; the line it hands back. */
    private fun pickBillableTime(form: InvoiceCreateActivity): Intent {
        form.findViewById<View>(R.id.add_line).performClick()
        val list = Screens.follow(form) as ItemListActivity
        // The list is opened with the client's unbilled time: the single 7200 entry gives 7200.
        assertEquals(BigDecimal(7200), list.intent.getSerializableExtra("ARG_BILLABLE_TIME_DURATION"))
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        // 7200 s is shown as "2h 00m", and the row is found by that text.
        assertTrue(Screens.waitFor { Screens.texts(list).any { it.contains("2h 00m") } })
        Rows.find(rows, "2h 00m")!!.performClick()
        assertTrue(Screens.waitFor { list.isFinishing })
        return shadowOf(list).resultIntent
    }

    @Test
    fun billableTimeBecomesALineAndIsBilled() {
        val (account, clientId) = InvoiceFixtures.userWithClient("billable-time@example.com", "Stark Industries")
        // Time entries are addressed by the business id, while invoices use the accounting account
        // id.
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().businessId
        // Duration 7200, billable true and the client's id make this the client's only unbilled
        // time.
        val entry = Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":{"is_logged":true,
            "started_at":"${Instant.now()}","duration":7200,"note":"Forging","billable":true,"client_id":$clientId}}""")
            .getAsJsonObject("time_entry").get("id").asInt

        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Stark Industries" in Screens.texts(form) })
        val fragment = form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }
        fragment.onActivityResult(1, Activity.RESULT_OK, pickBillableTime(form))
        assertTrue(Screens.waitFor { Screens.texts(form).any { it.contains("Forging") } })

        shadowOf(form).clickMenuItem(R.id.save)

        var rows = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor(20000) {
            rows = Login.call("GET", "accounting/account/$account/invoices/invoices?include[]=lines").getAsJsonArray("invoices")
            rows.size() == 1
        })
        val line = rows[0].asJsonObject.getAsJsonArray("lines").single().asJsonObject
        // The line's quantity is in hours: 7200 s becomes 2. The comparison is by value, so "2.00"
        // would also pass.
        assertEquals(0, BigDecimal("2").compareTo(line.get("qty").asBigDecimal))
        // Saving the invoice must also have set the entry's billed flag on the backend.
        assertTrue(Login.call("GET", "comments/business/$biz/time_entries/$entry").getAsJsonObject("time_entry").get("billed").asBoolean)
    }
}
