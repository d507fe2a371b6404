/*
 * Screen contract the presenters drive. The show methods push single field values, while
 * refreshView, setSaveEnabled, the loading toggles, close and returnResult act on the whole
 * screen. The activity passes its TimeEntryEditFragment as this view.
 */
package com.evvivel.andromeda.ui.timeentry.edit

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.timeentry.common.ClientListView
import org.joda.time.DateTime

interface TimeEntryEditView: ClientListView<TimeEntryEditPresenter> {
    fun showClientName(clientName: String)
    /**
     * Create mode calls this once start has applied its defaults.
     */
    fun refreshView()
    fun setSaveEnabled(saveEnabled: Boolean)
    fun showProjectPicker()
    fun showNotesText(notes: String)
    fun showNotes()
    fun close()
    fun returnResult(resultCode: Int, timeEntryId: Int?, position: Int?)
    fun showSaveDone()
    fun showMessageRes(@StringRes messageRes: Int)
    fun showTitleRes(titleRes: Int)
    fun showClientId(clientId: Int?)
    fun showElapsedMillis(elapsedMillis: Long)
    fun showBillable(billable: Boolean)
    fun showDate(startedAt: DateTime)
    fun showProjectId(projectId: Int?)
    fun showDiscardPrompt()
    fun showDurationMillis(durationMillis: Long)
    fun showStartDateTime(startDateTime: DateTime)
    fun showError4()
    fun hideLoading()
    fun showLoading()
}
