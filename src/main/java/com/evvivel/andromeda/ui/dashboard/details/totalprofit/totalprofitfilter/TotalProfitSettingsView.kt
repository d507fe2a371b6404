/*
 * Calls the total-profit settings presenter makes on its screen. They cover the loading state, the
 * dates, the currency and resolution, the currency lists, the report and the empty state.
 */
package com.evvivel.andromeda.ui.dashboard.details.totalprofit.totalprofitfilter

import com.evvivel.andromeda.ui.common.ValueCallback
import java.util.Date

interface TotalProfitSettingsView : ValueCallback<TotalProfitSettingsPresenter> {
    fun selectCurrency(currency: String)
    fun setLoading(loading: Boolean)
    fun showStartDate(startDate: Long)
    fun showEndDate(endDate: Long)
    fun showCurrency(currency: String)
    fun showTitle(title: String)
    fun showReport(currency: String, startDate: Date, endDate: Date, resolution: String)
    fun showSelection(currency: String, resolution: String)
    fun showEmptyState()
    fun showCurrencyList(currencies: List<String>)
    fun showSelectedCurrencies(currencies: ArrayList<String>)
    fun showResolution(resolution: String)
}
