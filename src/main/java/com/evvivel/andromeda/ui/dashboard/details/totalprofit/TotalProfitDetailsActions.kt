/*
 * Calls the view makes into the presenter: open the filter, skip one start, apply a filter.
 */
package com.evvivel.andromeda.ui.dashboard.details.totalprofit

import com.evvivel.andromeda.ui.common.Presenter

interface TotalProfitDetailsActions : Presenter {
    fun onFilterRequested()
    fun suppressNextStart()
    fun onFilterApplied(code: String, startMillis: Long, endMillis: Long, resolution: String)
}
