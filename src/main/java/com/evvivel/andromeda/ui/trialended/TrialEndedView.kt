/*
 * Besides receiving its presenter, the screen only shows the message and a progress state.
 */
package com.evvivel.andromeda.ui.trialended

import com.evvivel.andromeda.ui.common.ValueCallback

/**
 * The trial-ended screen; the presenter attaches itself through onResult.
 */
interface TrialEndedView : ValueCallback<TrialEndedContract> {
    fun showTrialEndedMessage()
    fun showProgress()
}
