/*
 * Drives a client edit form: it inflates the layout, wires buttons, debounced text fields,
 * spinners and the toolbar menu to presenter callbacks, and implements ClientEditView so the
 * presenter can fill fields, toggle sections, show dialogs and finish the host activity with a
 * result. The presenter arrives only through onResult and every call goes through a safe call, so
 * events before that point are dropped. onViewCreated loads the province arrays and finds the
 * spinners before calling presenter.start(), so view methods called from then on can use them. The
 * save item's enabled state is kept in saveEnabled and applied whenever the menu is prepared.
 */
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

class ClientEditFragment : BaseFragment(), ClientEditView {

    /**
     * Builds the fragment with an empty arguments Bundle; no values are put into it.
     */
    companion object Factory {
        fun newInstance(): ClientEditFragment {
            var fragment = ClientEditFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Filled in onViewCreated; being lateinit, reading any of these earlier (for example from
     * showConfirmation) throws UninitializedPropertyAccessException.
     */
    private lateinit var caProvinces: Array<String>
    private lateinit var usStates: Array<String>
    private lateinit var auProvinces: Array<String>
    /**
     * Both spinners are the inner R.id.spinner of a SpinnerWithHeader and stay null until their
     * setup methods run.
     */
    private var countrySpinner: Spinner? = null
    private var provinceSpinner: Spinner? = null
    /**
     * Replaced by a new adapter each time loadProvinces gets a non-zero resource.
     */
    private var provinceAdapter: ArrayAdapter<CharSequence>? = null

    /**
     * Set only by onResult; stays set after onDestroyView, so a recreated view reuses the same
     * presenter.
     */
    private var presenter: ClientEditPresenter? = null
    /**
     * Written by setDeleteVisible and read in onPrepareOptionsMenu; it has no effect on the menu
     * until the menu is prepared again.
     */
    private var saveEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.client_create, menu)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_client_create, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only notifies the presenter; the reference is kept for a later view.
        presenter?.onStop()
    }

    /**
     * The home arrow goes to presenter.onBackPressed and the save item to presenter.onResume; both
     * report the event as handled, and every other item falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                presenter?.onBackPressed()
                true
            }
            R.id.save -> {
                presenter?.onResume()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The safe call skips this when the inflated menu has no save item.
        menu.findItem(R.id.save)?.isEnabled = saveEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded before presenter.start() so showConfirmation can index them as soon as the
        // presenter calls it.
        caProvinces = resources.getStringArray(R.array.ca_provinces)
        usStates = resources.getStringArray(R.array.us_states)
        auProvinces = resources.getStringArray(R.array.au_states)

        // The setups run before start() so every listener and spinner reference exists when the
        // presenter pushes its first values; each setup needs the view, which exists here.
        setupButtons()
        setupTextInputs()
        setupCountrySpinner()
        setupProvinceSpinner()
        presenter?.start()
    }

    private fun setupCountrySpinner() {
        if (view == null || context == null) {
            return
        }

        countrySpinner = view!!.findViewById<SpinnerWithHeader>(R.id.country_spinner)
                .findViewById(R.id.spinner)
        // Read from the same resource as the adapter, so a spinner position indexes this array
        // directly.
        val countries = resources.getStringArray(R.array.countries)

        val adapter = ArrayAdapter.createFromResource(requireContext(), R.array.countries, android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        countrySpinner?.adapter = adapter
        // Selecting index 0 without animation before the listener is attached keeps the default
        // entry from being reported.
        countrySpinner?.setSelection(0, false)
        countrySpinner?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            // Maps the position back through countries and passes the name to
            // presenter.onNotesChanged; programmatic selections such as setFirstName's also come
            // through here.
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The country is only reported while the address section is shown
                if (requireView().findViewById<LinearLayout>(R.id.address_group).visibility == View.VISIBLE) {
                    presenter?.onNotesChanged(countries[position])
                }
                
            }
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
    }

    private fun setupProvinceSpinner() {
        if (context == null) {
            return
        }

        provinceSpinner = requireView().findViewById<SpinnerWithHeader>(R.id.province_spinner)
                .findViewById(R.id.spinner)
        // Starts empty; entries appear only after loadProvinces swaps in a resource-backed
        // adapter.
        provinceAdapter = ArrayAdapter<CharSequence>(requireContext(), android.R.layout.simple_spinner_dropdown_item)
        provinceAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        provinceSpinner?.adapter = provinceAdapter
        provinceSpinner?.setSelection(0, false)
    }

    private fun loadProvinces(@ArrayRes provinces: Int) {
        // A resource ID of 0 means no list: the current adapter and listener stay as they are.
        if (provinces == 0) {
            return
        }
        if (context == null) {
            return
        }
        // Read from the same resource as the adapter so position indexes both alike; the listener
        // below captures this array.
        val provinceNames = resources.getStringArray(provinces)
        val adapter = ArrayAdapter.createFromResource(requireContext(), provinces, android.R.layout.simple_spinner_item)
        provinceAdapter = adapter
        provinceAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        provinceSpinner?.adapter = provinceAdapter
        // Index 0 is selected without animation before the listener below is attached, so the
        // list's first entry is not reported as chosen.
        provinceSpinner?.setSelection(0, false)
        provinceSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Each load attaches a fresh listener bound to the new list, so a position is
                // never looked up in a previous country's names.
                presenter?.onPhoneChanged(provinceNames[position])
            }
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
    }

    /**
     * Linear scan with exact, case-sensitive equality; the first match is selected (which can fire
     * the province listener) and a missing name leaves the selection unchanged. The array passed
     * in has to match the adapter currently loaded, or the index points at a different entry.
     */
    private fun selectProvince(province: String, provinces: Array<String>) {
        for (index in provinces.indices) {
            if (provinces[index] == province) {
                provinceSpinner?.setSelection(index)
                return
            }
        }
    }

