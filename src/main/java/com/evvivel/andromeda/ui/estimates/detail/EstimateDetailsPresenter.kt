/*
 * The calls the detail fragment makes on its presenter: one per menu item, the answers from its
 * accept and delete dialogs, attachment taps, and onDuplicate on every stop.
 */
package com.evvivel.andromeda.ui.estimates.detail

import com.evvivel.andromeda.ui.estimates.common.EstimateCommonView

/**
 * What the estimate detail screen asks of its presenter (implemented by EstimateDetailsPresenter2).
 */
interface EstimateDetailsPresenter : EstimateCommonView {
    fun onPay()
    fun onEditRequested()
    fun onArchive()
    fun onDuplicate()
    fun onSendEmail()
    fun onMarkSent()
    fun onShareLink()
    fun onPreview()
    fun onSectionSelected(index: Int)
    fun onRefresh()
    fun onDelete()
    fun markAsSent()
}
