/*
 * Reaches the screen through CompanySettingsView.setPresenter. The edit setters take plain
 * strings, the standard rate included, so turning text into numbers is left to the implementation.
 */
package com.evvivel.andromeda.ui.settings.companysettings

import com.evvivel.andromeda.ui.common.Presenter

/**
 * What the company settings screen hands its presenter: each edited field, the currency picked,
 * save, and the end of the screen.
 */
interface CompanySettingsContract : Presenter {
    fun setCompanyName(companyName: String)
    fun setStreet(street: String)
    fun setCity(city: String)
    fun setPostalCode(postalCode: String)
    fun setCountry(country: String)
    fun setProvince(province: String)
    fun setBusinessPhone(businessPhone: String)
    fun setMobilePhone(mobilePhone: String)
    fun setStandardRate(standardRate: String)
    fun setTaxName(taxName: String)
    fun setTaxNumber(taxNumber: String)
    fun dismissDialog()
    fun onCurrencySelected(currency: String)
    fun onSaveClicked()
    fun cancelJobs()
}
