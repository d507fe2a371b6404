/*
 * Callbacks the presenter uses to draw the total-profit screen: loading, the total with its
 * period, a running-total chart, a zero placeholder and the filter dialog.
 */
package com.evvivel.andromeda.ui.dashboard.details.totalprofit

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.BaseView
import java.math.BigDecimal

interface TotalProfitDetailsView : BaseView<TotalProfitDetailsActions> {
    fun showLoading()
    fun showTotal(total: BigDecimal, period: String, currencyCode: String)
    /**
     * values are running profit totals; income and expenses are the per-period amounts behind
     * them.
     */
    fun showChart(values: List<BigDecimal>, months: List<String>, currencyCode: String, income: List<BigDecimal>, expenses: List<BigDecimal>)
    fun showCurrencyPattern(currencyCode: String, currencySymbol: String)
    fun scrollToMonth(index: Int)
    fun setTitle(@StringRes resId: Int)
    fun showProfitLoss(currencyCode: String, availableCurrencies: List<String>, startMillis: Long, endMillis: Long, resolution: String)
    fun showResolution(resolution: String)
    fun showMessage(@StringRes messageId: Int)
}
