/*
 * Keeps an EditText's content valid as a percent by remembering the text before each edit and
 * putting back a corrected copy whenever the new text fails the check.
 */
package com.evvivel.andromeda.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.format.StringUtils

open class NumberInputTextWatcher(private val editText: EditText): TextWatcher {
    private var previousText = ""

    override fun afterTextChanged(editable: Editable?) {
        // Do nothing
    }

    override fun beforeTextChanged(textBeforeChange: CharSequence, start: Int, count: Int, after: Int) {
        // This is captured on every change, so onTextChanged always has the last text to fall back
        // to.
        previousText = textBeforeChange.toString()
    }

    override fun onTextChanged(changedText: CharSequence, start: Int, before: Int, count: Int) {
        val editString = changedText.toString()
        // Empty text is always allowed, so the field can be cleared.
        if (!StringUtils.isValidPercent(editString) && changedText.isNotEmpty()) {
            previousText = StringUtils.getZeroIfStartsWithDot(changedText, previousText)
            editText.setText(previousText)
            // Moves the cursor to the end of the replacement text, or to 0 if the text is null.
            editText.setSelection(editText.text?.length ?: 0)
        }
    }
}
