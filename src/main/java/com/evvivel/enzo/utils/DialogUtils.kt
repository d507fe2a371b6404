/*
 * Builds and shows Material Dialogs prompts that share black message text and optional buttons.
 * Both public functions create a builder only when the context is non-null. They set the message,
 * and the title for showDialog, then pass the builder to configureDialog for colour, button labels
 * and callbacks before showing it. A null context makes either call do nothing.
 */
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
    @StringRes messageRes: Int,
    @StringRes titleRes: Int,
    @StringRes positiveTextRes: Int?,
    @StringRes negativeTextRes: Int?,
    onPositive: (() -> Unit)?,
    onNegative: (() -> Unit)?) {
    // With a null context no builder is created and the call returns silently.
    context?.let {
        MaterialDialog.Builder(it).apply {
            content(messageRes)
            title(titleRes)
            // Configuration has to happen inside apply, before show(), so the shown dialog gets
            // the shared colour and buttons.
            configureDialog(it, this, positiveTextRes, negativeTextRes, onPositive, onNegative)
        }.show()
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
            // The title resource is used as the body content, and no title is set in this variant.
            content(titleRes)
            configureDialog(it, this, positiveTextRes, negativeTextRes, onPositive, onNegative)
        }.show()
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
        contentColor(ContextCompat.getColor(context, android.R.color.black))
        // A null resource id skips the call, leaving that button's text unset.
        positiveTextRes?.let { positiveText(it) }
        negativeTextRes?.let { negativeText(it) }
        // The library callback's dialog and action arguments are dropped, and the caller's lambda
        // runs with none. A null callback registers nothing.
        onPositive?.let { c -> builder.onPositive(MaterialDialog.SingleButtonCallback { _, _ -> c() }) }
        onNegative?.let { c -> builder.onNegative(MaterialDialog.SingleButtonCallback { _, _ -> c() }) }
    }
}
