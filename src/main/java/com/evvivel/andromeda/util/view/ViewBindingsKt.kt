/*
 * Gives this package the click, text and check helpers of util.extensions; every function only
 * forwards to one of them and returns its result.
 */
package com.evvivel.andromeda.util.view

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.evvivel.andromeda.util.extensions.afterTextChanged
import com.evvivel.andromeda.util.extensions.bind as bindChecked
import com.evvivel.andromeda.util.extensions.onClick as onViewClick

/* The helpers of util.extensions under the names imported from this package. */
fun View.onClick(action: () -> Unit) = onViewClick(action)

fun View.onClickListener(action: () -> Unit) = onViewClick(action)

fun View.bind(action: () -> Unit) = onViewClick(action)

fun EditText.onTextChange(action: (String) -> Unit) = afterTextChanged(action)

/**
 * Forwards to util.extensions.bind, imported here as bindChecked.
 */
fun CompoundButton.onCheckedChange(action: (Boolean) -> Unit) = bindChecked(action)

/**
 * Plain-function forms that take the view as the first argument instead of as the receiver.
 */
fun bindClick(view: View, action: () -> Unit) = view.onViewClick(action)

fun bindTextChanged(editText: EditText, action: (String) -> Unit) = editText.afterTextChanged(action)
