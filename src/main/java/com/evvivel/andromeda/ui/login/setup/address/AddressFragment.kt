/*
 * Drives the address step of setup, with a country spinner, a province spinner or free-text
 * province field, and street, city and postal code inputs. Each edit goes to the attached
 * AddressView, which calls back here to fill fields, swap controls and navigate. onViewCreated
 * loads the three region arrays and binds the listeners. onResume then rebuilds both spinners and
 * calls start on the attached object, and onPause calls stop when that object is a SetupPresenter.
 * setFieldsEnabled decides whether the province spinner or the text field is visible, and it loads
 * the matching list.
 */
package com.evvivel.andromeda.ui.login.setup.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.login.setup.SetupPresenter
import com.evvivel.andromeda.ui.login.setup.industry.IndustryActivity
import com.evvivel.andromeda.ui.login.setup.name.NameActivity
import com.evvivel.andromeda.util.ViewBindings
import com.evvivel.andromeda.view.SpinnerWithHeader
import com.evvivel.andromeda.view.TextInputEditTextNoAutofill
import com.evvivel.api2.entities.masterlock.SetupPayload
import com.google.android.material.textfield.TextInputLayout

class AddressFragment : Fragment(), AddressPresenter {

    /**
     * Set only through setPresenter; every use is a safe call, so events that arrive before it is
     * set are dropped.
     */
    private var presenter: AddressView? = null
    /**
     * setupProvinceSpinner sets this to an empty adapter, and loadProvinces later replaces it with
     * one built from a resource.
     */
    private var provinceAdapter: ArrayAdapter<CharSequence>? = null
    /**
     * Assigned in onViewCreated; showCityAndState reads these, so calling it before the view
     * exists throws UninitializedPropertyAccessException.
     */
    lateinit var caProvinces: Array<String>
    lateinit var usStates: Array<String>
    lateinit var auProvinces: Array<String>

    companion object FACTORY {
        fun newInstance(): AddressFragment {
            val fragment = AddressFragment()
            fragment.arguments = Bundle()

            return fragment
        }
    }

