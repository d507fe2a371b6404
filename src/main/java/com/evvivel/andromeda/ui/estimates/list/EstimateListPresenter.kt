/*
 * Runs an estimates list screen by feeding two paged LiveData lists from the estimate repository
 * and passing results, progress and sort state to an optional view and sort listener. init builds
 * both lists through createPagedListBuilder: a plain list loaded in the current sortOrder, and a
 * search list that loads only while searchString is non-null. sortOrder and searchString are read
 * when a page loads, so a change takes effect only after the matching data source is invalidated,
 * as setSearchString, onRefresh and setDescending do. Coroutines run on the main dispatcher under
 * a job created on demand, which onStop cancels and drops so later launches get a new one.
 */
package com.evvivel.andromeda.ui.estimates.list

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.di.DependencyProvider
import app.net.response.ResultCallbacks
import app.invoice.repository.ClientRepository
import app.invoice.repository.EstimateRepository
import app.invoice.repository.TaxRepository
import android.content.SharedPreferences as AppPreferences
import app.mapping.ConnectivityManager2
import app.mapping.PageKeyedDataSourceFactory
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.SortFilterListener as SortListener
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkSelectionEvents as ListListener
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkListPresenter as SelectableListPresenter
import com.evvivel.andromeda.util.SortUtils as SortOrderUtils
import com.evvivel.core_db.model.EstimateListModel
import okhttp3.ResponseBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.util.ArrayList
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope itself, so every bare launch below runs in coroutineContext.
 */
