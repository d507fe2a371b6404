/*
 * Shows the company settings form and acts as the passive view for a CompanySettingsContract
 * presenter, which must be handed in through setPresenter before onViewCreated or its start call
 * is skipped. Edits to the text fields and the country and province spinners are pushed to the
 * presenter's setters, and the presenter writes values back through the overridden set* methods.
 * Picking a country lets the presenter call setProvinceSpinnerVisible, which switches between the
 * free-text province field and a spinner filled from a string-array resource. The save menu item,
 * the currency picker result and the error callbacks all route through the presenter or the host
 * BaseActivity.
 */
package com.evvivel.andromeda.ui.settings.companysettings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.annotation.ArrayRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseActivity
import com.evvivel.andromeda.ui.expense.currency.CurrencyListActivity
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.ViewBindings
import com.evvivel.andromeda.view.SpinnerWithHeader
import kotlinx.android.synthetic.main.fragment_company_settings.*
import retrofit2.HttpException
import java.util.Locale

class CompanySettingsFragment : Fragment(), CompanySettingsView {

    companion object {
        fun newInstance(): CompanySettingsFragment {
            return CompanySettingsFragment()
        }
    }

    /**
     * Every call goes through ?., so events that arrive before setPresenter are dropped silently
     * rather than failing.
     */
    private var presenter: CompanySettingsContract? = null

    /**
     * Filled in onViewCreated and searched by setProvince; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var caProvinces: Array<String>
    lateinit var usStates: Array<String>
    lateinit var auProvinces: Array<String>

    /**
     * These hold the inner Spinner found inside each SpinnerWithHeader; later code dereferences
     * them with !!, so they must be set before the presenter starts.
     */
    private var countrySpinner: Spinner? = null
    private var provinceSpinner: Spinner? = null
    /**
     * Replaced by loadProvinces each time a new province list is shown.
     */
    private var provinceAdapter: ArrayAdapter<CharSequence>? = null

    /**
     * Binds views and populates things
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        caProvinces = resources.getStringArray(R.array.ca_provinces)
        usStates = resources.getStringArray(R.array.us_states)
        auProvinces = resources.getStringArray(R.array.au_states)

        // The spinners are set up before the presenter starts, because start may call
        // selectCountry or setProvinceSpinnerVisible, which need both spinner fields set.
        initCountrySpinner()
        initProvinceSpinner()

        bindInputListeners()

        // forward clicks on the currency row to the presenter
        ViewBindings.onClick(item_currency_container, { presenter?.dismissDialog() })

        presenter?.start()
    }

    private fun initCountrySpinner() {
        if (view == null || context == null) {
            return
        }

        // view was checked just above; the SpinnerWithHeader wraps a child spinner with the id
        // spinner.
        countrySpinner = view!!
                .findViewById<SpinnerWithHeader>(R.id.country_spinner)
                .findViewById<Spinner>(R.id.spinner)

        // The adapter below is built from the same R.array.countries resource, so a spinner
        // position indexes this array directly.
        val countries = resources.getStringArray(R.array.countries)

        context?.let {
            val adapter = ArrayAdapter.createFromResource(it, R.array.countries, android.R.layout.simple_spinner_item)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            countrySpinner!!.adapter = adapter
            countrySpinner!!.setSelection(0, false)
            countrySpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                    presenter?.setCountry(countries[position])
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                }
            }
        }
    }

    private fun initProvinceSpinner() {
        if (context == null) {
            return
        }

        provinceSpinner = province_spinner
                .findViewById<Spinner>(R.id.spinner)

        context?.let {
            // The spinner starts with an empty adapter and no listener until loadProvinces
            // supplies a list.
            provinceAdapter = ArrayAdapter<CharSequence>(it, android.R.layout.simple_spinner_dropdown_item)
            provinceAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            provinceSpinner!!.adapter = provinceAdapter
            provinceSpinner!!.setSelection(0, false)
        }
    }

    private fun loadProvinces(@ArrayRes provincesRes: Int) {
        // A resource id of 0 means no list, and the current adapter and listener stay in place.
        if (provincesRes == 0) {
            return
        }

        context?.let {
            // Read from the same resource as the adapter so that position i in the spinner is
            // provinces[i].
            val provinces = resources.getStringArray(provincesRes)
            provinceAdapter = ArrayAdapter.createFromResource(it, provincesRes, android.R.layout.simple_spinner_item)
            provinceSpinner!!.adapter = provinceAdapter
            provinceAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            provinceSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                    presenter?.setProvince(provinces[position])
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                }
            }
        }
    }

    private fun setProvinceText(province: String) {
        province_input.setText(province)
    }

    /**
     * Linear search by exact string match; if nothing matches, the spinner keeps its current
     * selection.
     */
    private fun selectProvince(province: String, provinces: Array<String>) {
        for (i in provinces.indices) {
            if (provinces[i] == province) {
                provinceSpinner!!.setSelection(i)
                return
            }
        }
    }

