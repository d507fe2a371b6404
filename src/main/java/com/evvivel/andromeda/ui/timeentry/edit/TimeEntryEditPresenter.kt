/*
 * Actions and value setters the edit screen calls on its presenter, on top of ClientSelectView.
 * The activity also relies on start and onViewReady from this type.
 */
package com.evvivel.andromeda.ui.timeentry.edit

import com.evvivel.andromeda.ui.timeentry.common.ClientSelectView
import org.joda.time.DateTime

interface TimeEntryEditPresenter: ClientSelectView {

    fun showDatePicker()
    fun showDiscardDialog()
    fun onBillableToggled()
    fun onDateClicked()
    fun onResumeTimer()
    fun onTaskClicked()
    fun onClientClicked()
    fun onProjectClicked()
    fun onSaveClicked()
    fun onDeleteClicked()
    fun setBillable(billable: Boolean)
    /**
     * Create mode calls this with one hour when the entry has no duration.
     */
    fun setDurationMillis(millis: Long)
    fun onStartTimerClicked()
    fun onTimeClicked()
    fun setStartDateTime(startDateTime: DateTime)
    fun onSaveRequested()
    fun onDurationClicked()
}
