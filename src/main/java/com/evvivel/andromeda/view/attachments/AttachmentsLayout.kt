package com.evvivel.andromeda.view.attachments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import api.request.ApiRequestManager
import app.di.DependencyProvider
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.AttachmentModel
import javax.inject.Inject

/**
 * View displaying a grid of attachments.
 */
class AttachmentsLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    @Transient
    private var attachments: MutableList<AttachmentModel>? = null
    @Transient
    private var rcServer = false
    @Transient
    private var attachmentClickListener: OnAttachmentClickListener? = null

    @JvmField
    @Inject
    var settings: ApiRequestManager? = null

    init {
        init()
    }

    /**
     * Adds an attachment to the view.
     */
    private fun addAttachment(attachment: AttachmentModel) {
        // The new attachment's index equals the current count, so the view is bound before the
        // list grows.
        val index = attachments!!.size
        // Set the attachment information onto the corresponding view.
        bindAttachment(attachment, index)
        // Add attachment to attachments list
        attachments!!.add(attachment)
    }

    /**
     * Sets up the attachment view with the given information.
     */
    private fun bindAttachment(attachment: AttachmentModel, index: Int) {
        ensureRow(index)
        // ensureRow has just created any missing row, so the view at this index is expected to
        // exist.
        val attachmentView = getAttachmentView(index)!!
        attachmentView.setIsRcServer(rcServer)
        attachmentView.setAttachment(attachment)
        attachmentView.isClickable = true
    }

    private fun ensureRow(index: Int) {
        // Three attachments per row: index 4 goes to row 1, column 1.
        val rowNum = index / 3
        val rowCount = childCount
        // Ensures there exists a row for the new attachment view.
        if (rowCount <= rowNum) {
            // Create row.
            val row = AttachmentRow(context)
            val rowLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Ignore top margin if this is the first row.
            if (rowNum != 0) {
                rowLayoutParams.setMargins(
                    0, resources.getDimensionPixelSize(R.dimen.margin_padding_size_micro), 0, 0
                )
            }
            row.layoutParams = rowLayoutParams
            addView(row)
            // Set click listeners for each attachment in this row.
            setRowClickListeners(index)
        }
    }

    private fun setRowClickListeners(index: Int) {
        for (i in 0..2) {
            val attachmentIndex = index + i
            val attachment = getAttachmentView(attachmentIndex)!!
            attachment.setOnClickListener(AttachmentItemClickListener(attachmentIndex))
        }
    }

    /**
     * Retrieves an attachment view from the corresponding row and column.
     */
    private fun getAttachmentView(index: Int): AttachmentView? {
        // Rows are the direct children, in order, so a child index is the row number.
        val row = getChildAt(index / 3) as AttachmentRow
        return row.getAttachmentView(index % 3)
    }

    private fun init() {
        DependencyProvider.getComponent().inject(this)
        orientation = LinearLayout.VERTICAL
        attachments = ArrayList()
        // Whether to use the RC host is read once, at construction. Every attachment bound later
        // inherits this value.
        rcServer = settings!!.hasAccountToken()
    }

    private fun removeLastRowIfEmpty() {
        val attachmentCount = attachments!!.size
        // Called after one removal, so a count that is a multiple of 3 means the last row has just
        // become empty. With no attachments left, the only row is removed.
        if (attachmentCount % 3 == 0) {
            // When the remaining count is a multiple of 3, the last row no longer holds any attachment
            // and is removed.
            removeViewAt(childCount - 1)
        }
    }

    /**
     * Removes an attachment from the layout.
     *
     * @param index Index at which a attachment is to be removed.
     */
    fun removeAttachment(index: Int) {
        val attachmentCount = attachments!!.size
        // An out-of-range index is ignored.
        if (attachmentCount > index) {
            attachments!!.removeAt(index)
            var viewIndex = index
            // For each of the trailing item views (from the deleted index onwards), they must be cleared
            // then rebound from the attachments index.
            while (viewIndex < childCount * 3) {
                val trailingAttachment = getAttachmentView(viewIndex)!!
                trailingAttachment.clear()
                trailingAttachment.isClickable = false
                viewIndex++
            }
            viewIndex = index
            // Rebind views for trailing attachments.
            while (viewIndex < attachments!!.size) {
                bindAttachment(attachments!![viewIndex], viewIndex)
                viewIndex++
            }
            removeLastRowIfEmpty()
        }
    }

    /**
     * Replaces all attachments with the given list of attachments
     */
    fun setAttachments(listOfAttachments: List<AttachmentModel>) {
        // A new list is used and all rows are dropped, so earlier attachments are fully discarded
        // before the rebuild.
        attachments = ArrayList()
        removeAllViews()
        for (listOfAttachment in listOfAttachments) {
            addAttachment(listOfAttachment)
        }
    }

    fun setOnAttachmentClickListener(l: OnAttachmentClickListener?) {
        attachmentClickListener = l
    }

    /**
     * Listener called when the user presses on an attachment in this layout.
     */
    interface OnAttachmentClickListener {
        /**
         * Called when the user presses on an attachment in this layout.
         *
         * @param position The position of the selected attachment.
         */
        fun onAttachmentClick(position: Int)
    }

    /**
     * The listener captures a fixed grid position, not an attachment, so after a removal it
     * reports whichever attachment now sits in that slot.
     */
    private inner class AttachmentItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            attachmentClickListener?.onAttachmentClick(position)
        }

    }
}
