/*
 * A vertical block that fills its notes and terms inputs and colours its labels. It inflates
 * nothing itself, so the inputs and labels are whatever children the view is given.
 */
package com.evvivel.andromeda.ui.invoice

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.data.ViewIds

/**
 * The plain notes and terms block of a document form; holds the notes and terms inputs.
 */
class SectionNotesTermsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setNoteText(notes: String?) {
        // When no descendant has this id, the call does nothing.
        findViewById<EditText>(ViewIds.notes_input)?.setText(notes)
    }

    fun setTermsText(terms: String?) {
        findViewById<EditText>(ViewIds.terms_input)?.setText(terms)
    }

    /**
     * Colours the block's labels (its text views that are not inputs).
     */
    fun setAccentColor(@ColorInt color: Int) {
        // Only direct children are checked, so labels nested inside another layout keep their
        // colour; EditText is excluded because it is itself a TextView.
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child is TextView && child !is EditText) {
                child.setTextColor(color)
            }
        }
    }
}
