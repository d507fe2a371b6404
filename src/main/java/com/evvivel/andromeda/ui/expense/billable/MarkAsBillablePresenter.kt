/*
 * Lists the events the mark-as-billable settings fragment forwards: switch and markup changes,
 * client picking, keyboard and scroll signals, and the stop of the screen.
 */
package com.evvivel.andromeda.ui.expense.billable

import com.evvivel.andromeda.ui.common.Presenter

/**
 * What the mark-as-billable settings screen tells its presenter.
 */
interface MarkAsBillablePresenter : Presenter {
    fun onAddMarkupChanged(isChecked: Boolean)
    fun onMarkupPercentFocusChanged(hasFocus: Boolean)
    fun onMarkupPercentChanged(value: String)
    fun onChooseClientClicked()
    fun onClientSelected(clientId: Int?)
    fun onKeyboardShown()
    fun onScrollTapped()
    fun onMarkAsBillableChanged(isChecked: Boolean)
    fun onIncludeReceiptChanged(isChecked: Boolean)
    fun onStop()
}
