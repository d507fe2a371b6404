/*
 * Drives the company settings screen from its presenter: fills the saved values into the fields,
 * switches the standard rate input between whole and decimal numbers, shows provinces for a
 * country, and reports progress and the outcome of a save.
 */
package com.evvivel.andromeda.ui.settings.companysettings

import androidx.annotation.ArrayRes
import androidx.annotation.DrawableRes
import retrofit2.HttpException

/**
 * The company settings screen, driven by CompanySettingsPresenter.
 */
interface CompanySettingsView {
    fun setPresenter(presenter: CompanySettingsContract)
    fun selectCountry(country: String)
    fun setProvince(province: String, country: String?)
    fun setProvinceSpinnerVisible(visible: Boolean, @ArrayRes provinces: Int)
    fun setCompanyName(companyName: String?)
    fun setStreet(street: String?)
    fun setCity(city: String?)
    fun setPostalCode(postalCode: String?)
    fun setBusinessPhone(phoneNumber: String?)
    fun setMobilePhone(phoneNumber: String?)
    fun setStandardRate(value: String)
    fun setStandardRateHint(currencySymbol: String)
    fun setStandardRateIntegerInput()
    fun setStandardRateDecimalInput()
    fun setTaxName(taxName: String?)
    fun setTaxNumber(taxNumber: String?)
    fun setTaxesVisible(visible: Boolean)
    fun setCurrencyValue(currencyValue: String)
    fun setCurrencyFlag(@DrawableRes flagRes: Int?)
    fun setProgressVisible(visible: Boolean)
    fun hideKeyboard()
    fun openCurrencyList()
    fun finishWithResult(resultCode: Int)
    fun onSaveSuccess()
    /**
     * Errors arrive in three forms: a ready message that may be null, a Retrofit HttpException for
     * the screen to read, or a generic one.
     */
    fun showError(message: String?)
    fun showHttpError(httpException: HttpException)
    fun showGenericError()
}
