/*
 * Decides how an attachment is shown and relays loading state back to its view. It registers
 * itself with the view on construction. Its start method puts the original filename in the title,
 * and showCount chooses between loading a resized image URL and showing a file-type icon.
 */
package com.evvivel.andromeda.ui.attachments.common

import com.evvivel.andromeda.ui.attachments.edit.AttachmentsAddView
import com.evvivel.andromeda.util.AttachmentFilenameUtils

open class BaseAttachmentPresenter(
    @Transient private val view: AttachmentsPresenterView<AttachmentsView>,
    @Transient private val mediaType: String?,
    @Transient private val imagePath: String?,
    @Transient private val useSandbox: Boolean
) : AttachmentsView, AttachmentsAddView {

    init {
        view.onResult(this)
    }

    override fun showPicker() {
        // No-op; overridden by subclasses
    }

    override fun showCamera() {
        // No-op; overridden by subclasses
    }

    override fun showCount(count: Int) {
        // Images are loaded resized to half the given width; other types show a placeholder icon
        when (mediaType ?: "") {
            "image/jpeg",
            "image/gif",
            "image/jpg",
            "image/png" -> {
                // A width of 1080 gives 540, so imagePath is followed by "/540/540/resize"; when
                // imagePath is null, neither the path nor the endpoint is appended.
                val size = count / 2
                val endpoint = "/$size/$size/resize"
                val url = when {
                    // The sandbox flag only picks the host; the path is built the same way in both
                    // cases.
                    useSandbox -> "https://api.rc.invoicing-env.example/uploads/attachments/${imagePath?.let { it + endpoint } ?: ""}"
                    else -> "https://api.invoicing.example/uploads/attachments/${imagePath?.let { it + endpoint } ?: ""}"
                }
                view.showTitle(url)
            }
            else -> view.showMessage(mediaType!!)
        }
    }

    override fun setLoading(visible: Boolean) {
        view.setEmptyState(visible)
    }

    override fun start() {
        view.showError(AttachmentFilenameUtils.getOriginalFilename(imagePath ?: ""))
    }
}
