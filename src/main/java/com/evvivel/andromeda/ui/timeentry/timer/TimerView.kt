/*
 * Extends ClientListView with timer calls to read or set the running state, toggle loading, show
 * errors or a stopped timer, and hide progress.
 */
package com.evvivel.andromeda.ui.timeentry.timer

import com.evvivel.andromeda.ui.timeentry.common.ClientListView

interface TimerView<I> : ClientListView<I> {
    fun isRunning(): Boolean
    fun setLoading(loading: Boolean)
    fun setRunning(running: Boolean)
    fun showError(title: String, message: String)
    fun showTimerStopped()
    fun hideProgress()
}
