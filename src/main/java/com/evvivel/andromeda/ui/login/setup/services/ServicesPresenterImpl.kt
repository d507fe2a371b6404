/*
 * Keeps the list of services chosen on this setup step. A displayed name is passed to
 * RegionNameResolver.toRealName with the industry's names and keys array resources, and the result
 * is added to or removed from selectedServices. Continue is enabled while at least one service is
 * chosen. start logs, clears the list, redisplays the grid and disables continue. onContinue, when
 * connected and given a payload, stores the list in it, saves it, marks sign-up completed and
 * hands the payload to the view. init registers this presenter with the view.
 */
package com.evvivel.andromeda.ui.login.setup.services

import android.content.SharedPreferences
import android.net.ConnectivityManager
import app.invoice.repository.AccountPreferences
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.login.setup.SetupBasePresenter
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.api2.entities.masterlock.SetupPayload

class ServicesPresenterImpl(
    private val view: ServicesView,
    @Transient private val payload: SetupPayload?,
    @Transient private val industryType: String?,
    @Transient private val connectivityManager: ConnectivityManager?,
    @Transient private val userInfoRepository: AccountPreferences,
    @Transient private val sharedPreferences: SharedPreferences
) : SetupBasePresenter(),
    ServicesPresenter {
    @Transient
    private val selectedServices = ArrayList<String>()

    /**
     * 3 steps when abilitiesManager reports the step is skipped, otherwise 4; abilitiesManager!!
     * throws if it is unset.
     */
    override fun getStepCount(): Int = if (abilitiesManager!!.skipsSetupStep()) 3 else 4

    /**
     * Both getters cover the same five industry values, so each names array is paired with its
     * keys array. Null or any other value gives 0 for both.
     */
    private val servicesArrayRes: Int
        private get() {
            var arrayRes = 0
            when (industryType) {
                "TRADES_AND_HOME_SERVICES" -> arrayRes = R.array.trades_services
                "OTHER_INDUSTRY" -> arrayRes = R.array.other_industries
                "CREATIVE_AND_MARKETING" -> arrayRes = R.array.creatives_services
                "DEVELOPMENT_AND_IT" -> arrayRes = R.array.it_services
                "LEGAL_SERVICES_AND_MARKETING" -> arrayRes = R.array.legal_services
            }
            return arrayRes
        }

    private val servicesKeysArrayRes: Int
        private get() {
            var arrayRes = 0
            when (industryType) {
                "TRADES_AND_HOME_SERVICES" -> arrayRes = R.array.trades_services_keys
                "OTHER_INDUSTRY" -> arrayRes = R.array.other_industries_keys
                "CREATIVE_AND_MARKETING" -> arrayRes = R.array.creatives_services_keys
                "DEVELOPMENT_AND_IT" -> arrayRes = R.array.it_services_keys
                "LEGAL_SERVICES_AND_MARKETING" -> arrayRes = R.array.legal_services_keys
            }
            return arrayRes
        }

    override fun onServiceSelected(selected: Boolean, serviceName: String?) {
        if (serviceName != null) {
            val realName: String = RegionNameResolver.toRealName(
                serviceName,
                resources,
                servicesArrayRes,
                servicesKeysArrayRes
            )
            // Toggles by membership and does not look at the selected argument. A first tap on a
            // name adds it and a second removes it.
            if (!selectedServices.contains(realName)) {
                selectedServices.add(realName)
            } else {
                selectedServices.remove(realName)
            }
            // For example, choosing one service makes the size 1 and enables continue; removing it
            // makes the size 0 and disables it again.
            navigator!!.setContinueEnabled(selectedServices.size >= 1)
        }
    }

    override val navigator: ServicesView
        get() = view

    override fun start() {
        analyticsDispatcher.logEvent("setup_services")
        selectedServices.clear()
        navigator!!.showServices(industryType)
        // Start always clears the choice on screen and selectedServices with it, so both
        // agree after a resume.
        navigator!!.setContinueEnabled(false)
        super.start()
    }

    override fun stop() {
        super.stop()
    }

    /**
     * Exposes the step count to the hosting activity.
     */
    val totalSteps: Int
        get() = getStepCount()

    override fun onContinue() {
        analyticsDispatcher.logEvent("setup_services_myaccount")
        // A missing payload falls through to the same no-network message as a lost connection.
        if (NetworkUtils.isConnected(connectivityManager)) {
            if (payload != null) {
                // Set before saving so the saved payload carries the chosen services.
                payload.services = selectedServices
                userInfoRepository.saveSetupPayload(payload)
                // The completion flag is written only after the payload has been saved.
                sharedPreferences.edit()
                    .putBoolean("SIGN_UP_COMPLETED", true)
                    .apply()
                navigator!!.displayPayload(payload)
                return
            }
        }
        navigator!!.showMessage(R.string.error_no_network)
    }

    /**
     * navigator returns the constructor's view, so after this line the view holds this presenter.
     */
    init {
        navigator!!.setPresenter(this)
    }
}
