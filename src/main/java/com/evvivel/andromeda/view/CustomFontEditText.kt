/*
 * Provides an edit field that applies a typeface from its XML attributes. Both constructors call
 * the same helper, which skips loading while the layout editor is rendering a preview.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.evvivel.andromeda.util.FontLoader

class CustomFontEditText : AppCompatEditText {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomTypeface(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyCustomTypeface(context, attrs)
    }

    private fun applyCustomTypeface(context: Context, attrs: AttributeSet?) {
        // In edit mode the font loader is not run, so previews fall back to the default typeface.
        if (isInEditMode)
            return

        typeface = FontLoader.loadFontFromAttributes(context, attrs)
    }
}
