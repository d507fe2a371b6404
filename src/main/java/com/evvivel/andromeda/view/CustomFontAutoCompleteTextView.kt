/*
 * Provides an autocomplete field that opens its suggestion dropdown on every click and whenever it
 * gains focus, even with no text typed. Both triggers go through showDropDownSafely. That method
 * skips showing the popup for a finishing Activity and logs window, cast and null errors instead
 * of throwing them. Construction loads a typeface from the XML attributes, except in the layout
 * editor, and registers the view as its own click listener.
 */
package com.evvivel.andromeda.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.format.Logger
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.FontLoader

class CustomFontAutoCompleteTextView : AppCompatAutoCompleteTextView, View.OnClickListener {

    /**
     * Delegates to the three-argument constructor, so initialize runs exactly once on either path.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.autoCompleteTextViewStyle)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = R.attr.autoCompleteTextViewStyle
    ) : super(context, attrs, defStyle) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        applyCustomTypeface(context, attrs)
        setOnClickListener(this)
    }

    override fun enoughToFilter(): Boolean {
        // Returning true means zero typed characters still pass the filter threshold, so the
        // dropdown can list every suggestion on an empty field.
        return true
    }

    override fun onClick(v: View) {
        showDropDownSafely()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)

        if (focused) {
            showDropDownSafely()
        }
    }

    private fun showDropDownSafely() {
        // A context that is not an Activity itself, such as a wrapper, throws ClassCastException,
        // which is caught below, so nothing is shown or filtered. For a finishing Activity the
        // popup is skipped, but filtering still runs.
        try {
            // Checks to make sure we're not adding the dropdown to a Dead Activity.
            if (!(context as Activity).isFinishing) {
                showDropDown()
            }

            // Manually re-trigger filtering with the current text.
            performFiltering(text, 0)
        } catch (ex: WindowManager.BadTokenException) {
            logPopupError("BadTokenException", ex)
        } catch (ex: ClassCastException) {
            logPopupError("ClassCastException", ex)
        } catch (ex: NullPointerException) {
            logPopupError("NullPointerException", ex)
        }
    }

    private fun applyCustomTypeface(context: Context, attrs: AttributeSet?) {
        if (isInEditMode)
            return

        typeface = FontLoader.loadFontFromAttributes(context, attrs)
    }

    private fun logPopupError(errorType: String, ex: Exception) {
        // For example, this produces "BadTokenException on proceedPopup() : <exception message>".
        val logMsg = String.format("%s on proceedPopup() : %s", errorType, ex.message)
        Logger.e("CustomFontAutoCompleteTextView", logMsg)
    }
}
