/*
 * What a time-tracking presenter may tell its view, plus onResult, through which the view receives
 * its presenter.
 */
package com.evvivel.andromeda.ui.timeentry.list

import com.evvivel.andromeda.ui.common.ValueCallback
import org.joda.time.DateTime

interface TimeTrackingView : ValueCallback<TimeTrackingPresenterContract> {
    fun setOnboardingVisible(visible: Boolean)
    fun setTodayText(text: String)
    fun showDate(date: DateTime)
}
