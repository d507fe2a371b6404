/*
 * Provides a text view that reads up to four compound drawables from its styleable attributes and
 * places them with relative start and end sides, so they flip in right-to-left layouts. On
 * Lollipop and later the drawables come straight from the TypedArray. Below that, their resource
 * IDs are resolved through AppCompatResources, which also inflates vector drawables on older
 * platforms. After the drawables, the custom typeface is applied unless the view is in the layout
 * editor.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.FontLoader

class CustomVectorTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyAttributes(context, attrs)
    }

    private fun loadCompatDrawable(context: Context, ta: TypedArray, attr: Int): Drawable? {
        // -1 marks an absent attribute, so a missing drawable gives null instead of a resource
        // lookup.
        val resId = ta.getResourceId(attr, -1)
        // AppCompatResources builds the drawable from the ID, instead of the platform inflating
        // it.
        return if (resId != -1) AppCompatResources.getDrawable(context, resId) else null
    }

    private fun loadDrawable(ta: TypedArray, attr: Int): Drawable? {
        return ta.getDrawable(attr)
    }

    @Suppress("DEPRECATION", "UNNECESSARY_SAFE_CALL")
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // With no attributes, neither the drawables nor the typeface are applied.
        if (attrs == null)
            return

        val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomVectorTextView)

        // Prepare compounds depending on the SDK
        var mStartCompound: Drawable? = null
        var mEndCompound: Drawable? = null
        var mBottomCompound: Drawable? = null
        var mTopCompound: Drawable? = null
        // A range from LOLLIPOP to Int.MAX_VALUE is the same as SDK_INT >= LOLLIPOP.
        when (Build.VERSION.SDK_INT) {
            in Build.VERSION_CODES.LOLLIPOP..Int.MAX_VALUE -> {
                // Load the drawables directly when SDK_INT >= LOLLIPOP
                mStartCompound = loadDrawable(ta, 2)
                mEndCompound = loadDrawable(ta, 1)
                mBottomCompound = loadDrawable(ta, 0)
                mTopCompound = loadDrawable(ta, 3)
            }
            else -> {
                // Use AppCompatResources when SDK_INT < LOLLIPOP
                mStartCompound = loadCompatDrawable(context, ta, 2)
                mEndCompound = loadCompatDrawable(context, ta, 1)
                mBottomCompound = loadCompatDrawable(context, ta, 0)
                mTopCompound = loadCompatDrawable(context, ta, 3)
            }
        }

        // Pull relative start and end resources to play nice with RTL
        setCompoundDrawablesRelativeWithIntrinsicBounds(mStartCompound, mTopCompound, mEndCompound, mBottomCompound)

        // The array is recycled after its last read and must not be used after this line.
        ta.recycle()

        if (isInEditMode)
            return

        typeface = FontLoader.loadFontFromAttributes(context, attrs)
    }
}
