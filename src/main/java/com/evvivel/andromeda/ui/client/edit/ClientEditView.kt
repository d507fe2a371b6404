package com.evvivel.andromeda.ui.client.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseFragment
import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.outgrown.OutgrownCurrentPlanActivity
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.util.extensions.click
import com.evvivel.andromeda.util.extensions.debouncedTextChanges
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.andromeda.view.SpinnerWithHeader
import com.evvivel.andromeda.view.TextInputEditTextNoAutofill
import com.google.android.material.textfield.TextInputLayout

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
    fun setTitle(@StringRes title: Int)
    fun setStreet(street: String)
    fun setCity(city: String)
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
