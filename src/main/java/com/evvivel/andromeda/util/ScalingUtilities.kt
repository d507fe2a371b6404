/*
 * Works in two steps. decodeScaledFileSquare reads the file's size first, then decodes it at a
 * power-of-two reduction. scaleBitmapSquare then draws the result into a new bitmap of the target
 * size. CROP fills the square from the centre of the image; FIT keeps the whole image with its
 * longer side set to the size.
 */
package com.evvivel.andromeda.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

/**
 * Decodes and scales bitmaps to fit (or fill) a square of the given size.
 */
object ScalingUtilities {

    enum class ScalingLogic { CROP, FIT }

    /**
     * Decodes the file with a sample size that keeps it at least as large as the square.
     */
    @JvmStatic
    fun decodeScaledFileSquare(path: String?, size: Int, logic: ScalingLogic): Bitmap {
        val options = BitmapFactory.Options()
        // This first pass only fills outWidth and outHeight, so no pixels are allocated.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, size, logic)
        return BitmapFactory.decodeFile(path, options)
    }

    @JvmStatic
    fun scaleBitmapSquare(bitmap: Bitmap, size: Int, logic: ScalingLogic): Bitmap {
        val src = srcRect(bitmap.width, bitmap.height, logic)
        val dst = dstRect(bitmap.width, bitmap.height, size, logic)
        val scaled = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888)
        Canvas(scaled).drawBitmap(bitmap, src, dst, Paint(Paint.FILTER_BITMAP_FLAG))
        return scaled
    }

    private fun sampleSize(width: Int, height: Int, size: Int, logic: ScalingLogic): Int {
        val longSide = if (logic == ScalingLogic.FIT) maxOf(width, height) else minOf(width, height)
        var sample = 1
        // Doubles the sample while the side stays at least size: FIT on a 4000x3000 image with
        // size 500 gives 8, so the decode is 500x375.
        while (longSide / (sample * 2) >= size) sample *= 2
        return sample
    }

    private fun srcRect(width: Int, height: Int, logic: ScalingLogic): Rect {
        if (logic == ScalingLogic.FIT) return Rect(0, 0, width, height)
        val side = minOf(width, height)
        // CROP on a 4000x3000 image takes the 3000x3000 square that starts at x 500.
        val left = (width - side) / 2
        val top = (height - side) / 2
        return Rect(left, top, left + side, top + side)
    }

    private fun dstRect(width: Int, height: Int, size: Int, logic: ScalingLogic): Rect {
        if (logic == ScalingLogic.CROP) return Rect(0, 0, size, size)
        // maxOf(1, ...) keeps a very thin image at least one pixel high or wide; 1000x1 at size
        // 100 would otherwise get height 0.
        return if (width >= height) Rect(0, 0, size, maxOf(1, height * size / width))
        else Rect(0, 0, maxOf(1, width * size / height), size)
    }
}
