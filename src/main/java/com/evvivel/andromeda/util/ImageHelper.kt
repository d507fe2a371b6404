/*
 * Prepares receipt images for upload and starts the picker or camera that produces them.
 * prepareImageForUpload decodes a file scaled toward 1024 px and rotates it by its EXIF
 * orientation through correctOrientation. It shrinks the image again if either side still exceeds
 * 1024, then writes it as JPEG to a temp file in an Evvivel folder under the app cache.
 * attachImage builds a FileProvider URI for the receipt cache path and passes it to the picker or
 * camera once permission allows.
 */
package com.evvivel.andromeda.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import app.data.AppConstants
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.common.StoragePermissionActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ImageHelper {
    /**
     * Resolves a name inside the Evvivel cache folder, creating the folder through imageFolder if
     * needed. The file itself is not created here.
     */
    private fun getTempFilePath(filename: String): String {
        val dir = File(imageFolder)
        return File(dir, filename).absolutePath
    }

    /**
     * Each read checks for cacheDir/Evvivel and creates it if missing. mkdir makes only that one
     * level, and a failure throws a Throwable, which prepareImageForUpload catches.
     */
    private val imageFolder: String
        get() {
            val baseDir = EvviVelApplication.instance.cacheDir.toString()
            val dir = File("$baseDir/Evvivel")
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    throw Throwable(String.format("Can't create %s folder", dir.absolutePath))
                }
            }

            return dir.absolutePath
        }

    /**
     * Both sides must be at most 1024, the same target size prepareImageForUpload uses. For
     * example, 1024x1024 passes and 1025x10 does not.
     */
    private fun isWithinMaxSize(bitmap: Bitmap): Boolean {
        return (bitmap.width <= 1024
                && bitmap.height <= 1024)
    }

    /**
     * Does nothing when the receipt cache path is null. openImagePicker chooses the image picker
     * over the camera.
     */
    fun attachImage(
        activity: Activity,
        fragment: Fragment,
        ignorePermissionCheck: Boolean = false,
        openImagePicker: Boolean = true
    ) {
        val receiptPath = AppConstants.getReceiptCachePath(EvviVelApplication.instance)
        if (receiptPath != null) {
            val receiptCacheUri = FileProvider
                    .getUriForFile(
                            activity,
                            "com.evvivel.andromeda.fileprovider",
                            File(receiptPath)
                    )

            // && binds tighter than ||, so ignorePermissionCheck alone is enough. Otherwise the
            // activity must be a StoragePermissionActivity that reports storage permission.
            if (ignorePermissionCheck || activity is StoragePermissionActivity<*> && activity.hasStoragePermission()) {
                if (openImagePicker) {
                    AppUtils.showImagePicker(activity, fragment, receiptCacheUri)
                } else {
                    AppUtils.launchCamera(fragment, receiptCacheUri, null)
                }
            }
        }
    }

    /**
     * createBitmap with a matrix sizes the result to the rotated bounds, so a 90-degree turn swaps
     * width and height. The filter flag smooths the resampled pixels.
     */
    private fun rotateBitmap(bitmap: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix().apply {
            postRotate(angle)
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Saves bitmap in the specified path
     * @param bitmap
     * @param filePathToBeSaved
     * @param useJpegCompression JPEG compression when true, PNG compression otherwise.
     */
    private fun saveBitmap(bitmap: Bitmap, filePathToBeSaved: String, useJpegCompression: Boolean) {
        val out: FileOutputStream

        // If the file cannot be opened, the method returns without writing. Compression errors are
        // only logged, and the stream is closed in finally either way.
        try {
            out = FileOutputStream(File(filePathToBeSaved))
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            if (useJpegCompression) {
                // Uses JPEG at quality 75. PNG is lossless, so its quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                out.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Saves bitmap in a local temp folder.
     *
     * @param bitmap Bitmap to be saved.
     * @return Path in where the bitmap was stored.
     */
    private fun saveBitmapToTemp(bitmap: Bitmap): String {
        // Every call uses the same name, so each save overwrites the previous temp file.
        val filePathToBeSaved = getTempFilePath("tmp.png")

        try {
            val out = FileOutputStream(filePathToBeSaved)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
            out.flush()
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }

        return filePathToBeSaved
    }

    /**
     * Writes to pathToSave only when the orientation tag is neither normal nor undefined. Any
     * failure, including a null imagePath hitting !!, is logged, and the bitmap is returned as it
     * stands at that point.
     */
    fun correctOrientation(receiptBitmap: Bitmap, imagePath: String?, pathToSave: String, useJpegCompression: Boolean): Bitmap {
        var bitmap = receiptBitmap
        try {
            val exif = ExifInterface(imagePath!!)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            // ROTATE_270 rotates by 90*3 = 270 degrees. Any other tag value passes through without
            // rotation.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = rotateBitmap(bitmap, 90 * 3f)

                ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = rotateBitmap(bitmap, 90 * 2f)

                ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = rotateBitmap(bitmap, 90.toFloat())
            }

            if (orientation != ExifInterface.ORIENTATION_NORMAL && orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                saveBitmap(bitmap, pathToSave, useJpegCompression)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * Returns the temp path of the prepared JPEG, or imagePath itself if any step throws.
     */
    fun prepareImageForUpload(imagePath: String?): String? {
        var pathToBeSaved: String? = null
        val targetSize = 1024
        try {
            val scaleMode = ScalingUtilities.ScalingLogic.FIT
            //Decode the image scaled to fit the target size
            val bitmap = ScalingUtilities.decodeScaledFileSquare(imagePath, targetSize, scaleMode)
            //Rotation might be needed depending on the photo orientation
            val rotatePath = getTempFilePath("rotated.png")
            val correctedBitmap = correctOrientation(bitmap, imagePath, rotatePath, true)

            //Verify we are scaling the image down if needed
            if (isWithinMaxSize(correctedBitmap)) {
                pathToBeSaved = saveBitmapToTemp(correctedBitmap)
                // Recycling after the save frees the pixel memory, since the caller receives only
                // the path.
                correctedBitmap.recycle()
            } else {
                //Scale down the image when it exceeds the maximum size
                val targetBitmap = ScalingUtilities.scaleBitmapSquare(correctedBitmap, targetSize, scaleMode)
                pathToBeSaved = saveBitmapToTemp(targetBitmap)
                targetBitmap.recycle()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        return pathToBeSaved ?: imagePath
    }

    /**
     * The type is decided by the file-name suffix alone, ignoring case. ".jpg" and ".jpe" map to
     * image/jpeg, ".bmp" maps to image/bmp, and any other name maps to image/png.
     */
    fun getMimeType(imageFile: File): String {
        var mimeType = "image/png"
        if (imageFile.name.toLowerCase().endsWith(".jpg") || imageFile.name.toLowerCase().endsWith(".jpe")) {
            mimeType = "image/jpeg"
        }
        if (imageFile.name.toLowerCase().endsWith(".bmp")) {
            mimeType = "image/bmp"
        }
        return mimeType
    }
}
