/*
 * Simulates a drive without the platform's recognition service. transition builds the broadcast
 * the transition receiver expects, and TripLogic.saveSegment feeds it positions. The database is
 * read on an IO dispatcher. The order matters: first a position before the drive, then a vehicle
 * enter that must create a draft trip. A second position must add a segment to that trip, and
 * after the vehicle exit the same trip must appear, ended, among the unsynced trips.
 */
package com.evvivel.andromeda

import android.content.Intent
import android.location.Location
import app.di3.GlobalComponentHolder
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.enzo.TransitionRecognitionReceiver
import com.evvivel.enzo.TripLogic
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job: driving is recorded as a trip (vehicle enter, GPS fixes, vehicle exit) in the app's database. */
@RunWith(RobolectricTestRunner::class)
class TripRecordingTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Sends the transition to the receiver the way the activity-recognition PendingIntent does. */
    private fun transition(type: Int) {
        // An IN_VEHICLE event of the given transition type, stamped with System.nanoTime.
        val event = ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, type, System.nanoTime())
        val intent = Intent(app, TransitionRecognitionReceiver::class.java)
        // The ActivityTransitionResult is serialised into this extra, from which the receiver is
        // expected to read it back as it would a real update.
        SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(listOf(event)), intent,
                "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        // An explicit intent to the receiver class, so Robolectric delivers it to that receiver.
        app.sendBroadcast(intent)
    }

    /**
     * A Location from the "gps" provider, with the given coordinates and a wall-clock time in
     * milliseconds.
     */
    private fun fix(lat: Double, lng: Double, time: Long) = Location("gps").apply {
        latitude = lat; longitude = lng; this.time = time
    }

    /**
     * Blocks the test thread on Dispatchers.IO for each query, which keeps database access off the
     * main looper.
     */
    private fun <T> db(read: AppDatabase.() -> T): T = runBlocking(Dispatchers.IO) { AppDatabase.getDatabase(app).read() }

    @Test
    fun vehicleEnterFixesAndExitStoreAnEndedTrip() {
        // Sets the business directly through the session manager; this test never logs in.
        GlobalComponentHolder.getGlobalComponent().getSessionManager().setBusinessUUID("biz-1")
        val logic = TripLogic.getInstance(app)
        val now = System.currentTimeMillis()
        // Saved before the vehicle enter, while no draft trip exists yet.
        logic.saveSegment(fix(52.5200, 13.4050, now))

        transition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
        assertTrue("draft trip started", Screens.waitFor { db { getTaxDao().getLatestDraftTrip() } != null })
        // The draft's local id links the segments and the ended trip below.
        val tripId = db { getTaxDao().getLatestDraftTrip()!!.localId }

        // 60 s later, 0.01° north and 0.015° east: about 1.11 km and 1.02 km, roughly 1.5 km in
        // all.
        logic.saveSegment(fix(52.5300, 13.4200, now + 60_000))
        assertTrue("segment stored", Screens.waitFor { db { getItemDao().getSegmentsByTripId(tripId) }.isNotEmpty() })

        transition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
        assertTrue("trip ended", Screens.waitFor { db { getTaxDao().getUnsyncedTrips() }.isNotEmpty() })
        val trip = db { getTaxDao().getUnsyncedTrips() }.single()
        assertEquals(tripId, trip.localId)
        // Only more than 500 m is required, well below the roughly 1.5 km between the two
        // positions.
        assertTrue(trip.attributes.totalDistance.toFloat() > 500f)
        assertEquals("uncategorized", trip.attributes.category)
        // Exactly one latest transition is stored, and it is for IN_VEHICLE.
        assertEquals("IN_VEHICLE", db { getSectionDao().getLatestTransition() }.single().activityType.name)
    }
}
