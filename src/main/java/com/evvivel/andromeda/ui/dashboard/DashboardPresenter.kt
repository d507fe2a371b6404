package com.evvivel.andromeda.ui.dashboard

import android.content.Context
import android.content.res.Resources

import androidx.annotation.VisibleForTesting

import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.CategoryColorResolver
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.entities.enzo.SummaryReport
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.model.AmountSummary
import com.evvivel.core_db.model.Category2
import com.evvivel.core_db.model.CategoryHolder
import com.evvivel.core_db.model.ExpenseAmountModel
import com.evvivel.core_db.model.ExpenseCategory
import com.evvivel.core_db.model.ProfitLossCategory
import com.evvivel.enzo.utils.MileageSetupHelper

import app.di.DependencyProvider
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.abilities.PermissionChecker
import app.invoice.repository.AccountPreferences
import app.invoice.repository.DashboardRepository
import app.invoice.repository.ExpenseRepository
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.ProfitlossRepository
import app.invoice.repository.SyncTripsRepository
import app.currency.CurrencyInfo
import app.format.Abbreviations
import app.format.InvoiceTotals

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardPresenter(

        //the View and Fragment that uses this Presenter
        private val view: DashboardPresenterView?,
        //access to the Activity by the presenter
        private val framework: DashboardTitleProvider,
        //number format for all the app
        private val numberFormat: NumberFormat
) : DashboardHeaderView, CoroutineScope {

    private var currencyCode: String = ""

    private var mileageTrackingShown: Boolean = false
    private var currencySymbol: String = ""
    private var summaries: List<AmountSummary>? = null
    private var spending: CategoryHolder? = null
    private var profitLoss: ProfitLossCategory? = null
    private var currencies: List<String> = ArrayList()
    private var dataLoaded: Boolean = false

    private var profitLossVisible: Boolean = false
    private var isSpendingVisible: Boolean = false
    private var tripsJob: Job? = null

    @Inject
    lateinit var dashboardRepository: DashboardRepository
    @Inject
    lateinit var profitlossRepository: ProfitlossRepository
    @Inject
    lateinit var tripsRepository: SyncTripsRepository
    @Inject
    lateinit var invoiceRepository: InvoiceRepository
    @Inject
    lateinit var expenseRepository: ExpenseRepository
    @Inject
    lateinit var abilitiesManager: AbilitiesManager
    @Inject
    lateinit var userInfoRepository: AccountPreferences
    @Inject
    lateinit var meManager: MeManager
    @Inject
    lateinit var featureFlagManager: PermissionChecker
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    /**
     * Starts active so that coroutines can run before start(). onStop cancels the job and sets it
     * to null, and start() creates a new one. Launching while it is null throws through job!!.
     */
    private var job: Job? = SupervisorJob()

    /**
     * Coroutines run on Main by default. All of them are children of the SupervisorJob, so one
     * failing coroutine does not cancel the others, and onStop cancels them all.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job!!

    /**
     * The view gets this presenter before injection happens, so the view must not touch injected
     * members from inside onResult.
     */
    init {
        view?.setPresenter(this)
        DependencyProvider.sync.injectReport(this)
    }

    /**
     * @param profitLoss the data to be displayed
     * @return the job launching the coroutine
     */
    private fun calculateProfitLoss(profitLoss: ProfitLossCategory): Job {
        return launch(Dispatchers.Default) {
            //Get all the transactions by profit and expense
            var income = 0.0
            var expenses = 0.0
            val libraryExpenseArrayList = ArrayList<Float>()
            val libraryIncomeArrayList = ArrayList<Float>()
            for (profitLossData in profitLoss.categories) {
                for (amount in profitLossData.amounts) {
                    //Only the amounts in the current currency are counted
                    if (amount.code == currencyCode) {
                        when (profitLossData.label) {
                            "Expenses" -> {
                                // The expense and income lists are indexed by position, and
                                // buildCumulativeProfit pairs them index by index.
                                libraryExpenseArrayList.add(amount.amount!!.toFloat())
                                expenses += amount.amount!!.toDouble()
                            }
                            "Income" -> {
                                libraryIncomeArrayList.add(amount.amount!!.toFloat())
                                income += amount.amount!!.toDouble()
                            }
                        }
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // An empty dataSets list is passed as the legacy flag, which hides the card
                // instead of showing the empty state.
                showProfitLoss(profitLoss.categories.isEmpty(), income, expenses,
                        libraryIncomeArrayList, libraryExpenseArrayList)
            }
        }
    }

    /**
     * @param spending the category with the spending data
     * @return the job launching the coroutine
     */
    private fun calculateSpending(spending: CategoryHolder): Job {
        return launch(Dispatchers.Default) {
            //group by amount extracting the amount included with each spending
            val groupByAmount = TreeMap<Double, MutableSet<Category2>>(Collections.reverseOrder())
            var totalAmount = 0.0
            for (categoryData in spending.parentCategories) {
                val amount = categoryData.amount.toDouble()
                val name = RegionNameResolver.localize(
                        categoryData.category,
                        resources,
                        R.array.categories,
                        R.array.categories_keys
                )
                if (groupByAmount.containsKey(amount)) {
                    //If already exists for that amount don't create any new set
                    categoryData.discardName(name)
                    groupByAmount[amount]!!.add(categoryData)
                } else {
                    //Creates the sorted set to save the values
                    val categorySet = TreeSet<Category2>(Comparator { o1, o2 ->
                        o1.category.compareTo(o2.category)
                    })
                    categoryData.discardName(name)
                    categorySet.add(categoryData)
                    //Puts the value on the map
                    groupByAmount[amount] = categorySet
                }
                totalAmount += amount
            }

            withContext(Dispatchers.Main) {
                showSpending(totalAmount, groupByAmount)
            }
        }
    }

    /**
     * Process the data from the API, organizing it by currency code
     *
     * @param summaries the data to be displayed
     * @return the job launching the coroutine
     */
    private fun calculateSummaries(summaries: List<AmountSummary>): Job {
        return launch(Dispatchers.Default) {
            var countOverdues = 0
            var overdues = 0.0
            var outstanding = 0.0
            for (summary in summaries) {
                // Counts from every summary id are added together, not only the overdue ones.
                countOverdues += summary.counts.toInt()
                //Summary id refers to the amount type
                when (summary.id) {
                    "outstanding" -> outstanding += sumAmounts(summary.relatedAmounts!!,
                            currencyCode).toDouble()
                    "overdue" -> overdues += sumAmounts(summary.relatedAmounts!!,
                            currencyCode).toDouble()
                }

            }

            withContext(Dispatchers.Main) {
                processMileageTrackingResult(countOverdues, outstanding, overdues)
            }
        }
    }

    /**
     * Formats a money amount using the current currency symbol
     */
    private fun formatMoney(amount: Double): String {
        return InvoiceTotals.getFormattedAmount(amount, numberFormat, currencySymbol, Abbreviations(resources))
    }

    /**
     * @param currencyCode the currency code as provided by the API
     * @return the currency symbol
     */
    private fun formatCurrencySymbol(currencyCode: String?): String {
        return CurrencyInfo.getCurrencySymbol(currencyCode) ?: ""
    }

    /**
     * Fetch data from the repositories on the first load of the screen
     */
    private fun loadDashboardData(): Job {
        return launch {
            // dataLoaded must be set before loadData, because processProfitLoss, processSummaries
            // and the mileage banner all read it.
            dataLoaded = invoiceRepository.hasInvoices(this)
            loadData()
            updateNoInvoicesCard()
        }
    }

    /**
     * The order matters: currencies first, then each card. Each process step only launches its
     * calculation and does not wait for it, so the refreshing indicator is turned off before the
     * charts are drawn.
     */
    internal suspend fun loadData() {
        view?.setTripsVisible(true)

        obtainCurrencies()
        processSummaries()
        processProfitLoss()
        processSpending()
        processMileageTracking()
        view?.setTripsVisible(false)
    }

    internal suspend fun obtainCurrencies() {
        //if there is not currencies -> hasn't been any data loaded and this is the 1st time loading
        if (!currencies.isEmpty() && !dashboardRepository.hasCurrencies()) {
            return
        }
        currencies = dashboardRepository.fetchCurrencies(this)
    }

    /**
     * Get all the profit from income and expenses and the cumulative value of it
     *
     * @param income   the income amounts
     * @param expenses the expense amounts
     * @return an array list of cumulative values of profit
     */
    private fun buildCumulativeProfit(income: ArrayList<Float>,
                                      expenses: ArrayList<Float>): ArrayList<Float> {
        val cumulativeProfit = ArrayList<Float>()
        // Only positions that exist in both lists are used, e.g. income [5, 3] and expenses [2, 4]
        // give [3, 2].
        val size = Math.min(income.size, expenses.size)

        //get all the cumulative values of the lists
        for (i in 0 until size) {
            var cumulativeValue = income[i] - expenses[i]
            if (i > 0) {
                cumulativeValue += cumulativeProfit[i - 1]
            }
            cumulativeProfit.add(cumulativeValue)
        }

        // A single 0 is added so the chart always has at least one point.
        if (cumulativeProfit.isEmpty()) {
            cumulativeProfit.add(0.0f)
        }
        return cumulativeProfit
    }

    /**
     * Process Profit&Loss data passed by the ProfitlossRepository
     */
    internal suspend fun processProfitLoss() {
        // The profit and loss data is fetched again when nothing is cached or when the repository
        // reports its cache as stale; otherwise the previous value is reused.
        if (profitLoss == null || profitlossRepository.isProfitlossCacheStale()) {
            profitLoss = profitlossRepository.getProfitlossFull(this)
        }

        //If there is no profitloss cached or error obtaining -> Do on error
        val currentProfitLoss = profitLoss
        if (currentProfitLoss != null) {
            //Check if there is data on expenses to build the graph
            val hasExpenses = expenseRepository.hasExpenses()

            //Do on success
            if (hasExpenses || dataLoaded) {
                calculateProfitLoss(currentProfitLoss)
                return
            }
        }

        profitLossVisible = false
        view?.showNoExpenses()
    }

    /**
     * Process Spending data passed by the Dashboard Repository
     */
    internal suspend fun processSpending() {
        if (spending == null || dashboardRepository.hasSpending()) {
            spending = dashboardRepository.fetchSpending(this)
        }

        //If there is no spending cached or error obtaining -> Do on error
        if (spending == null) {
            isSpendingVisible = false
            view?.showRetry()
            return
        }

        //Check if there is data on expenses to build the graph
        val hasExpenses = expenseRepository.hasExpenses()
        if (hasExpenses) {
            //Do on success
            calculateSpending(spending!!)
        } else {
            isSpendingVisible = false
            view?.showRetry()
        }

    }

    /**
     * Process Summary data passed by the Dashboard Repository
     */
    internal suspend fun processSummaries() {
        // An empty cached list is treated the same as having no list, so it is always fetched
        // again.
        if (summaries == null || summaries!!.isEmpty() || dashboardRepository.hasSummaries()) {
            summaries = dashboardRepository.fetchSummaries(this)
        }

        //If there is no summary cached or error obtaining -> Do on error
        //The summaries are only shown once the invoices check has found data
        if (summaries == null || !dataLoaded) {
            mileageTrackingShown = false
            view?.hideLoadingState()
            return
        }

        //Do on success
        calculateSummaries(summaries!!)
    }


    /**
     * Shows the profit and loss card, its empty state or hides it
     */
    private fun showProfitLoss(isLegacyAndromedaExpenses: Boolean, income: Double,
                               expenses: Double, libraryIncomeArrayList: ArrayList<Float>,
                               libraryExpenseArrayList: ArrayList<Float>) {
        // Exact comparison with zero: any nonzero total, even one that nets to zero profit, still
        // shows the chart.
        val emptyData = income == 0.0 && expenses == 0.0
        when {
            isLegacyAndromedaExpenses -> {
                profitLossVisible = false
                view?.showNoExpenses()
            }
            emptyData -> {
                profitLossVisible = true
                view?.showOutstandingAmount(framework.currentYear, "${formatCurrencySymbol(currencyCode)}0")
            }
            else -> {
                launch(Dispatchers.Default) {
                    //display the income and profitLoss bar chart
                    val formatIncome = formatMoney(income)
                    val formatExpenses = formatMoney(expenses)
                    val formatProfit = formatMoney(income - expenses)
                    val medium = buildCumulativeProfit(libraryIncomeArrayList,
                            libraryExpenseArrayList)

                    // This is set on Default, while the show and detail handlers read it on Main.
                    profitLossVisible = true
                    withContext(Dispatchers.Main) {
                        view?.showExpenseChart(
                                framework.currentYear,
                                formatIncome, formatExpenses, formatProfit,
                                medium
                        )
                    }

                }
            }
        }
    }

    /**
     * @param totalAmount the amount for the spending
     * @param groupByAmount the data to be displayed
     */
    private fun showSpending(totalAmount: Double, groupByAmount: TreeMap<Double, MutableSet<Category2>>) {
        when {
            // With a zero total the chart is skipped and the view shows the symbol followed by 0.
            totalAmount == 0.0 -> {
                isSpendingVisible = true
                view?.showOverdueAmount(framework.currentYear, "${formatCurrencySymbol(currencyCode)}0")
            }
            else -> {
                launch(Dispatchers.Default) {
                    val categoryArrayList = ArrayList<Category2>()
                    val valuesArrayList = ArrayList<Float>()
                    val libraryColorsArrayList = ArrayList<Int>()

                    for (categories in groupByAmount.values) {
                        for (categoryData in categories) {
                            //check if the category has an amount
                            if (categoryData.amount.compareTo(BigDecimal.ZERO) != 0) {
                                //Save the amount of each category
                                categoryArrayList.add(categoryData)
                                //Save the amount as the chart value
                                valuesArrayList.add(categoryData.amount.toFloat())
                                //save the color to be asigned for each category
                                libraryColorsArrayList.add(CategoryColorResolver.getColor(
                                        categoryData.category,
                                        resources))
                            }
                        }
                    }


                    isSpendingVisible = true
                    withContext(Dispatchers.Main) {
                        view?.showProfitLossChart(framework.currentYear, formatMoney(totalAmount),
                                categoryArrayList, currencySymbol, valuesArrayList, libraryColorsArrayList
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows the outstanding and overdue summary, its empty state or hides it
     *
     * @param countOverdues overdues count
     * @param outstanding outstanding amounts
     * @param overdues overdues amounts
     */
    private fun processMileageTrackingResult(countOverdues: Int, outstanding: Double, overdues: Double) {
        when {
            // When the combined count is zero the cards are hidden, whatever the amounts are.
            countOverdues == 0 -> {
                mileageTrackingShown = false
                view?.hideLoadingState()
            }
            outstanding == 0.0 && overdues == 0.0 -> {
                mileageTrackingShown = true
                view?.showCurrency(formatCurrencySymbol(currencyCode) + "0")
            }
            else -> {
                mileageTrackingShown = true
                view?.showLocation(outstanding, overdues, formatMoney(outstanding),
                        formatMoney(overdues))
            }
        }
    }

    /**
     * Shows the no invoices card when there are no invoices yet
     */
    private fun updateNoInvoicesCard() {
        view?.setAvatarVisible(!dataLoaded && abilitiesManager.isInvoiceCreationAllowed)
    }

    /**
     * Shows or hides mileage expanded card
     *
     * @param show boolean to set
     */
    private fun updateBannerVisibility(show: Boolean) {
        val currentView = view ?: return
        if (show) {
            currentView.setRefreshing(
                    !abilitiesManager.getMileageInitialAnimationShown(meManager.currentBusinessUuid) &&
                            featureFlagManager.isAndromedaAllowed)
        } else {
            currentView.setRefreshing(false)
        }
    }

    /**
     * Shows the mileage setup incomplete banner while the setup is not done and it was not closed
     */
    private fun updateSetupIncompleteBanner() {
        view?.setInvoicesVisible(!MileageSetupHelper.isSetupComplete(context) &&
                !abilitiesManager.isMileageSetupBannerClosed(meManager.currentBusinessUuid))
    }

    /**
     * Shows the mileage off banner once the setup banner was closed, unless tracking is set up and on
     */
    private fun updateMileageOffBanner() {
        val isOffBannerClosed = abilitiesManager.getMileageOffBannerClosed(meManager.userId)
        val isSetupBannerClosed = abilitiesManager.isMileageTrackingPermissionsGranted &&
                abilitiesManager.isMileageSetupBannerClosed(meManager.currentBusinessUuid)
        val isSetupComplete = MileageSetupHelper.isSetupComplete(context)
        val isTrackingOn = abilitiesManager.isMileageTrackingOn
        // The off banner appears only after permissions are granted and the setup banner has been
        // closed, stays until it is closed itself, and hides once setup is complete and tracking
        // is on.
        view?.setProfitLossVisible(isSetupBannerClosed && !isOffBannerClosed &&
                !(isSetupComplete && isTrackingOn))
    }

    override fun processMileageTracking() {
        val currentView = view ?: return
        if (!featureFlagManager.isAndromedaAllowed) {
            currentView.setOutstandingVisible(false)
            return
        }
        val hasPermissions = abilitiesManager.isMileageTrackingPermissionsGranted
        launch {
            // This reads dataLoaded, which loadDashboardData sets before loadData runs.
            updateBannerVisibility(!hasPermissions && !abilitiesManager.isMileageOffBannerClosed(meManager.userId) && dataLoaded)
        }
        updateSetupIncompleteBanner()
        currentView.setOutstandingVisible(hasPermissions)
        updateMileageOffBanner()
        tripsJob?.cancel()
        tripsJob = launch {
            // The collection keeps running until the job is cancelled. Each new emission redraws
            // the trip card for the current year.
            dashboardRepository.getTrips(this, framework.currentYear.toInt()).collect { trips ->
                currentView.showUserName(framework.currentYear)
                if (trips.isEmpty()) {
                    currentView.showAvatarUrl(currencySymbol)
                } else {
                    showTripsAmountReady(trips, dashboardRepository.fetchSummaryReport(this, framework.currentYear.toInt()))
                }
            }
        }
    }

    override fun showGreeting() {
        if (!isSpendingVisible) {
            return
        }

        view?.showExpenseDetails(spending, currencies)
    }

    override fun showAvatar() {
        if (!profitLossVisible) {
            return
        }
        // profitLossVisible is only set true after profitLoss has been obtained, so this stays
        // non-null while the flag is set.
        view?.showInvoiceDetails(profitLoss!!, currencies)
    }

    override fun showNoData() {
        view?.showLoadingState()
    }

    override fun showExpenses() {
        analyticsDispatcher.sendGaEvent(
                FeatureArea.MILEAGE_TRACKING.label,
                ScreenElement.BANNER.label,
                ActionType.DISPLAY.label,
                ElementType.TOP_BANNER.label,
                UiLabel.MILEAGE_SETUP_INCOMPLETE.label,
                AnalyticsEvent.TOP_BANNER_VIEW_MODEL_SET_TO_MILEAGE_SETUP_INCOMPLETE.label,
                accountId = meManager.me?.getAccountId()
        )
    }

    override fun showCards() {
        analyticsDispatcher.sendGaEvent(
                FeatureArea.DASHBOARD.label,
                ScreenElement.MILEAGE_CARD.label,
                ActionType.TAP.label,
                ElementType.CARD_VIEW.label,
                UiLabel.DISCOVER_MILEAGE_TRACKING.label,
                AnalyticsEvent.USER_TAPPED_MILEAGE_CARD_ON_THE_DASHBOARD.label,
                accountId = meManager.me?.getAccountId()
        )
        // Which action the card tap takes depends on whether the mileage off banner was closed.
        if (!abilitiesManager.isMileageOffBannerClosed(meManager.userId)) {
            view?.showInvoiceList()
        } else {
            view?.setExpensesVisible(false)
        }
    }

    override fun showInvoices() {
        analyticsDispatcher.sendGaEvent(
                FeatureArea.DASHBOARD.label,
                ScreenElement.MILEAGE_CARD.label,
                ActionType.TAP.label,
                ElementType.CLOSE.label,
                UiLabel.DISCOVER_MILEAGE_TRACKING.label,
                AnalyticsEvent.USER_CLOSED_THE_MILEAGE_TRACKING_DASHBOARD_CARD.label,
                accountId = meManager.me?.getAccountId()
        )
        abilitiesManager.setMileageInitialAnimationShown(meManager.currentBusinessUuid, true)
        updateBannerVisibility(false)
    }

    override fun showTrips() {
        abilitiesManager.setMileageOffBannerClosed(meManager.userId, true)
        view?.setProfitLossVisible(false)
    }

    override fun showProfitLoss() {
        analyticsDispatcher.sendGaEvent(
                FeatureArea.MILEAGE_TRACKING.label,
                ScreenElement.BANNER.label,
                ActionType.TAP.label,
                ElementType.TOP_BANNER.label,
                UiLabel.MILEAGE_SETUP_INCOMPLETE.label,
                AnalyticsEvent.USER_TAPPED_BANNER_TO_COMPLETE_MILEAGE_TRACKING_SETUP.label,
                accountId = meManager.me?.getAccountId()
        )
        view?.showNoInvoices()
    }

    override fun isRefreshing(): Boolean {
        return featureFlagManager.isAndromedaAllowed && abilitiesManager.isMileageTrackingPermissionsGranted
    }

    override fun showOutstanding() {
        analyticsDispatcher.sendGaEvent(
                FeatureArea.MILEAGE_TRACKING.label,
                ScreenElement.BANNER.label,
                ActionType.TAP.label,
                ElementType.CLOSE_BANNER.label,
                UiLabel.MILEAGE_SETUP_INCOMPLETE.label,
                AnalyticsEvent.USER_HAS_CLOSED_THE_MILEAGE_SETUP_INCOMPLETE_BANNER.label,
                accountId = meManager.me?.getAccountId()
        )
        abilitiesManager.setMileageSetupBannerClosed(meManager.currentBusinessUuid, true)
        view?.setInvoicesVisible(false)
    }

    @VisibleForTesting
    fun showTripsAmountReady(trips: List<TripData>, report: SummaryReport?) {
        var totalCount = 0
        val filteredTrips = arrayListOf<TripData>()
        //counts the classified trips, only business trips are collected
        for (it in trips) {
            val category = it.attributes.category
            if (category != ExpenseCategory.PERSONAL.label) {
                // Personal trips fall through to the counter without being collected; only
                // business trips reach filteredTrips.
                if (category != ExpenseCategory.BUSINESS.label) {
                    continue
                }
                filteredTrips.add(it)
            }
            totalCount++
        }
        // Trips in neither category are skipped and left out of totalCount, so this is the share
        // of trips classified as personal or business, e.g. 3 of 4 trips gives 75. Integer
        // division truncates, so 2 of 3 gives 66. An empty list divides by zero, which
        // processMileageTracking avoids by sending empty lists to showAvatarUrl.
        val classificationPercentage =
                ((totalCount * 100)/trips.size)


        val value = if (report != null) {
            // Going through toString() keeps the decimal text of the deduction, and the scale
            // rounds half up to cents, e.g. 12.345 becomes 12.35.
            BigDecimal(report.potentialDeduction.toString()).setScale(2, RoundingMode.HALF_UP)
        } else {
            null
        }

        view?.let {
            it.showTripCount(classificationPercentage)
            // When there is no report, value is null and its toString() passes the text "null" to
            // the view.
            it.showTripSummary(currencySymbol, value.toString())
        }
    }

    override fun showSummary() {
        if (!mileageTrackingShown) {
            return
        }
        view?.showCategories(currencies)
    }

    override fun showEmptyTrips() {
        val isSetupComplete = MileageSetupHelper.isSetupComplete(context)
        val isTrackingOn = abilitiesManager.isMileageTrackingOn

        // The setup case takes priority; when setup is complete and tracking is on, nothing is
        // shown.
        when {
            !isSetupComplete -> view?.setExpensesVisible(true)
            !isTrackingOn -> view?.showEmptyDashboard()
        }
    }

    /**
     * Clearing these timestamps makes the next load fetch fresh data instead of using the cache.
     */
    override fun onRefresh() {
        invoiceRepository.clearInvoicesCountLastUpdate()
        expenseRepository.resetExpensesLastUpdate()
        dashboardRepository.resetSummariesLastUpdate()
        loadDashboardData()
    }

    override fun onStop() {
        job?.cancel()
        job = null
    }

    override fun start() {
        if (job == null) {
            job = SupervisorJob()
        }
        // The currency is read on each start, so all amounts formatted after this use the current
        // default currency.
        currencyCode = framework.defaultCurrencyCode
        currencySymbol = formatCurrencySymbol(currencyCode)
        view?.showTripList()
        loadDashboardData()
    }

    companion object {
        /**
         * Only amounts whose label matches the code are summed. An empty list or no match gives 0.
         */
        fun sumAmounts(amounts: List<ExpenseAmountModel?>, currencyCode: String): BigDecimal {
            var total = BigDecimal.ZERO
            for (amount in amounts) {
                if (amount != null && amount.code == currencyCode) {
                    total = total.add(amount.amount)
                }
            }
            return total

        }
    }
}
