/*
 * Span that draws a TextView showing "+count" in place of its text, using the given color and a
 * text size in pixels.
 */
package com.evvivel.andromeda.view.token

import android.content.Context
import android.util.TypedValue
import android.widget.TextView

class CountBadgeSpan(count: Int, context: Context, textColor: Int, textSize: Int, maxWidth: Int) :
    ViewReplacementSpan(TextView(context), maxWidth) {
    var label: String = ""

    init {
        (view as TextView).setTextColor(textColor)
        (view as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        setCount(count)
    }

    fun setCount(count: Int) {
        // For a count of 3 the label is "+3".
        label = "+$count"
        (view as TextView).text = label
    }
}
