/*
 * Tests the trip repository that the pull worker uses, against the app's Room database. A trip
 * posted to the backend is synced into the local trips and the year's line. The dashboard
 * repository must then read the same trip and distance back from that cache. A local summary
 * update is added onto the cached year, and an edit the backend does not accept returns false but
 * keeps the local change. Once the token is revoked, both syncs fail and leave the cached trips
 * and totals as they were.
 */
package com.evvivel.andromeda

import app.di.factories.RepositoryModuleB
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.time.LocalDate

/**
 * The mileage sync the pull worker runs (TripPullTest covers its paging): the year summary updated locally as a trip
 * is reviewed, the dashboard's mileage card, and a sync the stand-in refuses reported as failed, with the cached trips and summary kept.
 */
@RunWith(RobolectricTestRunner::class)
class SyncTripsRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun refusedSyncFailsAndKeepsTheCache() {
        val email = "repo-trips@example.com"
        Login.newUser(email)
        val g = Repos.g
        val biz = g.getMeManager().getCurrentBusinessUuid()!!
        val today = LocalDate.now()
        // The trip has a business distance of 16093 dated today, so it lands in this year's
        // summary line.
        TripRows.enzo("POST", "v2/mileage/trips", """{"data":${Gson().toJson(TripRows.trip(biz, "business", 16093, today.toString(), null))}}""")
        val trips = g.getSyncTripsRepository()

        // Both syncs must return true before the cache is checked: the first fills the trips and
        // the second, with the "US" filter, fills the year summary asserted below.
        assertTrue(Repos.run { trips.syncBusinessTrips(this) })
        assertTrue(Repos.run { trips.syncTripsByFilter(this, "US") })
        assertEquals(1, Repos.db { getTaxDao().getTripsByBusiness(biz) }.size)
        val year = today.year
        assertEquals(16093f, Repos.db { getLineDao().findByYear(year) }!!.businessDistance)
        // The dashboard's mileage card reads them from the cache.
        val dashboard = RepositoryModuleB.provideDashboardRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())
        assertEquals(1, Repos.run { dashboard.getTrips(this, year).first() }.size)
        assertEquals(16093f, Repos.run { dashboard.fetchSummaryReport(this, year) }!!.businessDistance)

        // A trip reviewed on the phone adds to the year's totals until the next sync.
        Repos.run { trips.updateSummaryReport(BigDecimal("2.50"), 1000f, 500f, year) }
        val local = Repos.db { getLineDao().findByYear(year) }!!
        // The 1000 given to updateSummaryReport is added to the synced business distance: 16093 +
        // 1000 = 17093.
        assertEquals(17093f, local.businessDistance)
        assertEquals(500f, local.personalDistance)
        // The deduction is compared with a 0.01 tolerance because it is a float.
        assertEquals(8.1f, local.potentialDeduction!!, 0.01f)

        // An edit the stand-in refuses (a trip it does not know: 404) is reported as failed; the phone keeps the edited trip.
        val edited = Repos.db { getTaxDao().getTripsByBusiness(biz) }.single().apply {
            attributes.totalDistance = "20000.0"
            // An unknown server id makes the backend answer 404, so saveTrip returns false while
            // the database already holds the edit.
            serverId = "no-such-trip"
        }
        Repos.db { getTaxDao().updateTrip(edited) }
        assertFalse(Repos.run { trips.saveTrip(edited, true, this) })
        assertEquals("20000.0", Repos.db { getTaxDao().getTripsByBusiness(biz) }.single().attributes.totalDistance)

        // Refused: both syncs report failure; what the phone holds stays.
        Repos.revokeToken(email)
        assertFalse(Repos.run { trips.syncBusinessTrips(this) })
        assertFalse(Repos.run { trips.syncTripsByFilter(this, "US") })
        assertEquals(1, Repos.db { getTaxDao().getTripsByBusiness(biz) }.size)
        // After the failed syncs, the local total is still 17093, so a sync that fails does not
        // overwrite the summary.
        assertEquals(17093f, Repos.db { getLineDao().findByYear(year) }!!.businessDistance)
    }
}
