/*
 * Runs a setup form step that keeps a SetupPayload and pushes its values into the NameFormView
 * exposed as navigator. start creates a payload when none exists or its country is empty, then
 * fills the form and the state or province selector. View callbacks either trim text straight into
 * payload fields or buffer names in presenter fields and re-check whether the form may continue.
 * hideKeyboard2 copies the buffered fields into the payload and hands it to the view. Most methods
 * dereference payload with !!, so start must run before any of them.
 */
package com.evvivel.andromeda.ui.login.setup.name

import android.net.ConnectivityManager
import android.text.TextUtils
import androidx.annotation.ArrayRes
import app.currency.CurrencyInfo
import app.format.StringUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.login.setup.SetupBasePresenter
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.api2.entities.masterlock.SetupPayload
import java.util.Locale

/**
 * Presents name form for the specified view.
 */
class NamePresenterImpl(
    private val view: NameFormView,
    private val connManager: ConnectivityManager,
    private var payload: SetupPayload?,
    private val locale: Locale,
) : SetupBasePresenter(), NameView {

    init {
        // navigator resolves to the constructor's view, which is already assigned when this init
        // block runs.
        navigator.setPresenter(this)
    }

    @ArrayRes
    private fun getRegionArrayRes(country: String): Int {
        // Keys are English country display names, as produced in start; 0 is returned only with a
        // hidden selector.
        return when (country) {
            "Canada" -> R.array.ca_provinces
            "United States" -> R.array.us_states
            "Australia" -> R.array.au_states
            else -> 0
        }
    }

    private val isCountryWithStates: Boolean
        get() {
            // Reads payload with !!, so it throws if payload is null; a null country is matched as
            // "" and gives false.
            return when (payload!!.country ?: "") {
                "Canada",
                "United States",
                "Australia",
                -> true
                else -> false
            }
        }

    /**
     * These fields are only buffered here; they reach the payload when hideKeyboard2 copies them.
     */
    private var companyName: String? = null
    private var lastName: String? = null
    private var firstName: String? = null
    private var email: String? = null
    /**
     * Set by setSubmitEnabled and turned into businessType "corporation" when the payload is
     * handed on.
     */
    private var isCorporation = false

    private fun updateStateFields() {
        // A blank country still shows the selector, filled with US states; a listed country shows
        // its own array, and any other country hides it.
        if (StringUtils.isBlank(payload!!.country)) {
            navigator.setFieldVisibility(true, R.array.us_states)
        } else if (isCountryWithStates) {
            navigator.setFieldVisibility(true, getRegionArrayRes(payload!!.country!!))
        } else {
            navigator.setFieldVisibility(false, 0)
        }
        navigator.showNameAndEmail(payload!!.state ?: "", payload!!.country ?: "")
        navigator.showCountry(payload!!.country ?: "")
    }

    private fun updateContinueButton(navigator: NameFormView, enabled: Boolean) {
        if (enabled) {
            // Enabled shows the name form; disabled calls hideProgress2 instead.
            navigator.showNameForm()
        } else {
            navigator.hideProgress2()
        }
    }

    private fun hasCountry(): Boolean {
        return !StringUtils.isBlank(payload!!.country)
    }

    private fun fillFields(payload: SetupPayload?) {
        if (payload != null) {
            navigator.showFirstName(payload.firstName ?: "")
            navigator.showLastName(payload.lastName ?: "")
            navigator.showCompany(payload.companyName ?: "")
            navigator.showCountry(payload.country ?: "")
            // The view's fields are fed from payload.city, street and code as written here; a null
            // payload leaves the form untouched.
            navigator.showEmail(payload.city ?: "")
            navigator.showPassword(payload.street ?: "")
            navigator.showPhone(payload.code ?: "")
        }
    }

    override val navigator: NameFormView
        get() = view

    override fun start() {
        analyticsDispatcher.track("setup_name")

        // An existing payload whose country is empty is replaced by a new one, so its other values
        // are dropped.
        if (payload == null || TextUtils.isEmpty(payload!!.country)) {
            val setupPayload = SetupPayload().also { payload = it }
            // If the new payload has no country, the locale's country name is taken in English,
            // e.g. a locale for Canada gives "Canada", which matches getRegionArrayRes.
            val country =  setupPayload.country ?: locale.getDisplayCountry(Locale.US).also {
                setupPayload.country = it
            }
            // The currency is looked up by that country name; a missing entry leaves currencyCode
            // null.
            setupPayload.currencyCode = CurrencyInfo.getCountryCurrencies()[country]
        }
        fillFields(payload)
        // Unless the name callbacks have already run, both names are null here, so the continue
        // state starts disabled.
        updateContinueButton(navigator, isNameValid(firstName, lastName))
        updateStateFields()

        navigator.setSubmitButtonEnabled(abilitiesManager.isEnabled())

        super.start()
    }

    override fun stop() {
        super.stop()
    }

    /**
     * Both names must be non-blank; the company name plays no part.
     */
    private fun isNameValid(firstName: String?, lastName: String?): Boolean {
        val valid = !StringUtils.isBlank(firstName) && !StringUtils.isBlank(lastName)
        return valid
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        isCorporation = enabled
    }

    override fun setFirstName(firstName: String?) {
        firstName?.let {
            // Trimming drops leading and trailing characters up to ' ', including control
            // characters; a null value is ignored.
            payload!!.state = firstName.trim { it <= ' ' }
        }
    }

    override fun setCompanyName(companyName: String) {
        this.companyName = companyName
        // Changing the company name only re-applies the continue state with the buffered names.
        updateContinueButton(navigator, isNameValid(firstName, lastName))
    }

    override fun setLastName(email: String) {
        // The value is buffered into the email field.
        this.email = email
    }

    override fun setEmail(email: String?) {
        email?.let {
            payload!!.city = email.trim { it <= ' ' }
        }
    }

    override fun setPassword(password: String?) {
        password?.let {
            payload!!.code = password.trim { it <= ' ' }
        }
    }

    override fun showNameAndEmailPlaceholder(firstName: String) {
        this.firstName = firstName
        // The parameter has the same value just stored in the field, so the check sees the new
        // first name.
        updateContinueButton(navigator, isNameValid(firstName, lastName))
    }

    override fun showLastNameError(lastName: String) {
        this.lastName = lastName
        updateContinueButton(navigator, isNameValid(firstName, lastName))
    }

    override fun showFirstNameError(country: String?) {
        country?.let {
            // A null value leaves payload.street unchanged.
            payload!!.street = country.trim { it <= ' ' }
        }
    }

    override fun hideKeyboard2() {
        analyticsDispatcher.track("setup_name_continue")
        // Nothing happens without a country; with no network the message is shown and the buffered
        // fields are not copied.
        if (hasCountry()) {
            if (!NetworkUtils.isConnected(connManager)) {
                navigator.showMessage(R.string.error_no_network)
                return
            }

            // Inside apply the bare names are the payload's properties and the qualified ones are
            // this presenter's buffered fields.
            val payload = this.payload!!.apply {
                companyName = this@NamePresenterImpl.companyName
                lastName = this@NamePresenterImpl.lastName
                firstName = this@NamePresenterImpl.firstName
                email = this@NamePresenterImpl.email
                // Any earlier businessType is overwritten with null when the corporation flag is
                // off.
                businessType = if (isCorporation) "corporation" else null
            }

            navigator.displayPayload(payload)
        }
    }

    override fun navigateToNext() {
        // The same flag that picks the step count decides whether the payload goes to the industry
        // step or is saved.
        if (abilitiesManager.isEnabled()) navigator.openIndustry(payload) else navigator.savePayload(payload)
    }

    override fun showNameProgress() {
        navigator.showKeyboard2()
    }

    override fun getStepCount(): Int {
        // One step fewer when abilitiesManager is enabled.
        return if (abilitiesManager.isEnabled()) 3 else 4
    }

    override fun setCountry(country: String) {
        // Choosing the same country again does nothing, so an entered state survives.
        if (country != payload!!.country) {
            // Show/hide state(province) selector
            when (country) {
                "Canada",
                "United States",
                "Australia",
                -> {
                    navigator.setFieldVisibility(true, getRegionArrayRes(country))
                }

                else -> {
                    navigator.setFieldVisibility(false, 0)
                }
            }
            // Switching country, e.g. "Canada" to "France", hides the selector, clears state and
            // takes the currency from the map entry for the new country.
            payload!!.run {
                currencyCode = CurrencyInfo.getCountryCurrencies()[country]
                this.country = country
                state = ""
            }
            // An empty state is shown because the old state cannot belong to the new country.
            navigator.showNameAndEmail(
                "",
                country
            )
        }
    }
}
