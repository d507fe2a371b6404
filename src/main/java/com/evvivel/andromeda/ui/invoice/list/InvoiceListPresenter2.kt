/*
 * Runs the paged invoice list screen: two Paging pipelines (the main list and search results) load
 * pages from InvoiceRepository, and bulk-mode selection drives mark-as-sent, mark-as-paid and
 * total-payment actions. Each pipeline routes its loads to a pair of loaders chosen by an isSearch
 * flag. Every source it creates is recorded so invalidateLists can stop even a load that has not
 * yet delivered. Selection changes feed three side maps that decide which bulk actions are
 * enabled. Coroutines run on Main under a Job that onStop cancels and replaces.
 */
package com.evvivel.andromeda.ui.invoice.list

import android.annotation.SuppressLint
import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import androidx.paging.PagedList.Config
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.di.DependencyProvider
import app.format.Logger
import app.invoice.repository.ClientRepository
import app.invoice.repository.GatewayRepository
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.PaymentRepository
import app.invoice.repository.TaxRepository
import app.mapping.ConnectivityManager2
import app.mapping.PageKeyedDataSourceFactory
import app.net.response.ResultCallbacks
import app.reports.spending.BiMultiMap
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.SortFilterListener
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkListPresenter
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkSelectionCallbacks
import com.evvivel.andromeda.util.SortUtils
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.Payment2
import okhttp3.ResponseBody
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The three-argument constructor lets the bulk-selection and sort/filter callbacks be null. The
 * one-argument constructor passes null for both, so every use of them is null-guarded.
 */
