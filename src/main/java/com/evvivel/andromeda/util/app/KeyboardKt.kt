package com.evvivel.andromeda.util.app

import android.content.Context
import android.view.View
import com.evvivel.andromeda.util.AppUtils

/* AppUtils.showKeyboard under the name imported from this package. */
fun showKeyboard(activity: Context?, view: View?) = AppUtils.showKeyboard(activity, view)
