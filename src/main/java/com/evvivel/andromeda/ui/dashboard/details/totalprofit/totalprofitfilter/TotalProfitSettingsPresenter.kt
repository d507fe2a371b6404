/*
 * Actions the total-profit settings screen sends to its presenter: the currency choice, date and
 * resolution edits, date-picker taps, and save or reset.
 */
package com.evvivel.andromeda.ui.dashboard.details.totalprofit.totalprofitfilter

import com.evvivel.andromeda.ui.common.Presenter

interface TotalProfitSettingsPresenter : Presenter {
    fun onCurrencySelected(childName: String)
    fun setStartDate(startDate: Long)
    fun setEndDate(endDate: Long)
    fun onStartDateClicked()
    fun onEndDateClicked()
    fun setResolution(resolution: String)
    fun save()
    fun reset()
}
