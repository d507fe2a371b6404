/*
 * Backs a paged client list with sticky headers. A LivePagedListBuilder's data-source handlers
 * fetch 100-client pages from ClientRepository on Dispatchers.Default and pass them to the paging
 * callbacks. Each page is also mirrored on the main thread into items, which is the sticky-header
 * adapter data: a leading null, then StickyHeaderContent for header rows and null for client rows.
 * Refresh and search both call showEmptyView, which clears the repository cache and invalidates
 * the current data source so paging reloads from page 1. Coroutines run on Main under a
 * SupervisorJob that is created lazily and cancelled in onStop.
 */
package com.evvivel.andromeda.ui.client.list

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.di.DependencyProvider
import app.invoice.repository.ClientRepository
import app.mapping.PageKeyedDataSourceFactory
import app.reports.header.HeaderItem
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.common.list.RefreshableListView
import com.evvivel.andromeda.ui.common.list.SortFilterListener
import com.evvivel.core_db.model.HeaderedClientMinimalModel
import com.evvivel.core_db.model.SyncableModel
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ClientListPresenter(
    private val view: ClientListView?,
    private val stateCallback: SortFilterListener?
) : RefreshableListView<Any>, StickyHeaderHandler, CoroutineScope {

    /**
     * Ignores flag and delegates to the primary constructor.
     */
    constructor(
        view: ClientListView?,
        stateCallback: SortFilterListener?,
        @Suppress("UNUSED_PARAMETER") flag: Boolean
    ) : this(view, stateCallback)

    /**
     * The size of 100 matches the pageSize and nextPageIndex arguments used below, and with
     * placeholders off the list grows only as pages arrive.
     */
    private val pageConfig: PagedList.Config = PagedList.Config.Builder()
        .setPageSize(100)
        .setEnablePlaceholders(false)
        .build()
    /**
     * Holds one entry per row, non-null only for header rows, and index 0 is a null slot ahead of
     * the first fetched row.
     */
    private val items: MutableList<StickyHeaderContent?> = ArrayList()
    private var itemNames: MutableList<HeaderItem> = ArrayList()
    /**
     * Maps a header name to its position in items, which is one more than its index in the first
     * page because of the leading null.
     */
    private val indexByName = HashMap<String, Int>()
    private var hasMoreData: Boolean = false
    /**
     * Holds the last non-header client seen, and it is passed as item to fetchClients so the next
     * page continues after it.
     */
    private var cursor: SyncableModel? = null
    private var searchRequest: String = ""
    private var coroutineJob: Job? = null
    var pagedList: LiveData<PagedList<HeaderedClientMinimalModel>>
        private set

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var clientRepository: ClientRepository

    val loadedCount: Int
        get() = pagedList.value?.loadedCount ?: 0

    /**
     * Because onStop cancels the job and nulls it, the next launch after a stop gets a fresh
     * SupervisorJob instead of a cancelled one.
     */
    override val coroutineContext: CoroutineContext
        get() {
            if (coroutineJob == null) {
                coroutineJob = SupervisorJob()
            }
            return Dispatchers.Main + coroutineJob!!
        }

    override fun getAdapterData(): List<*> {
        return items
    }

    /**
     * Injection runs first so clientRepository and preferences are set before any load or start()
     * uses them.
     */
    init {
        DependencyProvider.config.injectClientList(this)

        this.pagedList = createPagedListBuilder(pageConfig).build()

        view?.onResult(this)
    }

    /**
     * Launches on Main because it is called from the Default loaders; sort stays enabled only
     * while nothing is loaded, and filter is always turned off.
     */
    private fun showProgress(show: Boolean) {
        launch {
            if (show) view?.setSelectionEnabled(true)
            this@ClientListPresenter.stateCallback?.run {
                setSortEnabled(loadedCount == 0)
                setFilterEnabled(false)
            }
        }
    }

    /**
     * Sort and filter are re-enabled only when nothing is loaded and the page that just arrived
     * was empty.
     */
    private fun refreshViewState(empty: Boolean) {
        view?.apply {
            stateCallback?.run {
                setSortEnabled(loadedCount == 0 && empty)
                setFilterEnabled(loadedCount == 0 && empty)
            }
            setLoading(false)
            setSelectionEnabled(false)
        }
    }

    // region Pagination
    private fun createPagedListBuilder(config: PagedList.Config): LivePagedListBuilder<Int, HeaderedClientMinimalModel> =
        LivePagedListBuilder(
            PageKeyedDataSourceFactory<Int, HeaderedClientMinimalModel>().apply {
                // On a reload with no search, runBlocking delivers the page before the handler
                // returns. Otherwise the load is launched in this scope, so onStop can cancel it.
                setLoadInitialHandler { _, callback ->
                    if (searchRequest.isEmpty() && loadedCount != 0) {
                        runBlocking(Dispatchers.Default) {
                            loadInitialData(callback, this)
                        }
                    } else {
                        launch(Dispatchers.Default) {
                            loadInitialData(callback, this)
                        }
                    }
                }
                // As above, pages without a search block the calling thread until loaded, while
                // search pages load in a cancellable coroutine.
                setLoadAfterHandler { params, callback ->
                    if (searchRequest.isEmpty()) {
                        runBlocking(Dispatchers.Default) {
                            loadAfterData(params, callback, this)
                        }
                    } else {
                        launch(Dispatchers.Default) {
                            loadAfterData(params, callback, this)
                        }
                    }
                }
            }
                .build(),
            config
        )

    private suspend fun loadInitialData(callback: PageKeyedDataSource.LoadInitialCallback<Int, HeaderedClientMinimalModel>,
                                        scope: CoroutineScope) {
        showProgress(true)
        // The first page is always key 1 with no cursor.
        val response = clientRepository.fetchClients(page = 1,
            pageSize = 100,
            filterRequest = searchRequest,
            item = null,
            scope = scope)
        withContext(Dispatchers.Main) {
            items.clear()
            items.add(null)
            indexByName.clear()
            itemNames = ArrayList()
            // For entries [header A, client, client, header B], items becomes [null, H(A), null,
            // null, H(B)] and indexByName becomes A→1 and B→4.
            for ((index, client) in response.entries.withIndex()) {
                // type 5 marks a header row
                if (client.type == 5) {
                    items.add(StickyHeaderContent(client.header!!))
                    itemNames.add(HeaderItem(client.header!!, client.header!!))
                    indexByName[client.header!!] = index + 1
                } else {
                    items.add(null)
                    cursor = client.clientMinimalModel
                }
            }
        }
        // The next key comes from the current page 1, the server total and the page size.
        callback.onResult(response.entries, 1, PageKeyedDataSourceFactory.nextPageIndex(1, response.totalClients, 100))
        // Set true only when the total is under 100, and notifyListChanged checks it.
        hasMoreData = response.totalClients < 100

        withContext(Dispatchers.Main) {
            notifyListChanged()
            stateCallback?.run {
                setFilterEnabled(response.entries.isEmpty())
                setSortEnabled(response.entries.isEmpty())
            }

            refreshViewState(response.entries.isEmpty())
            view?.hideLoading()
        }
    }

    private suspend fun loadAfterData(params: PageKeyedDataSource.LoadParams<Int>,
                                      callback: PageKeyedDataSource.LoadCallback<Int, HeaderedClientMinimalModel>,
                                      scope: CoroutineScope) {
        showProgress(false)
        // Later pages use the key from the paging library and the cursor left by the previous
        // page.
        val response = clientRepository.fetchClients(page = params.key,
            pageSize = 100,
            filterRequest = searchRequest,
            item = cursor,
            scope = scope)
        withContext(Dispatchers.Main) {
            // Appends rows but leaves itemNames and indexByName untouched, so scrollToClient only
            // knows headers from the first page.
            for (client in response.entries) {
                if (client.type == 5) {
                    items.add(StickyHeaderContent(client.header!!))
                } else {
                    items.add(null)
                    cursor = client.clientMinimalModel
                }
            }
        }
        callback.onResult(response.entries, PageKeyedDataSourceFactory.nextPageIndex(params.key, response.totalClients, 100))

        withContext(Dispatchers.Main) {
            refreshViewState(response.entries.isEmpty())
        }
    }

    /**
     * Pushes the header names to the view only when hasMoreData is set.
     */
    fun notifyListChanged() {
        if (hasMoreData) {
            view?.showClients(itemNames)
        }
    }
    // endregion

    override fun start() {
        // Reloads when there is no list yet, when it is empty, or when the repository reports it
        // needs refreshing.
        if (pagedList.value == null || loadedCount == 0 || clientRepository.needsRefresh()) {
            onRefresh()
        }
    }

    /**
     * Clearing the cache before invalidating makes the new data source fetch fresh pages.
     */
    override fun showEmptyView() {
        view?.clearSelection()
        clientRepository.clearCache()
        pagedList.value?.dataSource?.invalidate()
    }

    fun showError() {
        view?.showEmptyState()
    }

    override fun onItemSelected(item: Any?, position: Int) {
        // Forwards to the typed overload; the cast throws for null or any other type.
        onItemSelected(item as HeaderedClientMinimalModel, position)
    }

    override fun restoreSelection(integer: Int?) {}

    override fun onRefresh() {
        showEmptyView()
    }

    /**
     * Sets the search request and reloads the client list
     */
    fun search(searchRequest: String) {
        // Stored before the reload so both loaders pass it as filterRequest.
        this.searchRequest = searchRequest

        showEmptyView()
    }

    fun onItemSelected(item: HeaderedClientMinimalModel, position: Int) {
        // Tells the view whether the click came from a filtered list.
        view?.setSearching(searchRequest.isNotEmpty())
        view?.onItemClicked(item, position)
    }

    /**
     * Scrolls to the header with the given client name
     */
    fun scrollToClient(clientName: String?) {

        // Passes the items position of the header to the view. Unknown or null names do nothing.
        if (clientName != null
                && indexByName.containsKey(clientName)) {
            indexByName[clientName]?.let { index ->
                view?.showCount(index)
            }
        }
    }

    override fun onLoadMore() {
        // Selection stays enabled only while a sync is running.
        view?.setSelectionEnabled(EvviVelApplication.isSyncInProgress())
    }

    override fun onRetry() {
        stateCallback?.run {
            setSortEnabled(loadedCount == 0)
            setFilterEnabled(loadedCount == 0)
        }
    }

    override fun onStop() {
        // Cancels every coroutine launched in this scope, including in-flight search loads.
        coroutineJob?.cancel()
        coroutineJob = null
    }

}
