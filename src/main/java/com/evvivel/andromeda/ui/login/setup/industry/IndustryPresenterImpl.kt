/*
 * Each tile method forwards a fixed industry key through select to the view, along with the
 * payload. submitServices stores the final payload and a completion flag, then tells the view to
 * finish.
 */
package com.evvivel.andromeda.ui.login.setup.industry

import android.content.SharedPreferences
import app.invoice.repository.AccountPreferences
import com.evvivel.andromeda.ui.login.setup.SetupBasePresenter
import com.evvivel.api2.entities.masterlock.SetupPayload

/**
 * Industry step: a tile opens the services of that industry; an industry picked from the other
 * list is the only service, and set-up finishes with it.
 */
class IndustryPresenterImpl(
    private val view: IndustryFormView,
    private val payload: SetupPayload?,
    private val userInfoRepository: AccountPreferences,
    private val sharedPreferences: SharedPreferences
) : SetupBasePresenter(), IndustryView {

    override val navigator: IndustryFormView
        get() = view

    init {
        // Runs after the constructor properties are set, so navigator already returns the view
        // when the view receives this presenter.
        navigator.setPresenter(this)
    }

    /**
     * Three steps when the abilities manager skips a set-up step, four otherwise.
     */
    override fun getStepCount(): Int = if (abilitiesManager.skipsSetupStep()) 3 else 4

    override fun selectCreativeIndustry() = select("CREATIVE_AND_MARKETING")

    override fun selectLegalIndustry() = select("LEGAL_SERVICES_AND_MARKETING")

    override fun selectTradesIndustry() = select("TRADES_AND_HOME_SERVICES")

    override fun selectDevelopmentIndustry() = select("DEVELOPMENT_AND_IT")

    override fun selectOtherIndustry() = select("OTHER_INDUSTRY")

    private fun select(industryType: String) {
        // With no payload, each call gets a fresh empty one, so nothing carries over between taps.
        navigator.saveIndustry(payload ?: SetupPayload(), industryType)
    }

    override fun submitServices(serviceName: String) {
        val setupPayload = payload ?: SetupPayload()
        // Replaces any earlier services with this single one. A non-null payload is changed in
        // place, so the caller's object sees the change too.
        setupPayload.services = arrayListOf(serviceName)
        userInfoRepository.saveSetupPayload(setupPayload)
        sharedPreferences.edit().putBoolean("SIGN_UP_COMPLETED", true).apply()
        navigator.finishSetup(setupPayload)
    }
}
