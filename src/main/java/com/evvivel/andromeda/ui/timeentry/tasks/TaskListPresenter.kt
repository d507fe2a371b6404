/*
 * Declares the actions the task list screen passes to its presenter, namely selection, search,
 * refresh, back and detach, plus the two LiveData streams of paged tasks the view observes.
 */
package com.evvivel.andromeda.ui.timeentry.tasks

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.evvivel.andromeda.ui.common.Presenter
import com.evvivel.core_db.model.TaskModel

interface TaskListPresenter: Presenter {

    fun onTaskSelected(task: TaskModel)
    fun search(newText: String)
    fun onQueryTextSubmit(newText: String)
    fun onBackRequested()
    fun detach()
    fun onRefresh()

    fun getTaskList(): LiveData<PagedList<TaskModel>>
    fun getSearchResults(): LiveData<PagedList<TaskModel>>
}
