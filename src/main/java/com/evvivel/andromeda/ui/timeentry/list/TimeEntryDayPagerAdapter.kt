/*
 * Maps ViewPager2 pages to calendar days, one TimeEntryListFragment per day counted from minDate.
 * getPositionForDate and getDateForPosition convert in opposite directions. Both bounds are
 * rebuilt on each read in the default time zone.
 */
package com.evvivel.andromeda.ui.timeentry.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.joda.time.DateTime
import org.joda.time.Days

class TimeEntryDayPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): Fragment {
        return TimeEntryListFragment.newInstanceForDate(getDateForPosition(position))
    }

    override fun getItemCount(): Int {
        return Days.daysBetween(DateTime(minDate), maxDate).days
    }

    companion object {
        fun getPositionForDate(date: DateTime): Int {
            // Only whole days count, so 1970-01-03 at 10:00 gives position 2.
            return Days.daysBetween(DateTime(minDate), date).days
        }

        fun getDateForPosition(position: Int): DateTime {
            return DateTime(minDate.plusDays(position))
        }

        val maxDate: DateTime
            get() = DateTime(2050, 12, 31, 23, 59)

        val minDate: DateTime
            get() = DateTime(1970, 1, 1, 0, 0)
    }
}
