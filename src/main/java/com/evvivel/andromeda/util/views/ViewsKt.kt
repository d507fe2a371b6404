package com.evvivel.andromeda.util.views

import android.view.View
import com.evvivel.andromeda.util.extensions.onClick as onViewClick

/* util.extensions.onClick under the name imported from this package. */
fun View.onClick(action: () -> Unit) = onViewClick(action)
