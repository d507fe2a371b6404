/*
 * Keeps what follows the last slash: "docs/a.pdf" gives "a.pdf", and a path with no slash comes
 * back whole.
 */
package com.evvivel.andromeda.util

/**
 * The file name an attachment path ends with.
 */
object AttachmentFilenameUtils {
    @JvmStatic
    fun getOriginalFilename(path: String): String = path.substringAfterLast('/')
}
