/*
 * Gives View an onClick and a setClickListener for this package; both hand the action straight to
 * util.extensions.onClick.
 */
package com.evvivel.andromeda.util.ui

import android.view.View
import com.evvivel.andromeda.util.extensions.onClick as onViewClick

/* util.extensions.onClick under the names imported from this package. */
fun View.onClick(action: () -> Unit) = onViewClick(action)

fun View.setClickListener(action: () -> Unit) = onViewClick(action)
