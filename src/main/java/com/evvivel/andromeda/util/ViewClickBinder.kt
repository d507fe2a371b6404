/*
 * Wrappers over the click and check extensions that take the view as an argument; the three click
 * methods all set the view's single listener. The check extension is imported as bindChecked
 * because this object has its own bind.
 */
package com.evvivel.andromeda.util

import android.view.View
import android.widget.CompoundButton
import com.evvivel.andromeda.util.extensions.bind as bindChecked
import com.evvivel.andromeda.util.extensions.onClick

/**
 * Binds click and check listeners to views.
 */
object ViewClickBinder {
    fun bind(view: View, action: () -> Unit) = view.onClick(action)

    fun bindClick(view: View, action: () -> Unit) = view.onClick(action)

    fun setOnClickAction(view: View, action: () -> Unit) = view.onClick(action)

    fun bindCheckedChange(compoundButton: CompoundButton, action: (Boolean) -> Unit) = compoundButton.bindChecked(action)
}
