/*
 * Declares what the presenter can ask of the task list screen, from loading state and scrolling to
 * finishing with a result; as a ValueCallback, it receives its presenter.
 */
package com.evvivel.andromeda.ui.timeentry.tasks

import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.core_db.model.TaskModel

interface TaskListView : ValueCallback<TaskListPresenter> {

    fun setAddTaskVisible(isVisible: Boolean)
    fun setRefreshing(isVisible: Boolean)
    fun finishWithTask(task: TaskModel)
    fun observeSearchResults()
    fun hideKeyboard()
    fun closeScreen()
    fun scrollToTop()
    fun observeTaskList()
    fun finishWithTaskName(taskName: String)
}