    private fun bindInputListeners() {
        // The standard rate field gets the numeric watcher and also, below, a listener that
        // forwards its text to the presenter.
        standard_rate_input.addTextChangedListener(
                UiUtils.createNumericWatcher(standard_rate_input))
        ViewBindings.onTextChanged(tax_name_input, { presenter?.setTaxName(it) })
        ViewBindings.onTextChanged(tax_number_input, { presenter?.setTaxNumber(it) })
        ViewBindings.onTextChanged(mobile_phone_input, { presenter?.setMobilePhone(it) })
        ViewBindings.onTextChanged(business_phone_input, { presenter?.setBusinessPhone(it) })
        ViewBindings.onTextChanged(postalcode_input, { presenter?.setPostalCode(it) })
        ViewBindings.onTextChanged(company_name_input, { presenter?.setCompanyName(it) })
        ViewBindings.onTextChanged(city_input, { presenter?.setCity(it) })
        ViewBindings.onTextChanged(street_input, { presenter?.setStreet(it) })
        ViewBindings.onTextChanged(standard_rate_input, { presenter?.setStandardRate(it) })
        // The free-text province field reports through the same presenter setter as the province
        // spinner; only one of the two is visible at a time.
        ViewBindings.onTextChanged(province_input, { presenter?.setProvince(it) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for the request code used in openCurrencyList is handled, and the
        // returned code is uppercased, so "usd" becomes "USD".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3323) {
                val selectedCode = data!!.getStringExtra("ARG_SELECTED_CURRENCY_CODE")
                selectedCode?.let { presenter?.onCurrencySelected(it.toUpperCase(Locale.getDefault())) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called and the save item would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.client_create, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_company_settings, container, false)
    }

    override fun onDestroy() {
        // Presenter jobs are cancelled before the fragment is torn down so that no callback lands
        // on a destroyed view.
        presenter?.cancelJobs()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                presenter?.onSaveClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setBusinessPhone(phoneNumber: String?) {
        business_phone_input.setText(phoneNumber)
    }

    override fun setCity(city: String?) {
        city_input.setText(city)
    }

    override fun setCompanyName(companyName: String?) {
        company_name_input.setText(companyName)
    }

    /**
     * Precondition: flagRes must be non-null, as the !! throws otherwise.
     */
    override fun setCurrencyFlag(@DrawableRes flagRes: Int?) {
        item_currency_flag.setImageResource(flagRes!!)
    }

    override fun setCurrencyValue(currencyValue: String) {
        item_currency_value.text = currencyValue
    }

    override fun setMobilePhone(phoneNumber: String?) {
        mobile_phone_input.setText(phoneNumber)
    }

    override fun setPostalCode(postalCode: String?) {
        postalcode_input.setText(postalCode)
    }

    override fun setPresenter(presenter: CompanySettingsContract) {
        this.presenter = presenter
    }

    override fun setStandardRate(value: String) {
        standard_rate_input.setText(value)
    }

    override fun setStandardRateHint(currencySymbol: String) {
        standard_rate_header.hint = getString(R.string.standard_rate, currencySymbol)
    }

    override fun setStandardRateDecimalInput() {
        // The two flags are separate bits, so adding them equals OR-ing them and yields a decimal
        // number keyboard.
        standard_rate_input.inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    override fun setStandardRateIntegerInput() {
        standard_rate_input.inputType = InputType.TYPE_CLASS_NUMBER
    }

    override fun setStreet(street: String?) {
        street_input.setText(street)
    }

    override fun setTaxName(taxName: String?) {
        tax_name_input.setText(taxName)
    }

    override fun setTaxNumber(taxNumber: String?) {
        tax_number_input.setText(taxNumber)
    }

    override fun setTaxesVisible(visible: Boolean) {
        taxes_container.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * visible=true shows the spinner and hides the text field and its header; false does the
     * reverse, and loadProvinces still runs but returns early for 0.
     */
    override fun setProvinceSpinnerVisible(visible: Boolean, @ArrayRes provinces: Int) {
        val inputVisibility = if (visible) View.GONE else View.VISIBLE
        val spinnerVisibility = if (visible) View.VISIBLE else View.GONE

        province_header.visibility = inputVisibility
        province_input.visibility = inputVisibility

        province_spinner.visibility = spinnerVisibility
        // Both the header wrapper and its inner spinner are toggled, so neither is left showing an
        // empty frame.
        provinceSpinner!!.visibility = spinnerVisibility
        loadProvinces(provinces)

    }

    /**
     * The country must match one of these names exactly, for example "Canada" with "Ontario"
     * searches caProvinces; any other or null country puts the province in the text field.
     */
    override fun setProvince(province: String, country: String?) {
        when (country) {
            "United States" -> selectProvince(province, usStates)
            "Australia" -> selectProvince(province, auProvinces)
            "Canada" -> selectProvince(province, caProvinces)
            else -> setProvinceText(province)
        }
    }

    override fun selectCountry(country: String) {
        // The array is read again here rather than kept, but it is the same resource the country
        // adapter uses, so the index found is valid for the spinner.
        val countries = resources.getStringArray(R.array.countries)
        for (i in countries.indices) {
            if (countries[i] == country) {
                countrySpinner!!.setSelection(i)
                return
            }
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        // progress is nullable here, and INVISIBLE keeps the space it takes in the layout.
        progress?.visibility = if (visible) View.VISIBLE else View.INVISIBLE

    }

    /**
     * These callbacks cast the host to BaseActivity, so the fragment must be hosted by one, and a
     * null activity skips the call.
     */
    override fun onSaveSuccess() {
        if (activity != null) {
            (activity as BaseActivity).onRequestCancelled()
        }
    }

    override fun showError(message: String?) {
        if (activity != null) {
            (activity as BaseActivity).showMessage(message)
        }
    }

    override fun showHttpError(httpException: HttpException) {
        if (activity != null) {
            (activity as BaseActivity).onHttpError(httpException)
        }
    }

    override fun showGenericError() {
        if (activity != null) {
            (activity as BaseActivity).onRequestFinished()
        }
    }

    override fun openCurrencyList() {
        // The request code must match the one checked in onActivityResult, or the chosen currency
        // is ignored.
        startActivityForResult(CurrencyListActivity.createIntent(requireContext()), 3323)
    }

    override fun hideKeyboard() {
        AppUtils.hideKeyboard(activity, view)
    }

    override fun finishWithResult(resultCode: Int) {
        // The keyboard is hidden first; the result is set and the activity finished only while the
        // fragment is still attached.
        AppUtils.hideKeyboard(activity, view)
        if (isAdded && activity != null) {
            requireActivity().setResult(resultCode)
            requireActivity().finish()
        }
    }
}
