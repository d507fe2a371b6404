/*
 * Exercises the Room-backed mileage stores through the DAOs the shared test database hands out:
 * trips and their segments, activity transitions and the yearly summary report, then builds a
 * fresh database from an older-version file. Each test first clears the rows it will count, either
 * by business id or all transitions, so leftovers in the shared database can't skew its counts.
 * The trip test relies on insertTrips returning generated local ids in argument order, and later
 * steps reuse those ids and the same entity objects when saving again. The last test hands the
 * builder a context whose database path points into a temporary folder, then checks the version
 * and preference keys left behind.
 */
package com.evvivel.andromeda

import android.content.ContextWrapper
import androidx.preference.PreferenceManager
import com.evvivel.andromeda.ClientExpenseCacheTest.Companion.db
import androidx.paging.DataSource
import androidx.room.paging.LimitOffsetDataSource
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.entities.enzo.SummaryReport
import com.evvivel.core_db.entities.enzo.TotalDistanceByCategory
import com.evvivel.core_db.model.TransitionEvent
import com.evvivel.core_db.model.TransitionType
import com.evvivel.core_db.model.TransportationMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Files

/** The mileage caches (trips, segments, activity transitions, yearly report) and the opening of an older database file. */
@RunWith(RobolectricTestRunner::class)
class MileageCacheTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Evaluated once before any test in the class and the result discarded, so only the
            // effect of reaching it matters.
            Backend.server
        }
    }

    /**
     * Scopes every trip and segment this class creates, so cleanup and filters touch only these
     * rows.
     */
    private val business = "biz-db-9401"
    private val year2026 = "2026-01-01T00:00:00+00:00" to "2026-12-31T23:59:59+00:00"

    @Test
    fun tripsAndSegmentsAreDraftedSavedAndQueried() {
        val trips = db { getTaxDao() }
        // Removes rows left by earlier runs so the later counts start from zero.
        db { trips.getTripsByBusiness(business).forEach { trips.deleteTripByLocalId(it.localId) } }
        // Category, date and server id go in the second, fourth and last positions; an empty
        // endedAt is what makes getLatestDraftTrip return this row.
        val draft = TripRows.trip(business, "uncategorized", 0, "2098-05-01", null).apply { attributes.endedAt = "" }
        // Dated 2026 with no server id, so it is the only trip in the 2026 window; the draft is
        // dated 2098.
        val ended = TripRows.trip(business, "uncategorized", 1200, "2026-05-02", null)
        val synced = TripRows.trip(business, "personal", 800, "2025-06-01", "srv-9401")
        // Only the first two generated ids are kept; the synced row's id is never needed.
        val (draftId, endedId) = db { trips.insertTrips(draft, ended, synced) }.toList()
        assertEquals(draftId, db { trips.getLatestDraftTrip() }!!.localId)
        // getUnsyncedTrips is not scoped by business, hence the filter; the draft and the row with
        // a server id are both left out.
        assertEquals(listOf(endedId), db { trips.getUnsyncedTrips() }.filter { it.relationships?.business?.businessData?.id == business }.map { it.localId })
        // first() takes the flow's current emission instead of waiting for later changes.
        assertEquals(listOf(endedId), runBlocking { db { trips.observeTripsInYear(year2026.first, year2026.second, business) }.first() }.map { it.localId })
        // Only the synced trip, dated 2025-06-01, falls in 2025.
        assertEquals(1, db { trips.getTripsInYear("2025-01-01T00:00:00+00:00", "2025-12-31T23:59:59+00:00", business) }.size)
        // The trips list pages through these factories (all categorised trips of a year, or one category's).
        fun page(factory: DataSource.Factory<Int, TripData>) = db { (factory.create() as LimitOffsetDataSource<TripData>).loadRange(0, 10) }.map { it.serverId }
        assertEquals(listOf("srv-9401"), page(trips.getTripsFactory("2025-01-01T00:00:00+00:00", "2025-12-31T23:59:59+00:00", business)))
        assertEquals(listOf("srv-9401"), page(trips.getCategoryTripsFactory("personal", "2025-01-01T00:00:00+00:00", "2025-12-31T23:59:59+00:00", business)))
        // A category with no trips in the range yields an empty page.
        assertEquals(0, page(trips.getCategoryTripsFactory("business", "2025-01-01T00:00:00+00:00", "2025-12-31T23:59:59+00:00", business)).size)
        assertFalse(db { trips.isNeedToUploadByServerId("srv-9401") })

        // Categorised and marked for upload: saveTrips updates the stored row.
        db { trips.saveTrips(listOf(ended.apply { localId = endedId; attributes.category = "business"; needToUpload = true })) }
        // Setting localId to endedId before saving is what makes the save hit the existing row,
        // which now reads back as business.
        assertEquals(listOf("business"), db { trips.getTripsToUpload() }.filter { it.localId == endedId }.map { it.attributes.category })

        val segments = db { getItemDao() }
        val first = TripRows.segment(business, endedId, 700, "2026-05-02", 1)
        // Inserted second-first; the last argument, 1 or 2, decides the read order below, so 700
        // comes before 500.
        db { segments.replaceSegments(listOf(TripRows.segment(business, endedId, 500, "2026-05-02", 2), first)) }
        val stored = db { segments.getSegmentsByTripId(endedId) }
        assertEquals(listOf("700", "500"), stored.map { it.attributes.distance })
        // Same localId with a new distance and server id changes that row only; the 500 segment is
        // untouched.
        db { segments.replaceSegments(listOf(stored[0].apply { attributes.distance = "750"; serverId = "seg-9401" })) }
        assertEquals(listOf("750", "500"), db { segments.getSegmentsByTripId(endedId) }.map { it.attributes.distance })
        assertEquals(stored[0].localId, db { segments.getLocalIdByServerId("seg-9401") })
        db { segments.deleteSegmentsByBusinessId(business) }
        // The business-wide delete leaves one of the two segments, as this count asserts.
        assertEquals(1, db { segments.getSegmentsByTripId(endedId) }.size)
        // Clears the remaining segment of this trip through the writable database directly.
        db { openHelper.writableDatabase.execSQL("DELETE FROM Segment WHERE tripId = ?", arrayOf(endedId)) }

        // Returns the number of rows deleted: the one synced trip.
        assertEquals(1, db { trips.deleteTripByServerId("srv-9401") })
        // Resetting localId to 0 lets the same object be inserted again as a new row.
        db { trips.insertTrips(synced.apply { localId = 0 }) }
        // Removes the draft and the re-inserted synced trip; the ended trip has no server id, so
        // it is the only one left.
        db { trips.deleteDraftTrips(); trips.deleteSyncedTripsByBusinessId(business) }
        assertEquals(listOf(endedId), db { trips.getTripsByBusiness(business) }.map { it.localId })
        db { trips.deleteTripByLocalId(endedId) }
        assertEquals(0, db { trips.getTripsByBusiness(business) }.size)
    }

    @Test
    fun transitionsAndYearlyReportAreKept() {
        val transitions = db { getSectionDao() }
        // Clears earlier events so the delete count below is exactly the two inserted here.
        db { transitions.deleteAllTransitions() }
        db {
            // The second event has the later values (2L, 2000L), so it is the one reported as
            // latest.
            transitions.insertTransitions(TransitionEvent(null, TransportationMode.IN_VEHICLE, TransitionType.ENTER, 1L, 1000L),
                TransitionEvent(null, TransportationMode.STILL, TransitionType.EXIT, 2L, 2000L))
        }
        // The query returns a list; single() also asserts it holds exactly one row.
        val latest = db { transitions.getLatestTransition() }.single()
        assertEquals(TransportationMode.STILL, latest.activityType)
        assertEquals(TransitionType.EXIT, latest.transitionType)
        assertEquals(2, db { transitions.deleteAllTransitions() })

        val reports = db { getLineDao() }
        // Distances arrive as strings per category and are read back as floats: "12.5" becomes
        // 12.5f for business.
        db { reports.saveReport(SummaryReport(2031, "km", listOf(TotalDistanceByCategory("business", "12.5"), TotalDistanceByCategory("personal", "3")))) }
        val report = db { reports.findByYear(2031) }!!
        assertEquals(12.5f, report.businessDistance)
        assertEquals(3f, report.personalDistance)
        // Saving the same year again replaces the whole row: business falls back to 0 instead of
        // keeping 12.5.
        db { reports.saveReport(SummaryReport(2031, "km", listOf(TotalDistanceByCategory("uncategorized", "4")))) }
        assertEquals(listOf(0f, 4f), db { reports.findByYear(2031) }!!.let { listOf(it.businessDistance, it.uncategorizedDistance) })
        assertNull(db { reports.findByYear(2032) })
    }

    @Test
    fun anOlderDatabaseIsRebuiltAndItsUpdateMarksForgotten() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // commit writes synchronously, so the keys exist before the builder runs.
        prefs.edit().putLong("INVOICES_COUNT_LAST_UPDATE", 1).putLong("SPENDING_LAST_UPDATE", 1).putLong("CLIENTS_LAST_UPDATE", 1).commit()
        // The file of the version before, in a folder of its own (the app's own database stays open in its folder).
        val folder = Files.createTempDirectory("olddb").toFile()
        // Redirects getDatabasePath so the builder opens the file created below instead of the
        // app's own database.
        val context = object : ContextWrapper(app) {
            override fun getDatabasePath(name: String) = File(folder, name)
        }
        // A file named evvivelDatabase with only a Client table and user_version 56.
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(File(folder, "evvivelDatabase"), null).apply {
            execSQL("CREATE TABLE Client (id TEXT)"); version = 56; close()
        }

        val database = AppDatabase.buildDatabase(context)
        // Inserting and reading back a vendor shows the rebuilt schema accepts rows.
        db { database.getTaskDao().insertAll(listOf(com.evvivel.core_db.entities.evolve.Vendor(vendorName = "Shop"))) }
        assertEquals(listOf("Shop"), db { database.getTaskDao().getVendorNames() })
        assertEquals(57, database.openHelper.readableDatabase.version)
        // Opening at version 57 removed the invoice-count and spending keys but kept the clients
        // key.
        assertFalse(prefs.contains("INVOICES_COUNT_LAST_UPDATE"))
        assertFalse(prefs.contains("SPENDING_LAST_UPDATE"))
        assertTrue(prefs.contains("CLIENTS_LAST_UPDATE"))
        // Closes only this separately built instance; the shared database stays open.
        database.close()
    }
}
