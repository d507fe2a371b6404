/*
 * Shows a one-field dialog prefilled with the current heading and passes the confirmed text to the
 * listener; cancel closes it without a call.
 */
package com.evvivel.andromeda.ui.estimates.common

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R

/**
 * Lets the user rename a section heading; the new heading goes to the listener.
 */
object HeadingEditDialog {

    interface HeadingEditListener {
        fun onHeadingEdited(heading: String)
    }

    @JvmStatic
    fun show(context: Context, heading: String?, listener: HeadingEditListener) {
        MaterialDialog.Builder(context)
            .title(R.string.edit_section_heading)
            .input(null, heading, false) { _, input -> listener.onHeadingEdited(input.toString()) }
            .positiveText(R.string.action_okay)
            .negativeText(R.string.cancel)
            .show()
    }
}