    private fun populateCountrySpinner() {
        val allCountries = resources.getStringArray(R.array.countries)
        // The adapter and allCountries come from the same R.array.countries resource, so a spinner
        // position indexes straight into allCountries.
        val countryAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.countries, android.R.layout.simple_spinner_item
        )
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<SpinnerWithHeader>(ViewIds.country_spinner).spinnerView.adapter = countryAdapter
        requireView().findViewById<SpinnerWithHeader>(ViewIds.country_spinner).spinnerView.setSelection(0, false)
        requireView().findViewById<SpinnerWithHeader>(ViewIds.country_spinner).spinnerView.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, l: Long) {
                    val country = allCountries[position]
                    // In AddressPresenterImpl this maps the displayed name back to its stored form
                    // and, only when the country changed, swaps the province control and clears
                    // the stored state.
                    presenter?.showPostalCodeError(country)
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            }
    }

    private fun setupProvinceSpinner() {
        // Gives the province spinner an empty adapter and no listener until setFieldsEnabled loads
        // a real list.
        provinceAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item)
        provinceAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<SpinnerWithHeader>(ViewIds.province_spinner).spinnerView.adapter =
            provinceAdapter
        requireView().findViewById<SpinnerWithHeader>(ViewIds.province_spinner).spinnerView.setSelection(0, false)
    }

    private fun loadProvinces(@ArrayRes provincesArrayId: Int) {
        // setFieldsEnabled passes 0 for countries without a list, and then the spinner keeps
        // whatever adapter and listener it already had.
        if (provincesArrayId == 0) {
            return
        }
        val provincesArray = resources.getStringArray(provincesArrayId)
        // Built from the same resource as provincesArray, so pos in the listener indexes both.
        provinceAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            provincesArrayId, android.R.layout.simple_spinner_item
        )
        requireView().findViewById<SpinnerWithHeader>(ViewIds.province_spinner).spinnerView.adapter =
            provinceAdapter
        provinceAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Replaced on every load, so only the most recently loaded array is consulted.
        requireView().findViewById<SpinnerWithHeader>(ViewIds.province_spinner).spinnerView.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, pos: Int, id: Long) {
                    val thisProvince = provincesArray[pos]
                    presenter?.showError(thisProvince)
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                }
            }
    }

    /**
     * Used for countries without a region list; it writes the text and reports it at once rather
     * than waiting for an input event.
     */
    private fun setProvinceText(province: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.province_input).setText(province)
        presenter?.showError(province)
    }

    /**
     * Exact string match, first hit wins; if nothing matches, the spinner keeps its current
     * selection.
     */
    private fun selectProvince(province: String, provinceList: Array<String>) {
        for (i in provinceList.indices) {
            if (provinceList[i] == province) {
                requireView().findViewById<SpinnerWithHeader>(ViewIds.province_spinner).spinnerView.setSelection(i)
                return
            }
        }
    }

    /**
     * In AddressPresenterImpl the four callbacks store, trimmed, the street, city, postal code and
     * state in that order.
     */
    private fun bindInputListeners() {
        ViewBindings.onTextChanged(requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.street_input)) {
            presenter?.showCityError(it)
        }
        ViewBindings.onTextChanged(requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.city_input)) {
            presenter?.showCountryError(it)
        }
        ViewBindings.onTextChanged(requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.postalcode_input)) {
            presenter?.showStateError(it)
        }
        ViewBindings.onTextChanged(requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.province_input)) {
            presenter?.showError(it)
        }
    }

    override fun setPresenter(presenter: AddressView) {
        this.presenter = presenter
    }

    override fun showMessage(@StringRes string: Int) {
        // Skips the dialog once the fragment has no activity, since requireActivity would throw.
        if (null != activity) {
            MaterialDialog.Builder(requireActivity()).apply {
                content(string)
                contentColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
                positiveText(R.string.action_okay)
            }.show()
        }
    }

    override fun showLoading() {
        // Finishes the host activity first, then opens NameActivity with the payload from the
        // AddressView, which is null when none is attached.
        if (isAdded && activity != null) {
            requireActivity().finish()
        }
        startActivity(NameActivity.newIntent(requireContext(), presenter?.getSetupPayload()))
    }

    override fun displayPayload(payload: SetupPayload) {
        // In AddressPresenterImpl this runs from clearErrors only when a country is set and the
        // network is connected.
        startActivity(IndustryActivity.newIntent(context, payload))
    }

    override fun getStepCount(): Int {
        // Returns 0 when nothing is attached or the attached object is not a SetupPresenter.
        return (presenter as? SetupPresenter)?.getStepCount() ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_address, container, false)
    }

    override fun onPause() {
        super.onPause()
        (presenter as? SetupPresenter)?.stop()
    }

    override fun onResume() {
        // The spinners are rebuilt on each resume before start, because start in
        // AddressPresenterImpl calls setFieldsEnabled and showStreet, which need the adapters in
        // place; the country selection resets to 0 and start then re-selects the stored one.
        super.onResume()

        populateCountrySpinner()
        setupProvinceSpinner()
        presenter?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded here, before onResume, so that showCityAndState can use them during start.
        caProvinces = resources.getStringArray(R.array.ca_provinces)
        usStates = resources.getStringArray(R.array.us_states)
        auProvinces = resources.getStringArray(R.array.au_states)
        bindInputListeners()
        // In AddressPresenterImpl this logs an event and advances only when a country is set and
        // the network is connected.
        ViewBindings.onClick(requireView().findViewById<AppCompatButton>(ViewIds.continue_button)) {
            presenter?.clearErrors()
        }
    }

    /**
     * Selects the country entry whose text matches exactly; an unmatched name leaves the selection
     * as it was.
     */
    override fun showStreet(country: String) {
        val allCountries = resources.getStringArray(R.array.countries)
        for (i in allCountries.indices) {
            if (allCountries[i] == country) {
                requireView().findViewById<SpinnerWithHeader>(ViewIds.country_spinner).spinnerView.setSelection(i)
                return
            }
        }
    }

    override fun showCity(street: String?) {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.street_input).setText(street)
    }

    override fun onSetupComplete() {
        if (isAdded && activity != null) {
            startActivity(MainActivity.createClearTopIntent(requireActivity(), true))
            requireActivity().finish()
        }
    }

    override fun showCityAndState(city: String?, country: String?) {
        // A null city becomes an empty string, which matches no spinner entry and clears the text
        // field for other countries. For example, "Canada" with a value found verbatim in
        // caProvinces selects that row.
        val properCity = city ?: ""
        // Countries with a fixed region list select from the spinner, the rest use the free-text field
        when (country) {
            "United States" -> selectProvince(properCity, usStates)
            "Australia" -> selectProvince(properCity, auProvinces)
            "Canada" -> selectProvince(properCity, caProvinces)
            else -> setProvinceText(properCity)
        }
    }

    override fun showZip(zip: String?) {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.postalcode_input).setText(zip)
    }

    override fun showCountry(country: String?) {
        // AddressPresenterImpl passes payload.city here, so this fills city_input.
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.city_input).setText(country)
    }

    override fun setFieldsEnabled(state: Boolean, @ArrayRes provinces: Int) {
        // true shows the spinner and hides the province text field and its header, and false does
        // the reverse. For example, (false, 0) shows the text field, and loadProvinces returns at
        // once, so the hidden spinner keeps its previous adapter.
        val visible = if (state) View.GONE else View.VISIBLE
        val gone = if (state) View.VISIBLE else View.GONE
        requireView().findViewById<TextInputLayout>(ViewIds.province_header).visibility = visible
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.province_input).visibility = visible
        requireView().findViewById<SpinnerWithHeader>(ViewIds.province_spinner).visibility = gone
        loadProvinces(provinces)
    }
}
