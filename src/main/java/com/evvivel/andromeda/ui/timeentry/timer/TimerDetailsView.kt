/*
 * View contract for the timer details screen, covering progress and loading states, dialogs and
 * prompts, and fields such as notes, title, color, duration, client id and billable flag, driven
 * by a TimerPresenter.
 */
package com.evvivel.andromeda.ui.timeentry.timer

import androidx.annotation.StringRes

interface TimerDetailsView : TimerView<TimerPresenter> {

    fun showDiscardPrompt()

    /**
     * Redeclared from TimerView, so every implementation must provide it.
     */
    override fun showEmptyState()

    fun setColor(currentColorId: Int)

    fun showTimer(show: Boolean)

    fun setDuration(duration: Int?)

    fun setColorId(colorId: Int)

    fun showProgress()

    fun showMessage(@StringRes message: Int)

    fun setNotes(notes: String)

    fun setTitle(title: String?)

    fun showDialog()

    fun hideProgressDialog()

    fun setEnabled(enabled: Boolean)

    fun setClientId(clientId: Int?)

    fun showDiscardChangesDialog()

    fun confirmServiceChange()

    fun showRebillWarning()

    fun setBillable(isBillable: Boolean)

    fun hideTimerProgress()

    fun showLoading(isLoading: Boolean)
}
