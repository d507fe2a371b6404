/*
 * Checks the scheduled pull against a server holding more trips than one page. 101 trips are
 * posted, and one of them also sits locally under its server id but uncategorized. Once the
 * country preference arrives, the pull schedule is restarted and its work runs at once. The local
 * database must then hold exactly 101 trips for the business, including the local one now marked
 * business. It must also hold a summary row for the current year with the expected distances.
 */
package com.evvivel.andromeda

import androidx.preference.PreferenceManager
import app.di3.GlobalComponentHolder
import com.evvivel.enzo.sync.PullDataWorker
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** Job: the pull worker the app schedules brings every page of the business's trips (stored ones updated) and the yearly summary. */
@RunWith(RobolectricTestRunner::class)
class TripPullTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun pullWorkerStoresAllPagesAndTheYearSummary() {
        Login.newUser("trip-pull@example.com")
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().getCurrentBusinessUuid()!!
        val now = Calendar.getInstance()
        val day = "%tF".format(now)
        // More trips than one page (100) holds: 100 personal trips of 1 km and one business trip of 16.09344 km.
        repeat(100) {
            TripRows.enzo("POST", "v2/mileage/trips", """{"data":${Gson().toJson(TripRows.trip(biz, "personal", 1000, day, null))}}""")
        }
        // Its id is kept to find the local copy after the pull.
        val reviewed = TripRows.enzo("POST", "v2/mileage/trips", """{"data":${Gson().toJson(TripRows.trip(biz, "business", 16093, day, null))}}""")
            .getAsJsonObject("data").get("id").asString
        // Pulled before, while still unreviewed; reviewed since on another device.
        TripRows.insert(TripRows.trip(biz, "uncategorized", 16093, day, reviewed))

        // The app stores the account's country (which names the tax rules) after Me.
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // The pull is started only after the country preference reads United States.
        assertTrue(Screens.waitFor { prefs.getString("DEFAULT_COUNTRY_KEY", "") == "United States" })
        // A pull an earlier test of this process ran is not due again yet: the schedule starts anew, as after a logout.
        PullDataWorker.cancelPull(RuntimeEnvironment.getApplication())
        PullDataWorker.schedulePull(RuntimeEnvironment.getApplication())
        TripRows.runEnqueued("pull_data_trips")

        // Up to 20000 ms: 101 rows mean both pages arrived and the stored row was not duplicated.
        assertTrue("all 101 trips pulled, the stored one updated", Screens.waitFor(20000) {
            val trips = TripRows.db { getTaxDao().getTripsByBusiness(biz) }
            trips.size == 101 && trips.single { it.serverId == reviewed }.attributes.category == "business" })
        val year = now.get(Calendar.YEAR)
        assertTrue("year summary stored", Screens.waitFor { TripRows.db { getLineDao().findByYear(year) } != null })
        val summary = TripRows.db { getLineDao().findByYear(year) }!!
        // Summary distances are in metres: one business trip of 16093, and 100 × 1000 = 100000
        // personal.
        assertEquals(16093f, summary.businessDistance)
        assertEquals(100000f, summary.personalDistance)
        assertEquals(5.6f, summary.potentialDeduction, 0.01f) // 10 miles at the US rate the stand-in applies
    }
}
