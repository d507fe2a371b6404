/*
 * Resolves Typeface objects from font files in the assets folder. The path prefix comes from a
 * string resource, and the file name comes either from a view's XML attributes or from the caller.
 */
package com.evvivel.andromeda.util

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import app.data.StyleableAttributes
import app.format.Logger
import com.evvivel.andromeda.R

object FontLoader {
    fun loadFontFromAttributes(context: Context, attributeSet: AttributeSet?): Typeface? {
        var fontFile: String? = null
        if (attributeSet != null) {
            // Only the first entry of the styleable (index 0) is read as the file name, so "a.ttf"
            // becomes the prefix plus "a.ttf".
            val styledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttributes.CustomTextViewFont)
            fontFile = styledAttributes.getString(0)

            // it is very important to recycle the TypedArrays after it has been obtained
            // otherwise the memory may leak
            styledAttributes.recycle()
        }
        // A null attribute set and a missing attribute both end here: the failure is logged and
        // null is returned instead of throwing.
        return if (fontFile != null) {
            Typeface.createFromAsset(context.assets, context.getString(R.string.font_in_assets_directory) + fontFile)
        } else {
            Logger.e(FontLoader::class.java.simpleName, "Could not get typeface.")
            null
        }
    }

    fun loadFontFromAssets(context: Context, fontName: String?) : Typeface {
        return Typeface.createFromAsset(context.assets, context.getString(R.string.font_in_assets_directory) + fontName)
    }
}
