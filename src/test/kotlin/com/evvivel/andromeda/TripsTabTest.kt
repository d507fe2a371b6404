/*
 * Provides TripRows, the helpers the trip tests share, and a test of the main screen's mileage
 * tab. TripRows builds TripData and Segment rows by parsing JSON that has the server's shape. It
 * writes those rows through AppDatabase and runs enqueued WorkManager work by hand, waiting for
 * the run to end. It also looks into the app's OkHttp dispatcher, opens the mileage tab, and makes
 * authorised HTTP calls to Backend.server. TripsTabTest inserts one unreviewed trip and one
 * reviewed trip, opens the tab, and checks the badge, the reviewed list and the tab count.
 */
package com.evvivel.andromeda

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.enzo.R
import com.evvivel.enzo.trips2.TripsFragment
import com.google.android.material.tabs.TabLayout
import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evvivel.core_db.entities.enzo.Segment
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** Trips already in the app's database, as recording or pulling leaves them. */
object TripRows {
    /**
     * Both locations are the same fixed point, and the trip runs from 08:00 to 08:30 UTC on `day`,
     * which is given as yyyy-MM-dd.
     */
    fun trip(business: String, category: String, meters: Int, day: String, serverId: String?): TripData {
        val loc = """{"latitude":"52.52","longitude":"13.40","name":"Main St"}"""
        // A null serverId becomes a JSON null id, marking a trip that has never been on the
        // server; any other id is quoted as a string.
        return Gson().fromJson("""{"id":${serverId?.let { "\"$it\"" }},"type":"mileage/trips","attributes":{
            "category":"$category","description":"","distanceUnit":"meters","startLocation":$loc,"endLocation":$loc,
            "startedAt":"${day}T08:00:00Z","endedAt":"${day}T08:30:00Z","totalDistance":"$meters",
            "modeOfTransport":{"confidencePercentage":90,"transportType":"IN_VEHICLE"}},
            "relationships":{"business":{"data":{"id":"$business","type":"business/businesses"}}}}""", TripData::class.java)
    }

    /**
     * The minute digit is followed by "0" or "5", so minute 1 gives 08:10 to 08:15; a digit above
     * 5 would not give a valid minute. tripId is the local trip id, not a server id.
     */
    fun segment(business: String, tripId: Long, meters: Int, day: String, minute: Int): Segment = Gson().fromJson("""{"type":"mileage/segments",
            "relationships":{"business":{"data":{"id":"$business","type":"business/businesses"}}},"tripId":$tripId,
            "attributes":{"distanceUnit":"meters","startLocation":{"latitude":"52.52","longitude":"13.40","name":"A"},
            "endLocation":{"latitude":"52.53","longitude":"13.42","name":"B"},"startedAt":"${day}T08:${minute}0:00Z",
            "endedAt":"${day}T08:${minute}5:00Z","distance":"$meters","modeOfTransport":{"confidencePercentage":90,"transportType":"IN_VEHICLE"}}}""",
            Segment::class.java)

