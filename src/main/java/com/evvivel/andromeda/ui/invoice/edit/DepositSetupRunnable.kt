/*
 * Reconfigures the deposit input in the invoice deposit dialog from the fragment's current state.
 * It swaps in a fresh number watcher, picks the decimal filter, preselects the percentage or
 * flat-amount radio button, fills in the text, refreshes the description and shows the keyboard.
 * The dialog's callback is cleared first and set back only at the end, so it is not attached while
 * the radio button and text are changed in code.
 */
package com.evvivel.andromeda.ui.invoice.edit

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.preference.PreferenceManager
import app.format.CurrencyUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.DecimalInputFilter
import com.evvivel.andromeda.util.NumberInputTextWatcher
import com.evvivel.andromeda.view.MaterialDialogWithRadioGroup

class DepositSetupRunnable(
    private val view: View,
    private val fragment: InvoiceCreateFragment,
    private val dialog: MaterialDialog,
    private val callback: MaterialDialogWithRadioGroup.Callback
) : Runnable {
    override fun run() {
        (dialog as MaterialDialogWithRadioGroup).setCallback(null)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val depositEditText = view.findViewById<EditText>(R.id.input_deposit)

        depositEditText.let {
            // The previous watcher is removed before its replacement is stored in the fragment, so
            // repeated runs do not stack watchers on the field.
            it.removeTextChangedListener(fragment.depositTextWatcher)
            val watcher = NumberInputTextWatcher(it)
            fragment.depositTextWatcher = watcher
            // && binds tighter than ||, so the split (two decimals for a percentage, none for a
            // flat amount) applies when payments are enabled, or when they are unknown (null) and
            // the default currency has no decimals. For example, paymentsEnabled false always
            // gives two decimals.
            if (fragment.paymentsEnabled == true || fragment.paymentsEnabled == null && CurrencyUtils.isZeroDecimalCurrency(
                    PreferenceManager.getDefaultSharedPreferences(fragment.activity)
                        .getString("DEFAULT_CURRENCY_KEY", "")
                )
            ) {
                if (fragment.isPercentageRadioChecked(radioGroup)) {
                    it.setFilters(arrayOf<InputFilter>(DecimalInputFilter(2)))
                } else {
                    it.setFilters(arrayOf<InputFilter>(DecimalInputFilter(0)))
                }
            } else {
                it.setFilters(arrayOf<InputFilter>(DecimalInputFilter(2)))
            }
            it.requestFocus()
            val radioButton: RadioButton
            // A valid deposit opens in percentage mode with the watcher attached. Otherwise the
            // dialog opens in flat-amount mode, with the watcher detached and the stored amount
            // text filled in.
            if (fragment.hasValidDeposit()) {
                it.addTextChangedListener(fragment.depositTextWatcher)
                radioButton = radioGroup.findViewById<View>(R.id.radio_request_deposit_percentage) as AppCompatRadioButton
                // Trailing zeros are dropped in plain notation, so 12.50 becomes "12.5"; a null
                // value gives an empty string.
                val text = fragment.depositValue?.stripTrailingZeros()?.toPlainString().orEmpty()
                it.setText(fragment.formatDepositText(text))
            } else {
                it.removeTextChangedListener(fragment.depositTextWatcher)
                radioButton = radioGroup.findViewById<View>(R.id.radio_request_deposit_flat_amount) as AppCompatRadioButton
                val text = fragment.depositAmountText
                it.setText(fragment.formatDepositText(text))
            }
            radioButton.isChecked = true
            // Called after the check, so the radio group it receives already holds the chosen
            // mode.
            fragment.refreshDepositDescription(dialog, radioGroup)
            AppUtils.showKeyboard(view.context, fragment.view)
        }
        (this.dialog as MaterialDialogWithRadioGroup).setCallback(this.callback)
    }
}
