/*
 * Actions a project list screen sends to its presenter: search typing and submit, selection,
 * refresh, back and release, plus the paged project stream to observe.
 */
package com.evvivel.andromeda.ui.timeentry.projects

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.evvivel.andromeda.ui.common.Presenter
import com.evvivel.core_db.model.ProjectModel

interface ProjectListPresenter : Presenter {

    fun onSearchTextChanged(text: String)

    fun onProjectSelected(project: ProjectModel)

    fun onQueryTextSubmit(text: String)

    fun getProjects(): LiveData<PagedList<ProjectModel>>?

    fun onRefresh()

    fun navigateBack()

    fun release()
}
