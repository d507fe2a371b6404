package com.evvivel.andromeda.util.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.evvivel.andromeda.util.NumberInputTextWatcher
import com.evvivel.andromeda.util.SafeClickListener

/* Passes only the checked state to [onCheckChangeFun]. */
fun CompoundButton.onCheckChanged(onCheckChangeFun: (Boolean) -> Unit) {
    this.setOnCheckedChangeListener { buttonView, isChecked -> onCheckChangeFun(isChecked) }
}

/* Sets a click listener that goes through [SafeClickListener]. */
fun View.onClickSafe(onSafeClick: (View) -> Unit) {
    // Every click on this view goes through SafeClickListener before it reaches [onSafeClick].
    val safeClickListener = SafeClickListener { action -> onSafeClick(action) }

    this.setOnClickListener(safeClickListener)
}

/* Passes only the focus state to [onFocusChangeFun]. */
fun View.onFocusChange(onFocusChangeFun: (Boolean) -> Unit) {
    this.setOnFocusChangeListener { view, hasFocus -> onFocusChangeFun(hasFocus) }
}

/* Calls [textChangeFun] with the text after every change. */
fun EditText.onTextChanged(textChangeFun: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Kotlin's toString on a nullable receiver turns a null Editable into the text "null"
            // rather than an empty string.
            textChangeFun(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do Nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Do Nothing
        }

    })
}

/**
 * Same contract as onTextChanged, but NumberInputTextWatcher's own afterTextChanged handling runs
 * first.
 */
fun EditText.onTextChangedWithOneHundredLimit(textChangeFun: (String) -> Unit) {
    this.addTextChangedListener(object : NumberInputTextWatcher(this) {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            // Reads the field's current text rather than [s], so whatever the superclass left in
            // the field is what gets passed on.
            textChangeFun(this@onTextChangedWithOneHundredLimit.text.toString())
        }
    })
}
