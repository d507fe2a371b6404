/*
 * The calls a presenter makes on the spending screen: fill the chart header and the category list,
 * fade single items, and open, reset or disable the filters and the export options. setPresenter
 * hands the screen the ReportsView that receives its requests.
 */
package com.evvivel.andromeda.ui.spending

import androidx.annotation.StringRes
import com.evvivel.core_db.model.LineItem

/**
 * The spending screen: pie chart header, category list and the filter entry.
 */
interface ReportFiltersView {
    fun setPresenter(presenter: ReportsView)
    fun showTitle(amount: String)
    fun showSubtitle(amountWithSymbol: String)
    fun showMessage(date: String, currencyCode: String)
    fun showCategoryMessage(categoryName: String, date: String, currencyCode: String)
    fun showItems(categories: List<LineItem>)
    fun showGroupedItems(categories: List<LineItem>, currencyCode: String)
    fun showCount(count: Int)
    fun onNothingSelected()
    fun setItemAlpha(position: Int, alpha: Int)
    fun showFilters()
    fun hideFilters()
    fun resetFilters()
    fun setFilterEnabled(bEnable: Boolean)
    /**
     * The range of the current filter arrives as two millisecond values.
     */
    fun showExportOptions(availableCurrencies: ArrayList<String>, filterCurrency: String, startDateMillis: Long, endDateMillis: Long)
    fun showMessage(@StringRes messageRes: Int)
}
