package com.evvivel.andromeda.ui.login.setup.address

import androidx.annotation.ArrayRes
import com.evvivel.andromeda.ui.login.setup.SetupView

/**
 * Address step contract; values other than the street may be null.
 */
interface AddressPresenter : SetupView<AddressView> {

    fun showStreet(addressLine1: String)

    fun showCity(city: String?)

    fun showCityAndState(city: String?, state: String?)

    fun showZip(zip: String?)

    fun showCountry(country: String?)

    /**
     * titles is an array resource giving the field titles.
     */
    fun setFieldsEnabled(enable: Boolean, @ArrayRes titles: Int)
}
