/*
 * Shows and edits one late fee setting: an on/off switch, a percentage or flat amount choice, a
 * value, a days count and a list of taxes. Every user event from the switch, radio buttons, text
 * inputs, focus changes, tax rows and add-taxes button is forwarded to the presenter field. State
 * comes in through the LateFeeViewContract setters. The presenter arrives only through onResult,
 * and the null-safe calls drop events before then. Each setter looks its widget up again with
 * requireView, so setters work only while the fragment's view exists.
 */
package com.evvivel.andromeda.ui.invoice.setting.latefee

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.DecimalInputFilter
import com.evvivel.andromeda.util.extensions.afterTextChanged
import com.evvivel.andromeda.util.extensions.onCheckChanged
import com.evvivel.andromeda.util.extensions.onClicked
import com.evvivel.andromeda.util.extensions.onFocusChanged
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.TaxesView
import com.evvivel.andromeda.view.TextInputEditTextNoAutofill
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.TaxModel

class LateFeeFragment : Fragment(), LateFeeViewContract, TaxesView.TaxCheckedListener {

    /**
     * Set only by onResult; while null, events and start are skipped.
     */
    private var presenter: LateFeeView? = null

    override fun onTaxChecked(taxModel: TaxModel, checked: Boolean) {
        presenter?.onTaxChecked(taxModel, checked)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_late_fee, container, false)
    }

    override fun onDestroy() {
        // The presenter is told before the fragment's own teardown runs.
        presenter?.onViewDestroyed()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // start runs on every resume, not just the first. Afterwards the value field loses focus
        // so the screen does not reopen with it selected.
        presenter?.start()
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.late_fee_value_input).clearFocus()
    }

    override fun onResult(r: LateFeeView?) {
        presenter = r
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomFontTextView>(R.id.add_taxes_button)
            .onClicked { presenter?.onAddTaxesClicked() }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.late_fee_value_input)
            .afterTextChanged { presenter?.onValueChanged(it) }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.days_when_input)
            .afterTextChanged { presenter?.onDaysWhenChanged(it) }
        // The value field reports both focus gain and loss to the presenter and selects all its
        // text either way. The days field below tells the presenter only on focus loss and selects
        // all only on gain.
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.late_fee_value_input)
            .onFocusChanged {
                presenter?.onValueFocusChanged(it)
                requireView().findViewById<TextInputEditTextNoAutofill>(R.id.late_fee_value_input).selectAll()
            }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.days_when_input)
            .onFocusChanged {
                if (!it) presenter?.onDaysWhenFocusLost()
                else requireView().findViewById<TextInputEditTextNoAutofill>(R.id.days_when_input).selectAll()
            }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.late_fee_value_input)
            .onFocusChanged {
                presenter?.onValueFocusChanged(it)
                requireView().findViewById<TextInputEditTextNoAutofill>(R.id.late_fee_value_input).selectAll()
            }
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.days_when_input)
            .onFocusChanged {
                if (!it) presenter?.onDaysWhenFocusLost()
                else requireView().findViewById<TextInputEditTextNoAutofill>(R.id.days_when_input).selectAll()
            }
        requireView().findViewById<SwitchCompat>(R.id.late_fee_switch)
            .onCheckChanged { handleSwitchChanged(it) }
        // Both radio buttons share one handler, which tells them apart by view id.
        requireView().findViewById<AppCompatRadioButton>(R.id.radio_button_percentage)
            .onCheckChanged {
                handleRadioButtonChecked(
                    requireView().findViewById<AppCompatRadioButton>(R.id.radio_button_percentage), it
                )
            }
        requireView().findViewById<AppCompatRadioButton>(R.id.radio_button_flat_amount)
            .onCheckChanged {
                handleRadioButtonChecked(
                    requireView().findViewById<AppCompatRadioButton>(R.id.radio_button_flat_amount), it
                )
            }
    }

    override fun setLateFeeVisible(isVisible: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.late_fee_setting).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setSwitchChecked(isOn: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.late_fee_switch).isChecked = isOn
    }

    override fun setValueHeader(@StringRes stringRes: Int) {
        requireView().findViewById<CustomFontTextView>(R.id.late_fee_value_header).setText(stringRes)
    }

    override fun setValue(value: String?) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.late_fee_value_input).setText(value)
    }

    override fun setValueHint(hint: String?) {
        requireView().findViewById<EditText>(R.id.late_fee_value_input).hint = hint
    }

    /**
     * Assigning filters replaces every filter already on the field, including any from the layout,
     * with a single DecimalInputFilter.
     */
    override fun setValueMaxLength(maxLength: Int) {
        requireView().findViewById<EditText>(R.id.late_fee_value_input).filters =
            arrayOf<InputFilter>(DecimalInputFilter(maxLength))
    }

    override fun setDaysWhen(value: String?) {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.days_when_input).setText(value)
    }

    override fun setPercentageChecked(isChecked: Boolean) {
        // Only the chosen button is set to checked; nothing here unchecks the other one.
        if (isChecked) requireView().findViewById<AppCompatRadioButton>(R.id.radio_button_percentage).isChecked =
            true
        else requireView().findViewById<AppCompatRadioButton>(R.id.radio_button_flat_amount).isChecked = true
    }

    override fun setTaxes2(taxes: List<TaxModel>?) {
        // A null list becomes empty. The fragment registers itself as listener, so tax toggles
        // reach presenter.onTaxChecked.
        requireView().findViewById<TaxesView>(R.id.tax_list).setTaxes(taxes ?: emptyList())
        requireView().findViewById<TaxesView>(R.id.tax_list).setOnTaxCheckedListener(this)
    }

    override fun setTaxChecked(taxModel: TaxModel, isChecked: Boolean) {
        // Rows are found by a tag equal to the tax id, so the id must be non-null and setTaxes2
        // must already have added a row with that tag; otherwise this throws.
        requireView().findViewById<TaxesView>(R.id.tax_list).findViewWithTag<View>(taxModel.id!!)
            .findViewById<SwitchCompat>(R.id.switch_control).isChecked = isChecked
    }

    override fun setAddTaxesVisible(isVisible: Boolean) {
        requireView().findViewById<CustomFontTextView>(R.id.add_taxes_button).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showTaxList() {
        requireView().findViewById<TaxesView>(R.id.tax_list).visibility = View.VISIBLE
    }

    override fun finishWithResult(result: LateFeeModel?) {
        // Does nothing once detached from an activity. The result, possibly null, goes back with
        // RESULT_OK under the same LATE_FEE_EXTRA key the activity reads. finish then plays the
        // activity's exit animation.
        activity?.let {
            val i = Intent()
            i.putExtra("LATE_FEE_EXTRA", result)
            requireActivity().setResult(Activity.RESULT_OK, i)
            requireActivity().finish()
        }
    }

    private fun handleSwitchChanged(isChecked: Boolean) {
        presenter?.onSwitchToggled(isChecked)
        // The keyboard is hidden only after the presenter has handled the toggle.
        AppUtils.instance.hideKeyboard(context, view)
    }

    private fun handleRadioButtonChecked(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // Checking radio_button_percentage sends true and checking radio_button_flat_amount
            // sends false; unchecked events are ignored.
            presenter?.onPercentageSelected(button.id == R.id.radio_button_percentage)
            // If the value field is being edited when the type changes, its keyboard is hidden and
            // its focus cleared.
            requireView().findViewById<TextInputEditTextNoAutofill>(R.id.late_fee_value_input).hasFocus().let {
                if (it) {
                    AppUtils.instance.hideKeyboard(context, view)
                    requireView().findViewById<TextInputEditTextNoAutofill>(R.id.late_fee_value_input).clearFocus()
                }
            }
        }
    }

    companion object {
        fun newInstance(): LateFeeFragment {
            return LateFeeFragment()
        }
    }
}
