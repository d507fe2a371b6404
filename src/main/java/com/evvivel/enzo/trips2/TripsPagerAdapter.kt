/*
 * Supplies pageCount fragments to a ViewPager2: position 0 holds unreviewed trips, position 1
 * reviewed trips, and any later position an empty Fragment.
 */
package com.evvivel.enzo.trips2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evvivel.enzo.view.trips.reviewed.ReviewedTripsFragment
import com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsFragment

internal class TripsPagerAdapter(fragment: Fragment, private val pageCount: Int) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = pageCount
    override fun createFragment(position: Int) = when (position) {
        0 -> UnreviewedTripsFragment()
        1 -> ReviewedTripsFragment()
        else -> Fragment()
    }
}
