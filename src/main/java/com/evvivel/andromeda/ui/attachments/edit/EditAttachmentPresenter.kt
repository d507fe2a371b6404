/*
 * Extends the base presenter with the delete flow, turning the fragment's requests to confirm and
 * to delete into calls back on its edit view.
 */
package com.evvivel.andromeda.ui.attachments.edit

import com.evvivel.andromeda.ui.attachments.common.AttachmentsPresenterView
import com.evvivel.andromeda.ui.attachments.common.AttachmentsView
import com.evvivel.andromeda.ui.attachments.common.BaseAttachmentPresenter

class EditAttachmentPresenter(
    @Transient private val view2: AttachmentsAddPresenterView<AttachmentsAddView>,
    mediaType: String?,
    imagePath: String?,
    @Transient private val attachmentIndex: Int,
    useSandbox: Boolean
) : BaseAttachmentPresenter(view2 as AttachmentsPresenterView<AttachmentsView>, mediaType, imagePath, useSandbox), AttachmentsAddView {

    init {
        // The base constructor already registered this object, so this call stores the same
        // reference again.
        view2.onResult(this)
    }

    override fun showPicker() {
        view2.showProgress(attachmentIndex)
    }

    override fun showCamera() {
        view2.hideProgress()
    }
}
