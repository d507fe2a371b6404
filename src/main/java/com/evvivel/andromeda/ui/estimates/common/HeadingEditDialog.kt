package com.evvivel.andromeda.ui.estimates.common

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.evvivel.andromeda.R

/**
 * Dialog with one text field to rename a section heading; OK reports the new heading.
 */
object HeadingEditDialog {

    interface HeadingEditListener {
        fun onHeadingEdited(heading: String)
    }

    @JvmStatic
    fun show(context: Context, heading: String, listener: HeadingEditListener) {
        val input = EditText(context)
        input.setText(heading)
        input.setSelection(heading.length)
        AlertDialog.Builder(context)
                .setTitle(R.string.edit_section_heading)
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ -> listener.onHeadingEdited(input.text.toString()) }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }
}
