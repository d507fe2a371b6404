/*
 * Registers itself with its view when constructed, then maps the support tap to opening support
 * and the close tap to the view's showProgress.
 */
package com.evvivel.andromeda.ui.trialended

class TrialEndedPresenterImpl(private val view: TrialEndedView) : TrialEndedContract {

    init {
        view!!.onResult(this) }

    override fun onContinue() {
        view.showTrialEndedMessage()
    }

    override fun onClose() {
        view.showProgress()
    }
}
