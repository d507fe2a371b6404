/*
 * Extends ClientSelectView with a single timer action callback.
 */
package com.evvivel.andromeda.ui.timeentry.timer

import com.evvivel.andromeda.ui.timeentry.common.ClientSelectView

interface TimerPresenterContract : ClientSelectView {
    fun onTimerAction()
}
