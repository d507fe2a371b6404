/*
 * Shows the available taxes in a TaxesView and forwards switch toggles, row clicks, the new-tax
 * button and the save menu item to a presenter. It opens TaxCreateActivity to create a tax
 * (request 101) or edit one (request 2), and routes successful results back to the matching
 * presenter method. returnSelectedTaxes ends the host activity with the two chosen taxes as its
 * result. The presenter arrives through onResult and is started on each onResume; every call into
 * it is null-safe, so events that come before onResult are dropped.
 */
package com.evvivel.andromeda.ui.expense.taxes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.tax.TaxCreateActivity
import com.evvivel.andromeda.util.ViewClickBinder
import com.evvivel.andromeda.view.TaxesView
import com.evvivel.core_db.model.TaxModel
import java.math.BigDecimal

class TaxesFragment : Fragment(), TaxesScreen, TaxesView.TaxCheckedListener, TaxesView.TaxClickListener  {
    override fun onTaxChecked(tax: TaxModel, checked: Boolean) {
        presenter?.onTaxToggled(tax, checked)
    }

    override fun onTaxClicked(tax: TaxModel) {
        presenter?.onTaxSelected(tax)
    }

    private var presenter: TaxesPresenter? = null

    override fun onResult(presenter: TaxesPresenter?) {
        this.presenter = presenter
    }

    override fun showTaxes(
        taxes: List<TaxModel>,
        selectedTax1Name: String,
        selectedTax1Rate: BigDecimal,
        selectedTax2Name: String,
        selectedTax2Rate: BigDecimal
    ) {
        // An empty list hides the view, and no listeners are attached in that case.
        if(taxes.isNotEmpty()) {
            val taxesView = requireView().findViewById<TaxesView>(ViewIds.tax_list)
            taxesView.visibility = View.VISIBLE
            taxesView.setSelectedTaxes(
                taxes,
                selectedTax1Name,
                selectedTax1Rate,
                selectedTax2Name,
                selectedTax2Rate
            )
            // Listeners are set again on every call; the fragment handles both callbacks itself.
            taxesView.setOnTaxCheckedListener(this)
            taxesView.setOnTaxClickListener(this)
        } else {
            val taxesView = requireView().findViewById<TaxesView>(ViewIds.tax_list)
            taxesView.visibility=View.GONE
        }
    }

    override fun setTaxSwitchState(tax: TaxModel, checked: Boolean) {
        // The row is found by a tag equal to the id converted with toInt, so tags must be Int
        // values. A null id, or no matching row, leaves taxRow null and the !! throws a
        // NullPointerException.
        val taxRow: View? = requireView().findViewById<TaxesView>(ViewIds.tax_list).findViewWithTag(tax.id?.toInt())
        val taxSwitch: SwitchCompat = taxRow!!.findViewById<SwitchCompat>(R.id.switch_control)
        taxSwitch.isChecked = checked
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    override
    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu's save item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.item_create, menu)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val newTaxBtn = requireView().findViewById<View>(ViewIds.new_tax_button)
        // The new-tax button must be a TextView, otherwise the cast throws a ClassCastException.
        ViewClickBinder.bind(newTaxBtn as TextView) { presenter?.onNewTaxClicked() }
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                     savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_taxes, container, false)
    }

    override fun returnSelectedTaxes(taxUi1: TaxModel?, taxUi2: TaxModel?) {
        // If the fragment is detached, nothing happens. Otherwise the host finishes with
        // RESULT_OK, and either tax extra may be null.
        activity?.run {
            val data = Intent().apply {
                putExtra("ARG_SELECTED_TAX1", taxUi1)
                putExtra("ARG_SELECTED_TAX2", taxUi2)
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun openNewTaxScreen() {
        if (activity != null) {
            // Request code 101 is matched in onActivityResult and routed to onNewTaxResult.
            startActivityForResult(TaxCreateActivity.createIntent(requireActivity()), 101)
        }
    }

    override fun openEditTaxScreen(tax: TaxModel) {
        if (activity != null) {
            // Request code 2 is matched in onActivityResult and routed to onEditTaxResult.
            startActivityForResult(TaxCreateActivity.createEditIntent(requireActivity(), tax), 2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK with non-null extras reaches the presenter; any other result or request
        // code is ignored, but super is still called.
        if (Activity.RESULT_OK == resultCode) {
            if (data != null && data.extras != null) {
                when(requestCode) {
                    2 -> presenter?.onEditTaxResult(data)
                    101 -> presenter?.onNewTaxResult(data)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                // Returning true marks the save item as handled.
                presenter?.onSaveClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Start runs again on every resume, including the return from TaxCreateActivity.
        presenter?.start()
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
    }
}
