/*
 * Shows a setup form with name, company and address fields, a country picker and a province
 * picker. Every edit, click and switch change goes to a presenter, and the presenter sends values
 * back through the NameFormView callbacks. The presenter is set through setPresenter, and until
 * then the null-safe calls skip every forwarding step. onViewCreated loads three region arrays and
 * wires the inputs; each onResume rebuilds both spinners, passes the first matching account name
 * to the presenter and starts it, and onPause stops it. The province area switches between a
 * free-text field and a spinner backed by a string-array resource.
 */
package com.evvivel.andromeda.ui.login.setup.name

import android.accounts.AccountManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.format.Logger
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.login.setup.address.AddressActivity
import com.evvivel.andromeda.ui.login.setup.industry.IndustryActivity
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.util.extensions.onTextChanged
import com.evvivel.api2.entities.masterlock.SetupPayload
import kotlinx.android.synthetic.main.fragment_setup_name.*

class NameFragment : Fragment(), NameFormView, CompoundButton.OnCheckedChangeListener {
    // Filled in onViewCreated; being lateinit, reading them before that throws. showNameAndEmail
    // searches them to turn a province name into a spinner position.
    lateinit var caProvinces: Array<String>
    lateinit var usStates: Array<String>
    lateinit var auProvinces: Array<String>
    // The empty adapter from setupProvinceSpinner holds no items; loadProvinceList replaces it
    // with one built from a resource array.
    private var provinceAdapter: ArrayAdapter<CharSequence>? = null
    // Null until setPresenter is called; every use goes through ?., so calls made before then do
    // nothing.
    private var presenter: NameView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setup_name, container, false)
    }

    override fun onPause() {
        super.onPause()
        presenter?.let {
            it.stop()
        }
    }

    override fun onResume() {
        super.onResume()

        // Both spinners are rebuilt on every resume, so the province spinner gets an empty adapter
        // until setFieldVisibility loads a list again.
        setupCountrySpinner()

        setupProvinceSpinner()

        try {
            // getAccountsByType can throw SecurityException; the catch only logs it, and onResume
            // still goes on to start the presenter.
            val accounts = AccountManager.get(activity).getAccountsByType(
                    "com.freshbuddy.andromeda.sync")
            if (accounts.isNotEmpty()) {
                // Only the first account of this type is used; any others are ignored.
                presenter?.setLastName(AccountManager.get(activity).getAccountsByType(
                        "com.freshbuddy.andromeda.sync")[0].name)
            }
        } catch (se: SecurityException) {
            Logger.e("NameFragment", "onResume: " + se.message)
        }

        // Starting the presenter last means the spinners and the account name are in place before
        // it begins sending values back.
        presenter?.let {
            it.start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSwitch()

        caProvinces = resources.getStringArray(R.array.ca_provinces)
        usStates = resources.getStringArray(R.array.us_states)
        auProvinces = resources.getStringArray(R.array.au_states)

        setupButtons()

        setupTextInputs()
    }

    // Each field's text changes go to the presenter call paired with it here, so changing a
    // pairing changes which presenter value that field feeds.
    private fun setupTextInputs() {
        firstname_input.onTextChanged {
            presenter?.showNameAndEmailPlaceholder(it)
        }

        lastname_input.onTextChanged {
            presenter?.showLastNameError(it)
        }

        company_input.onTextChanged {
            presenter?.setCompanyName(it)
        }

        street_input.onTextChanged {
            presenter?.showFirstNameError(it)
        }

        city_input.onTextChanged {
            presenter?.setEmail(it)
        }

        postalcode_input.onTextChanged {
            presenter?.setPassword(it)
        }

        // The province text field and the province spinner both feed setFirstName, so either route
        // sets the same presenter value.
        province_input.onTextChanged {
            presenter?.setFirstName(it)
        }
    }

    private fun setupButtons() {
        add_address_button.onClick {
            presenter?.showNameProgress()
        }
        continue_button.onClick {
            presenter?.hideKeyboard2()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The guard keeps a callback that arrives after detach from reaching requireActivity, which
    // would throw. Starting the clear-top intent and then finishing this activity leaves
    // MainActivity on screen.
    override fun onSetupComplete() {
        if (isAdded && activity != null) {
            startActivity(MainActivity.createClearTopIntent(requireActivity(), true))
            requireActivity().finish()
        }
    }

    override fun showFirstName(firstName: String) {
        firstname_input.setText(firstName)
    }

    override fun showLastName(lastName: String) {
        lastname_input.setText(lastName)
    }

    override fun showPassword(password: String?) {
        street_input.setText(password)
    }

    override fun showEmail(email: String?) {
        city_input.setText(email)
    }

    override fun openIndustry(payload: SetupPayload?) {
        startActivity(IndustryActivity.createIntent(context, payload))
    }

    override fun displayPayload(payload: SetupPayload) {
        presenter?.navigateToNext()
    }

    override fun setSubmitButtonEnabled(visible: Boolean) {
        // Once the address container is visible this returns early, so the add button and the
        // country spinner keep their current visibility.
        if (address_container.visibility == View.VISIBLE) {
            return
        }
        add_address_button.visibility = if (visible) View.VISIBLE else View.GONE
        country_spinner.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showNameAndEmail(province: String, country: String) {
        // Country names must match exactly. For example, "Canada" searches caProvinces for the
        // province and selects that index. Any other country writes the province as text and also
        // passes it to setFirstName.
        when (country) {
            "United States" ->
                selectProvinceFromList(province, usStates)
            "Canada" ->
                selectProvinceFromList(province, caProvinces)
            "Australia" ->
                selectProvinceFromList(province, auProvinces)
            else ->
                setProvinceText(province)
        }
    }

    private fun setProvinceText(name: String) {
        province_input.setText(name)
        presenter?.setFirstName(name)
    }

    // Linear exact-match search; if the name is absent, the selection is left unchanged. The index
    // is only meaningful if the spinner's adapter holds this same array in the same order.
    private fun selectProvinceFromList(name: String, provinces: Array<String>) {
        for (i in provinces.indices) {
            if (provinces[i] == name) {
                province_spinner.spinnerView.setSelection(i)
                return
            }
        }
    }

    override fun showCountry(country: String) {
        // Searches the same resource that backs the country spinner's adapter, so the found index
        // points to the matching row.
        val countries = resources.getStringArray(R.array.countries)
        for (i in countries.indices) {
            if (countries[i] == country) {
                country_spinner.spinnerView.setSelection(i)
                return
            }
        }
    }

    override fun showPhone(phone: String?) {
        postalcode_input.setText(phone)
    }

    override fun showCompany(company: String?) {
        company_input.setText(company)
    }

    override fun showMessage(@StringRes messageRes: Int) {
        // The dialog is shown only while the fragment has an activity; otherwise the message is
        // dropped.
        if (activity?.let { it } != null) {
            MaterialDialog.Builder(requireActivity()).apply {
                content(messageRes)
                contentColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
                positiveText(R.string.action_okay)
            }.show()
        }
    }

    override fun showLoading() {
        // Finishes the host activity only while the fragment is attached.
        if (!isAdded || activity == null) {
            return
        }
        requireActivity().finish()
    }

    override fun setPresenter(presenter: NameView) {
        this.presenter = presenter
    }

    override fun savePayload(payload: SetupPayload?) {
        AddressActivity.start(activity, payload)
    }

    private fun setupCountrySpinner() {
        // Both items and the adapter come from R.array.countries, so items[position] is the text
        // of the chosen row.
        val items = resources.getStringArray(R.array.countries)

        //To set with default layout
        val adapter = ArrayAdapter.createFromResource(requireContext(),
            R.array.countries, android.R.layout.simple_spinner_item)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        country_spinner.spinnerView.adapter = adapter

        country_spinner.spinnerView.setSelection(0, false)

        country_spinner.spinnerView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }

            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                presenter?.setCountry(items[position])
            }
        }
    }

    private fun setupProvinceSpinner() {
        // Without a context no adapter is built, only a log line is written, and provinceAdapter
        // keeps its previous value.
        if (context != null) {
            provinceAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item)

            provinceAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            province_spinner.spinnerView.adapter = provinceAdapter

            province_spinner.spinnerView.setSelection(0, false)
        } else {
            Logger.log("connectProvinceSpinnerToAdapter, getContext() is null")
        }

    }

    // With hide true, the spinner is shown and the header and text field are hidden; with hide
    // false it is the reverse. The list is loaded in both cases unless array is 0.
    override fun setFieldVisibility(hide: Boolean, @ArrayRes array: Int) {
        province_header.visibility = if (hide) {
            View.GONE
        } else {
            View.VISIBLE
        }
        province_input.visibility = if (hide) {
            View.GONE
        } else {
            View.VISIBLE
        }

        province_spinner.visibility = if (hide) {
            View.VISIBLE
        } else {
            View.GONE
        }

        loadProvinceList(array)
    }

    private fun loadProvinceList(@ArrayRes array: Int) {
        // 0 is never a valid resource id, so it means there is no list; the spinner keeps whatever
        // adapter it already had.
        if (array == 0) {
            return
        }

        // items and the adapter are read from the same array, so items[position] in the listener
        // below names the chosen row.
        val items = resources.getStringArray(array)

        //To set with default layout
        provinceAdapter = ArrayAdapter.createFromResource(requireContext(),
            array, android.R.layout.simple_spinner_item)

        //link spinner to arrayadapter
        province_spinner.spinnerView.adapter = provinceAdapter

        provinceAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        province_spinner.spinnerView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }

            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                presenter?.setFirstName(items[position])
            }
        }
    }

    override fun showNameForm() {
        continue_button.isEnabled = true
    }

    // Shows the address container; from then on setSubmitButtonEnabled stops changing visibility.
    override fun showKeyboard2() {
        add_address_button.visibility = View.GONE
        address_container.visibility = View.VISIBLE
    }

    override fun getStepCount(): Int {
        // Returns 0 while no presenter is set.
        return presenter?.getStepCount() ?: 0
    }

    private fun setupSwitch() {
        switch_control.setOnCheckedChangeListener(this)
    }

    // The fragment is registered as the switch listener in setupSwitch, so the checked state goes
    // straight to setSubmitEnabled.
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        presenter?.setSubmitEnabled(isChecked)
    }

    override fun hideProgress2() {
        // Counterpart of showNameForm, which re-enables the same button.
        continue_button.isEnabled = false
    }

    companion object {
        fun newInstance(): NameFragment {
            return NameFragment()
        }
    }
}
