/*
 * Presents a paged, searchable list of tasks for an optional project. Two LiveData paged lists are
 * built at construction: one loads plain task pages and the other loads search pages for the
 * current query. The view switches between them through search, and invalidating a list's data
 * source makes that list reload through the repository. Loaders fetch inside runBlocking and hand
 * results, spinner state and scroll-to-top to the main thread. The view reference and a supervisor
 * job are kept until detach clears the view and cancels the job.
 */
package com.evvivel.andromeda.ui.timeentry.tasks

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.di.DependencyProvider
import app.mapping.PageKeyedDataSourceFactory
import app.invoice.repository.TaskRepository
import com.evvivel.core_db.model.TaskModel
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class TaskListPresenterImpl(
    fragment: TaskListView,
    private val projectId: Int?
) : TaskListPresenter, CoroutineScope {
    /**
     * Page size 30 matches the page size passed to getTasks by the plain loaders. Placeholders are
     * off, so the list grows only as pages arrive.
     */
    private val config = PagedList.Config.Builder()
        .setPageSize(30)
        .setEnablePlaceholders(false)
        .build()
    /**
     * The search loaders read this value when they run. Back and refresh also check it to decide
     * between search behaviour and plain-list behaviour.
     */
    private var searchQuery: String = ""
    private var job: Job? = SupervisorJob()
    private var view: TaskListView? = null

    @Inject
    lateinit var taskRepository: TaskRepository

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * allTasks and searchResults are built. That way taskRepository and view are already set when
     * the lists are created.
     */
    init {
        DependencyProvider.client.injectTimeEntryTasks(this)
        view = fragment
        fragment.onResult(this)
    }

    private val allTasks = createPagedListBuilder(config, false).build()
    private val searchResults = createPagedListBuilder(config, true).build()

    override fun start() {
        view?.setAddTaskVisible(true)
    }

    override fun detach() {
        view = null
        ensureJob()?.cancel()
        job = null
    }

    override fun onTaskSelected(task: TaskModel) {
        view?.finishWithTask(task)
    }

    /**
     * A non-empty query counts as a typed task name: the cache is cleared and the screen finishes
     * with that text instead of simply closing.
     */
    override fun onBackRequested() {
        view?.hideKeyboard()

        if (searchQuery.isNotEmpty()) {
            taskRepository.clearCache()
            view?.finishWithTaskName(searchQuery)
        } else {
            view?.closeScreen()
        }
    }

    override fun getTaskList(): LiveData<PagedList<TaskModel>> {
        return searchResults
    }

    override fun getSearchResults(): LiveData<PagedList<TaskModel>> {
        return allTasks
    }

    /**
     * Points the view at the list matching the query, then invalidates that list's data source so
     * it reloads with the new text. For example, typing "a" after "" invalidates searchResults.
     */
    override fun search(query: String) {
        searchQuery = query
        if (query.isEmpty()) {
            view?.observeSearchResults()
            allTasks.value?.dataSource?.invalidate()
        } else {
            view?.observeTaskList()
            searchResults.value?.dataSource?.invalidate()
        }
    }

    override fun onQueryTextSubmit(query: String) {
        taskRepository.clearCache()
        view?.finishWithTaskName(query)
    }

    override fun onRefresh() {
        taskRepository.clearCache()
        invalidateDataSources()
    }

    private fun createPagedListBuilder(
        config: PagedList.Config,
        isSearch: Boolean
    ): LivePagedListBuilder<Int, TaskModel> {
        // Each list gets its own factory. The captured isSearch flag routes both the initial load
        // and later loads to either the search loaders or the plain loaders.
        val factory = PageKeyedDataSourceFactory<Int, TaskModel>().apply {
            setLoadInitialHandler { _, callback ->
                if (isSearch)
                    loadInitialSearchPage(callback, projectId)
                else
                    loadInitialPage(callback, projectId)
            }
            setLoadAfterHandler { params, callback ->
                if (isSearch)
                    loadAfterSearchData(params, callback, projectId)
                else
                    loadAfterData(params, callback, projectId)
            }
        }
        return LivePagedListBuilder(factory.build(), config)
    }

    // The loaders block the paging thread until the page has been delivered on the main thread.
    private fun loadInitialSearchPage(
        callback: PageKeyedDataSource.LoadInitialCallback<Int, TaskModel>,
        projectId: Int?
    ) {
        runBlocking {
            // With an empty query the callback is never called, so no initial page is delivered.
            if (searchQuery.isEmpty()) return@runBlocking
            showRefreshLoading(true)

            // Keys are repository page numbers starting at 1. The previousKey and nextKey in the
            // result feed later loads through params.key.
            val data = taskRepository.searchTasks(
                projectId,
                searchQuery,
                1,
                this
            )

            withContext(Dispatchers.Main) {
                showRefreshLoading(false)
                callback.onResult(data.items, data.previousKey, data.nextKey)
                view?.scrollToTop()
            }
        }
    }

    private fun loadAfterSearchData(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, TaskModel>,
        projectId: Int?
    ) {
        runBlocking {
            if (searchQuery.isEmpty()) return@runBlocking
            val data = taskRepository.searchTasks(
                projectId,
                searchQuery,
                params.key,
                this
            )

            withContext(Dispatchers.Main) {
                // Appended pages pass only nextKey; a null nextKey ends paging.
                callback.onResult(data.items, data.nextKey)
            }
        }
    }

    private fun loadInitialPage(
        callback: PageKeyedDataSource.LoadInitialCallback<Int, TaskModel>,
        projectId: Int?
    ) {
        runBlocking {
            showRefreshLoading(true)
            val data = taskRepository.getTasks(
                projectId,
                1,
                30,
                this
            )

            withContext(Dispatchers.Main) {
                showRefreshLoading(false)
                callback.onResult(data.items, data.previousKey, data.nextKey)
                view?.scrollToTop()
            }
        }
    }

    /**
     * This is launched in the presenter's scope and is not awaited, so the caller inside
     * runBlocking keeps loading. It is cancelled along with the job.
     */
    private fun showRefreshLoading(show: Boolean) {
        launch(Dispatchers.Main) { view?.setRefreshing(show) }
    }

    private fun loadAfterData(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, TaskModel>,
        projectId: Int?
    ) {
        runBlocking {
            val data = taskRepository.getTasks(
                projectId,
                params.key,
                30,
                this
            )

            withContext(Dispatchers.Main) { callback.onResult(data.items, data.nextKey) }
        }
    }

    private fun invalidateDataSources() {
        // Refresh reloads only one list, chosen by whether a query is set.
        val data = if (searchQuery.isEmpty()) allTasks else searchResults
        data.value?.dataSource?.invalidate()
    }

    /**
     * Each access recreates the job if detach cleared it, so anything launched after detach runs
     * under a fresh job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + ensureJob()!!

    /**
     * Assigns a new SupervisorJob when job is null, then returns the current job.
     */
    private fun ensureJob(): Job? {
        if (job == null) {
            job = SupervisorJob()
        }
        return job
    }
}

/* The name the time entry injector takes it by. */
typealias TaskListPresenter2 = TaskListPresenterImpl