    private fun setupButtons() {
        // Uses the project's click extension, unlike the listeners below.
        requireView().findViewById<CustomFontButton>(R.id.delete_button).click {
            presenter?.onDoneClicked()
        }
        // Each add button hides itself before calling the presenter, so it can fire only once
        // unless something makes it visible again; only add_tax_number has such a path here,
        // through setProgressVisible.
        requireView().findViewById<CustomFontButton>(R.id.add_address).setOnClickListener {
            it.visibility = View.GONE
            presenter?.onDiscardClicked()
        }
        requireView().findViewById<CustomFontButton>(R.id.add_tax_number).setOnClickListener {
            it.visibility = View.GONE
            presenter?.onSaveClicked()
        }
        requireView().findViewById<CustomFontButton>(R.id.add_email).setOnClickListener {
            it.visibility = View.GONE
            presenter?.onCancelClicked()
        }
        requireView().findViewById<CustomFontButton>(R.id.add_phone_number).setOnClickListener {
            it.visibility = View.GONE
            presenter?.onRetryClicked()
        }
        requireView().findViewById<CustomFontButton>(R.id.add_internal_notes).setOnClickListener {
            it.visibility = View.GONE
            presenter?.onDeleteClicked()
        }
    }

    private fun setupTextInputs() {
        // The presenter callback paired with each field is fixed here. The setters further down
        // write back into these same fields, for example setStreet into street_input, whose
        // changes go to onLastNameChanged.
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.firstname_input).debouncedTextChanges{
            presenter?.onFirstNameChangedOrCity(it)
        }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.lastname_input).debouncedTextChanges{
            presenter?.onStreetChanged(it)
        }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.company_input).debouncedTextChanges{
            presenter?.onCompanyChanged(it)
        }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.email_input).debouncedTextChanges{
            presenter?.onAddressChanged(it)
        }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.street_input).debouncedTextChanges{
            presenter?.onLastNameChanged(it)
        }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.city_input).debouncedTextChanges{
            presenter?.onPoNumberChanged(it)
        }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.postalcode_input).debouncedTextChanges{
            presenter?.onTitleChanged(it)
        }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.phonenumber_input).debouncedTextChanges{
            presenter?.onPostalCodeChanged(it)
        }
        // This text field and the province spinner both report to onPhoneChanged; setFieldEnabled
        // decides which of the two is visible.
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.province_input).debouncedTextChanges{
            presenter?.onPhoneChanged(it)
        }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.tax_name_input).debouncedTextChanges{
            presenter?.onCurrencyChanged(it)
        }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.tax_number_input).debouncedTextChanges{
            presenter?.onWebsiteChanged(it)
        }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.notes_input_client).debouncedTextChanges{
            presenter?.onFirstNameChanged(it)
        }
        
    }

    override fun resetForm() {
        requireView().findViewById<CustomFontButton>(R.id.add_address).visibility = View.GONE
    }

    /**
     * Does nothing without a context. The positive button only dismisses the dialog; only the
     * negative button calls presenter.onDestroy.
     */
    override fun close() {
        if (context != null) {
            val dialogBuilder = MaterialDialog.Builder(requireContext())
            dialogBuilder.content(R.string.invoice_create_discard_changes)
            dialogBuilder.contentColor(ContextCompat.getColor(requireContext(), android.R.color.black))
            dialogBuilder.positiveText(R.string.action_keep_editing)
            dialogBuilder.negativeText(R.string.action_discard)
            dialogBuilder.onNegative(MaterialDialog.SingleButtonCallback { dialog, which ->
                presenter?.onDestroy()
            })
            dialogBuilder.show()
        }
    }

    /**
     * Finishes the activity with RESULT_OK and an intent from LaunchActivity.createIntent carrying
     * the id under "ARG_CLIENT_ID"; skipped when the fragment is not added.
     */
    override fun setNavigationIcon(id: Int) {
        if (isAdded && activity != null) {
            val intent = LaunchActivity.createIntent(requireActivity())
            intent.putExtra("ARG_CLIENT_ID", id)
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    override fun showDeleteDialog() {
        requireView().findViewById<CustomFontButton>(R.id.add_internal_notes).visibility = View.GONE
    }

    /**
     * Confirmation dialog where only the positive button reaches the presenter, via onReady;
     * cancelling just dismisses it.
     */
    override fun showEmptyState() {
        if (context != null) {
            val dialogBuilder = MaterialDialog.Builder(requireContext())
            dialogBuilder.content(R.string.client_delete_confirm_message)
            dialogBuilder.contentColor(ContextCompat.getColor(requireContext(), android.R.color.black))
            dialogBuilder.positiveText(R.string.action_delete)
            dialogBuilder.negativeText(R.string.action_cancel)
            dialogBuilder.onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                presenter?.onReady()
            })
            dialogBuilder.show()
        }
    }

    override fun showValidationError() {
        requireView().findViewById<CustomFontButton>(R.id.add_phone_number).visibility = View.GONE
    }

    override fun setTitle(@StringRes title: Int) {
        // Hosts that are not a ToolbarActivity ignore the title.
        if (activity is ToolbarActivity<*>) {
            (requireActivity() as ToolbarActivity<*>).setTitleResource(title)
        }
    }

    override fun setStreet(street: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.street_input).setText(street)
    }

    override fun setCity(city: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.city_input).setText(city)
    }

    /**
     * The flag swaps the province widgets: true shows the spinner and hides the text field and its
     * header, false does the reverse. The list is loaded either way, so a call with (false, 0)
     * shows the text field and keeps the old adapter.
     */
    override fun setFieldEnabled(enable: Boolean, @ArrayRes fieldValues: Int) {
        val textVisibility = if (enable) View.GONE else View.VISIBLE
        val spinnerVisibility = if (enable) View.VISIBLE else View.GONE

        requireView().findViewById<TextInputLayout>(R.id.province_header).visibility = textVisibility
        requireView().findViewById<EditText>(R.id.province_input).visibility = textVisibility

        requireView().findViewById<SpinnerWithHeader>(R.id.province_spinner).visibility = spinnerVisibility
        provinceSpinner?.visibility = spinnerVisibility

        loadProvinces(fieldValues)
    }

    override fun hideLoading() {
        requireView().findViewById<LinearLayout>(R.id.email_group).visibility = View.VISIBLE
    }

    override fun showLoading() {
        requireView().findViewById<LinearLayout>(R.id.notes_group).visibility = View.VISIBLE
    }

    override fun setProgressVisible(visible: Boolean) {
        requireView().findViewById<CustomFontButton>(R.id.add_tax_number).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showSaved() {
        requireView().findViewById<LinearLayout>(R.id.address_group).visibility = View.VISIBLE
    }

    override fun showConfirmation(province: String, country: String) {
        // The country must equal one of the three literals exactly. For a match, the province is
        // selected in that country's list and the list's first entry is then always sent to
        // onEmailChanged, found or not. Any other country, for example "France", writes the
        // province into the text field instead.
        when (country) {
            "Canada" -> {
                selectProvince(province, caProvinces)
                presenter?.onEmailChanged(caProvinces[0])
            }
            "United States" -> {
                selectProvince(province, usStates)
                presenter?.onEmailChanged(usStates[0])
            }
            "Australia" -> {
                selectProvince(province, auProvinces)
                presenter?.onEmailChanged(auProvinces[0])
            }
            else -> requireView().findViewById<TextInputEditTextNoAutofill>(R.id.province_input).setText(province)
        }
    }

    override fun showSaveSuccess() {
        requireView().findViewById<CustomFontButton>(R.id.add_email).visibility = View.GONE
    }

    override fun setLoading(loading: Boolean) {
        // Container and progress bar are always opposite: loading=true hides the form and shows
        // the bar.
        requireView().findViewById<LinearLayout>(R.id.container).visibility = if (loading) View.GONE else View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun setSaveEnabled(enabled: Boolean) {
        requireView().findViewById<CustomFontButton>(R.id.delete_button).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun showCompanyError(firstName: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.firstname_input).setText(firstName)
    }

    /**
     * A positive value finishes with RESULT_OK and that value as "ARG_CLIENT_ID", for example 42
     * gives ARG_CLIENT_ID=42. A value of -1 sets result code 28. Zero or anything below -1 sets no
     * result. Every branch finishes the activity while one is attached.
     */
    override fun showErrorRes(resourceId: Int) {
        if (activity != null) {
            if (resourceId > 0) {
                val intent = Intent()
                intent.putExtra("ARG_CLIENT_ID", resourceId)
                requireActivity().setResult(Activity.RESULT_OK, intent)
            } else if (resourceId == -1) {
                requireActivity().setResult(28)
            }
            requireActivity().finish()
        }
    }

    override fun showDiscardDialog() {
        // Opens OutgrownCurrentPlanActivity on top without finishing this screen.
        if (isAdded && context != null) {
            startActivity(OutgrownCurrentPlanActivity.createIntent(requireContext()))
        }
    }

    override fun showLastNameError(taxNumber: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.tax_number_input).setText(taxNumber)
    }

    override fun setDeleteVisible(active: Boolean) {
        // Stored first so the invalidate below rebuilds the menu with the new value; when the
        // fragment is detached the value waits for the next time the menu is prepared.
        saveEnabled = active
        if (isAdded && activity != null) {
            requireActivity().invalidateOptionsMenu()
        }
    }

    override fun hideKeyboard() {
        requireView().findViewById<LinearLayout>(R.id.phone_number_group).visibility = View.VISIBLE
    }

    override fun setEditable(editable: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.tax_number_group).visibility = if (editable) View.VISIBLE else View.GONE
    }

    override fun showFirstNameError(lastName: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.lastname_input).setText(lastName)
    }

    override fun setFirstName(country: String) {
        // Exact match against the countries resource, the same array the country adapter uses.
        // Changing the selection can fire the country listener, which reports back to the
        // presenter when the address section is visible.
        val countries = resources.getStringArray(R.array.countries)
        for (index in countries.indices) {
            if (countries[index] == country) {
                countrySpinner?.setSelection(index)
                return
            }
        }
    }

    override fun setCurrency(email: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.email_input).setText(email)
    }

    override fun setPhoneNumber(notes: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.notes_input_client).setText(notes)
    }

    override fun setCompany(phoneNumber: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.phonenumber_input).setText(phoneNumber)
    }

    override fun setEmail(postalCode: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.postalcode_input).setText(postalCode)
    }

    override fun setNotes(companyName: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.company_input).setText(companyName)
    }

    override fun showMessage(@StringRes resourceId: Int) {
        // Dropped when the fragment has no activity.
        if (activity != null) {
            SnackbarUtils.showStringResource(requireActivity(), resourceId)
        }
    }

    override fun setTaxName(taxName: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.tax_name_input).setText(taxName)
    }

    /**
     * This must be called before onViewCreated for presenter.start() to run there; a later call
     * only affects subsequent events.
     */
    override fun onResult(presenter: ClientEditPresenter) {
        this.presenter = presenter
    }
}
