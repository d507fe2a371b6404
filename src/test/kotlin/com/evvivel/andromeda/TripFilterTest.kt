/*
 * Checks that the reviewed list's filter widens it from business trips to business and personal
 * ones. Two trips, one of each category, are inserted only in the local database, and the list
 * must first show one row. FilterActivity then selects personal trips and saves, and its result is
 * handed back to the launch activity; the list must then show two rows. The chosen filter must
 * also be kept by the session manager.
 */
package com.evvivel.andromeda

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.enzo.R
import com.evvivel.enzo.view.trips.reviewed.filter.FilterActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Job: the reviewed tab's filter adds personal trips to the list, and the choice is kept in the session. */
@RunWith(RobolectricTestRunner::class)
class TripFilterTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun filterAddsPersonalTripsAndIsKept() {
        Login.newUser("trip-filter@example.com")
        val g = GlobalComponentHolder.getGlobalComponent()
        val biz = g.getMeManager().getCurrentBusinessUuid()!!
        val day = "%tF".format(Calendar.getInstance())
        // Both trips are dated today and carry server ids, with 5000 and 3000 m; no server call is
        // made.
        TripRows.insert(TripRows.trip(biz, "business", 5000, day, "f-1"), TripRows.trip(biz, "personal", 3000, day, "f-2"))

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TripRows.openMileageTab(main)
        main.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        // Null until the recycler view and its adapter exist; null fails the comparison and keeps
        // the wait going.
        fun listed() = main.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount
        assertTrue("business trips only at first", Screens.waitFor { listed() == 1 })

        // Drains earlier started intents so Screens.follow returns the filter screen.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<View>(R.id.filter_layout).performClick()
        val filter = Screens.follow(main) as FilterActivity
        filter.findViewById<View>(R.id.personalType).performClick()
        filter.findViewById<View>(R.id.save_button).performClick()
        assertTrue(filter.isFinishing)
        // Robolectric does not deliver a finished activity's result by itself; receiveResult
        // passes it to main with the request code of the matching started intent.
        shadowOf(main).receiveResult(filter.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)

        assertTrue("business and personal trips listed", Screens.waitFor { listed() == 2 })
        val kept = g.getSessionManager().tripFilter
        // Both flags must be set, not just personal: the filter adds personal trips on top of
        // business ones.
        assertTrue(kept.isBusinessSelected && kept.isPersonalSelected)
    }
}
