/*
 * Actions the time-tracking view can ask of its presenter: stepping the day, setting the date and
 * stopping.
 */
package com.evvivel.andromeda.ui.timeentry.list

import com.evvivel.andromeda.ui.common.Presenter
import org.joda.time.DateTime

interface TimeTrackingPresenterContract : Presenter {

    fun nextDay()
    fun setDate(dateTimeNew: DateTime)
    fun previousDay()
    fun onStop()
}
