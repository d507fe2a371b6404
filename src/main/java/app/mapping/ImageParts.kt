/*
 * Wraps an image file as a multipart form part named "data". Names ending in .jpg or .jpe, in any
 * case, get image/jpeg, and every other name gets image/png.
 */
package app.mapping

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object ImageParts {
    @JvmStatic
    fun createImagePart(image: File): MultipartBody.Part {
        val mimeType = if (image.name.toLowerCase().endsWith(".jpg") || image.name.toLowerCase().endsWith(".jpe")) {
            "image/jpeg"
        } else {
            "image/png"
        }

        val body = image.asRequestBody(mimeType.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData("data", image.name, body)
    }
}
