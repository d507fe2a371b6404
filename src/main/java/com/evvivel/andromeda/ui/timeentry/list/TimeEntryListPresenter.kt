package com.evvivel.andromeda.ui.timeentry.list

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.evvivel.andromeda.ui.common.Presenter
import com.evvivel.core_db.model.ProjectListEntryModel

interface TimeEntryListPresenter : Presenter {
    /** Detaches the view from the presenter; called when the owning fragment is destroyed.  */
    fun detach()

    val timeEntries: LiveData<PagedList<ProjectListEntryModel>>?

    fun onRefresh()

    /**
     * The position may be null when the clicked row has none to report.
     */
    fun onEntryClicked(timeEntry: ProjectListEntryModel, position: Int?)

    fun onEntryEdited(position: Int?, timeEntryId: Int?)
}
