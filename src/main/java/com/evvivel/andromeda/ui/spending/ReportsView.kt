/*
 * Requests from the spending screen to its presenter: add or remove a category, switch between
 * loading, content and error states, and filter again by a date range and a currency.
 */
package com.evvivel.andromeda.ui.spending

import com.evvivel.andromeda.ui.common.Presenter
import com.evvivel.core_db.model.LineItem
import java.util.Date

/**
 * What the spending screen asks of its presenter.
 */
interface ReportsView : Presenter {
    fun hideProgress()
    fun showItem(spendingDisplayCategory: LineItem)
    fun removeItem(spendingDisplayCategory: LineItem)
    fun showError()
    fun showContent()
    fun showLoading()
    fun requestFilterWithParams(startDate: Date, endDate: Date, currencyCode: String)
}
