/*
 * Shows a paged, sortable and searchable expense list and keeps the view and its sort/filter
 * controls in step with loading. Two LiveData paged lists come from one builder helper: a browse
 * list loaded by page with the current sort order, and a search list loaded with the current
 * search string. Each loader fetches a page from the expense repository, hands it to the Paging
 * callback on the main thread, then updates the loading and empty state. Sort changes and
 * refreshes clear the repository caches and invalidate the browse list's data source, so Paging
 * calls the initial loader again.
 */
package com.evvivel.andromeda.ui.expense.list

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.di.DependencyProvider
import app.invoice.repository.ExpenseRepository
import app.invoice.repository.TaxRepository
import app.mapping.ConnectivityManager2
import app.mapping.PageKeyedDataSourceFactory
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.SortFilterListener
import com.evvivel.andromeda.util.SortUtils
import com.evvivel.core_db.model.ExpenseModel
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ExpenseListPresenter(
    private val view: ExpenseListView?,
    private val emptyStateView: SortFilterListener?
) : ExpenseListViewModel, CoroutineScope {
    @Inject
    lateinit var expenseRepository: ExpenseRepository
    @Inject
    lateinit var connectivityManager: ConnectivityManager2
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var taxRepository: TaxRepository
    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker
    @Inject
    lateinit var meManager: MeManager

    /**
     * Parent job for coroutines started with this presenter's coroutineContext; onStop cancels it
     * and sets it to null, and getCoroutineJob creates a fresh one on the next use.
     */
    private var coroutineJob: Job? = null

    /**
     * Sort key passed to the repository; getSearchQuery and setSortVariant only know the keys
     * listed there.
     */
    private var sortOrder = "expense_date_desc"

    /**
     * While this is null, both search loaders return without calling their Paging callback.
     */
    private var searchString: String? = null
    /**
     * The page size of 15 here matches the size passed to loadExpenses in both browse loaders.
     */
    private val listConfig = PagedList.Config.Builder()
        .setPageSize(15)
        .setEnablePlaceholders(false)
        .build()

    /**
     * searchExpenses takes no page size, so this value only shapes how Paging requests pages.
     */
    private val searchConfig = PagedList.Config.Builder()
        .setPageSize(30)
        .setEnablePlaceholders(false)
        .build()

    /**
     * Kotlin runs initializers and init blocks in declaration order, so injection finishes before
     * pagedList and searchPagedList below are built.
     */
    init {
        DependencyProvider.data.injectExpenseDialog(this)
        view?.setPresenter(this)
    }

    private val pagedList = createPagedListBuilder(listConfig, false).build()
    private val searchPagedList = createPagedListBuilder(searchConfig, true).build()

    /**
     * Coroutines started by launch run on the main dispatcher under the current job, so cancelling
     * that job in onStop stops them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + (getCoroutineJob() ?: Job())

    override fun start() {}

    override fun showEmptyView() {}

    override fun getExpenses(): LiveData<PagedList<ExpenseModel>> = pagedList

    override fun getFilteredExpenses(): LiveData<PagedList<ExpenseModel>> =
        searchPagedList

    override fun onItemSelected(model: ExpenseModel?, viewType: Int) {
        model?.let { view?.onItemClicked(it, viewType) }
    }

    /**
     * SortUtils combines the direction flag with the current key; the refresh then reloads the
     * browse list from page 1 in the new order.
     */
    override fun setDescending(isDescending: Boolean) {
        sortOrder = SortUtils.buildSortType(isDescending, sortOrder)
        refreshList()
    }

    override fun getVariantCount(): Int = getListSize()

    override fun onLoadMore() {
        view?.setSelectionEnabled(false)
    }

    /**
     * Keeps the loaded list when it already has items and the repository reports no refresh is
     * needed; otherwise does a full refresh.
     */
    override fun restoreSelection(oldEntityId: Int?) {
        if (pagedList.value?.isNotEmpty() == true && !expenseRepository.shouldRefresh()) return
        onRefresh()
    }

    /**
     * Caches are cleared before invalidation, so the reload that invalidation triggers through
     * loadInitialData reads fresh data.
     */
    override fun onRefresh() {
        expenseRepository.clearCache()
        taxRepository.invalidateTaxCache()
        view?.clearSelection()
        invalidatePagedList()
    }

    /**
     * After the cancel, coroutines still pending from the search loaders or showProgress stop, and
     * a cancelled search load never calls its Paging callback.
     */
    override fun onStop() {
        setLoadingState(getListSize() == 0)
        getCoroutineJob()?.cancel()
        coroutineJob = null
    }

    /**
     * Ascending and descending keys map to the same label; for example, both "expense_amount_asc"
     * and "expense_amount_desc" give sort_by_amount. An unknown key gives null.
     */
    override fun getSearchQuery(): String? {
        return when (sortOrder) {
            "expense_vendor_desc" -> getStringById(R.string.sort_by_vendor)
            "expense_amount_asc" -> getStringById(R.string.sort_by_amount)
            "category_name_asc" -> getStringById(R.string.sort_by_category)
            "expense_date_asc" -> getStringById(R.string.sort_by_expense_date)
            "expense_vendor_asc" -> getStringById(R.string.sort_by_vendor)
            "expense_date_desc" -> getStringById(R.string.sort_by_expense_date)
            "category_name_desc" -> getStringById(R.string.sort_by_category)
            "expense_amount_desc" -> getStringById(R.string.sort_by_amount)
            "expense_updated_desc" -> getStringById(R.string.sort_by_last_updated)
            "expense_updated_asc" -> getStringById(R.string.sort_by_last_updated)
            else -> null
        }
    }

    override fun onRetry() {
        emptyStateView?.setSortEnabled(getListSize() == 0)
        emptyStateView?.setFilterEnabled(getListSize() == 0)
    }

    override fun getIsFilterApplied(): Boolean = SortUtils.isDescending(sortOrder)

    /**
     * The direction is read before the key is replaced by its _desc form and is then passed back
     * through setDescending. For example, if the order is "expense_date_asc" and the vendor label
     * is chosen, the key becomes "expense_vendor_desc" and setDescending(false) runs. A label that
     * matches no case leaves the key unchanged but still refreshes.
     */
    override fun setSortVariant(sortString: String) {
        val sortDescending = SortUtils.isDescending(sortOrder)
        when (sortString) {
            getStringById(R.string.sort_by_vendor) -> sortOrder = "expense_vendor_desc"
            getStringById(R.string.sort_by_category) -> sortOrder = "category_name_desc"
            getStringById(R.string.sort_by_amount) -> sortOrder = "expense_amount_desc"
            getStringById(R.string.sort_by_expense_date) -> sortOrder = "expense_date_desc"
            getStringById(R.string.sort_by_last_updated) -> sortOrder = "expense_updated_desc"
        }
        setDescending(sortDescending)
    }

    /**
     * The initial handler ignores its params, so every initial load starts at page 1; isSearchMode
     * only chooses which pair of loaders the factory calls.
     */
    private fun createPagedListBuilder(config: PagedList.Config, isSearchMode: Boolean): LivePagedListBuilder<Int, ExpenseModel> {
        val factory = PageKeyedDataSourceFactory<Int, ExpenseModel>()
        factory.setLoadInitialHandler { _, callback ->
            if (isSearchMode) loadInitialSearchData(callback) else loadInitialData(callback)
        }
        factory.setLoadAfterHandler { params, callback ->
            if (isSearchMode) loadAfterSearchData(params, callback) else loadAfterData(params, callback)
        }
        return LivePagedListBuilder(factory.build(), config)
    }

    /**
     * runBlocking holds the thread Paging calls this on until the repository returns; a null
     * nextKey tells Paging there are no more pages.
     */
    private fun loadAfterData(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, ExpenseModel>) {
        runBlocking {
            showProgress(false)
            val resultList = expenseRepository.loadExpenses(params.key, 15, sortOrder, this)
            withContext(Dispatchers.Main) {
                callback.onResult(resultList.items, resultList.nextKey)
                setLoadingState(resultList.items.isEmpty())
            }
        }
    }

    /**
     * Unlike the browse loaders, this method returns at once and delivers the page later from a
     * coroutine on the presenter scope.
     */
    private fun loadAfterSearchData(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, ExpenseModel>) {
        if (searchString == null) return
        showProgress(false)
        launch {
            val value = expenseRepository.searchExpenses(params.key, searchString.orEmpty(), this)
            withContext(Dispatchers.Main) {
                callback.onResult(value.items, value.nextKey)
                setLoadingState(value.items.isEmpty())
            }
        }
    }

    /**
     * Blocks like loadAfterData; the header is enabled only when the first page has more than one
     * item.
     */
    private fun loadInitialData(callback: PageKeyedDataSource.LoadInitialCallback<Int, ExpenseModel>) {
        runBlocking {
            showProgress(true)
            val sortValue = sortOrder
            val result = expenseRepository.loadExpenses(1, 15, sortValue, this)
            withContext(Dispatchers.Main) {
                // The sort order is read once before loading, so the whole page uses one order even
                // if the stored order changes during the load.
                view?.setHeaderEnabled(result.items.size > 1)
                // The page is delivered before the empty-state update, so getListSize in
                // setLoadingState can count it once Paging applies it.
                callback.onResult(result.items, result.previousKey, result.nextKey)
                setLoadingState(result.items.isEmpty())
                // Waits 250 ms on the main thread after the page is delivered; only then are the
                // header visibility and the view reload updated.
                delay(250)
                this@ExpenseListPresenter.view?.apply { setHeaderVisible(!isLaunchScreen()) }
                this@ExpenseListPresenter.view?.reloadData()
            }
        }
    }

    private fun loadInitialSearchData(callback: PageKeyedDataSource.LoadInitialCallback<Int, ExpenseModel>) {
        // Only null stops the load; an empty string is passed to the repository unchanged.
        if (searchString == null) return
        showProgress(true)
        launch {
            val result = expenseRepository.searchExpenses(1, searchString.orEmpty(), this)
            withContext(Dispatchers.Main) {
                callback.onResult(result.items, result.previousKey, result.nextKey)
                setLoadingState(result.items.isEmpty())
                delay(200)
                view?.setHeaderVisible(false)
                view?.reloadData()
            }
        }
    }

    private fun refreshList() = onRefresh()

    /**
     * A null or empty query switches the view back to the browse list and reloads it; any other
     * query switches to the filtered list and invalidates it, so loadInitialSearchData runs with
     * the new string.
     */
    fun setSearchString(query: String?) {
        searchString = query
        if (query.isNullOrEmpty()) {
            view?.observeExpenses()
            pagedList.value?.dataSource?.invalidate()
        } else {
            view?.observeFilteredExpenses()
            searchPagedList.value?.dataSource?.invalidate()
        }
    }

    /**
     * Sort and filter are enabled only when the browse list is empty and the page just loaded was
     * empty; getListSize reads the browse list even when a search page was loaded.
     */
    private fun setLoadingState(showEmptyState: Boolean) {
        view?.apply {
            emptyStateView?.setSortEnabled(getListSize() == 0 && showEmptyState)
            emptyStateView?.setFilterEnabled(getListSize() == 0 && showEmptyState)
            setLoading(false)
            setSelectionEnabled(false)
        }
    }

    /**
     * Runs through launch on the main dispatcher, so the background loaders can call it; filtering
     * is always disabled while a load is in progress.
     */
    private fun showProgress(isLoadingMore: Boolean) {
        launch {
            if (isLoadingMore) view?.setSelectionEnabled(true)
            emptyStateView?.setSortEnabled(getListSize() == 0)
            emptyStateView?.setFilterEnabled(false)
        }
    }

    fun invalidate() = invalidatePagedList()

    /**
     * Returns 0 until the browse list has a value.
     */
    fun getListSize(): Int = pagedList.value?.size ?: 0

    // The job is cleared in onStop and created again on next use.
    private fun getCoroutineJob(): Job? {
        if (coroutineJob == null) coroutineJob = Job()
        return coroutineJob
    }

    /**
     * Only the browse list is invalidated here; the search list is invalidated only by
     * setSearchString.
     */
    private fun invalidatePagedList() {
        pagedList.value?.dataSource?.invalidate()
    }

    private fun getStringById(@StringRes id: Int): String = resources.getString(id)
}
