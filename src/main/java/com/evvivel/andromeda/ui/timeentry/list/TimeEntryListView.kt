/*
 * Lists the calls a TimeEntryListPresenter makes on its screen, and through ValueCallback the
 * screen receives that presenter in onResult. The presenter can call isViewAdded to check
 * attachment before acting on the view.
 */
package com.evvivel.andromeda.ui.timeentry.list

import com.evvivel.andromeda.ui.common.ValueCallback

interface TimeEntryListView : ValueCallback<TimeEntryListPresenter> {

    fun setClientTotals(clientTotals: List<ClientTime>)
    fun setTotalTime(totalEntriesTime: String)
    fun initTimeEntriesList()
    fun loadTimeEntries()
    fun setRefreshing(refreshing: Boolean)
    fun setTimeEntriesVisible(visible: Boolean)
    fun openTimeEntryEditor(timeEntryId: Int?, position: Int)
    fun setEmptyStateVisible(visible: Boolean)
    fun isViewAdded(): Boolean
    fun setRefreshLayoutVisible(visible: Boolean)
    fun setProgressVisible(visible: Boolean)
}
