/*
 * Shows the offered currencies in a spinner and turns the user's pick into the activity result.
 * The presenter registers itself through onResult. Spinner selections go to selectCurrency, and
 * the save menu item calls dismiss, which answers with setCurrencyHint and finishes the activity.
 * The spinner is found in onViewCreated and the adapter is made in onActivityCreated, both before
 * onResume calls start. Start fills the adapter through showCurrencies and then
 * setSelectedCurrency.
 */
package com.evvivel.andromeda.ui.dashboard.details.outstanding.currencyfilter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.view.SpinnerWithHeader

class CurrencyPickerFragment : Fragment(), CurrencyFilterPresenter {
    private var spinner: Spinner? = null
    private var presenter: CurrencyFilterView? = null
    private var adapter: ArrayAdapter<String>? = null

    companion object Factory {
        fun create(): CurrencyPickerFragment {
            val fragment = CurrencyPickerFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the items of the activity's filter_apply menu would not reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_currency_picker, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The spinner was already looked up in onViewCreated, which runs earlier, so the spinner!!
        // below holds.
        adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item)
        adapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {}

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A spinner also reports its initial and programmatic selections here, so the
                // presenter receives the preselected label even if the user never touches the
                // spinner.
                adapter!!.getItem(position)?.let { presenter?.selectCurrency(it) }
            }
        }
    }

    override fun showCurrencies(currencies: List<String>) {
        adapter!!.clear()
        adapter!!.addAll(currencies)
        // The adapter is reattached after each refill, so the spinner shows the new list.
        spinner!!.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            // If the presenter has no stored selection, dismiss sends nothing and the screen stays
            // open.
            presenter?.dismiss()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResult(presenter: CurrencyFilterView) {
        this.presenter = presenter
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spinner = requireView().findViewById<SpinnerWithHeader>(ViewIds.currency_spinner)
            .findViewById<Spinner>(R.id.spinner)
    }

    override fun setCurrencyHint(currency: String) {
        // This guards against a call arriving after the fragment has left its activity.
        if (isAdded && activity != null) {
            // The returned value is the joined display label, not the bare code; an empty label
            // ends the screen as canceled.
            if (currency.isNotEmpty()) {
                val data = Intent()
                data.putExtra("ARG_SELECTED_CURRENCY", currency)
                requireActivity().setResult(Activity.RESULT_OK, data)
                requireActivity().finish()
            } else {
                requireActivity().setResult(Activity.RESULT_CANCELED)
                requireActivity().finish()
            }
        }
    }

    override fun setSelectedCurrency(currency: String) {
        // The label must equal an adapter entry exactly, which holds when it is built with the
        // same joinLabels call as the list.
        spinner!!.setSelection(adapter!!.getPosition(currency))
    }
}
