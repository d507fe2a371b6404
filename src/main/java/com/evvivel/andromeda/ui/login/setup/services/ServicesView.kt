/*
 * View contract for the services step, adding list display and the continue toggle.
 */
package com.evvivel.andromeda.ui.login.setup.services

import com.evvivel.andromeda.ui.login.setup.SetupView

interface ServicesView : SetupView<ServicesPresenter> {
    fun showServices(industryType: String?)
    fun setContinueEnabled(enabled: Boolean)
}
