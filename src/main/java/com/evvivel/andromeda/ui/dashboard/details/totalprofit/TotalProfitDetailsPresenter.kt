/*
 * Computes and shows total profit (income minus expenses) for one currency over a date range, as a
 * headline total and a cumulative chart. start() renders whatever report is held;
 * onFilterApplied() stores the chosen range and resolution and launches a repository fetch;
 * getFilteredProfitloss() converts the response into a ProfitLossCategory and renders it on the
 * main dispatcher. skipNextStart links these paths: when set, the next start() skips the render,
 * and each start() and each finished fetch clears it. Coroutines run on Dispatchers.Main under a
 * SupervisorJob created in init.
 */
package com.evvivel.andromeda.ui.dashboard.details.totalprofit

import app.currency.CurrencyInfo
import app.di.DependencyProvider
import app.format.DateUtils
import app.format.Logger
import app.invoice.repository.ProfitlossRepository
import app.mapping.DateFormats
import com.evvivel.andromeda.R
import com.evvivel.core_db.entities.evolve.ProfitLossResponse
import com.evvivel.core_db.model.LabeledAmounts
import com.evvivel.core_db.model.ProfitLossCategory
import java.math.BigDecimal
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TotalProfitDetailsPresenter(
    private val view: TotalProfitDetailsView?,
    private var profitLoss: ProfitLossCategory?,
    private var currencyCode: String?,
    private val currentYear: String,
    private val allAvailableCurrencies: List<String>
) : TotalProfitDetailsActions, CoroutineScope {

    /**
     * Parent of every launched coroutine; as a SupervisorJob, one failing child does not cancel
     * the others.
     */
    private var job: Job? = null
    /**
     * Resolution label last passed to onFilterApplied; while null, onFilterRequested offers
     * "Month".
     */
    private var selectedResolution: String? = null
    /**
     * Formatted start and end of the last fetched range; both stay null until a fetch succeeds, so
     * formatPeriod falls back to currentYear.
     */
    private var startLabel: String? = null
    private var endLabel: String? = null
    /**
     * True means the next start() skips its render; set by suppressNextStart() and
     * onFilterApplied(), cleared by start() and after every fetch.
     */
    private var skipNextStart = false

    /**
     * Initial filter range runs from DateFormats.startOfYear() to now; onFilterApplied() replaces
     * both ends.
     */
    private var startMillis: Long = DateFormats.startOfYear().time
    private var endMillis: Long = Date().time

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job!!

    /**
     * lateinit, so getFilteredProfitloss throws if it runs before this is assigned.
     */
    lateinit var profitlossRepository: ProfitlossRepository

    /**
     * The job is created before setPresenter, so coroutineContext can already be read when the
     * view holds this presenter.
     */
    init {
        DependencyProvider.cache.injectReportList(this)
        this.job = SupervisorJob()
        if (view != null) {
            view.setPresenter(this)
        }
    }

    override fun start() {
        if (job == null) {
            job = SupervisorJob()
        }

        view?.setTitle(R.string.total_profit)

        // A pending suppression skips the loading indicator and the render once; the flag is
        // cleared either way.
        if (!skipNextStart) {
            view?.showLoading()
            renderProfitLoss(profitLoss, startLabel, endLabel)
        }

        skipNextStart = false
    }

    /**
     * When income and expenses both total zero, shows a zero amount in place of the chart and
     * keeps the given report in this.profitLoss.
     */
    private fun renderChart(currentIncome: BigDecimal, currentExpenses: BigDecimal, profitLoss: ProfitLossCategory, allExpenses: java.util.ArrayList<BigDecimal>, allIncome: java.util.ArrayList<BigDecimal>) {
        if (currentIncome.signum() != 0 || currentExpenses.signum() != 0) {
            val allValues: ArrayList<BigDecimal> = ArrayList()

            // Running total, so income 10,20 and expenses 4,5 give 6 then 6+15=21; a missing
            // income entry counts as zero.
            for (i in allExpenses.indices) {
                var rem = allIncome.getOrElse(i) { BigDecimal.ZERO }.subtract(allExpenses[i])
                if (i > 0) {
                    // cumulative
                    rem = allValues[i - 1].add(rem)
                }
                allValues.add(rem)
            }
            // With no expense entries the series would be empty, so a single zero is added.
            if (allValues.isEmpty()) {
                allValues.add(BigDecimal.ZERO)
            }

            // Income entries beyond the count of expense entries are left out of allValues but
            // still passed in allIncome.
            view?.showChart(allValues, profitLoss.labels, currencyCode!!, allIncome, allExpenses)
            // Scrolls to the last label dated no later than today.
            view?.scrollToMonth(getCurrentOrNearbyMonthIndex(profitLoss.labels))
        } else {
            view?.showCurrencyPattern(currencyCode!!, CurrencyInfo.getCurrencySymbol(currencyCode)!! + "0")
            this.profitLoss = profitLoss
        }
    }

    /**
     * Labels A and B give "A to B"; if either is null, currentYear is used.
     */
    private fun formatPeriod(startLabel: String?, endLabel: String?): String =
        if (startLabel != null && endLabel != null) "$startLabel to $endLabel" else currentYear

    /**
     * Copies each data set into a LabeledAmounts tagged with its first amount's currency code,
     * then passes labels, endDate, startDate and resolution to the report; throws
     * NullPointerException if pl.profitLoss or its dataSets is null.
     */
    private fun toProfitLossReport(pl: ProfitLossResponse): ProfitLossCategory {
        val profitLossReport = ProfitLossCategory()
        val categories: MutableList<LabeledAmounts> = ArrayList()
        for (dataSets in pl.profitLoss?.dataSets!!) {
            val labeledAmount = LabeledAmounts()
            labeledAmount.label = dataSets.label
            labeledAmount.amounts = dataSets.amounts
            val amounts = labeledAmount.amounts.firstOrNull()
            if (amounts != null) {
                labeledAmount.tag = amounts.code
            }
            categories.add(labeledAmount)
        }
        pl.profitLoss?.let {
            profitLossReport.labels = it.labels
            profitLossReport.placeholderD(it.endDate)
            profitLossReport.placeholderG(it.startDate)
            profitLossReport.placeholderH(it.resolution)
        }
        profitLossReport.categories = categories
        return profitLossReport
    }

    /**
     * A null report shows a zero total for currentYear. Otherwise only categories whose first
     * amount matches currencyCode count; "Income" and "Expenses" amounts are summed and collected
     * per period, with null amounts skipped.
     */
    private fun renderProfitLoss(profitLoss: ProfitLossCategory?, startLabel: String?, endLabel: String?) {
        if (profitLoss == null) {
            view?.showTotal(BigDecimal.ZERO, currentYear, currencyCode!!)
            view?.showCurrencyPattern(currencyCode!!, CurrencyInfo.getCurrencySymbol(currencyCode)!! + "0")
            return
        }

        var currentIncome: BigDecimal = BigDecimal.ZERO
        val allIncome: ArrayList<BigDecimal> = ArrayList()
        var currentExpenses: BigDecimal = BigDecimal.ZERO
        val allExpenses: ArrayList<BigDecimal> = ArrayList()
        for (category in profitLoss.categories!!) {
            // The tag is recomputed from the first amount, overriding any tag already set.
            category.tag = category.amounts?.firstOrNull()?.code
            if (category.tag == currencyCode) {
                if (category.label == "Income") {
                    var income = BigDecimal.ZERO
                    for (amountDetails in category.amounts) {
                        amountDetails.amount?.let {
                            allIncome.add(it)
                            income = income.add(it)
                        }
                    }
                    currentIncome = currentIncome.add(income)
                } else if (category.label == "Expenses") {
                    var expenses = BigDecimal.ZERO
                    for (amountDetails in category.amounts) {
                        amountDetails.amount?.let {
                            allExpenses.add(it)
                            expenses = expenses.add(it)
                        }
                    }
                    currentExpenses = currentExpenses.add(expenses)
                }
            }
        }

        val dateRange = formatPeriod(startLabel, endLabel)
        // Example: income 10 and 20 with expenses 4 and 5 give 30 − 9 = 21.
        val total = currentIncome.subtract(currentExpenses)
        // The chart is drawn before the total, and the total is shown even when the zero
        // placeholder replaces the chart.
        renderChart(currentIncome, currentExpenses, profitLoss, allExpenses, allIncome)
        view?.showTotal(total, dateRange, currencyCode!!)
    }

    /**
     * Returns the index of the last label not later than now and stops at the first later one;
     * unparsable labels are logged and skipped. Labels for Jan, Feb and Mar with now in mid-Feb
     * give 1; if every label is in the future, 0.
     */
    private fun getCurrentOrNearbyMonthIndex(months: List<String>): Int {
        var nearbyMonth = 0
        val currentDate = Date()
        for (i in months.indices) {
            try {
                val monthDate = DateUtils.parseIsoDate(months[i])
                if (monthDate > currentDate) return nearbyMonth
                nearbyMonth = i
            } catch (e: ParseException) {
                Logger.error(TotalProfitDetailsPresenter::class.java.simpleName, "getCurrentOrNearbyMonthIndex", e)
            }
        }
        return nearbyMonth
    }

    override fun onFilterRequested() {
        // Opens the filter dialog with the current currency, range and resolution; currencyCode!!
        // throws if no currency is set.
        launch {
            view?.showProfitLoss(
                currencyCode = currencyCode!!,
                availableCurrencies = allAvailableCurrencies,
                startMillis = startMillis,
                endMillis = endMillis,
                resolution = selectedResolution ?: "Month"
            )
        }
    }

    private suspend fun getFilteredProfitloss(currencyCode: String?, startMillis: Long, endMillis: Long, resolution: String) {
        val pl = profitlossRepository.fetchProfitlossResponse(
            this,
            Date(startMillis),
            Date(endMillis),
            resolution,
            currencyCode
        )

        // A null response re-renders the report already held and keeps the earlier currency,
        // labels and report.
        if (pl == null) {
            withContext(Dispatchers.Main) {
                renderProfitLoss(profitLoss, startLabel, endLabel)
            }
            skipNextStart = false
            return
        }

        // Only a successful fetch switches to the requested currency.
        this.currencyCode = currencyCode
        profitLoss = toProfitLossReport(pl)
        val calendar = Calendar.getInstance()

        // Labels come from DateUtils.formatLongDate of the exact range ends.
        calendar.time = Date(startMillis)
        startLabel = DateUtils.formatLongDate(calendar.time)

        calendar.time = Date(endMillis)
        endLabel = DateUtils.formatLongDate(calendar.time)

        withContext(Dispatchers.Main) {
            // A range whose ends format to the same label is shown as currentYear rather than "X
            // to X".
            if (startLabel != endLabel) {
                renderProfitLoss(profitLoss, startLabel, endLabel)
            } else {
                renderProfitLoss(profitLoss, null, null)
            }
        }

        skipNextStart = false
    }

    override fun suppressNextStart() {
        skipNextStart = true
    }

    override fun onFilterApplied(code: String, startMillis: Long, endMillis: Long, resolution: String) {
        // Maps the UI resolution to the repository period: "Month" gives "m", "Quarter" gives
        // "3m", and any other value gives "m".
        val period = when (resolution) {
            "Month" -> "m"
            "Quarter" -> "3m"
            else -> "m"
        }

        this.startMillis = startMillis
        this.endMillis = endMillis
        this.selectedResolution = resolution
        // Set before the fetch, so a start() arriving while it runs does not render the previously
        // held report; the fetch clears it when done.
        skipNextStart = true

        view?.showLoading()
        view?.showResolution(resolution)
        // The fetch receives code as a parameter, and currencyCode changes only once a response
        // arrives.
        launch {
            getFilteredProfitloss(currencyCode = code, startMillis = startMillis, endMillis = endMillis, resolution = period)
        }
    }
}
