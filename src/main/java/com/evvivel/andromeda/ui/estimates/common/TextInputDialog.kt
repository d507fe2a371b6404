/*
 * Shows a one-field dialog for a custom section title, prefilled when text is given, and passes
 * the confirmed text to the listener.
 */
package com.evvivel.andromeda.ui.estimates.common

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R

/**
 * Asks for the title of a new custom section and hands the entered text to the listener.
 */
object TextInputDialog {

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface InputListener {
        fun onInput(value: String)
    }

    @JvmStatic
    fun show(context: Context, prefill: String?, listener: InputListener) {
        MaterialDialog.Builder(context)
            .title(R.string.rich_section_custom_header)
            .input(null, prefill, false) { _, input -> listener.onInput(input.toString()) }
            .positiveText(R.string.action_okay)
            .negativeText(R.string.cancel)
            .show()
    }
}
