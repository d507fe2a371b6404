/*
 * Presenter contract for the timer details screen, switching start, stop and pause buttons and the
 * empty, error and paused states.
 */
package com.evvivel.andromeda.ui.timeentry.timer

interface TimerPresenter : TimerPresenterContract {
    fun showStartButton()

    fun showStopButton()

    fun hideTimer()

    fun showErrorState()

    fun showNoTimers()

    fun showPauseButton()

    fun hidePauseButton()

    fun showTimerDialog()

    fun clearTimer()

    fun refreshTimerView()

    fun setPaused(isPaused: Boolean)

}
