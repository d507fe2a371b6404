/*
 * Implements the tax form screen as a fragment that forwards field edits to the presenter and
 * shows whatever the presenter pushes back. Text watchers set up in onViewCreated send name,
 * number and rate changes to the presenter, and onResume calls start so the presenter refills the
 * fields from its own state. The save item's enabled state is kept in saveEnabled and applied in
 * onPrepareOptionsMenu after setSaveEnabled invalidates the menu. A saved tax goes back to the
 * calling activity as intent extras, which fromIntent turns back into a TaxModel.
 */
package com.evvivel.andromeda.ui.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.NumberUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.extensions.afterDecimalTextChanged
import com.evvivel.andromeda.util.extensions.afterTextChanged
import com.evvivel.core_db.model.TaxModel
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_tax_create.*
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * View fragment for taking user input to create a new TaxModel
 */
class TaxCreateFragment : Fragment(), TaxView {
    /**
     * Read by onPrepareOptionsMenu; it starts false, so save stays disabled until the presenter
     * reports a non-blank rate.
     */
    private var saveEnabled = false
    private var presenter: TaxPresenter? = null
    /**
     * Called from the presenter's init block; until then every presenter?. call in this fragment
     * does nothing.
     */
    override fun setPresenter(presenter: TaxPresenter) {
        this.presenter = presenter
    }

    /**
     * Confirming the discard ends the activity with RESULT_CANCELED, so the caller gets no tax
     * extras.
     */
    private fun showDiscardDialog() {
        UiUtils.showDialog(
            activity,
            R.string.item_create_discard_changes,
            R.string.action_keep_editing,
            R.string.action_discard,
            null
        ) {
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        }
    }

    /**
     * The toolbar home button always asks for confirmation rather than closing at once.
     */
    private fun onCloseRequested() {
        showDiscardDialog()
    }

    override fun setTaxNumber(number: String) {
        tax_number_input.setText(number)
    }

    override fun showErrorDialog(@StringRes titleId: Int, @StringRes messageId: Int) {
        // Skipped when the fragment is detached, because requireActivity would throw there.
        if (activity != null) {
            UiUtils.showTitledDialog(
                requireActivity(),
                messageId,
                titleId,
                R.string.action_ok,
                null,
                null,
                null
            )
        }
    }

    override fun setTaxName(name: String) {
        tax_name_input.setText(name)
    }

    override fun finishScreen() {
        // The keyboard is hidden first; finishing happens only while the fragment is still
        // attached.
        AppUtils.instance.hideKeyboard(context, item_create_container)

        if (isAdded && activity != null) {
            requireActivity().finish()
        }
    }

    override fun showMessage(id: Int) {
        if (view != null && activity != null) {
            Snackbar.make(requireActivity().findViewById(android.R.id.content), id, Snackbar.LENGTH_LONG)
                .show()
        }
    }

    /**
     * The extra keys must match the ones fromIntent reads. toPlainString keeps the rate free of
     * exponent notation, so 7.5 is sent as "7.5". A null model still gives RESULT_OK, with an
     * intent that has no extras.
     */
    override fun returnResult(model: TaxModel?) {
        if (activity != null) {
            val intent = Intent()
            if (model != null) {
                intent.putExtra("ARG_TAX_NAME", model.name)
                intent.putExtra("ARG_TAX_RATE", model.rate.toPlainString())
                intent.putExtra("ARG_TAX_NUMBER", model.number)
                intent.putExtra("ARG_TAX_ID", model.id)
            }

            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    override fun setSaveEnabled(enabled: Boolean) {
        saveEnabled = enabled
        if (isAdded && activity != null) {
            // Invalidating the menu makes the system call onPrepareOptionsMenu again, which
            // applies the new saveEnabled value.
            requireActivity().invalidateOptionsMenu()
        }
    }

    override fun setRate(rate: String) {
        rate_input.setText(rate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.item_create, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tax_create, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // run { true } marks the item as handled whatever the called method returns.
            android.R.id.home -> onCloseRequested().run { true }

            // Returns true even when no presenter is set yet and nothing happens.
            R.id.save -> presenter?.onSaveClicked().run { true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.save)
        if (item != null) {
            item.isEnabled = saveEnabled
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tax_name_input.afterTextChanged {
            presenter?.onNameChanged(
                it
            )
        }
        tax_number_input.afterTextChanged {
            presenter?.onNumberChanged(
                it
            )
        }
        rate_input.afterDecimalTextChanged {
            presenter?.onRateChanged(
                it
            )
        }
    }

    companion object {
        /**
         * Rebuilds the model from the extras written by returnResult. The rate is rounded to two
         * places with HALF_UP, so "7.125" becomes 7.13, and it falls back to zero when
         * parseDecimal returns null. The id defaults to -1 when missing and is only copied when it
         * is positive.
         */
        fun fromIntent(data: Intent): TaxModel {
            val model = TaxModel()
            model.name = data.getStringExtra("ARG_TAX_NAME")
            val rateString = data.getStringExtra("ARG_TAX_RATE")
            val rate =
                NumberUtils.parseDecimal(rateString)?.setScale(2, RoundingMode.HALF_UP)
                    ?: BigDecimal.ZERO
            model.rate = (rate)
            model.number = data.getStringExtra("ARG_TAX_NUMBER")
            val id = data.getIntExtra("ARG_TAX_ID", -1)
            if (id > 0) {
                model.id = id
            }

            return model
        }
    }
}
