/*
 * Adds pause, resume and control visibility actions to the shared timer presenter contract.
 */
package com.evvivel.andromeda.ui.timeentry.timer

interface TimerControlsPresenter : TimerPresenterContract {

    fun showResumeButton()

    fun hideControls()

    fun onPauseClicked()

    fun onResumeClicked()
}
