/*
 * Keeps the SetupPayload for the address step in sync with the attached AddressPresenter view.
 * Each view callback writes one trimmed field or the country, and start pushes the payload back
 * into the view. Countries and provinces are stored by name through RegionNameResolver.toRealName
 * and shown through localize, using the country arrays or the arrays for the current country.
 * Three countries use a province spinner and all others a text field. Switching country clears the
 * stored state.
 */
package com.evvivel.andromeda.ui.login.setup.address

import android.net.ConnectivityManager
import app.currency.CurrencyInfo
import app.format.StringUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.login.setup.SetupBasePresenter
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.api2.entities.masterlock.SetupPayload
import java.util.Locale

class AddressPresenterImpl(
    private val view: AddressPresenter,
    private val setupPayload: SetupPayload,
    locale: Locale,
    private val connectivityManager: ConnectivityManager
) : SetupBasePresenter(), AddressView {

    init {
        // With no stored country, the English display name of the locale's country is used, and
        // the currency code is then looked up by that name. Registering with the view lets its
        // callbacks reach this object.
        if (setupPayload.country == null) {
            setupPayload.country = locale.getDisplayCountry(Locale.US)
        }
        setupPayload.currencyCode = CurrencyInfo.getCountryCurrencies()[setupPayload.country]
        navigator.setPresenter(this)
    }

    private fun isCountryNonEmpty(): Boolean {
        return !StringUtils.isBlank(setupPayload.country)
    }

    private fun refreshView() {
        // A blank country still shows the spinner with the US state list, a province country gets
        // its own list, and any other country gets the text field with id 0.
        if (StringUtils.isBlank(setupPayload.country)) {
            navigator.setFieldsEnabled(true, R.array.us_states)
        } else if (isProvinceCountry()) {
            val provinceRes = RegionNameResolver.getProvincesArrayId(setupPayload.country)
            navigator.setFieldsEnabled(true, provinceRes)
        } else {
            navigator.setFieldsEnabled(false, 0)
        }
        // Translate the stored country and state into the names shown in the view
        val actualCountry = RegionNameResolver.localize(
            setupPayload.country ?: "",
            resources,
            R.array.countries,
            R.array.countries_keys
        )
        val actualProvince = RegionNameResolver.localize(
            setupPayload.state ?: "",
            resources,
            RegionNameResolver.getProvincesArrayId(setupPayload.country),
            RegionNameResolver.getProvinceKeysArrayId(setupPayload.country)
        )
        // Passes the localized province but the stored country, because the view's exact match
        // checks against these stored names.
        navigator.showCityAndState(actualProvince, setupPayload.country)
        navigator.showStreet(actualCountry)
    }

    private fun populateFromPayload(payload: SetupPayload?) {
        if (null != payload) {
            // Runs after refreshView in start; it re-selects the same localized country and then
            // fills the city, street and postal code fields.
            val actualCountry = RegionNameResolver.localize(
                payload.country ?: "",
                resources,
                R.array.countries,
                R.array.countries_keys
            )
            navigator.showStreet(actualCountry)
            navigator.showCountry(payload.city)
            navigator.showCity(payload.street)
            navigator.showZip(payload.code)
        }
    }

    private fun isProvinceCountry(): Boolean {
        return when (setupPayload.country) {
            "United States", "Australia", "Canada" -> true
            else -> false
        }
    }

    override fun showError(state: String) {
        // Maps the displayed province back to its stored name using the current country's arrays.
        val inputCountry = RegionNameResolver.toRealName(
            state,
            resources,
            RegionNameResolver.getProvincesArrayId(setupPayload.country),
            RegionNameResolver.getProvinceKeysArrayId(setupPayload.country)
        )
        // Trimming by it <= ' ' strips control characters as well as spaces at both ends.
        setupPayload.state = inputCountry.trim { it <= ' ' }
    }

    override fun getStepCount(): Int {
        // 3 when abilitiesManager reports a shorter setup, otherwise 4.
        return if (abilitiesManager.hasShorterSetup()) 3 else 4
    }

    override fun getSetupPayload(): SetupPayload {
        return setupPayload
    }

    override fun showCityError(street: String) {
        setupPayload.street = street.trim { it <= ' ' }
    }

    override fun showPostalCodeError(country: String) {
        val actualCountry = RegionNameResolver.toRealName(
            country,
            resources,
            R.array.countries,
            R.array.countries_keys
        )
        // Only a real change acts, so re-selecting the stored country (as start does through
        // showStreet) keeps the stored state.
        if (actualCountry != setupPayload.country) {
            when (actualCountry) {
                "United States", "Australia", "Canada" -> {
                    val provinceRes = RegionNameResolver.getProvincesArrayId(actualCountry)
                    navigator.setFieldsEnabled(true, provinceRes)
                }
                else -> navigator.setFieldsEnabled(false, 0)
            }
            setupPayload.currencyCode = CurrencyInfo.getCountryCurrencies()[actualCountry]
            setupPayload.country = actualCountry
            setupPayload.state = ""
            // Clears the province display; for a free-text country this empties the field, while a
            // province country keeps the list just loaded.
            navigator.showCityAndState("", country)
        }
    }

    override fun showCountryError(city: String) {
        setupPayload.city = city.trim { it <= ' ' }
    }

    override fun start() {
        // The event is logged first; refreshView sets the province control before
        // populateFromPayload fills the text inputs.
        analyticsDispatcher.logEvent("setup_address")
        refreshView()
        populateFromPayload(setupPayload)
        super.start()
    }

    override fun stop() {
        super.stop()
    }

    override fun showStateError(zipCode: String) {
        setupPayload.code = zipCode.trim { it <= ' ' }
    }

    override val navigator: AddressPresenter
        get() = view

    override fun clearErrors() {
        // The event is logged even when the country is blank, and in that case nothing else
        // happens.
        analyticsDispatcher.logEvent("setup_address_continue")
        if (isCountryNonEmpty()) {
            if (NetworkUtils.isConnected(connectivityManager)) {
                navigator.displayPayload(setupPayload)
            } else {
                navigator.showMessage(R.string.error_no_network)
            }
        }
    }
}
