/*
 * Declares the name step's presenter calls: a setter per field, error display, submit toggle and
 * moving on. Through SetupPresenter it also has stop and the step count.
 */
package com.evvivel.andromeda.ui.login.setup.name

import com.evvivel.andromeda.ui.login.setup.SetupPresenter

/**
 * Presenter side of the name step: the fragment forwards its input and taps here.
 */
interface NameView : SetupPresenter {
    fun setSubmitEnabled(enabled: Boolean)
    fun setFirstName(firstName: String?)
    fun setCompanyName(companyName: String)
    fun setLastName(email: String)
    fun setEmail(email: String?)
    fun setPassword(password: String?)
    fun showNameAndEmailPlaceholder(firstName: String)
    fun showLastNameError(lastName: String)
    fun showFirstNameError(country: String?)
    fun hideKeyboard2()
    fun navigateToNext()
    fun showNameProgress()
    fun setCountry(country: String)
}
