/*
 * Checks that the app's push worker sends local trip changes to Backend.server. The test puts
 * three trips in the app's database: one already on the server with a changed category, one in a
 * category the server refuses, and one new trip with two segments. It then schedules the push and
 * runs the enqueued work to its end. It reads the server's trips and segments back over HTTP and
 * checks that the refused trip is the only one still waiting locally.
 */
package com.evvivel.andromeda

import app.di3.GlobalComponentHolder
import com.evvivel.enzo.sync.PushDataWorker
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** Job: the push worker the app schedules uploads new and changed trips with their segments, past a refused one. */
@RunWith(RobolectricTestRunner::class)
class TripUploadTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // The value is thrown away; Backend.server is only read so that reaching it has
            // happened once, before any test in the class.
            Backend.server
        }
    }

    @Test
    fun pushWorkerUploadsNewAndChangedTripsPastARefusedOne() {
        Login.newUser("trip-upload@example.com")
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().getCurrentBusinessUuid()!!
        val day = "%tF".format(Calendar.getInstance())
        // Unsynced trips from earlier tests are deleted first, so the final check sees only this
        // test's refused trip.
        TripRows.db { getTaxDao().getUnsyncedTrips().forEach { getTaxDao().deleteTripByLocalId(it.localId) } } // other tests' trips
        // On the server already and re-categorised here while offline: left to upload.
        val known = TripRows.enzo("POST", "v2/mileage/trips",
                """{"data":${Gson().toJson(TripRows.trip(biz, "uncategorized", 900, day, null))}}""")
            .getAsJsonObject("data").get("id").asString
        // The second trip carries the server id `known` and needToUpload = true, so the worker
        // sends it as a change to an existing trip rather than as a new one.
        TripRows.insert(TripRows.trip(biz, "commute", 700, day, null), // a category the server refuses
                TripRows.trip(biz, "personal", 900, day, known).apply { needToUpload = true })
        // Element 0 is the local id of the single trip inserted, which the segments below point to
        // through tripId.
        val newId = TripRows.insert(TripRows.trip(biz, "uncategorized", 3000, day, null))[0]
        // The segment distances add up to the trip's total (1000 + 2000 = 3000), and minutes 1 and
        // 2 give 08:10–08:15 and 08:20–08:25 on the same day.
        TripRows.db { getItemDao().insertSegmentArray(TripRows.segment(biz, newId, 1000, day, 1), TripRows.segment(biz, newId, 2000, day, 2)) }

        PushDataWorker.schedulePush(RuntimeEnvironment.getApplication())
        // Scheduling only enqueues unique work named "push_data_trips", and this call runs it and
        // returns only once the run has ended.
        TripRows.runEnqueued("push_data_trips")

        fun trips() = TripRows.enzo("GET", "v2/mileage/businesses/$biz/trips").getAsJsonArray("data").map { it.asJsonObject }
        fun JsonObject.attr(name: String) = getAsJsonObject("attributes").get(name).asString
        // Exactly two trips means the new one arrived and the refused "commute" trip did not, and
        // the known trip now reads "personal". The wait lasts up to 20000 ms.
        assertTrue("new trip uploaded, changed trip updated: " + trips(), Screens.waitFor(20000) {
            trips().size == 2 && trips().single { it.get("id").asString == known }.attr("category") == "personal" })
        // Whichever trip does not have the known id must be the one the worker created.
        val uploaded = trips().single { it.get("id").asString != known }
        assertEquals("3000", uploaded.attr("totalDistance"))
        assertTrue("segments linked to the uploaded trip", Screens.waitFor {
            TripRows.enzo("GET", "v2/mileage/trips/${uploaded.get("id").asString}/segments").getAsJsonArray("data").size() == 2 })
        // The refused trip stays for the next push; the uploaded one left the local queue.
        val left = TripRows.db { getTaxDao().getUnsyncedTrips() }
        // The uploaded trips have left the unsynced list, and the refused trip is still on it.
        assertEquals(listOf("commute"), left.map { it.attributes.category })
        // The refused trip is removed so it does not leak into other tests' pushes.
        TripRows.db { getTaxDao().deleteTripByLocalId(left[0].localId) }
    }
}
