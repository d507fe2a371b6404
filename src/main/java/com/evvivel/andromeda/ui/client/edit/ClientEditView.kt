/*
 * Calls a client form receives from its presenter: field setters, per-field error messages,
 * loading and save feedback, dialogs, and closing. Through ValueCallback the form is also handed
 * its presenter via onResult.
 */
package com.evvivel.andromeda.ui.client.edit

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.ValueCallback

/**
 * What ClientEditPresenter2 calls on the client form (implemented by ClientEditFragment).
 */
interface ClientEditView : ValueCallback<ClientEditPresenter> {
    fun resetForm()
    fun close()
    fun setNavigationIcon(id: Int)
    fun showDeleteDialog()
    fun showEmptyState()
    fun showValidationError()
    /**
     * Takes a string resource id, while setStreet and the other field setters take ready text.
     */
    fun setTitle(@StringRes title: Int)
    fun setStreet(street: String)
    fun setCity(city: String)
    /**
     * fieldValues is an array resource id, not a list of values.
     */
    fun setFieldEnabled(enable: Boolean, @ArrayRes fieldValues: Int)
    fun hideLoading()
    fun showLoading()
    fun setProgressVisible(visible: Boolean)
    fun showSaved()
    fun showConfirmation(province: String, country: String)
    fun showSaveSuccess()
    fun setLoading(loading: Boolean)
    fun setSaveEnabled(enabled: Boolean)
    fun showCompanyError(firstName: String)
    /**
     * Like showMessage, this takes a resource id, not text.
     */
    fun showErrorRes(resourceId: Int)
    fun showDiscardDialog()
    fun showLastNameError(taxNumber: String)
    fun setDeleteVisible(active: Boolean)
    fun hideKeyboard()
    fun setEditable(editable: Boolean)
    fun showFirstNameError(lastName: String)
    fun setFirstName(country: String)
    fun setCurrency(email: String)
    fun setPhoneNumber(notes: String)
    fun setCompany(phoneNumber: String)
    fun setEmail(postalCode: String)
    fun setNotes(companyName: String)
    fun showMessage(@StringRes resourceId: Int)
    fun setTaxName(taxName: String)
}
