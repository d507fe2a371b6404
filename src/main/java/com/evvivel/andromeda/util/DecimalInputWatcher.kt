/*
 * Limits an EditText to two digits after the decimal point. Each non-empty text change recounts
 * the digits after the point and, at exactly two, caps the field's length at its current length. A
 * key listener lifts the cap to 100 characters whenever delete is pressed.
 */
package com.evvivel.andromeda.util

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

class DecimalInputWatcher(et: EditText) : TextWatcher {
    val editText: EditText = et
    var decimalPlaces = -1

    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) {
            val input = editText.text.toString()
            // The listener is set again on every non-empty change, replacing the earlier one.
            // Returning false lets the delete key still edit the text.
            editText.setOnKeyListener(View.OnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    decimalPlaces--
                    val filterArray = arrayOfNulls<InputFilter>(1)
                    filterArray[0] = InputFilter.LengthFilter(100)
                    editText.filters = filterArray
                }
                false
            })
            // Counts the digits after the point in the current text; -1 when there is no point.
            val point = input.indexOf('.')
            decimalPlaces = if (point >= 0) input.length - 1 - point else -1
            if (decimalPlaces >= 0) {
                // For example, "12.34" has its point at index 2, so 5 - 1 - 2 = 2 digits, and the
                // length cap becomes 5.
                if (decimalPlaces == 2) {
                    val lf = arrayOfNulls<InputFilter>(1)
                    lf[0] = InputFilter.LengthFilter(s.length)
                    editText.filters = lf
                }
                decimalPlaces++
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
