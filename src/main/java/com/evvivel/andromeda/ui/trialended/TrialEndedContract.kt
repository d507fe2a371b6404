/*
 * The presenter's actions, one per button, neither taking nor returning a value.
 */
package com.evvivel.andromeda.ui.trialended

/**
 * Taps on the trial-ended screen: contact support, or log out.
 */
interface TrialEndedContract {
    fun onContinue()
    fun onClose()
}
