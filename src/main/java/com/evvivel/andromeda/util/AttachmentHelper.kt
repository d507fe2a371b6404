/*
 * The suffix match is case-sensitive, so "application/pdf" gets the pdf icon, while null or "PDF"
 * gets the image icon.
 */
package com.evvivel.andromeda.util

import androidx.annotation.DrawableRes
import com.evvivel.andromeda.R

/**
 * The icon shown for an attachment that is not drawn as an image.
 */
object AttachmentHelper {
    @DrawableRes
    @JvmStatic
    fun getFileType(mediaType: String?): Int =
        if (mediaType != null && mediaType.endsWith("pdf")) R.drawable.attachment_pdf else R.drawable.attachment_image
}
