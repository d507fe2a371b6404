/*
 * Declares what the industry presenter asks of its screen: save a chosen industry tile, or finish
 * set-up with the completed payload.
 */
package com.evvivel.andromeda.ui.login.setup.industry

import com.evvivel.andromeda.ui.login.setup.SetupView
import com.evvivel.api2.entities.masterlock.SetupPayload

/**
 * View side of the industry step, implemented by IndustryFragment.
 */
interface IndustryFormView : SetupView<IndustryView> {
    fun saveIndustry(setupPayload: SetupPayload, industryType: String)
    fun finishSetup(setupPayload: SetupPayload)
}
