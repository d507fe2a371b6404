package com.evvivel.andromeda

import android.app.Dialog
import android.widget.ListView
import android.widget.TextView
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.enzo.R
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
        TripRows.insert(TripRows.trip(biz, "business", 5000, "%tF".format(now), "report-1"))

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TripRows.openMileageTab(main)
        shadowOf(main).clickMenuItem(R.id.email_send)
        var dialog: Dialog? = null
        assertTrue("years offered", Screens.waitFor { dialog = ShadowDialog.getLatestDialog(); dialog?.isShowing == true })
        assertEquals(email, dialog!!.findViewById<TextView>(R.id.text_email_send_report_to).text.toString())
        val years = dialog!!.findViewById<ListView>(R.id.years_list)
        assertEquals(listOf(now.get(Calendar.YEAR).toString()), (0 until years.adapter.count).map { years.adapter.getItem(it) })

        years.adapter.getView(0, null, years).performClick()
        assertTrue("report e-mailed", Screens.waitFor {
            Backend.server.sentEmails().any { it.contains("mileage_report") && it.contains("\"to\":\"$email\"") } })
    }
}
