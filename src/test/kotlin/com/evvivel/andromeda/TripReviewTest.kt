package com.evvivel.andromeda

import android.os.Looper
import android.view.View
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.enzo.R
import com.google.gson.Gson
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** Job: the unreviewed tab's Business button categorises the trip on top of the card stack, on the server too. */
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
        val decor = main.window.decorView
        decor.requestLayout()
        decor.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Test
    fun businessButtonCategorisesTheUnreviewedTrip() {
        Login.newUser("trip-review@example.com")
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().getCurrentBusinessUuid()!!
        val trip = TripRows.trip(biz, "uncategorized", 8047, "%tF".format(Calendar.getInstance()), null)
        val id = TripRows.enzo("POST", "v2/mileage/trips", """{"data":${Gson().toJson(trip)}}""").getAsJsonObject("data").get("id").asString
        TripRows.insert(trip.apply { serverId = id })

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TripRows.openMileageTab(main)
        val business = main.findViewById<View>(R.id.businessTripButton).findViewById<View>(R.id.button_image)
        // The first visit shows the activation screen for a few seconds before the cards.
        assertTrue("card shown", Screens.waitFor(20000) {
            frame(main); business.isEnabled && business.isShown })
        business.performClick()
        repeat(40) { frame(main) } // the card's swipe animation

        fun category() = TripRows.enzo("GET", "v2/mileage/businesses/$biz/trips").getAsJsonArray("data")[0].asJsonObject
            .getAsJsonObject("attributes").get("category").asString
        assertTrue("categorised on the server", Screens.waitFor { frame(main); category() == "business" })
        assertTrue("categorised here", Screens.waitFor { TripRows.db { getTaxDao().getTripsByBusiness(biz) }.single().attributes.category == "business" })
    }
}
