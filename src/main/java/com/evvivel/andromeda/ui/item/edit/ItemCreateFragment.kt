/*
 * Acts as the view half of an item form driven by an outside presenter set through setPresenter.
 * Text edits in five fields go out through watch to one presenter callback each, and three fields
 * also report focus changes with their text. The presenter writes values back through setField and
 * the other ItemEditPresenter methods. showTaxes rebuilds the tax rows from the tax list and the
 * selectedTaxIds set, and new or edited taxes come back from TaxCreateActivity as raw intents for
 * the presenter. The save item is enabled only when saveEnabled is set and loading is not.
 */
package com.evvivel.andromeda.ui.item.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.tax.TaxCreateActivity
import com.evvivel.andromeda.util.DecimalInputFilter
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.core_db.model.InvoiceLike
import com.evvivel.core_db.model.TaxModel
import java.util.ArrayList

/**
 * The item and line form: name, description, quantity, rate, total and the taxes of the line.
 * Hosted by ItemCreateActivity and LineEditActivity, which receive the saved line through
 * ItemEditListener.
 */
class ItemCreateFragment : Fragment(), ItemEditPresenter {

    /**
     * Null until setPresenter is called. Every call on it uses ?., so input arriving before then
     * is dropped.
     */
    private var presenter: ItemEditView? = null
    private var saveEnabled = false
    private var loading = false
    private var taxes: List<TaxModel> = emptyList()
    /**
     * Ids of the taxes switched on; a tax with a null id can never be in this set.
     */
    private val selectedTaxIds = HashSet<Int>()
    // Set while the presenter writes a field, so the write is not echoed back as user input.
    private var updating = false

