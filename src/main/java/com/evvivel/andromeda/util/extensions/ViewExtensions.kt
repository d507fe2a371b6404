/*
 * Every alias ends in one of four helpers: onClick, CompoundButton.bind, onFocusChange and
 * afterTextChanged. Click, check and focus helpers set the view's single listener, so a later call
 * replaces an earlier one. Text helpers add a TextWatcher, so each call adds another action that
 * runs on every change. Two helpers build on afterTextChanged: one puts DecimalInputWatcher in
 * front, and the other holds the action back until typing stops.
 */
package com.evvivel.andromeda.util.extensions

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.evvivel.andromeda.util.DecimalInputWatcher

/**
 * The listener helpers of the screens: clicks, text, focus and check changes, each under the names
 * their callers use.
 */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun View.onClicked(action: () -> Unit) = onClick(action)

fun View.click(action: () -> Unit) = onClick(action)

fun View.bindClick(action: () -> Unit) = onClick(action)

fun View.bindOnClick(action: () -> Unit) = onClick(action)

fun View.doOnClick(action: () -> Unit) = onClick(action)

fun View.bind(action: () -> Unit) = onClick(action)

fun View.bindClickEvents(handler: () -> Unit) = onClick(handler)

/* Passes only the checked state. */
fun CompoundButton.bind(action: (Boolean) -> Unit) = setOnCheckedChangeListener { _, isChecked -> action(isChecked) }

fun CompoundButton.onCheckChanged(action: (Boolean) -> Unit) = bind(action)

fun CompoundButton.onCheckedChange(action: (Boolean) -> Unit) = bind(action)

fun CompoundButton.onCheckedChanged(action: (Boolean) -> Unit) = bind(action)

/* Passes only the focus state. */
fun View.onFocusChange(action: (Boolean) -> Unit) = setOnFocusChangeListener { _, hasFocus -> action(hasFocus) }

fun View.onFocusChanged(action: (Boolean) -> Unit) = onFocusChange(action)

fun View.bindFocusChange(action: (Boolean) -> Unit) = onFocusChange(action)

fun View.doOnFocusChange(action: (Boolean) -> Unit) = onFocusChange(action)

fun EditText.bindSelectEvents(handler: (Boolean) -> Unit) = onFocusChange(handler)

/* Passes the text after every change. */
fun EditText.afterTextChanged(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is passed on as "".
            action(s?.toString() ?: "")
        }

        // Only the after-change callback is used; TextWatcher requires the other two.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

fun EditText.onTextChanged(action: (String) -> Unit) = afterTextChanged(action)

fun EditText.onTextChange(action: (String) -> Unit) = afterTextChanged(action)

fun EditText.bindTextChanged(action: (String) -> Unit) = afterTextChanged(action)

fun EditText.bindTextChange(action: (String) -> Unit) = afterTextChanged(action)

fun EditText.doOnTextChange(action: (String) -> Unit) = afterTextChanged(action)

fun EditText.bindTextChangedEvents(handler: (String) -> Unit) = afterTextChanged(handler)

/* Limits the input to two decimals (DecimalInputWatcher) before passing the text on. */
fun EditText.afterDecimalTextChanged(action: (String) -> Unit) {
    // Registered before the action's watcher, so it is called first on each change.
    addTextChangedListener(DecimalInputWatcher(this))
    afterTextChanged(action)
}

/* Passes the text once it has not changed for 300 ms. */
fun EditText.debouncedTextChanges(action: (String) -> Unit) {
    // The handler posts to the main thread, where the action then runs.
    val handler = Handler(Looper.getMainLooper())
    // Held per call, so each EditText set up this way has its own pending action.
    var pending: Runnable? = null
    afterTextChanged { text ->
        pending?.let { handler.removeCallbacks(it) }
        // Typing "a", "ab", "abc" within 300 ms cancels the first two runnables, and only "abc" is
        // passed on, 300 ms after the last change.
        pending = Runnable { action(text) }.also { handler.postDelayed(it, 300) }
    }
}
