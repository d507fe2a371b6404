/*
 * Shows a paged, searchable list of projects and hands the chosen project, or the typed name, back
 * to the view. One LiveData of PagedList is built from a data source factory. Its first-page and
 * next-page handlers read searchText and filterId at every load, and send it to either the
 * repository's search query or its plain page query. Changing the search text, a refresh or a
 * stale cache invalidates the current data source, so paging rebuilds from page 1. Search loads
 * launch in this Main-dispatched scope, while plain-list loads use runBlocking.
 */
package com.evvivel.andromeda.ui.timeentry.projects

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadParams
import androidx.paging.PagedList

import app.mapping.PageKeyedDataSourceFactory
import app.invoice.repository.ProjectRepository
import app.di.DependencyProvider

import com.evvivel.core_db.model.ProjectModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ProjectListPresenterImpl(
    fragment: ProjectListFragment,
    filterId: Int?
) : ProjectListPresenter, CoroutineScope {

    /**
     * Invalidation goes through this LiveData's current value, so it does nothing until a
     * PagedList has been delivered.
     */
    private var pagedProjects: LiveData<PagedList<ProjectModel>>
    /**
     * Set by injectTimeEntryProjects at the end of init; any load or start before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var projectRepository: ProjectRepository
    private val filterId: Int?
    private val PAGE_SIZE = 15
    /**
     * Placeholders are off, so the list grows only as pages arrive; PAGE_SIZE is also passed to
     * every repository query.
     */
    private val pagingConfig = PagedList.Config.Builder()
        .setPageSize(PAGE_SIZE)
        .setEnablePlaceholders(false)
        .build()
    /**
     * Empty means no search; it is read at each load, not captured when the factory is built.
     */
    private var searchText = ""

    private var job: Job? = Job()
    private var view: ProjectListView? = null

    init {
        this.filterId = filterId
        this.view = fragment
        view?.onResult(this)

        pagedProjects = createPagedListBuilder(pagingConfig).build()
        DependencyProvider.client.injectTimeEntryProjects(this)
    }

    private fun invalidateData() {
        pagedProjects.value?.dataSource?.invalidate()
    }

    private fun launchInitialSearchData(query: String, callback: LoadInitialCallback<Int, ProjectModel>) {
        launch {
            withContext(Dispatchers.Main) {
                view?.setRefreshing(true)
            }
            // The first page is always key 1, and the repository receives this launched coroutine
            // as its scope.
            val page = projectRepository.searchProjects(1, PAGE_SIZE, query, filterId, this)
            withContext(Dispatchers.Main) {
                // A null page yields an empty list and null keys, and a null next key stops
                // further appends.
                callback.onResult(page?.projects ?: emptyList(), page?.firstIndex, page?.lastIndex)
                view?.setRefreshing(false)
            }
        }
    }

    /**
     * Creates a fresh Job when release has nulled it, so the coroutineContext getter never
     * dereferences null.
     */
    private fun getJob(): Job? {
        if (job == null) {
            job = Job()
        }
        return job
    }

    private fun loadAfterDataBlocking(
        params: LoadParams<Int>,
        filterId: Int?,
        callback: LoadCallback<Int, ProjectModel>
    ) = runBlocking {

        withContext(Dispatchers.Main) {
            view?.setRefreshing(false)
        }
        // params.key is the next key given by the previous onResult, which is the page's
        // lastIndex.
        val page = projectRepository.getProjectsPage(params.key, PAGE_SIZE, filterId, this)

        withContext(Dispatchers.Main) {
            callback.onResult(page?.projects ?: emptyList(), page?.lastIndex)
            view?.setRefreshing(false)
        }
    }


    private fun loadAfterSearchData(
        params: LoadParams<Int>,
        query: String,
        callback: LoadCallback<Int, ProjectModel>
    ) {
        view?.setRefreshing(false)
        launch {
            val page = projectRepository.searchProjects(params.key, PAGE_SIZE, query, filterId, this)
            withContext(Dispatchers.Main) {
                callback.onResult(page?.projects ?: emptyList(), page?.lastIndex)
                view?.setRefreshing(false)
            }
        }
    }

    // Loads go to the search query while search text is set, otherwise to the plain project list
    private fun createPagedListBuilder(pageConfig: PagedList.Config): LivePagedListBuilder<Int, ProjectModel> {
        val factory = PageKeyedDataSourceFactory<Int, ProjectModel>().apply {
            // Each handler checks searchText at call time. For example, with "ab" typed, the first
            // load searches page 1 for "ab"; after the text is cleared and the source invalidated,
            // it calls getProjectsPage(1, 15, filterId).
            setLoadInitialHandler { _, callback ->
                if (searchText.isNotEmpty()) {
                    launchInitialSearchData(searchText, callback)
                } else {
                    loadInitialData(filterId, callback)
                }
            }
            setLoadAfterHandler { params, callback ->
                if (searchText.isNotEmpty()) {
                    loadAfterSearchData(params, searchText, callback)
                } else {
                    loadAfterDataBlocking(params, filterId, callback)
                }
            }
        }.build()

        return LivePagedListBuilder(factory, pageConfig)
    }

    private fun loadInitialData(
        filterId: Int?,
        callback: LoadInitialCallback<Int, ProjectModel>
    ): Unit = runBlocking {

        withContext(Dispatchers.Main) {
            view?.setRefreshing(true)
        }
        val page = projectRepository.getProjectsPage(1, PAGE_SIZE, filterId, this)

        withContext(Dispatchers.Main) {
            callback.onResult(page?.projects ?: emptyList(), page?.firstIndex, page?.lastIndex)
            view?.setRefreshing(false)
        }
    }

    //region CoroutineScope
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + getJob()!!
    //endregion

    //region ProjectListPresenter
    override fun release() {
        // The view is nulled first so that callbacks still running skip every UI call; cancelling
        // the Job stops launched search loads.
        view = null
        getJob()?.cancel()
        // Nulled so that a later getJob starts a new Job instead of reusing a cancelled one.
        job = null
    }

    override fun navigateBack() {
        view?.apply {
            hideKeyboard()
            // Leaving with search text typed returns that text as a project name instead of just
            // closing.
            if (searchText.isNotEmpty()) {
                returnProjectNameResult(searchText)
            } else {
                finishActivity()
            }
        }
    }

    override fun onSearchTextChanged(text: String) {
        searchText = text
        // Invalidating makes the factory create a new source, and that source's first load picks
        // up the new text.
        pagedProjects.value?.dataSource?.invalidate()
    }

    override fun onQueryTextSubmit(query: String) {
        view?.returnProjectNameResult(query)
    }

    override fun onRefresh() {
        // Cleared before invalidation, so the rebuilt source queries the repository with its
        // last-update mark removed.
        projectRepository.clearLastUpdate()
        invalidateData()
    }

    override fun onProjectSelected(project: ProjectModel) {
        view?.returnProjectResult(project)
    }

    override fun getProjects(): LiveData<PagedList<ProjectModel>> {
        return pagedProjects
    }

    override fun start() {
        view?.setAddTaskVisible(true)
        // Loaded pages are kept unless the repository reports its project cache as stale.
        if (projectRepository.isProjectCacheStale())
            invalidateData()
    }
    //endregion

}

/* The name the time entry injector takes it by. */
typealias ProjectListPresenter2 = ProjectListPresenterImpl
