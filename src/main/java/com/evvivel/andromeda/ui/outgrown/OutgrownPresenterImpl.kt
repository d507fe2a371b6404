/*
 * Wires itself to the view as soon as it is constructed and relays each action straight back to
 * it.
 */
package com.evvivel.andromeda.ui.outgrown

class OutgrownPresenterImpl(@Transient private val view: OutgrownView) : OutgrownPresenter {

    init {
        view.onResult(this)
    }

    override fun start() {}

    override fun contactSupport() {
        view.openCustomerSupport()
    }

    override fun close() {
        view.closeScreen()
    }
}
