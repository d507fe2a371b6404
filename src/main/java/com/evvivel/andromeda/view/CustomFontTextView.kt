/*
 * Provides a text view that loads its typeface from XML attributes at construction and skips that
 * in the layout editor. The class is open, and the chip layouts in ChipsEmailEditText are cast to
 * it.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.evvivel.andromeda.util.FontLoader

open class CustomFontTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomTypeface(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyCustomTypeface(context, attrs)
    }

    private fun applyCustomTypeface(context: Context, attrs: AttributeSet?) {
        // In edit mode the view keeps the default typeface rather than calling the font loader.
        if (isInEditMode)
            return

        typeface = FontLoader.loadFontFromAttributes(context, attrs)
    }

}