    override fun setPresenter(presenter: ItemEditView) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_item_create, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each listener pairs with the setter that writes the same field: item_name_input reports
        // through showCurrency and is written by setCurrency, and so on below. Changing one side
        // of a pair means changing the other.
        watch(ViewIds.item_name_input) { presenter?.showCurrency(it) }
        watch(ViewIds.item_description_input) { presenter?.showDescriptionError(it) }
        watch(ViewIds.item_quantity_input) { presenter?.showTitle(it) }
        watch(ViewIds.item_rate_input) { presenter?.showName(it) }
        watch(ViewIds.item_total_input) { presenter?.showPrice(it) }
        // Focus changes send both the new focus state and the field's current text.
        field(ViewIds.item_quantity_input).setOnFocusChangeListener { v, hasFocus ->
            presenter?.showSaveState(hasFocus, (v as EditText).text.toString())
        }
        field(ViewIds.item_rate_input).setOnFocusChangeListener { v, hasFocus ->
            presenter?.showDefaultState(hasFocus, (v as EditText).text.toString())
        }
        field(ViewIds.item_total_input).setOnFocusChangeListener { v, hasFocus ->
            presenter?.showValidationState(hasFocus, (v as EditText).text.toString())
        }
        view.findViewById<View>(ViewIds.add_taxes_button).setOnClickListener {
            startActivityForResult(TaxCreateActivity.createIntent(requireContext()), REQUEST_NEW_TAX)
        }
    }

    override fun onResume() {
        super.onResume()
        // start is called on every resume, including after returning from TaxCreateActivity, not
        // only the first time.
        presenter?.start()
    }

    /**
     * requireView throws when there is no view. setTaxEnabled, onCancelClicked and onDeleteClicked
     * call this directly, so they must run only while the view exists; setField checks first.
     */
    private fun field(id: Int): EditText = requireView().findViewById(id)

    private fun watch(id: Int, onChange: (String) -> Unit) {
        field(id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is reported as an empty string.
                if (!updating) onChange(s?.toString() ?: "")
            }
        })
    }

    private fun setField(id: Int, text: String?) {
        if (!isAdded || view == null) return
        val editText = field(id)
        // The field the user is typing in keeps its text, so the cursor does not jump.
        if (editText.hasFocus() && editText.text.toString() == text) return
        // setText fires the watchers synchronously, so setting and clearing updating around it
        // mutes exactly this one write. An unfocused field is always rewritten, even with the same
        // text.
        updating = true
        editText.setText(text)
        updating = false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.item_create, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Example: saveEnabled true and loading true gives a disabled save item. setVisible and
        // setLoading trigger this through invalidateOptionsMenu.
        menu.findItem(R.id.save)?.isEnabled = saveEnabled && !loading
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                presenter?.onSaveClicked()
                true
            }
            // Home does not close the screen here; it is reported to the presenter through
            // showLoading.
            android.R.id.home -> {
                presenter?.showLoading()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled tax screen is ignored. For both request codes the presenter receives the raw
        // intent and reads the tax from it.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_NEW_TAX -> presenter?.onNewTaxAdded(data)
            REQUEST_EDIT_TAX -> presenter?.onTaxEdited(data)
        }
    }

    // region ItemEditPresenter (what the presenter calls)

    override fun setCurrency(currency: String) = setField(ViewIds.item_name_input, currency)

    override fun setTitle(title: String) = setField(ViewIds.item_description_input, title)

    override fun setNameInput(name: String) = setField(ViewIds.item_quantity_input, name)

    override fun setPrice(price: String) = setField(ViewIds.item_rate_input, price)

    override fun setDescription(description: String) = setField(ViewIds.item_total_input, description)

    /**
     * Both amount fields get the same filter: 0 decimal places when enabled, 2 otherwise.
     * Assigning filters replaces any other input filter set on these fields.
     */
    override fun setTaxEnabled(enabled: Boolean) {
        // Coin currencies take whole amounts only.
        field(ViewIds.item_rate_input).filters = arrayOf(DecimalInputFilter(if (enabled) 0 else 2))
        field(ViewIds.item_total_input).filters = arrayOf(DecimalInputFilter(if (enabled) 0 else 2))
    }

    override fun setVisible(visible: Boolean) {
        // Only stores the flag; the save item reads it in onPrepareOptionsMenu.
        saveEnabled = visible
        activity?.invalidateOptionsMenu()
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
        activity?.invalidateOptionsMenu()
    }

    override fun setTaxes(taxes: ArrayList<TaxModel>) {
        // Replaces the whole list but keeps selectedTaxIds, so a tax stays switched on if its id
        // is still present.
        this.taxes = taxes
        showTaxes()
    }

    override fun setQuantity(quantity: Int?) {
        // A null argument leaves the set unchanged, but the rows are still redrawn.
        quantity?.let { selectedTaxIds.add(it) }
        showTaxes()
    }

    override fun setPosition(position: Int?) {
        // Removing an id that is not in the set changes nothing apart from the redraw.
        position?.let { selectedTaxIds.remove(it) }
        showTaxes()
    }

    override fun onTaxChanged(tax: TaxModel) {
        tax.id?.let { selectedTaxIds.add(it) }
        showTaxes()
    }

    private fun showTaxes() {
        val container = view?.findViewById<LinearLayout>(ViewIds.tax_list) ?: return
        // Rows are rebuilt from scratch on each call, and switch states come from selectedTaxIds.
        // For example, taxes with ids 3 and 7 and a set holding only 7 show the second switch on.
        container.removeAllViews()
        for (tax in taxes) {
            val row = layoutInflater.inflate(R.layout.item_tax_switch, container, false)
            row.findViewById<TextView>(ViewIds.tax_name).text = tax.name
            val switch = row.findViewById<SwitchCompat>(ViewIds.tax_switch)
            // A tax with a null id always draws unchecked.
            switch.isChecked = selectedTaxIds.contains(tax.id)
            // The listener is attached after isChecked is set, so drawing a row never reports a
            // selection to the presenter. A toggle updates the set before telling the presenter.
            switch.setOnCheckedChangeListener { _, checked ->
                tax.id?.let { if (checked) selectedTaxIds.add(it) else selectedTaxIds.remove(it) }
                presenter?.onTaxSelected(tax, checked)
            }
            // A long press opens the tax for editing, and its result returns under
            // REQUEST_EDIT_TAX.
            row.setOnLongClickListener {
                startActivityForResult(TaxCreateActivity.createEditIntent(requireContext(), tax), REQUEST_EDIT_TAX)
                true
            }
            container.addView(row)
        }
    }

    override fun onCancelClicked() {
        field(ViewIds.item_rate_input).selectAll()
    }

    override fun onDeleteClicked() {
        field(ViewIds.item_quantity_input).selectAll()
    }

    override fun onResume2() {
        UiUtils.showDialog(context, R.string.item_create_discard_changes, R.string.action_keep_editing,
            R.string.action_discard, null, { presenter?.finishView() })
    }

    override fun onSaveClicked() {
        activity?.finish()
    }

    /**
     * The as? cast makes this do nothing when the host activity does not implement
     * ItemEditListener.
     */
    override fun onLineItemChanged(existingLineItem: InvoiceLike) {
        (activity as? ItemEditListener)?.onLineItemSelected(existingLineItem)
    }

    /**
     * Nothing is shown while the fragment has no activity.
     */
    override fun showMessage(messageRes: Int) {
        activity?.let { SnackbarUtils.showStringResource(it, messageRes) }
    }

    // endregion

    companion object {
        /**
         * Both codes go through this fragment's own startActivityForResult, so they only need to
         * differ from each other.
         */
        private const val REQUEST_NEW_TAX = 101
        private const val REQUEST_EDIT_TAX = 102
    }
}
