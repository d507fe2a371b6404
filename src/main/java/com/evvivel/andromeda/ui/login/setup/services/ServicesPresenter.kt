/*
 * Presenter contract for the services step: continue action and service toggles.
 */
package com.evvivel.andromeda.ui.login.setup.services

import com.evvivel.andromeda.ui.login.setup.SetupPresenter

interface ServicesPresenter : SetupPresenter {
    fun onContinue()
    fun onServiceSelected(selected: Boolean, serviceName: String?)
}
