/*
 * Declares the name step's screen calls: showing values in fields, moving to the industry step,
 * saving the payload, and toggling fields and submit. Extending SetupView typed with NameView
 * makes setPresenter take a NameView.
 */
package com.evvivel.andromeda.ui.login.setup.name

import androidx.annotation.ArrayRes
import com.evvivel.andromeda.ui.login.setup.SetupView
import com.evvivel.api2.entities.masterlock.SetupPayload

/**
 * View side of the name step, implemented by NameFragment.
 */
interface NameFormView : SetupView<NameView> {
    fun showFirstName(firstName: String)
    fun showLastName(lastName: String)
    fun showPassword(password: String?)
    fun showEmail(email: String?)
    fun showCompany(company: String?)
    fun showPhone(phone: String?)
    fun showCountry(country: String)
    fun openIndustry(payload: SetupPayload?)
    fun savePayload(payload: SetupPayload?)
    fun setSubmitButtonEnabled(visible: Boolean)
    fun showNameAndEmail(province: String, country: String)
    fun setFieldVisibility(hide: Boolean, @ArrayRes array: Int)
    fun showNameForm()
    fun hideProgress2()
    fun showKeyboard2()
}
