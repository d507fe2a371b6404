package com.evvivel.andromeda

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.robolectric.shadows.ShadowDialog
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.enzo.R
import com.evvivel.enzo.sync.PullDataWorker
import com.evvivel.enzo.view.trips.edit.TripsEditActivity
import com.evvivel.enzo.view.trips.edit.map.TripsFullMapActivity
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Job: a reviewed trip opened from the mileage tab is edited (purpose, distance) and saved to the server; its map opens. */
@RunWith(RobolectricTestRunner::class)
class TripEditTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    private lateinit var biz: String

    /** A business trip on the server and in the app's DB, opened from the mileage tab's reviewed list. */
    private fun openReviewedTrip(email: String): Pair<String, TripsEditActivity> {
        Login.newUser(email)
        biz = GlobalComponentHolder.getGlobalComponent().getMeManager().getCurrentBusinessUuid()!!
        val trip = TripRows.trip(biz, "business", 8047, "%tF".format(Calendar.getInstance()), null)
        val id = TripRows.enzo("POST", "v2/mileage/trips", """{"data":${Gson().toJson(trip)}}""").getAsJsonObject("data").get("id").asString
        TripRows.insert(trip.apply { serverId = id })

        return id to openFirstTrip(reviewedTab(), "5.00") // 8047 m in miles
    }

    private fun reviewedTab() = Robolectric.buildActivity(LaunchActivity::class.java).setup().get().also { main ->
        TripRows.openMileageTab(main)
        main.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
    }

    /** Opens the reviewed list's first row once it shows [miles] ("5.00"); the editor shows "5.0...". */
    private fun openFirstTrip(main: LaunchActivity, miles: String): TripsEditActivity {
        var list: RecyclerView? = null
        assertTrue("reviewed trip listed", Screens.waitFor { list = main.findViewById(R.id.recycler_view)
            list?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.distance)?.text == miles })
        while (shadowOf(main).nextStartedActivity != null) Unit
        list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val edit = Screens.follow(main) as TripsEditActivity
        assertTrue("trip shown", Screens.waitFor { edit.findViewById<EditText>(R.id.distance).text.startsWith(miles.dropLast(1)) })
        return edit
    }

    private fun serverTrips() = TripRows.enzo("GET", "v2/mileage/businesses/$biz/trips").getAsJsonArray("data")

    @Test
    fun editedTripIsSavedToTheServer() {
        val (id, edit) = openReviewedTrip("trip-edit@example.com")
        TripsFullMapActivity.start(edit, id)
        val map = Screens.follow(edit) as TripsFullMapActivity
        assertTrue(map.supportFragmentManager.findFragmentById(R.id.content) is SupportMapFragment)

        edit.findViewById<RadioButton>(R.id.personalTripButton).isChecked = true
        edit.findViewById<EditText>(R.id.distance).setText("7")
        shadowOf(edit).clickMenuItem(R.id.trip_save)

        fun saved() = serverTrips()[0].asJsonObject.getAsJsonObject("attributes")
        assertTrue("saved to the server: " + saved(), Screens.waitFor { saved().get("category").asString == "personal" })
        assertEquals(11265.408, saved().get("totalDistance").asDouble, 0.01) // 7 miles
        assertTrue(edit.isFinishing)
    }

    /** A distance typed from its decimal point (".", then ".7") is taken as 0.7 miles, not a crash. */
    @Test
    fun distanceTypedFromTheDecimalPointIsSaved() {
        val (_, edit) = openReviewedTrip("trip-edit-point@example.com")
        edit.findViewById<EditText>(R.id.distance).run { text.clear(); append("."); append("7") }
        shadowOf(edit).clickMenuItem(R.id.trip_save)

        fun saved() = serverTrips()[0].asJsonObject.getAsJsonObject("attributes").get("totalDistance").asDouble
        assertTrue("saved to the server: " + serverTrips(), Screens.waitFor { Math.abs(saved() - 1126.54) < 0.01 }) // 0.7 miles
        assertTrue(edit.isFinishing)
        openFirstTrip(reviewedTab(), "0.70") // the reviewed list shows it, and it reopens with 0.7
    }

    @Test
    fun deletedTripLeavesServerAndDatabase() {
        val (_, edit) = openReviewedTrip("trip-delete@example.com")
        edit.findViewById<View>(R.id.btn_delete).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()

        assertTrue("deleted on the server", Screens.waitFor { serverTrips().size() == 0 })
        assertTrue("deleted here", Screens.waitFor { TripRows.db { getTaxDao().getTripsByBusiness(biz) }.isEmpty() })
        assertTrue(edit.isFinishing)
    }

    /** The year's totals (kept in metres) follow an edited distance, a trip turned personal and a deleted trip. */
    @Test
    fun changedTripsKeepTheYearsTotals() {
        Login.newUser("trip-totals@example.com")
        biz = GlobalComponentHolder.getGlobalComponent().getMeManager().getCurrentBusinessUuid()!!
        val today = "%tF".format(Calendar.getInstance())
        // The mileage tab's own refreshes are answered before the trips exist: an answer stored after an edit would put
        // the server's older copy over it.
        val main = reviewedTab()
        assertTrue(Screens.waitFor { TripRows.httpIdle() })
        // 5 miles, then 15 miles ended earlier today; the pull brings them and the year's summary.
        for ((meters, end) in listOf(8047 to "08:30", 24140 to "07:30")) {
            val trip = TripRows.trip(biz, "business", meters, today, null).apply { attributes.endedAt = "${today}T$end:00Z" }
            TripRows.enzo("POST", "v2/mileage/trips", """{"data":${Gson().toJson(trip)}}""")
        }
        PullDataWorker.cancelPull(RuntimeEnvironment.getApplication())
        PullDataWorker.schedulePull(RuntimeEnvironment.getApplication())
        TripRows.runEnqueued("pull_data_trips")
        fun card(miles: String) = assertTrue("card: " + Screens.texts(main), Screens.waitFor {
            main.findViewById<View>(R.id.summary_card).findViewById<TextView>(R.id.distance_value).text == miles })
        card("20.0") // business miles, as the card shows them at first

        openFirstTrip(main, "5.00").run { findViewById<EditText>(R.id.distance).setText("10"); shadowOf(this).clickMenuItem(R.id.trip_save) }
        card("25.0")
        openFirstTrip(main, "10.00").run { findViewById<RadioButton>(R.id.personalTripButton).isChecked = true; shadowOf(this).clickMenuItem(R.id.trip_save) }
        card("15.0")
        openFirstTrip(main, "15.00").findViewById<View>(R.id.btn_delete).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        card("0.0")
    }

    /** A recorded trip not uploaded yet, open in the editor (as its unreviewed card opens it), stays shown when the push uploads it. */
    @Test
    fun localTripOpenWhileItIsUploaded() {
        Login.newUser("trip-edit-local@example.com")
        biz = GlobalComponentHolder.getGlobalComponent().getMeManager().getCurrentBusinessUuid()!!
        val localId = TripRows.insert(TripRows.trip(biz, "uncategorized", 8047, "%tF".format(Calendar.getInstance()), null))[0]
        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        while (shadowOf(main).nextStartedActivity != null) Unit
        TripsEditActivity.start(main, null, false, localId)
        val edit = Screens.follow(main) as TripsEditActivity
        assertTrue("trip shown", Screens.waitFor { edit.findViewById<EditText>(R.id.distance).text.startsWith("5.0") })

        // The push drops the local row once the trip is uploaded.
        TripRows.db { getTaxDao().deleteTripByLocalId(localId) }
        Screens.waitFor(2000) { false }
        assertTrue(edit.findViewById<EditText>(R.id.distance).text.startsWith("5.0"))
    }
}
