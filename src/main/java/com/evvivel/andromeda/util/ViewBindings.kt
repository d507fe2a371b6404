/*
 * Wrappers over util.extensions for callers that pass the view as an argument; pairs such as
 * onClick and bindClick make the same call. The imported extensions are renamed so they do not
 * clash with this object's own onClick.
 */
package com.evvivel.andromeda.util

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.evvivel.andromeda.util.extensions.afterTextChanged
import com.evvivel.andromeda.util.extensions.bind as bindChecked
import com.evvivel.andromeda.util.extensions.onClick as onViewClick

/**
 * Binds click, text and check listeners to views.
 */
object ViewBindings {
    fun onClick(view: View, action: () -> Unit) = view.onViewClick(action)

    fun bindClick(view: View, action: () -> Unit) = view.onViewClick(action)

    fun onTextChanged(editText: EditText, action: (String) -> Unit) = editText.afterTextChanged(action)

    fun bindTextChanged(editText: EditText, action: (String) -> Unit) = editText.afterTextChanged(action)

    fun onCheckedChanged(compoundButton: CompoundButton, action: (Boolean) -> Unit) = compoundButton.bindChecked(action)
}
