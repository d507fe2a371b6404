package com.evvivel.enzo.utils

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog

/*
 * A two button dialog prompt with a title and a message, with consistent styling.
 */
fun showDialog(
    context: Context?,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    @StringRes positiveTextRes: Int?,
    @StringRes negativeTextRes: Int?,
    onPositive: (() -> Unit)?,
    onNegative: (() -> Unit)?) {
    // A null context shows nothing and invokes no callback.
    context?.let {
        MaterialDialog.Builder(it).apply {
            f(titleRes)
            w(messageRes)
            // The shared setup runs after title and message so that all dialogs get the same
            // color, buttons and callbacks.
            configureDialog(it, this, positiveTextRes, negativeTextRes, onPositive, onNegative)
        }.v() // show
    }
}

/*
 * A simpler two button dialog prompt with consistent styling.
 */
fun showSimpleDialog(
    context: Context?,
    @StringRes titleRes: Int,
    @StringRes positiveTextRes: Int?,
    @StringRes negativeTextRes: Int?,
    onPositive: (() -> Unit)?,
    onNegative: (() -> Unit)?) {
    context?.let {
        MaterialDialog.Builder(it).apply {
            f(titleRes)
            configureDialog(it, this, positiveTextRes, negativeTextRes, onPositive, onNegative)
        }.v() // show
    }
}

// Applies the shared color, button texts and button callbacks to the builder.
private fun configureDialog(
    context: Context,
    builder: MaterialDialog.Builder,
    @StringRes positiveTextRes: Int?,
    @StringRes negativeTextRes: Int?,
    onPositive: (() -> Unit)?,
    onNegative: (() -> Unit)?) {
    builder.apply {
        i(ContextCompat.getColor(context, android.R.color.black))
        // A null text or callback leaves that builder setting unset; the two are passed
        // independently, so a callback may be set for a button with no text.
        positiveTextRes?.let { t(it) }
        negativeTextRes?.let { p(it) }
        // Each callback is wrapped so that callers get a plain lambda and ignore the dialog and
        // action arguments.
        onPositive?.let { c -> s(MaterialDialog.SingleButtonCallback { _, _ -> c() }) }
        onNegative?.let { c -> r(MaterialDialog.SingleButtonCallback { _, _ -> c() }) }
    }
}
