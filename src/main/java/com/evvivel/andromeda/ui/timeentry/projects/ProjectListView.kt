/*
 * Calls a presenter makes on the project list screen; through ValueCallback it also receives the
 * presenter itself via onResult.
 */
package com.evvivel.andromeda.ui.timeentry.projects

import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.core_db.model.ProjectModel

interface ProjectListView : ValueCallback<ProjectListPresenter> {
    fun setRefreshing(refreshing: Boolean)
    fun setAddTaskVisible(visible: Boolean)
    fun hideKeyboard()
    fun finishActivity()
    fun returnProjectResult(selectedProject: ProjectModel)
    fun returnProjectNameResult(projectName: String)
}