    /**
     * Runs the block on an IO thread and blocks the caller until it finishes, so Room is never
     * used on the main thread; the block's result is returned.
     */
    fun <T> db(read: AppDatabase.() -> T): T = runBlocking(Dispatchers.IO) {
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).read()
    }

    /**
     * Returns what insertTrips returns; TripUploadTest reads element 0 of it as the new trip's
     * local id.
     */
    fun insert(vararg trips: TripData) = db { getTaxDao().insertTrips(*trips) }

    /**
     * Runs the work the app enqueued under [uniqueName] through WorkManager's own processor, as its scheduler does once
     * the constraints hold (the schedulers stay idle in this host's process), and returns once that run has ended: a pull
     * still storing trips would overwrite what the test changes next.
     */
    fun runEnqueued(uniqueName: String) {
        val wm = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
        // single() throws unless exactly one work entry exists under the name, so the work must
        // already have been enqueued.
        val id = wm.getWorkInfosForUniqueWork(uniqueName).get().single().id.toString()
        // Hands the work straight to WorkManager's processor, skipping the constraints and
        // schedulers.
        wm.startWork(id)
        // A periodic work's period starts when a run ends (WorkManager's database, read off the main thread as Room asks).
        fun ended(): Boolean {
            var ended = false
            // The read runs on a new thread and join waits for it. A nonzero periodStartTime means
            // a periodic run has ended, and isFinished covers one-time work. The !! fails if the
            // work entry has gone.
            thread { ended = wm.workDatabase.workSpecDao().getWorkSpec(id)!!.run { periodStartTime != 0L || state.isFinished } }.join()
            return ended
        }
        // Polls for up to 20000 ms; if the run has not ended by then, check throws an
        // IllegalStateException naming the work.
        check(Screens.waitFor(20000) { ended() }) { "$uniqueName still running" }
    }

    /** True when the app has no HTTP call on its way (its services' client, which the app keeps to itself). */
    fun httpIdle(): Boolean {
        // getDeclaredField only finds fields declared on the object's own class, not on its
        // superclasses; !! fails if the field holds null.
        fun Any.field(name: String) = javaClass.getDeclaredField(name).run { isAccessible = true; get(this@field)!! }
        val retrofit = GlobalComponentHolder.getGlobalComponent().getApiRequestManager().field("apiServices").field("retrofit")
        // The app's Retrofit call factory must be an OkHttpClient, or the cast throws.
        val dispatcher = ((retrofit as Retrofit).callFactory() as OkHttpClient).dispatcher
        // Idle means no call is running and none is queued on the dispatcher.
        return dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
    }

    /** Picks "Mileage" in the main screen's bottom bar ("More" menu) and waits for the tab's content after the bar's animation. */
    fun openMileageTab(main: LaunchActivity): TripsFragment {
        // Calls the activity's tab handler directly instead of clicking the bar.
        main.onTabSelected(6, true)
        // Advances the main looper by one second of simulated time, so the bar's animation and the
        // fragment transaction it posts can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var tab: TripsFragment? = null
        // Waits until a TripsFragment is attached and has created its view; if that never happens,
        // check throws.
        check(Screens.waitFor { tab = main.supportFragmentManager.fragments.filterIsInstance<TripsFragment>().firstOrNull(); tab?.view != null })
        return tab!!
    }

    /** A mileage call to the stand-in as the logged-in user (these carry the API version header). */
    fun enzo(method: String, path: String, body: String? = null): JsonObject {
        // The path is added to the base URL without a slash, so it must not start with one.
        val c = URL(Backend.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("X-API-VERSION", "2019-07-10")
        c.setRequestProperty("Authorization", "Bearer " + Login.accessToken)
        // doOutput is set before the output stream is opened, and a body is written only when one
        // is given, so GET requests carry none.
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        // HttpURLConnection throws an IOException from inputStream on an error status, so a
        // refused call fails the test. The reply must be a JSON object.
        return c.inputStream.use { JsonParser.parseString(it.reader().readText()).asJsonObject }
    }
}

/** Job: the main screen's mileage tab shows the trips of the app's database (unreviewed badge, reviewed list). */
@RunWith(RobolectricTestRunner::class)
class TripsTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only read so that Backend.server has been reached before any test in the class.
            Backend.server
        }
    }

    @Test
    fun mileageTabShowsUnreviewedBadgeAndReviewedTrips() {
        Login.newUser("trips-tab@example.com")
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().getCurrentBusinessUuid()!!
        val today = "%tF".format(Calendar.getInstance())
        // Both trips already have server ids. The "uncategorized" one is unreviewed and the
        // "business" one is reviewed.
        TripRows.insert(TripRows.trip(biz, "uncategorized", 4200, today, "srv-u1"),
                TripRows.trip(biz, "business", 12345, today, "srv-b1"))

        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val tab = TripRows.openMileageTab(activity)
        val tabs = tab.requireView().findViewById<TabLayout>(R.id.tab_layout)
        // A badge of 1 on tab 0 means only the uncategorized trip counts as unreviewed.
        assertTrue("badge counts the unreviewed trip", Screens.waitFor { tabs.getTabAt(0)?.badge?.number == 1 })

        // Page 1 of the pager holds the reviewed list.
        tab.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        val business = activity.getString(com.evvivel.enzo.StringResources.text_category_business)
        assertTrue("reviewed trip listed: " + Screens.texts(activity), Screens.waitFor {
            // The list must hold exactly one row, and the business category's label must appear
            // among the activity's texts.
            activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 1 && business in Screens.texts(activity) })
        // The tab layout has exactly the unreviewed and reviewed tabs.
        assertEquals(2, tabs.tabCount)
    }
}
