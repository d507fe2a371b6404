package com.evvivel.andromeda.view.attachments

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.data.ViewIds
import com.evvivel.andromeda.R

/**
 * View that displays the a row of attachments.
 */
class AttachmentRow(context: Context) : LinearLayout(context) {
    /**
     * Retrieves an attachment view from the corresponding column.
     *
     * @param index Column of the attachment view.
     */
    fun getAttachmentView(index: Int): AttachmentView? {
        // Any column other than 0 or 1 maps to the third view, so callers pass index % 3.
        return when (index) {
            0 -> findViewById<AttachmentView>(ViewIds.attachment_column0)
            1 -> findViewById<AttachmentView>(ViewIds.attachment_column1)
            else -> findViewById<AttachmentView>(ViewIds.attachment_column2)
        }
    }

    /**
     * Inflates the row layout.
     */
    private fun inflateRow() {
        val inflater = LayoutInflater.from(context)
        // The row layout is inflated into this row at construction, so the three column views
        // exist as soon as the row is created.
        inflater.inflate(R.layout.attachment_row, this, true)
    }

    init {
        inflateRow()
    }
}
