/*
 * Declares the industry step's presenter calls: one per industry tile plus submitting a service
 * name. Stop and the step count come from SetupPresenter.
 */
package com.evvivel.andromeda.ui.login.setup.industry

import com.evvivel.andromeda.ui.login.setup.SetupPresenter

/**
 * Presenter side of the industry step.
 */
interface IndustryView : SetupPresenter {
    fun selectCreativeIndustry()
    fun selectLegalIndustry()
    fun selectTradesIndustry()
    fun selectDevelopmentIndustry()
    fun selectOtherIndustry()
    fun submitServices(serviceName: String)
}
