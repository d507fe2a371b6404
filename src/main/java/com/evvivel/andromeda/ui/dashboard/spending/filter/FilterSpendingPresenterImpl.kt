/*
 * Holds the filter state: start and end times in epoch milliseconds and a currency position. start
 * pushes that state to the view. The date handlers clamp each new date so start never passes end.
 * onApplyClicked turns the state into Date values and a currency code for the callback. The
 * presenter binds itself to the view during construction.
 */
package com.evvivel.andromeda.ui.dashboard.spending.filter

import java.text.DateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class FilterSpendingPresenterImpl(
        private val view: SpendingFilterView,
        private val framework: SpendingFilterCallback,
        private val currencyCodes: ArrayList<String>?,
        private var startTime: Long,
        private var endTime: Long,
        private var selectedCurrencyIndex: Int,
        private val dateFormat: DateFormat,
        private val fullCurrenciesNames: Array<String>
) : SpendingFilterPresenter {

    /**
     * Maps a code to its full entry. It stays null until start first calls toFullCurrencyNames.
     */
    private var fullCurrencyNames: MutableMap<String, String>? = null

    init {
        view.onResult(this)
    }

    override fun start() {

        view.showClientName(dateFormat.format(startTime))
        view.showVendorName(dateFormat.format(endTime))
        view.showCategories(toFullCurrencyNames(currencyCodes))
        view.showPeriod(selectedCurrencyIndex)
        // Elvis binds tighter than <=, so a null list counts as size 0. A null list or a list with
        // one entry disables the spinner.
        if (currencyCodes?.size ?: 0 <= 1) {
            view.clearFilters()
        }
    }

    // The end date is never allowed to be before the start date
    override fun onStartDateChanged(timeInMillis: Long) {
        // Example: start 100 and picked 50 give an end of 100.
        if (timeInMillis >= startTime) {
            endTime = timeInMillis
        } else {
            endTime = startTime
        }
        view.showVendorName(dateFormat.format(endTime))
    }

    // The start date is never allowed to be after the end date
    override fun onEndDateChanged(timeInMillis: Long) {
        // Example: end 200 and picked 300 give a start of 200.
        if (timeInMillis <= endTime) {
            startTime = timeInMillis
        } else {
            startTime = endTime
        }
        view.showClientName(dateFormat.format(startTime))
    }

    override fun onResetClicked() {
        view.showStartDate(startTime)
    }

    override fun onApplyClicked() {
        val start = Date(startTime)
        val end = Date(endTime)
        // Filtering by the map rebuilds the spinner's list, so the stored position matches it.
        // Example: codes [A, B, C] with only A and C named, and position 1, gives C.
        val currency = currencyCodes?.filter { fullCurrencyNames?.containsKey(it) ?: true }?.get(selectedCurrencyIndex)
        framework.onDatesSelected(start, end, currency)
    }

    override fun onPeriodSelected(position: Int) {
        selectedCurrencyIndex = position
    }

    override fun onCategoryClicked() {
        view.showEndDate(endTime)
    }

    private fun toFullCurrencyNames(currencies: ArrayList<String>?): List<String> {

        // Entries are "<code> - <name>", keyed by the code before the separator
        if (fullCurrencyNames == null) {
            fullCurrencyNames = HashMap()
            fullCurrenciesNames.forEach {
                // The key is the text before the first " - ". A repeated code keeps the entry that
                // comes later in the array.
                fullCurrencyNames?.put(it.split(" - ")[0], it)
            }
        }

        val result = mutableListOf<String>()
        // Codes without a full name are dropped, so spinner positions refer to this shorter list.
        currencies?.forEach {
            val fullCurrency = fullCurrencyNames?.get(it)
            if (fullCurrency != null) {
                result.add(fullCurrency)
            }
        }
        return result
    }

}
