/*
 * View side of timer controls, showing an elapsed count and switching whether the controls accept
 * input.
 */
package com.evvivel.andromeda.ui.timeentry.timer

interface TimerControlsView : TimerView<TimerControlsPresenter> {

    fun setElapsed(elapsed: Int)

    fun setControlsEnabled(enabled: Boolean)
}
