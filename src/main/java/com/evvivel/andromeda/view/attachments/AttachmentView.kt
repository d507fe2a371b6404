package com.evvivel.andromeda.view.attachments

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.engine.GlideException
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AttachmentHelper
import com.evvivel.core_db.model.AttachmentModel
import com.makeramen.roundedimageview.RoundedImageView

/**
 * View displaying an attachment.
 */
class AttachmentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    @Transient
    private var rcServer = false
    @Transient
    private var attachment: AttachmentModel? = null

    /**
     * Updates the content of the attachment view based on the selected attachment
     */
    private fun updateContent() {
        // Each update rebuilds the view from scratch, so no earlier image or icon is left behind.
        removeAllViews()
        val imageViewPadding = resources.getDimensionPixelSize(R.dimen.attachment_view_placeholder_padding)
        setPadding(imageViewPadding, imageViewPadding, imageViewPadding, imageViewPadding)
        setBackgroundResource(R.drawable.attachment_background)

        // The media type is matched exactly, without lowercasing despite the name, so "image/PNG"
        // falls through to the file icon. A null type also gets the icon.
        val lowercaseMediaType = attachment!!.mediaType ?: ""
        when (lowercaseMediaType) {
            "image/png", "image/gif", "image/jpeg", "image/jpg" -> loadImage()
            else -> showFileIcon()
        }
    }

    /**
     * Builds a URL to the attachment's image thumbnail
     *
     * @param jwt Token of the attachment to retrieve with the requested dimensions.
     * @return The URL of the attachment with the appended dimensions, or null when no token is given.
     */
    private fun buildImageUrl(jwt: String?): String? {
        // The thumbnail is requested at half the view height in both dimensions, e.g. a 200px view
        // asks for "/100/100/resize".
        val thumbnailSize = resources.getDimensionPixelSize(R.dimen.attachment_view_height) / 2
        val resizeSuffix = "/$thumbnailSize/$thumbnailSize/resize"
        // Returns null for a null or empty token, so the image load has no URL and the placeholder
        // drawable stays.
        return if (jwt.isNullOrEmpty()) {
            null
        } else if (rcServer) {
            "https://api.rc.example/uploads/attachments/$jwt$resizeSuffix"
        } else {
            "https://api.example/uploads/attachments/$jwt$resizeSuffix"
        }
    }

    /**
     * Shared placeholder styling for attachment images.
     */
    private fun RoundedImageView.styleImageView(): RoundedImageView {
        return apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            isOval = false
            setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.attachment_image, null))
        }
    }

    /**
     * Loads and displays an attachment image thumbnail.
     */
    private fun loadImage() {
        // The view starts with the placeholder styling; its final appearance is applied only when
        // loading succeeds.
        val imageView = RoundedImageView(context).styleImageView()
        addView(imageView)
        val imageUrl = buildImageUrl(attachment!!.jwt)
        Glide.with(context)
            .load(imageUrl)
            .apply(RequestOptions().override(270))
            .apply(RequestOptions().centerInside())
            .listener(object : RequestListener<Drawable> {
                /**
                 * Styles the attachment's thumbnail when it's successfully loaded.
                 */
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The placeholder padding and background are removed only once the real image
                    // has arrived, and a border and rounded corners are added.
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.adjustViewBounds = true
                    setPadding(0, 0, 0, 0)
                    setBackgroundResource(android.R.color.transparent)
                    imageView.setBorderWidth(R.dimen.attachment_view_border_width)
                    imageView.setBorderColor(
                        ContextCompat.getColor(getContext(), R.color.attachment_view_border_color)
                    )
                    imageView.cornerRadius = resources.getDimensionPixelSize(R.dimen.attachment_view_corner_radius)
                        .toFloat()
                    imageView.isOval = false
                    // Returning false lets the target display the drawable as usual.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the placeholder image and padded background remain.
                    return false
                }
            })
            .into(imageView)
    }

    /**
     * Shows an icon that represents the file type, when hte attachment is not an image.
     */
    private fun showFileIcon() {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val mediaType = AttachmentHelper.getFileType(attachment!!.mediaType)
        imageView.setImageDrawable(VectorDrawableCompat.create(resources, mediaType, null))
        addView(imageView)
    }

    /**
     * Removes all dynamically-created views and resets the background
     */
    fun clear() {
        // Also clears the container background, which the placeholder styling had set.
        removeAllViews()
        setBackgroundResource(android.R.color.transparent)
    }

    /**
     * Assigns the specified attachment to the view.
     *
     * @param attachment Attachment object to assign.
     */
    fun setAttachment(attachment: AttachmentModel?) {
        this.attachment = attachment
        updateContent()
    }

    /**
     * Sets whether or not the current account is on RC.
     *
     * @param isRCServer Whether the current account is on RC.
     */
    fun setIsRcServer(isRCServer: Boolean) {
        rcServer = isRCServer
    }
}
