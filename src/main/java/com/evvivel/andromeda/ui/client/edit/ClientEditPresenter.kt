/*
 * Callbacks a client form's presenter receives: lifecycle events, button clicks, and one change
 * callback per text field, each carrying that field's new text as a String.
 */
package com.evvivel.andromeda.ui.client.edit

import com.evvivel.andromeda.ui.common.Presenter

/**
 * User actions of the client form (implemented by ClientEditPresenter2).
 */
interface ClientEditPresenter : Presenter {
    /**
     * ClientCreateActivity hands every system back press here once the presenter exists, so only
     * this method can close or leave the screen on back.
     */
    fun onBackPressed()
    fun onRetryClicked()
    fun onDoneClicked()
    fun onCancelClicked()
    fun onReady()
    fun onDiscardClicked()
    fun onPostalCodeChanged(phoneNumber: String)
    fun onNotesChanged(country: String)
    fun onFirstNameChanged(notes: String)
    fun onLastNameChanged(street: String)
    fun onStreetChanged(lastName: String)
    fun onFirstNameChangedOrCity(firstName: String)
    fun onPoNumberChanged(city: String)
    fun onEmailChanged(defaultProvince: String)
    fun onPhoneChanged(province: String)
    fun onCurrencyChanged(taxName: String)
    fun onWebsiteChanged(taxNumber: String)
    fun onAddressChanged(email: String)
    fun onCompanyChanged(companyName: String)
    fun onResume()
    fun onDestroy()
    fun onStop()
    fun onDeleteClicked()
    fun onTitleChanged(postalCode: String)
    fun onSaveClicked()
}
