/*
 * Checks the yearly report action on the mileage tab. A business trip this year (5000 m) and one a
 * year earlier (7000 m) are posted to the server and inserted locally under the returned ids. The
 * e-mail send menu item must open a dialog addressed to the user's e-mail and listing both years,
 * oldest first. Choosing this year must make the server send a mileage report to that address that
 * counts only this year's trip.
 */
package com.evvivel.andromeda

import android.app.Dialog
import android.widget.ListView
import android.widget.TextView
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.enzo.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** Job: the mileage tab's report action lists the years that have trips and e-mails the chosen year's report. */
@RunWith(RobolectricTestRunner::class)
class TripReportTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun reportOfAYearWithTripsIsEmailed() {
        val email = "trip-report@example.com"
        Login.newUser(email)
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().getCurrentBusinessUuid()!!
        val now = Calendar.getInstance()
        // A clone, so adding -1 year leaves now unchanged.
        val lastYear = (now.clone() as Calendar).apply { add(Calendar.YEAR, -1) }
        // A business trip this year and one last year, at the stand-in and here.
        for ((meters, day) in listOf(5000 to now, 7000 to lastYear)) {
            val trip = TripRows.trip(biz, "business", meters, "%tF".format(day), null)
            // The JSON is built before serverId is assigned, so the POST carries the trip without
            // an id; the returned id is then stored on the local row.
            TripRows.insert(trip.apply { serverId = TripRows.enzo("POST", "v2/mileage/trips", """{"data":${Gson().toJson(trip)}}""").getAsJsonObject("data").get("id").asString })
        }

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TripRows.openMileageTab(main)
        shadowOf(main).clickMenuItem(R.id.email_send)
        var dialog: Dialog? = null
        // The dialog is captured inside the wait because it may open only after the years are
        // loaded.
        assertTrue("years offered", Screens.waitFor { dialog = ShadowDialog.getLatestDialog(); dialog?.isShowing == true })
        assertEquals(email, dialog!!.findViewById<TextView>(R.id.text_email_send_report_to).text.toString())
        val years = dialog!!.findViewById<ListView>(R.id.years_list)
        val thisYear = now.get(Calendar.YEAR).toString()
        // Last year first, then this year, and nothing else.
        assertEquals(listOf(lastYear.get(Calendar.YEAR).toString(), thisYear), (0 until years.adapter.count).map { years.adapter.getItem(it) })

        // Row 1 is this year's; the adapter's view for that position is built and clicked.
        years.adapter.getView(1, null, years).performClick()
        // This year's report names this year's trip alone.
        assertTrue("report e-mailed", Screens.waitFor {
            // One of the server's sent e-mails must be a mileage report to this address counting
            // one business trip of 5000 m, so last year's 7000 m trip is left out.
            Backend.server.sentEmails().any { it.contains("mileage_report") && it.contains("\"to\":\"$email\"") && it.contains("1 business trips, 5000 meters") } })
    }
}