class EstimateListPresenter(
        private val view: EstimateListView?,
        listListener: ListListener?,
        private val sortListener: SortListener?)
    : SelectableListPresenter<EstimateListModel>(view, listListener, 5), EstimateListUserActions, CoroutineScope {

    /**
     * Counts only loaded items of the plain list, giving 0 before its first page arrives.
     */
    override fun getVariantCount(): Int = itemCount

    /**
     * Rebuilt on each access, so a launch after onStop attaches to the new job from
     * getOrCreateJob.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + getOrCreateJob()

    /**
     * These lateinit fields are filled by the injectEstimateList call in init, and reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var clientRepository: ClientRepository
    @Inject
    lateinit var estimateRepository: EstimateRepository
    @Inject
    lateinit var taxRepository: TaxRepository
    @Inject
    lateinit var preferences: AppPreferences
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var connectivityManager: ConnectivityManager2

    /**
     * Holds one of the SORT_ORDER_* strings and is read by the plain-list loaders each time a page
     * loads.
     */
    private var sortOrder = SORT_ORDER_DATE_DESCENDING
    /**
     * When null, both search loaders return without loading.
     */
    private var searchString: String? = null
    private var coroutineJob: Job? = null

    /**
     * Property initializers run in declaration order before init, so both configs exist when init
     * builds the lists.
     */
    private val smallConfig = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setEnablePlaceholders(false)
            .build()

    /**
     * Search pages use 30 items, plain pages 15, and placeholders are off in both, so a
     * PagedList's size counts only loaded rows.
     */
    private val largeConfig = PagedList.Config.Builder()
            .setPageSize(CACHE_PAGE_SIZE)
            .setEnablePlaceholders(false)
            .build()

    private val pagedList: LiveData<PagedList<EstimateListModel>>
    private val searchPagedList: LiveData<PagedList<EstimateListModel>>

    override val archivedEstimates: LiveData<PagedList<EstimateListModel>>
        get() = pagedList

    val itemCount: Int get() = pagedList.value?.size ?: 0

    override val estimates: LiveData<PagedList<EstimateListModel>>
        get() = searchPagedList

    /**
     * Maps the asc/desc pair of the current order to one label, so estimate_amount_asc and
     * estimate_amount_desc both give the sort_by_amount text, and an unknown order gives null.
     */
    override fun getSearchQuery(): String? = when (sortOrder) {
        SORT_ORDER_CLIENT_ASCENDING, SORT_ORDER_CLIENT_DESCENDING -> resolveString(R.string.sort_by_client)
        SORT_ORDER_NUMBER_ASCENDING, SORT_ORDER_NUMBER_DESCENDING -> resolveString(R.string.sort_by_estimate_number)
        SORT_ORDER_STATUS_ASCENDING, SORT_ORDER_STATUS_DESCENDING -> resolveString(R.string.sort_by_status)
        SORT_ORDER_AMOUNT_DESCENDING, SORT_ORDER_AMOUNT_ASCENDING -> resolveString(R.string.sort_by_amount)
        SORT_ORDER_DATE_ASCENDING, SORT_ORDER_DATE_DESCENDING -> resolveString(R.string.sort_by_estimate_date)
        SORT_ORDER_LAST_UPDATED_DESCENDING, SORT_ORDER_LAST_UPDATED_ASCENDING -> resolveString(R.string.sort_by_last_updated)
        else -> null
    }

    /**
     * Delegates to SortOrderUtils.isDescending on the current sort order.
     */
    override val isSearchActive: Boolean
        get() = SortOrderUtils.isDescending(sortOrder)

    /**
     * Injection runs first because the loaders use estimateRepository and resources.
     */
    init {
        DependencyProvider.events.injectEstimateList(this)

        view?.setPresenter(this)

        // The plain list pairs smallConfig with the non-search handlers, and the search list pairs
        // largeConfig with the search handlers.
        pagedList = createPagedListBuilder(smallConfig, false).build()
        searchPagedList = createPagedListBuilder(largeConfig, true).build()

        view?.setPresenter(this)
    }

    /**
     * A null model is dropped, with no call to the view.
     */
    override fun onItemSelected(estimateListModel: EstimateListModel?, position: Int) {
        estimateListModel?.let { view?.onItemClicked(it, position) }
    }

    fun onEstimateSelected(estimateId: Int) {
        view?.navigateToCreateEstimate(estimateId)
    }

    /**
     * An empty or null string switches the view to the plain list. Any other value, such as
     * "acme", switches it to the search list, and invalidating that source makes the next
     * loadInitialSearchData query "acme".
     */
    fun setSearchString(searchString: String?) {
        this.searchString = searchString

        if (searchString.isNullOrEmpty()) {
            view?.observeArchivedEstimates()
            pagedList.value?.dataSource?.invalidate()
        } else {
            view?.observeEstimates()
            searchPagedList.value?.dataSource?.invalidate()
        }
    }

    /**
     * Clears the repository cache and invalidates only the plain list.
     */
    override fun showEmptyView() {
        estimateRepository.clearCache()
        invalidateDataSource()
    }

    /**
     * Rebuilds the order from the requested direction and the current category, then runs a full
     * refresh.
     */
    override fun setDescending(isDescending: Boolean) {
        sortOrder = SortOrderUtils.buildSortType(isDescending, sortOrder)

        reload()
    }

    override fun onLoadMore() {
        view?.setSelectionEnabled(false)
    }

    /**
     * The confirmation is shown only when something is selected and receives the selection count.
     */
    override fun archiveSelectedEstimates() {
        if (selectedItemsMap.isNotEmpty()) {
            view?.showArchiveConfirmation(selectedItemsMap.size)
        }
    }

    /**
     * Converts each selected key to an Int id for the repository call.
     */
    override fun onBulkArchiveRequested() {
        val estimateIds = ArrayList<Int>()
        for (e in selectedItemsMap.keys) {
            estimateIds.add(e.toInt())
        }

        // Passes true before the request, and each callback below passes false once the request
        // ends.
        view?.setBulkActionsEnabled(true)
        launch {
            // The launched coroutine's scope is passed as the archive call's scope.
            estimateRepository.archive(estimateIds, this, ResultCallbacks<Response<ResponseBody>>().apply {
                // The singular or plural message is chosen from the selection size before bulk
                // mode is turned off, and the list is then refreshed.
                success = {
                    view?.setBulkActionsEnabled(false)
                    if (selectedItemsMap.size == 1) {
                        view?.showMessage(R.string.one_estimate_archived)
                    } else {
                        view?.showMessage(R.string.several_estimates_archived_format, selectedItemsMap.size)
                    }
                    setBulkModeEnabled(false)
                    onRefresh()
                }
                // The error, httpError and httpException callbacks only reset the bulk action
                // state and show no message.
                error = {
                    view?.setBulkActionsEnabled(false)
                }
                httpError = {
                    view?.setBulkActionsEnabled(false)
                }
                httpException = { _ ->
                    view?.setBulkActionsEnabled(false)
                }
            })
        }
    }

    /**
     * oldSize is ignored; a refresh runs when the plain list has not loaded, is empty, or the
     * repository reports needsRefresh.
     */
    override fun restoreSelection(oldSize: Int?) {
        if (pagedList.value == null || pagedList.value?.size == 0 || estimateRepository.needsRefresh()) {
            onRefresh()
        }
    }

    /**
     * Clear the paged list cache and reload/refresh list
     */
    override fun onRefresh() {
        // Both caches are cleared before invalidation, so the rebuilt data source's first load
        // comes after the clears.
        estimateRepository.clearCache()
        taxRepository.invalidateTaxCache()
        invalidateDataSource()
    }

    /**
     * Sort and filter are enabled only while the plain list holds no items.
     */
    override fun onRetry() {
        sortListener?.setSortEnabled(itemCount == 0)
        sortListener?.setFilterEnabled(itemCount == 0)
    }

    /**
     * A count of 1 gets the singular message, and any other count, including 0, gets the format
     * with the count.
     */
    override fun onSelectionCountChanged(count: Int) {
        if (count == 1) {
            view?.showMessage(R.string.one_estimate_deleted)
        } else {
            view?.showMessage(R.string.several_estimates_deleted_format, count)
        }
    }

    /**
     * The current direction is captured first, then the label picks its category's descending
     * constant, and setDescending reapplies the captured direction. Example: from client_name_asc,
     * choosing the amount label sets estimate_amount_desc, then buildSortType(false, ...) runs. An
     * unmatched label keeps the current category.
     */
    override fun setSortVariant(sortString: String) {
        val isDescending = SortOrderUtils.isDescending(sortOrder)
        when (sortString) {
            resolveString(R.string.sort_by_client) -> sortOrder = SORT_ORDER_CLIENT_DESCENDING
            resolveString(R.string.sort_by_estimate_number) -> sortOrder = SORT_ORDER_NUMBER_DESCENDING
            resolveString(R.string.sort_by_status) -> sortOrder = SORT_ORDER_STATUS_DESCENDING
            resolveString(R.string.sort_by_amount) -> sortOrder = SORT_ORDER_AMOUNT_DESCENDING
            resolveString(R.string.sort_by_estimate_date) -> sortOrder = SORT_ORDER_DATE_DESCENDING
            resolveString(R.string.sort_by_last_updated) -> sortOrder = SORT_ORDER_LAST_UPDATED_DESCENDING
        }

        setDescending(isDescending)
    }

    /**
     * Cancels the current job, creating one only to cancel it if none exists, then clears the
     * field so the next access builds a new job.
     */
    override fun onStop() {
        getOrCreateJob().cancel()
        coroutineJob = null
    }

    override fun onResume() {}

    override fun start() {}

    private fun invalidateDataSource() {
        pagedList.value?.dataSource?.invalidate()
    }

    private fun reload() {
        onRefresh()
    }

    private fun getOrCreateJob(): Job = coroutineJob ?: Job().also { coroutineJob = it }

    private fun resolveString(@StringRes id: Int): String {
        return resources.getString(id)
    }

    /**
     * Does nothing without a view; sort and filter are enabled only when the plain list is empty
     * and isVisible is true.
     */
    private fun setEmptyStateVisible(isVisible: Boolean) {
        view?.let {
            sortListener?.setSortEnabled(itemCount == 0 && isVisible)
            sortListener?.setFilterEnabled(itemCount == 0 && isVisible)
            it.setLoading(false)
            it.setSelectionEnabled(false)
        }
    }

    /**
     * Each list gets its own factory, and isSearch fixes which loaders its handlers call; the
     * initial handler ignores its params.
     */
    private fun createPagedListBuilder(config: PagedList.Config, isSearch: Boolean): LivePagedListBuilder<Int, EstimateListModel> {
        val pageKeyedDataSourceFactory = PageKeyedDataSourceFactory<Int, EstimateListModel>()
        pageKeyedDataSourceFactory.setLoadInitialHandler { _, callback ->
            if (isSearch) {
                loadInitialSearchData(callback)
            } else {
                loadInitialData(callback)
            }
        }
        pageKeyedDataSourceFactory.setLoadAfterHandler { params, callback ->
            if (isSearch) {
                loadAfterSearchData(params, callback)
            } else {
                loadAfterData(params, callback)
            }
        }

        return LivePagedListBuilder<Int, EstimateListModel>(pageKeyedDataSourceFactory.build(), config)
    }

    // Blocks the calling paging thread until the page is delivered
    private fun loadAfterData(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, EstimateListModel>) = runBlocking {
        // showProgress launches its work on the main dispatcher, so it does not run before this
        // load.
        showProgress(false)

        // Uses the key from the previous page, PAGE_SIZE, and whatever sortOrder is current when
        // this page loads.
        val page = estimateRepository.loadPage(params.key, PAGE_SIZE, sortOrder, this)

        // runBlocking waits for this main-thread block, so the paging thread resumes only after
        // the callback has been delivered.
        withContext(Dispatchers.Main) {
            callback.onResult(page.items, page.nextKey)
            setEmptyStateVisible(page.items.isEmpty())
        }
    }

    /**
     * With no search string the callback is never called and no further page loads.
     */
    private fun loadAfterSearchData(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, EstimateListModel>) {
        if (searchString == null) {
            return
        }

        showProgress(false)
        // Unlike the plain loader this returns at once, and the callback arrives later from the
        // coroutine.
        launch {
            // Search pages pass no page size or sort order to the repository.
            val page = estimateRepository.loadSearchPage(params.key, searchString ?: "", this)

            withContext(Dispatchers.Main) {
                callback.onResult(page.items, page.nextKey)
                setEmptyStateVisible(page.items.isEmpty())
            }
        }
    }

    // Blocks the calling paging thread until the page is delivered
    private fun loadInitialData(callback: PageKeyedDataSource.LoadInitialCallback<Int, EstimateListModel>) = runBlocking {
        showProgress(true)
        // The sort order in effect when the load starts is used for this page.
        val initialOrder = sortOrder

        // FIRST_PAGE_OFFSET is 1, so the first request uses key 1.
        val page = estimateRepository.loadPage(FIRST_PAGE_OFFSET, PAGE_SIZE, initialOrder, this)

        withContext(Dispatchers.Main) {
            // show the sort section only when the list has more than one item
            view?.setSortSectionVisible(page.items.size > 1)
            // Passes both neighbouring keys so paging can continue from this page.
            callback.onResult(page.items, page.previousKey, page.nextKey)
            setEmptyStateVisible(page.items.isEmpty())

            // The delay runs inside withContext within runBlocking, so the paging thread stays
            // blocked for these 250 ms as well.
            delay(CLEAR_PLACEHOLDER_DELAY)
            // Descending is passed as the inverse of isLaunchScreen, while the search loader
            // passes false.
            view?.setDescending(!view.isLaunchScreen())
            view?.showEmptyState()
        }
    }

    private fun loadInitialSearchData(callback: PageKeyedDataSource.LoadInitialCallback<Int, EstimateListModel>) {
        if (searchString == null) {
            return
        }

        showProgress(true)
        launch {
            // Starts from the same first key as the plain list and uses the string current at
            // launch, with "" as the fallback for a null value.
            val page = estimateRepository.loadSearchPage(FIRST_PAGE_OFFSET, searchString ?: "", this)

            withContext(Dispatchers.Main) {
                callback.onResult(page.items, page.previousKey, page.nextKey)
                setEmptyStateVisible(page.items.isEmpty())

                delay(CLEAR_PLACEHOLDER_DELAY)
                view?.setDescending(false)
                view?.showEmptyState()
            }
        }
    }

    /**
     * Selection is enabled only when isVisible is true; sort depends on the plain list being
     * empty, and filter is turned off in both cases.
     */
    private fun showProgress(isVisible: Boolean) {
        launch {
            if (isVisible) {
                view?.setSelectionEnabled(true)
            }
            sortListener?.setSortEnabled(itemCount == 0)
            sortListener?.setFilterEnabled(false)
        }
    }

    /**
     * CLEAR_PLACEHOLDER_DELAY is in milliseconds, as passed to delay.
     */
    companion object {
        private const val PAGE_SIZE = 15
        private const val CACHE_PAGE_SIZE = 30
        private const val FIRST_PAGE_OFFSET = 1
        private const val CLEAR_PLACEHOLDER_DELAY = 250L

        /**
         * Each order has an _asc and _desc form sharing one prefix, and getSearchQuery maps each
         * pair to a single label.
         */
        const val SORT_ORDER_DATE_DESCENDING = "estimate_date_desc"
        const val SORT_ORDER_DATE_ASCENDING = "estimate_date_asc"
        const val SORT_ORDER_AMOUNT_DESCENDING = "estimate_amount_desc"
        const val SORT_ORDER_AMOUNT_ASCENDING = "estimate_amount_asc"
        const val SORT_ORDER_CLIENT_DESCENDING = "client_name_desc"
        const val SORT_ORDER_CLIENT_ASCENDING = "client_name_asc"
        const val SORT_ORDER_NUMBER_ASCENDING = "estimate_number_asc"
        const val SORT_ORDER_NUMBER_DESCENDING = "estimate_number_desc"
        const val SORT_ORDER_STATUS_ASCENDING = "estimate_status_asc"
        const val SORT_ORDER_STATUS_DESCENDING = "estimate_status_desc"
        const val SORT_ORDER_LAST_UPDATED_ASCENDING = "estimate_updated_asc"
        const val SORT_ORDER_LAST_UPDATED_DESCENDING = "estimate_updated_desc"
    }
}
