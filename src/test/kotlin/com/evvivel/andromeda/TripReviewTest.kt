/*
 * Tests the unreviewed cards of the mileage tab, whose swipe animations and redraws need the main
 * looper's clock and real draws. frame lays out and draws the window once, then advances the
 * looper by 50 ms, and every wait calls it. The first test posts and stores three unreviewed
 * trips. Card by card, it checks the date shown, presses Business, and waits until the server and
 * the local database agree, ending on the empty view. The second test sets the business's state,
 * pulls the 2026 summary, and reviews one trip as business and one as personal. It then filters
 * the reviewed tab to 2026 with personal trips and reads the summary card.
 */
package com.evvivel.andromeda

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.enzo.R
import com.evvivel.enzo.sync.PullDataWorker
import com.evvivel.enzo.utils.DateFormatter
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
import java.time.Duration
import java.util.Calendar

/** Job: the unreviewed tab's Business button categorises the trip its card shows, one card after the other, on the server too; then none is left. */
@RunWith(RobolectricTestRunner::class)
class TripReviewTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** One frame of the screen: laid out and drawn again as the display does, then 50 ms later. */
    private fun frame(main: LaunchActivity) {
        // The decor view is laid out again and drawn into a throwaway bitmap. coerceAtLeast(1)
        // keeps the size valid before the first layout gives the view a width and height, because
        // a bitmap of size zero cannot be created.
        val decor = main.window.decorView
        decor.requestLayout()
        decor.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
        // Advancing the main looper's clock lets posted work and animation steps due within 50 ms
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Test
    fun businessButtonCategorisesTheTripOnTheCard() {
        Login.newUser("trip-review@example.com")
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().getCurrentBusinessUuid()!!
        // Today, yesterday and one over a year ago, unreviewed: the stack shows the latest first.
        val days = listOf(0, -1, -400).map { "%tF".format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, it) }) }
        val trips = days.map { day ->
            val trip = TripRows.trip(biz, "uncategorized", 8047, day, null)
            trip.apply { serverId = TripRows.enzo("POST", "v2/mileage/trips", """{"data":${Gson().toJson(trip)}}""").getAsJsonObject("data").get("id").asString }
        }
        // Inserted together once all three trips have server ids.
        TripRows.insert(*trips.toTypedArray())

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TripRows.openMileageTab(main)
        // Looked up as shown: the tab's screen is built again when the app's Me or abilities refresh lands.
        fun business() = main.findViewById<View>(R.id.businessTripButton).findViewById<View>(R.id.button_image)
        fun cardDate() = main.findViewById<View>(R.id.card).findViewById<TextView>(R.id.text_trip_date).text.toString()
        fun category(id: String) = TripRows.enzo("GET", "v2/mileage/businesses/$biz/trips").getAsJsonArray("data")
            .map { it.asJsonObject }.single { it.get("id").asString == id }.getAsJsonObject("attributes").get("category").asString
        // Trips are visited in list order, today first, matching the stack's top card each time.
        for (trip in trips) {
            // The card's date text is compared with the same formatting of endedAt.
            val date = DateFormatter.formatLongDate(trip.attributes.endedAt)
            // The first visit shows the activation screen for a few seconds before the cards.
            assertTrue("card of ${trip.attributes.endedAt} shown, not ${cardDate()}", Screens.waitFor(20000) {
                // Up to 20000 ms, with a frame per check. The button must be enabled and visible,
                // and the card must show this trip's date, so the click lands on this trip's card.
                frame(main); business().isEnabled && business().isShown && cardDate() == date })
            business().performClick()
            // 40 frames advance the clock 2000 ms in total.
            repeat(40) { frame(main) } // the card's swipe animation
            // The trip the card showed is the one filed, on the server and here.
            assertTrue("categorised on the server", Screens.waitFor { frame(main); category(trip.serverId!!) == "business" })
            assertTrue("categorised here", Screens.waitFor {
                TripRows.db { getTaxDao().getTripsByBusiness(biz) }.single { it.serverId == trip.serverId }.attributes.category == "business" })
        }
        // None is left to review: the tab shows its empty view, the buttons off.
        assertTrue("empty view", Screens.waitFor { frame(main); main.findViewById<View>(R.id.emptyView).isShown && !business().isEnabled })
    }

    /** The 2026 summary: a business trip adds its cost and distance, a personal trip its distance; the card shows miles. */
    @Test
    fun reviewedTripsAddUpOnTheSummaryCard() {
        Login.newUser("trip-summary@example.com")
        val g = GlobalComponentHolder.getGlobalComponent()
        val biz = g.getMeManager().getCurrentBusinessUuid()!!
        // The business's state, as the set-up screen gives it, picks the rates.
        Login.call("PUT", "auth/api/v1/smux/systems/${g.getMeManager().getAccountId()}", body = """{"system":{"province":"New York"}}""")
        g.getMeManager().refreshMe()
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertTrue(Screens.waitFor { prefs.getString("DEFAULT_PROVINCE_KEY", "") == "New York" })
        // 10 miles (on top of the stack, the later trip) and 5 miles, unreviewed; the pull brings the year's summary.
        for ((meters, day) in listOf(16093 to "2026-06-15", 8047 to "2026-06-14")) {
            val trip = TripRows.trip(biz, "uncategorized", meters, day, null)
            TripRows.insert(trip.apply { serverId = TripRows.enzo("POST", "v2/mileage/trips", """{"data":${Gson().toJson(trip)}}""").getAsJsonObject("data").get("id").asString })
        }
        // A pull scheduled by an earlier test of this process is not due yet: the schedule starts anew, as after a logout.
        PullDataWorker.cancelPull(RuntimeEnvironment.getApplication())
        PullDataWorker.schedulePull(RuntimeEnvironment.getApplication())
        TripRows.runEnqueued("pull_data_trips")
        // The pulled summary's uncategorised distance must be 16093 + 8047 = 24140 m before the
        // tab opens.
        assertTrue(Screens.waitFor { TripRows.db { getLineDao().findByYear(2026) }?.uncategorizedDistance == 24140f })

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TripRows.openMileageTab(main)
        // Business on the top card leaves 1 unreviewed trip, then Personal on the next card leaves
        // 0.
        listOf(R.id.businessTripButton to 1, R.id.personalTripButton to 0).forEach { (button, left) ->
            fun image() = main.findViewById<View>(button).findViewById<View>(R.id.button_image)
            assertTrue(Screens.waitFor(20000) { frame(main); image().isEnabled && image().isShown })
            image().performClick()
            // Counts the uncategorized trips stored locally; each click must bring the count down
            // to left.
            assertTrue(Screens.waitFor { frame(main); TripRows.db { getTaxDao().getTripsByBusiness(biz) }.count { it.attributes.category == "uncategorized" } == left })
        }
        // Kept in metres, as the server keeps them.
        assertTrue(Screens.waitFor { TripRows.db { getLineDao().findByYear(2026) }!!.run { businessDistance == 16093f && personalDistance == 8047f } })

        // The reviewed tab's card, filtered to 2026 and to personal trips as well: 15 miles, the deduction 10 miles at 0.725.
        main.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        // Waits until the reviewed page's filter label has text before the filter is opened.
        assertTrue("years offered", Screens.waitFor { frame(main); main.findViewById<TextView>(R.id.filter_value)?.text?.isNotBlank() == true })
        // Drains earlier started intents so Screens.follow returns the filter screen.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<View>(R.id.filter_layout).performClick()
        val filter = Screens.follow(main)!!
        filter.findViewById<View>(R.id.personalType).performClick()
        val years = filter.findViewById<ListView>(R.id.years_list)
        // Gives the years list 300 ms of looper time to fill before an item is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The row whose item is "2026" is clicked through the list, as a tap would be.
        years.performItemClick(years, (0 until years.adapter.count).first { years.adapter.getItem(it) == "2026" }, 0)
        filter.findViewById<View>(R.id.save_button).performClick()
        // Hands the filter's result to main; Robolectric matches the request code from the
        // filter's intent.
        shadowOf(main).receiveResult(filter.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        val card = main.findViewById<View>(R.id.summary_card)
        fun shown(id: Int) = card.findViewById<TextView>(id).text.toString()
        // 24140 / 1609.344 ≈ 15.0 miles, business and personal together.
        assertTrue("card: " + Screens.texts(main), Screens.waitFor { frame(main); shown(R.id.distance_value) == "15.0" })
        // Only business miles count toward the deduction: 16093 m ≈ 10.0 miles, and 10 × 0.725 =
        // $7.25. The hint reads Total Miles, and the year label reads 2026.
        assertEquals(listOf("Total Miles", "$7.25", "2026"), listOf(shown(R.id.trips_value_hint), shown(R.id.potential_deduction), shown(R.id.mileage_year)))
    }
}