open class InvoiceListPresenter2  constructor(private val view: InvoiceListView?,
                                              private val bulkSelectionCallbacks: BulkSelectionCallbacks?,
                                              private val sortFilterListener: SortFilterListener?) :
    BulkListPresenter<InvoiceModel>(view,bulkSelectionCallbacks,3), InvoiceListPresenter, CoroutineScope {

    /**
     * Created lazily by getJob. onStop sets it to null, so the next coroutine started after a stop
     * gets a fresh Job instead of the cancelled one.
     */
    private var job: Job? = null

    @Inject
    lateinit var meManager: MeManager
    @Inject
    lateinit var gatewayRepository: GatewayRepository
    @Inject
    lateinit var invoiceRepository: InvoiceRepository
    @Inject
    lateinit var clientRepository: ClientRepository
    @Inject
    lateinit var taxRepository: TaxRepository
    @Inject
    lateinit var paymentRepository: PaymentRepository
    @Inject
    lateinit var connectivityManager: ConnectivityManager2
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var abilitiesManager:AbilitiesManager
    private var searchQuery: String? = null
    /**
     * Holds a field key ending in "_asc" or "_desc". The default maps to the date-of-issue label
     * in getSortLabel.
     */
    protected var sortOrder: String = "invoice_date_desc"
    /**
     * Used by the main list. Its page size is also passed to getInvoicesPageSuspend, so each
     * request asks for 15 invoices.
     */
    private val listConfig = Config.Builder()
        .setPageSize(15)
        .setEnablePlaceholders(false)
        .build()
    /**
     * Used by the search list. Its page size is not passed to fetchInvoicesSuspend, which takes
     * only a page number and the query.
     */
    private val searchConfig: Config = Config.Builder()
        .setPageSize(30)
        .setEnablePlaceholders(false)
        .build()
    @SuppressLint("UseSparseArrays")
    private val sentInvoices = HashMap<Int, InvoiceModel>()
    @SuppressLint("UseSparseArrays")
    private val outstandingInvoices = HashMap<Int, InvoiceModel>()
    // currency code -> ids of the selected invoices in that currency
    private val currencyCounts:BiMultiMap = BiMultiMap()
    private lateinit var invoicesLiveData: LiveData<PagedList<InvoiceModel>>
    private lateinit var searchResultsLiveData: LiveData<PagedList<InvoiceModel>>
    // The newest source of each list (search or not), also while its first page is still on its way.
    private val latestSources = java.util.concurrent.ConcurrentHashMap<Boolean, DataSource<Int, InvoiceModel>>()

    constructor(view:InvoiceListView?): this(view,null,null)

    init {
        // Injection runs before the builders so the lateinit repositories are set before any
        // loader can run.
        DependencyProvider.jobs.injectInvoiceList(this)
        invoicesLiveData = createPagedListBuilder(listConfig, false).build()
        searchResultsLiveData = createPagedListBuilder(searchConfig, true).build()
        // The presenter is handed to the view only after both LiveData fields are assigned, so the
        // view may read them at once.
        if (view != null) {
            view.setPresenter(this)
        }
    }

    /**
     * Every launch in this class runs on the main dispatcher under the current job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + getJob()!!

    private fun getJob(): Job? {
        if (job == null) {
            job = Job()
        }
        return job
    }

    override fun start() {
        Logger.info("InvoiceListPresenter", "start() called")
    }

    private fun getStringResource(@StringRes stringId: Int): String {
        return resources.getString(stringId)
    }

    /**
     * Builds one pipeline. The isSearch flag fixed here decides, for every source the factory
     * makes, which loaders answer initial and later page requests.
     */
    private fun createPagedListBuilder(
        config: Config,
        isSearch: Boolean
    ): LivePagedListBuilder<Int, InvoiceModel> {
        val sourceFactory =
            PageKeyedDataSourceFactory<Int, InvoiceModel>()
        sourceFactory.setLoadInitialHandler{_, callback ->
            if (isSearch) {
                loadInitialSearchData(callback)
            } else {
                loadInitialData(callback)
            }
        }
        sourceFactory.setLoadAfterHandler{ params, callback ->
            if (isSearch) {
                loadAfterSearchData(params, callback)
            } else {
                loadAfterData(params, callback)
            }
        }
        val factory = sourceFactory.build()
        return LivePagedListBuilder(object : DataSource.Factory<Int, InvoiceModel>() {
            // Each new source replaces the entry for its kind, so latestSources always points at
            // the newest source, even before its first page arrives.
            override fun create() = factory.create().also { latestSources[isSearch] = it }
        }, config)
    }

    /**
     * Both this and getInvoiceCount return the size of the main list's current PagedList, or 0
     * before one exists; search results are not counted.
     */
    override fun getVariantCount(): Int {
        return invoicesLiveData.value?.size ?: 0
    }

    private fun isSentInvoice(model:InvoiceModel): Boolean {
        // Any non-null status other than "draft" counts as sent, including pending and paid.
        return model.v3Status != null
                && model.v3Status != "draft"
    }

    private fun isOutstandingInvoice(model:InvoiceModel): Boolean {
        return model.v3Status != null
                && (model.v3Status == "pending"
                || model.v3Status == "autopaid"
                || model.v3Status == "paid")
    }

    /**
     * runBlocking holds the calling thread until the page is fetched and the Main block, including
     * its 250 ms delay, has finished. The first page is requested with key 1.
     */
    protected open fun loadInitialData(callback: PageKeyedDataSource.LoadInitialCallback<Int,InvoiceModel>) =
        runBlocking {
            showProgress(true)
            // The sort order in effect when the load starts is used for this page.
            val sortOrder = this@InvoiceListPresenter2.sortOrder
            var page = invoiceRepository.getInvoicesPageSuspend(1, listConfig.pageSize,sortOrder,this)
            withContext(Dispatchers.Main){
                // The header is enabled only when the page holds at least two invoices.
                view?.setHeaderEnabled(page.items.size > 1)
                callback.onResult(page.items,page.previousPage,page.nextPage)
                updateEmptyView(page.items.isEmpty())
                delay(250)
                // Runs after the delay, once the first page has been handed to the list.
                view?.setHeaderVisible(!view!!.isLaunchScreen())
                view?.onRefreshed()
            }
        }

    private fun loadInitialSearchData(
        callback:PageKeyedDataSource.LoadInitialCallback<Int, InvoiceModel>
    ) {
        // With no query set, the callback is never invoked, so this source delivers no first page.
        if (searchQuery == null) {
            return
        }
        showProgress(true)
        launch {
            // The query is read when the coroutine runs, so a query changed after launch is the
            // one sent.
            var page = invoiceRepository.fetchInvoicesSuspend(1,searchQuery ?: "",this)
            withContext(Dispatchers.Main){
                callback.onResult(page.items,page.previousPage,page.nextPage)

                updateEmptyView(page.items.isEmpty())
                delay(200)
                view?.setHeaderVisible(false)
                view?.onRefreshed()
            }
        }
    }

    /**
     * Reads sortOrder at the moment each page is requested, unlike loadInitialData, which captures
     * it at the start.
     */
    protected open fun loadAfterData(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, InvoiceModel>
    ) {
        runBlocking {
            showProgress(false)
            var page = invoiceRepository.getInvoicesPageSuspend(params.key,listConfig.pageSize,sortOrder,this)
            withContext(Dispatchers.Main){
                // Only the next key is passed, since loads here move forward; a null nextPage ends
                // paging.
                callback.onResult(page.items,page.nextPage)
                updateEmptyView(page.items.isEmpty())
            }
        }
    }

    /**
     * Sort and filter are enabled only when the main list is empty and the page just loaded was
     * empty too. Loading is cleared and selection disabled after every page.
     */
    protected fun updateEmptyView(showEmpty: Boolean) {
        if (view != null) {
            sortFilterListener?.setSortEnabled(getInvoiceCount() == 0 && showEmpty)
            sortFilterListener?.setFilterEnabled(getInvoiceCount() == 0 && showEmpty)
            view.setLoading(false)
            view.setSelectionEnabled(false)
        }
    }

    private fun loadAfterSearchData(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, InvoiceModel>
    ) {
        // Same guard as the initial search load: no query means the callback is never called.
        if (searchQuery == null) {
            return
        }
        showProgress(false)
        launch {
            var page = invoiceRepository.fetchInvoicesSuspend(params.key, searchQuery ?: "",this)
            withContext(Dispatchers.Main){
                callback.onResult(page.items,page.nextPage)
                updateEmptyView(page.items.isEmpty())
            }
        }
    }

    fun getInvoiceCount(): Int {
        return invoicesLiveData.value?.size ?: 0
    }

    /**
     * An empty string is treated like null: the view goes back to the main list. Any other text
     * switches it to search pages. The matching list is then reloaded, and the loaders read the
     * new query.
     */
    fun setSearchQuery(query: String?) {
        searchQuery = query

        if (searchQuery.isNullOrEmpty()) {
            view?.observeViewModel()
            invalidateLists()
        } else {
            view?.observeInvoicePages()
            invalidateLists()
        }
    }

    /**
     * The list picked here follows the current query, so setSearchQuery must assign the query
     * before calling this.
     */
    protected fun invalidateLists() {
        if (searchQuery.isNullOrEmpty()) {
            invoicesLiveData.value?.dataSource?.invalidate()
        } else {
            searchResultsLiveData.value?.dataSource?.invalidate()
        }
        // A reload also stops a load still on its way (begun before the change it is to show, e.g. a payment).
        latestSources[!searchQuery.isNullOrEmpty()]?.invalidate()
    }

    override fun showEmptyView() {
        invalidateLists()
    }

    /**
     * The side maps are emptied after the base selection, then both enable-states are recomputed
     * from the now-empty selection.
     */
    override fun clearSelection2() {
        super.clearSelection2()
        sentInvoices.clear()
        outstandingInvoices.clear()
        currencyCounts.clear()
        updateOutstandingEmptyState()
        updateCurrencyEmptyState()
    }

    override fun onItemSelected(model: InvoiceModel?, position: Int) {
        // While a search is active, the view's selection is cleared before the click is passed on.
        if (!searchQuery.isNullOrEmpty()) {
            view?.clearSelection()
        }
        model?.let { view?.onItemClicked(it, position) }
    }

    override fun onLoadMore() {
        view?.setSelectionEnabled(false)
    }

    /**
     * The view calls run in a launched Main coroutine, so they happen after the current Main work
     * completes. Filter is always disabled during a load. Sort stays on only while the main list
     * is empty; updateEmptyView sets both again once the page is in.
     */
    protected fun showProgress(show: Boolean) {
        launch {
            if (show) {
                view?.setSelectionEnabled(true)
            }
            view?.setLoading(true)
            sortFilterListener?.setSortEnabled(getInvoiceCount() == 0)
            sortFilterListener?.setFilterEnabled(false)
        }
    }

    /**
     * A full reload resets the repository's last-update mark, drops the tax cache, clears the
     * view's selection and invalidates the active list. Reload and setDescending go through here.
     */
    override fun onRefresh() {
        invoiceRepository.resetInvoicesLastUpdate()
        taxRepository.invalidateTaxCache()
        view?.clearSelection()
        invalidateLists()
    }

    /**
     * Sort and filter become available only when the main list holds no invoices.
     */
    override fun onRetry() {
        sortFilterListener?.setSortEnabled(getInvoiceCount() == 0)
        sortFilterListener?.setFilterEnabled(getInvoiceCount() == 0)
    }

    /**
     * Cancelling stops every coroutine launched under this job. Setting the field to null makes
     * getJob create a new Job for later launches.
     */
    override fun onStop() {
        getJob()?.cancel()
        job = null
        DependencyProvider.clearJobs()
    }

    override fun onNoInvoicesSelected() {
        // The dialog opens only when something is selected and none of the selected invoices
        // counts as sent.
        if (!selectedItemsMap.isEmpty() && sentInvoices.isEmpty()) {
            view?.showMarkAsSentDialog()
        }
    }

    override fun onSelectionCountChanged(selectedCount : Int) {
        // Exactly one uses the singular string; zero and larger counts use the format string with
        // the number.
        if (selectedCount == 1) {
            view?.showMessage(R.string.one_invoice_deleted)
        } else {
            view?.showMessage(R.string.several_invoices_deleted_format, Integer.valueOf(selectedCount))
        }
    }

    open fun onSelectedCountChanged(selectedCount: Int) {
        view?.showSelectedCount(selectedCount)
    }

    override fun onBulkDeleteRequested() {
        // The toolbar's delete asks to confirm the selection, as the list's own menu does.
        showBulkMode()
    }

    override fun onBulkMarkAsSentRequested() {
        // Ids come from the selection map's keys; each key is asserted non-null and converted to
        // Int.
        val invoiceIds = ArrayList<Int>()

        for (id in selectedItemsMap.keys) {
            invoiceIds.add(id!!.toInt())
        }

        // Set to true before the request. Every outcome branch below sets it back to false.
        view?.setBulkActionsEnabled(true)

        launch {
            invoiceRepository.markAsSent(invoiceIds,this, ResultCallbacks<Response<ResponseBody>>().apply {
                onSuccess {
                    view?.setBulkActionsEnabled(false)

                    // The selection size is read here, before setBulkModeEnabled(false) runs, so
                    // the message reports how many were sent.
                    if (selectedItemsMap.size == 1) {
                        view?.showMessage(R.string.one_invoice_marked_as_sent)
                    } else {
                        view?.showMessage(
                            R.string.several_invoices_marked_as_sent_format,
                            selectedItemsMap.size
                        )
                    }

                    setBulkModeEnabled(false)
                    reload()
                }

                onError {
                    view?.setBulkActionsEnabled(false)
                }

                onHttpException {
                    view?.setBulkActionsEnabled(false)
                }

                onHttpError {
                    view?.setBulkActionsEnabled(false)
                }
            })
        }
    }

    override fun onPaymentRecorded(paymentType: String, paymentNote: String, paymentDate: Date) {
        view?.setBulkActionsEnabled(true)

        // Shared fields from the dialog go into one template. markInvoicesAsPaid builds a new
        // Payment2 from it for each invoice.
        var template = Payment2()
        template.type = paymentType
        template.note = paymentNote
        template.date = paymentDate

        // Copies the selected invoices into a new list, so the loop and the final message use the
        // selection as it stood when the payment was recorded.
        var invoices = ArrayList<InvoiceModel>(selectedItemsMap.values)
        launch {
            // The success message is shown only if every invoice was recorded. Partial failures
            // are reported inside markInvoicesAsPaid.
            if (markInvoicesAsPaid(invoices,template)) {
                withContext(Dispatchers.Main){
                    showMarkedAsPaidMessage(invoices.size)
                }
            }
        }
    }

    // Records a payment per invoice; a failure is reported but the remaining invoices are still processed.
    internal suspend fun markInvoicesAsPaid(invoices: ArrayList<InvoiceModel>, template: Payment2
    ): Boolean {
        // Holds only the latest call's result; allPaid carries the overall outcome.
        var taskStatus = false
        var allPaid = true

        for (i in invoices.indices){
            val newPayment = Payment2(template)
            val invoice = invoices[i]
            newPayment.copyFromInvoice(invoice)
            // Each payment covers the invoice's full outstanding amount.
            newPayment.amount = invoice.outstandingAmount
            // The presenter itself is passed as the coroutine scope.
            taskStatus = paymentRepository.updateOrCreate(newPayment,this)

            if(!taskStatus) {
                allPaid = false
                // A failure at index i reports i invoices as paid. For example, with three
                // invoices and the second failing, i is 1 and the single-invoice message is shown.
                // A failure on the first shows the generic error instead.
                if(i == 0) {
                    showMarkAsPaidError()
                } else {
                    showMarkedAsPaidMessage(i)
                }
            }
        }
        // True is returned only when every invoice was recorded; any failure gives false.
        return allPaid
    }

    /**
     * Besides the message, this leaves bulk mode, reloads the list and resets the bulk-action
     * flag.
     */
    private fun showMarkedAsPaidMessage(invoiceCount:Int) {
        if (invoiceCount == 1) {
            view?.showMessage(R.string.one_invoice_marked_as_paid)
        } else {
            view?.showMessage(
                R.string.several_invoices_marked_as_paid_format,
                invoiceCount
            )
        }

        setBulkModeEnabled(false)
        reload()
        view?.setBulkActionsEnabled(false)
    }

    private fun reload() {
        onRefresh()
    }

    open fun showMarkAsPaidError() {
        view?.setBulkActionsEnabled(false)
        view?.showMessage(R.string.error_generic_error_message)
    }

    /**
     * The base class updates selectedItemsMap first, since both enable-state checks below read it.
     */
    override fun setItemChecked(invoice: InvoiceModel, selected:Boolean) {
        super.setItemChecked(invoice, selected)
        if (selected) {
            if (isSentInvoice(invoice)) {
                sentInvoices[invoice.recordId!!] = invoice
            }
            if (isOutstandingInvoice(invoice)) {
                outstandingInvoices[invoice.recordId!!] = invoice
            }
            if (invoice.currencyCode != null) {
                // Codes are upper-cased on both put and remove, so "usd" and "USD" share one key.
                currencyCounts.put(invoice.currencyCode.toUpperCase(), invoice.recordId)
            }
        } else {
            if (isSentInvoice(invoice)) {
                sentInvoices.remove(invoice.recordId)
            }
            if (isOutstandingInvoice(invoice)) {
                outstandingInvoices.remove(invoice.recordId)
            }
            if (invoice.currencyCode != null) {
                currencyCounts.remove(invoice.currencyCode.toUpperCase(), invoice.recordId)
            }
        }
        updateOutstandingEmptyState()
        updateCurrencyEmptyState()
    }

    private fun updateOutstandingEmptyState() {
        // Delete is enabled when something is selected and no selected invoice counts as sent.
        // Selecting a draft enables it; adding a pending one disables it.
        if (bulkSelectionCallbacks != null && isBulkMode) {
            bulkSelectionCallbacks.setBulkDeleteEnabled(
                !selectedItemsMap.isEmpty()
                        && sentInvoices.isEmpty()
            )
        }
    }

    private fun updateCurrencyEmptyState() {
        // Select-all needs a non-empty selection in exactly one currency with nothing pending,
        // autopaid or paid. showTotalPayment checks the same three conditions.
        if (bulkSelectionCallbacks != null && isBulkMode) {
            bulkSelectionCallbacks.setSelectAllEnabled(
                !selectedItemsMap.isEmpty()
                        && currencyCounts.size() == 1
                        && outstandingInvoices.isEmpty()
            )
        }
    }


    /**
     * The total sums outstandingAmount over the selection. For example, two invoices owing 10.00
     * and 5.50 give 15.50. When offline, the selection bar is shown instead of starting a payment.
     */
    override fun showTotalPayment() {
        if (!selectedItemsMap.isEmpty() && currencyCounts.size() == 1 && outstandingInvoices.isEmpty()) {
            if (connectivityManager.isConnected) {
                var total = BigDecimal.ZERO
                for (invoiceModelEntry in selectedItemsMap.entries) {
                    total = total.add(invoiceModelEntry.value.outstandingAmount)
                }
                // With exactly one currency key present, firstKey is that selection's currency.
                val currencyCode = currencyCounts.firstKey() as String
                view?.startMultiplePayment(total, currencyCode, selectedItemsMap.size)
            } else {
                view?.showSelectionBar()
            }
        }
    }

    override fun setSortVariant(variant: String) {
        // The current direction is read before sortOrder is overwritten with a "_desc" key, and
        // setDescending then applies it again. A variant that matches no label keeps the
        // current field.
        val isDescending = SortUtils.isDescending(sortOrder)
        // Variants are compared against localized label strings, so they must match getSortLabel's
        // strings.
        if (variant == getStringResource(R.string.sort_by_client)) {
            sortOrder = "invoice_organization_desc"
        } else if (variant == getStringResource(R.string.sort_by_invoice_number)) {
            sortOrder = "invoice_number_desc"
        } else if (variant == getStringResource(R.string.sort_by_status)) {
            sortOrder = "invoice_v3_status_desc"
        } else if (variant == getStringResource(R.string.sort_by_amount)) {
            sortOrder = "invoice_amount_desc"
        } else if (variant == getStringResource(R.string.invoice_date_of_issue)) {
            sortOrder = "invoice_date_desc"
        } else if (variant == getStringResource(R.string.sort_by_last_updated)) {
            sortOrder = "invoice_updated_desc"
        }

        setDescending(isDescending)
    }

    override fun setDescending(isDescending: Boolean) {
        // SortUtils rebuilds the key with the requested direction, and the list is then reloaded.
        sortOrder = SortUtils.buildSortType(isDescending, sortOrder)
        reload()
    }

    override val isSortDescending: Boolean
        get() = SortUtils.isDescending(sortOrder)

    /**
     * Each field has an asc and a desc key that share one label. Any other key returns null.
     */
    override fun getSortLabel(): String? {
        return when (sortOrder) {
            "invoice_organization_asc", "invoice_organization_desc" -> getStringResource(R.string.sort_by_client)
            "invoice_number_asc", "invoice_number_desc" -> getStringResource(R.string.sort_by_invoice_number)
            "invoice_v3_status_asc", "invoice_v3_status_desc" -> getStringResource(R.string.sort_by_status)
            "invoice_amount_asc", "invoice_amount_desc" -> getStringResource(R.string.sort_by_amount)
            "invoice_date_asc", "invoice_date_desc" -> getStringResource(R.string.invoice_date_of_issue)
            "invoice_updated_asc", "invoice_updated_desc" -> getStringResource(R.string.sort_by_last_updated)
            else -> null
        }
    }

    override fun showDiscoverCard() {
        launch{
            // The card shows only if it has not yet been marked shown for the active business and
            // at least one gateway has ACH enabled.
            val discoverCardShown = abilitiesManager.isPaymentsDiscoverCardShown(meManager.activeBusinessId)
            var achEnabled = false
            val gateways = gatewayRepository.fetchGateways(this)
            for ( gateway in gateways) {
                if (gateway.achEnabled) {
                    achEnabled = true
                }
            }
            view?.onDiscoverCardVisibilityChanged(!discoverCardShown && achEnabled)
        }
    }

    /**
     * Marks the card as shown for the active business, so a later showDiscoverCard hides it.
     */
    override fun refreshAbilities() {
        var activeBusinessId = meManager.activeBusinessId
        abilitiesManager.setPaymentsDiscoverCardShown(activeBusinessId, true)
    }

    override fun getInvoicesLiveData():LiveData<PagedList<InvoiceModel>> {
        return invoicesLiveData
    }

    /**
     * Replacing the field changes what getInvoiceCount, getVariantCount and invalidateLists read.
     */
    protected fun setInvoicesLiveData(invoicesLiveData:LiveData<PagedList<InvoiceModel>>) {
        this.invoicesLiveData = invoicesLiveData
    }

    override fun getSearchResults(): LiveData<PagedList<InvoiceModel>> {
        return searchResultsLiveData
    }

    override fun restoreSelection(selectedId: Int?) {
        // A full refresh runs when the main list has no PagedList yet, holds no items, or the
        // repository reports its last update as stale.
        if (invoicesLiveData.value == null ||
            invoicesLiveData.getValue()?.size == 0 ||
            invoiceRepository.isInvoicesLastUpdateStale) {
            onRefresh()
        }
    }

}
