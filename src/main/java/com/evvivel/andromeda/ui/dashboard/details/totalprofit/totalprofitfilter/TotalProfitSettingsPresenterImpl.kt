/*
 * Holds the filter state of the settings screen: the selected currency label, the start and end
 * dates, and the grouping. It pushes that state to the view. The constructor turns currency codes
 * into "code - name" labels and registers itself through view.onResult. start fills the view, the
 * two date setters keep start no later than end, and save sends everything to showReport.
 */
package com.evvivel.andromeda.ui.dashboard.details.totalprofit.totalprofitfilter

import java.text.DateFormat
import java.util.Date

internal class TotalProfitSettingsPresenterImpl(private val view: TotalProfitSettingsView?, private val defaultCurrencyCode: String, startDate: Long,
                                                endDate: Long, private val resolution: String, allCurrencyNames: Array<String>,
                                                private val dateFormat: DateFormat, currencyCodes: List<String>) : TotalProfitSettingsPresenter {

    /**
     * Maps each code to its name, filled from allCurrencyNames by parseCurrencies.
     */
    private val currencyNamesMap = HashMap<String, String>()
    private var currencies: List<String>
    private var selectedCurrency: String? = null
    private var startDate: Date
    private var endDate: Date
    private var groupBy2: String

    init {
        this.startDate = Date(startDate)
        this.endDate = Date(endDate)
        // Starts as Month whatever resolution is passed in; resolution only preselects the spinner
        // in start.
        this.groupBy2 = "Month"
        this.currencies = parseCurrencies(currencyCodes, allCurrencyNames)
        view?.onResult(this)
    }

    private fun currencyLabel(code: String, name: String): String {
        return code + " - " + name
    }

    // Each entry of ccn is "code - name"; every non-empty code in cur is turned into such a label
    private fun parseCurrencies(cur: List<String>, ccn: Array<String>): List<String> {
        for (c in ccn) {
            // Each entry must contain " - ", or cc[1] throws. Example: "A - B" maps A to B.
            val cc = c.split(" - ".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
            currencyNamesMap.put(cc[0], cc[1])
        }

        // Empty codes are dropped; a code with no name in the map makes the !! throw.
        return cur.filter({ it.isNotEmpty() }).map({ currencyLabel(it, currencyNamesMap[it]!!) })

    }

    override fun setResolution(groupBy: String) {
        this.groupBy2 = groupBy
    }

    override fun reset() {
        view?.showEmptyState()
    }

    override fun onCurrencySelected(currency: String) {
        selectedCurrency = currency
    }


    override fun save() {
        // selectedCurrency must already be set, by the spinner or by start's single-currency
        // branch, or the !! throws.
        view?.showReport(selectedCurrency!!, startDate, endDate, groupBy2)
    }

    override fun onStartDateClicked() {
        view?.showStartDate(startDate!!.time)
    }


    // Moves the end date, never before the start date
    override fun setStartDate(startDate: Long) {
        // Example: start 100 and argument 50 gives end 100; argument 150 gives end 150.
        if (startDate >= this.startDate!!.time)
            endDate!!.time = startDate
        else
            endDate!!.time = this.startDate!!.time

        view?.showCurrency(dateFormat.format(endDate))
    }


    override fun onEndDateClicked() {
        view?.showEndDate(endDate!!.time)
    }

    // Moves the start date, never past the end date
    override fun setEndDate(endTime: Long) {
        // Example: end 200 and argument 250 gives start 200; argument 150 gives start 150.
        if (endTime <= this.endDate!!.time)
            this.startDate!!.time = endTime
        else
            this.startDate!!.time = this.endDate!!.time

        view?.showTitle(dateFormat.format(this.startDate))
    }

    override fun start() {

        view?.let { view ->

            view.showCurrencyList(currencies)

            // With several currencies the default is preselected and the spinner callback sets
            // selectedCurrency. Otherwise the only label is fixed, or the default's label when the
            // list is empty.
            if (currencies.size > 1) {
                val currencyLabel = currencyLabel(defaultCurrencyCode, currencyNamesMap[defaultCurrencyCode]!!)
                view.selectCurrency(currencyLabel)
                view.setLoading(true)
            } else {

                selectedCurrency = if (currencies.size == 1) {
                    currencies[0]
                } else {
                    currencyLabel(defaultCurrencyCode, currencyNamesMap[defaultCurrencyCode]!!)
                }
                view.setLoading(false)
            }

            view.showSelectedCurrencies(arrayListOf("Month", "Quarter"))
            view.showSelection(dateFormat.format(startDate), dateFormat.format(endDate))
            view.showResolution(resolution)
        }
    }
}
