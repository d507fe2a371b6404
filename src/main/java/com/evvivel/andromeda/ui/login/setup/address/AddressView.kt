/*
 * Declares the address screen's side: per-field and general error display, clearing errors, and
 * access to the setup payload.
 */
package com.evvivel.andromeda.ui.login.setup.address

import com.evvivel.andromeda.ui.login.setup.SetupPresenter
import com.evvivel.api2.entities.masterlock.SetupPayload

/**
 * Screen side of the address step.
 */
interface AddressView : SetupPresenter {

    fun clearErrors()

    fun getSetupPayload(): SetupPayload

    fun showCityError(message: String)

    fun showPostalCodeError(message: String)

    fun showCountryError(message: String)

    fun showStateError(message: String)

    fun showError(message: String)
}
