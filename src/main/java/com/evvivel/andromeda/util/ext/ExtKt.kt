package com.evvivel.andromeda.util.ext

import android.view.View
import com.evvivel.andromeda.util.extensions.onClick

/* util.extensions.onClick under the name imported from this package. */
fun View.setClickListener(action: () -> Unit) = onClick(action)
