/*
 * Provides a button whose typeface comes from its XML attributes in both constructors.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.evvivel.andromeda.util.FontLoader

class CustomFontButton : AppCompatButton {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        typeface = FontLoader.loadFontFromAttributes(context, attrs)
    }

    /**
     * Unlike the text and edit fields, neither constructor checks isInEditMode before loading the
     * font.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        typeface = FontLoader.loadFontFromAttributes(context, attrs)
    }

}
