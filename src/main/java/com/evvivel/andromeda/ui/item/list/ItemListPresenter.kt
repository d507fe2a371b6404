/*
 * Supplies a view with two paged lists of items: a full list and a list filtered by the current
 * search text. Each list comes from a PageKeyedDataSourceFactory whose initial and load-after
 * handlers route to either the full-list loaders or the search loaders. On the full list, the
 * first page is prefixed with built entries for the client's unbilled time and unbilled expenses.
 * setSearchText and onRefresh pick which data source to invalidate from the search text, and
 * coroutines run on the Main dispatcher under a Job that start and onStop manage.
 */
package com.evvivel.andromeda.ui.item.list

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.di.DependencyProvider
import app.abilities.AbilitiesManager
import app.mapping.PageKeyedDataSourceFactory
import app.invoice.repository.ClientRepository
import app.invoice.repository.ExpenseRepository
import app.invoice.repository.ItemRepository
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.ItemModel
import java.math.BigDecimal
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ItemListPresenter(
    listener: ItemListPresenterContract?,
    clientId: Int?,
    billableExpenseIds: ArrayList<Int>?,
    billableHours: BigDecimal?
) : ItemListView, CoroutineScope {

    @Inject
    lateinit var itemRepository: ItemRepository
    @Inject
    lateinit var clientRepository: ClientRepository
    @Inject
    lateinit var expenseRepository: ExpenseRepository
    @Inject
    lateinit var abilitiesManager: AbilitiesManager
    @Inject
    lateinit var resources: Resources

    private val view: ItemListPresenterContract? = listener
    private val clientId: Int? = clientId
    private var searchText: String? = null
    private var billableExpenseIds: ArrayList<Int>? = billableExpenseIds
    private var billableHours: BigDecimal? = billableHours
    private var items: LiveData<PagedList<ItemModel>>
    private var searchItems: LiveData<PagedList<ItemModel>>

    private var job: Job? = null
    /**
     * Each access goes through getOrCreateJob, so a launch after onStop has nulled the job runs
     * under a freshly created Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + getOrCreateJob()!!

    init {
        // Injection must come first: the loaders and formatters read the lateinit repositories and
        // resources, and reading them earlier would throw.
        DependencyProvider.user.injectItemList(this)

        // The page size of 30 matches the size passed to fetchItemsPage. With placeholders
        // disabled, the list grows only as pages actually arrive.
        val listConfig = PagedList.Config.Builder()
            .setPageSize(30)
            .setEnablePlaceholders(false)
            .build()
        // Both LiveData lists are built up front, and the view reads one or the other depending on
        // whether a search is active.
        items = initializedPagedListBuilder(listConfig, false).build()
        searchItems = initializedPagedListBuilder(listConfig, true).build()
        view?.setPresenter(this)
    }

    override fun getPagedItems(): LiveData<PagedList<ItemModel>> = items

    override fun getFilteredPagedItems(): LiveData<PagedList<ItemModel>> = searchItems

    override fun onItemSelected(model: ItemModel?, position: Int) {
        model?.let { view?.onItemClicked(it, position) }
    }

    override fun onLoadMore() {
    }

    override fun onRetry() {
    }

    override fun showEmptyView() {
    }

    override fun onRefresh() {
        itemRepository.resetItemsCache()
        view?.clearSelection()
        invalidateActivePagedList()
    }

    override fun onStop() {
        getOrCreateJob()?.cancel()
        job = null;
    }

    override fun start() {
        if (getOrCreateJob() == null) {
            job = Job()
        }
    }

    override fun restoreSelection(position: Int?) {}

    /**
     * Set the term to be searched by filtered paged list.  If text is null or empty then the normal
     * paged items list will be used.
     */
    fun setSearchText(text: String?) {
        // The term is stored before invalidating because the search loaders read searchText when
        // the new data source loads.
        searchText = text

        // A null or empty term reloads the full list; any other text reloads the search list
        // instead.
        if (text == null || text.isEmpty()) {
            view?.onCreateClicked()
            items.value?.dataSource?.invalidate()
        } else {
            view?.onFilterChanged()
            searchItems.value?.dataSource?.invalidate()
        }
    }

    /**
     * Blocks the calling thread until page 1 has been fetched and handed to the callback. The page
     * keys passed on tell the paging library what to request next through loadAfterData.
     */
    private fun loadInitialData(
        callback: PageKeyedDataSource.LoadInitialCallback<Int, ItemModel>
    ) = runBlocking {
        showProgress(true)
        val firstPage = itemRepository.fetchItemsPage(1, 30, this)
        withContext(Dispatchers.Main) {
            // prepend the unbilled time and expense items, if any, before the first page of items
            val items = ArrayList<ItemModel>()
            loadBillableTimeEntries(items)
            loadBillableExpenses(items)
            items.addAll(firstPage.items)

            callback.onResult(items, firstPage.previousPage, firstPage.nextPage)
            hideLoading()
            view?.onSearchCleared()
        }
    }

    private fun loadInitialSearchData(
        callback: PageKeyedDataSource.LoadInitialCallback<Int, ItemModel>
    ) {
        // With no search text the callback is never called, so the search list gets no data until
        // it is invalidated with text.
        if (searchText == null) return

        showProgress(true)
        launch {
            // The search always starts at page 1. The elvis fallback covers searchText being
            // changed to null between the check and this call.
            val firstPage = itemRepository.searchItems(1, searchText ?: "", this)
            withContext(Dispatchers.Main) {
                callback.onResult(firstPage.items, firstPage.previousPage, firstPage.nextPage)
                hideLoading()
                view?.onSearchCleared()
            }
        }
    }

    private fun loadAfterData(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, ItemModel>
    ) {
        // params.key is the nextPage key from the previous result. Passing nextPage on keeps
        // loading going, and a null key ends the list under PageKeyedDataSource rules.
        runBlocking {
            showProgress(false)
            val nextPage = itemRepository.fetchItemsPage(params.key, 30, this)
            withContext(Dispatchers.Main) {
                callback.onResult(nextPage.items, nextPage.nextPage)
                hideLoading()
            }
        }
    }

    private fun loadAfterSearchData(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, ItemModel>
    ) {
        if (searchText == null) return

        // Unlike loadAfterData, this passes true, so selection is re-enabled while the next search
        // page loads.
        showProgress(true)
        launch {
            val nextPage = itemRepository.searchItems(params.key, searchText ?: "", this)
            withContext(Dispatchers.Main) {
                callback.onResult(nextPage.items, nextPage.nextPage)
                hideLoading()
            }
        }
    }

    /**
     * Runs on the Main dispatcher from coroutineContext, so view calls happen on the main thread
     * even when called from a background loader.
     */
    private fun showProgress(isFirstLoad: Boolean) {
        launch {
            if (isFirstLoad) view?.setSelectionEnabled(true)
            view?.setLoading(true)
        }
    }

    // Builds a paged list backed either by the full item list or by the search results
    private fun initializedPagedListBuilder(
        config: PagedList.Config,
        usedForFilter: Boolean
    ): LivePagedListBuilder<Int, ItemModel> {
        val sourceFactory = PageKeyedDataSourceFactory<Int, ItemModel>()
        // The branch is fixed per list by usedForFilter when the factory is built, so each list
        // always uses the same pair of loaders.
        sourceFactory.setLoadInitialHandler { _, callback ->
            if (usedForFilter)
                loadInitialSearchData(callback)
            else
                loadInitialData(callback)
        }
        sourceFactory.setLoadAfterHandler { params, callback ->
            if (usedForFilter)
                loadAfterSearchData(params, callback)
            else
                loadAfterData(params, callback)
        }
        return LivePagedListBuilder(sourceFactory.build(), config)
    }

    private fun invalidateActivePagedList() {
        // This applies the same rule as setSearchText, so a refresh reloads whichever list is
        // currently shown.
        if (searchText == null || searchText!!.isEmpty()) {
            items.value?.dataSource?.invalidate()
        } else {
            searchItems.value?.dataSource?.invalidate()
        }
    }

    /**
     * The argument is taken as seconds. For example, 3725 gives 1 hour and a remainder of 125,
     * which is 2 minutes, shown as "02". Leftover seconds are dropped.
     */
    private fun formatUnbilledTime(totalSeconds: Int): String {
        val hours = totalSeconds / 3600
        val remainingTotalSeconds = totalSeconds % 3600
        val minutes = (remainingTotalSeconds / 60)

        val formatString = "%s${resources.getString(R.string.hour_postfix)} %s${resources.getString(
            R.string.minute_postfix
        )} ${resources.getString(R.string.of_unbilled_time)}"
        return String.format(formatString, hours, formatTwoDigits(minutes))
    }

    private fun formatTwoDigits(value: Int): String {
        // Values below 10 get a leading zero; for example, 7 becomes "07".
        if (value < BigDecimal.TEN.toInt()) {
            return "0" + value
        }
        return value.toString()
    }

    // Retrieve unbilled time as ItemModel for the client
    private suspend fun loadBillableTimeEntries(items: MutableList<ItemModel>) {
        // Only a clientId of exactly 0 skips this step; a null clientId goes on and is passed to
        // fetchClient.
        if (clientId != null && clientId == 0)
            return

        // compareTo treats 0 and 0.00 as equal, whereas BigDecimal.equals would not, so any zero
        // amount adds no entry.
        if (billableHours != null && billableHours!!.compareTo(BigDecimal.ZERO) != 0) {
            val client = clientRepository.fetchClient(clientId, this)
            val unbilledItem =
                ItemModel.createBillableTime(client, formatUnbilledTime(billableHours!!.toInt()))
            // createBillableTime returns a nullable value, and an entry is added only when it is
            // non-null.
            unbilledItem?.let { items.add(it) }
        }
    }

    // Retrieve unbilled expenses as ItemModel for the client
    private suspend fun loadBillableExpenses(items: MutableList<ItemModel>) {
        // Both a null and a zero clientId skip expenses, which is stricter than the check for time
        // entries.
        if (clientId == null || clientId == 0)
            return

        if (billableExpenseIds == null)
            return

        val billableExpenses = expenseRepository.getBillableExpenses(billableExpenseIds!!, this)
        // An empty result adds no expense entry.
        if (billableExpenses.size == 0)
            return

        val client = clientRepository.fetchClient(clientId, this)
        // A count of 1 uses the singular string and 2 or more use the plural one, so 3 expenses
        // give "3 " followed by the plural text.
        val textFormatRes =
            if (billableExpenses.size > 1)
                resources.getString(R.string.unbilled_multiple)
            else
                resources.getString(R.string.unbilled_single)

        val expenseCountText = String.format("%s %s", billableExpenses.size, textFormatRes)
        items.add(ItemModel.createBillableExpense(client, expenseCountText))
    }

    /**
     * Lazily creates the Job, so it returns non-null after any call.
     */
    private fun getOrCreateJob(): Job? {
        if (job == null) {
            job = Job()
        }
        return job
    }

    /**
     * This reverses showProgress by clearing loading and disabling selection once a page has been
     * delivered.
     */
    private fun hideLoading() {
        view?.setLoading(false)
        view?.setSelectionEnabled(false)
    }
}
