/*
 * Shows one index-bar entry as a text view that takes its label from the unit and is centred
 * horizontally in a LinearLayout. Touches are mapped to labels through that unit.
 */
package com.evvivel.andromeda.view.indexbar

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evvivel.andromeda.R

@SuppressLint("ViewConstructor")
class IndexLetterView(
        context: Context?,
        private val unit: IndexUnit
) : AppCompatTextView(context!!) {

    init {
        applyStyle()
    }

    private fun applyStyle() {
        text = unit.getLabel()
        setTextColor(ContextCompat.getColor(context, R.color.cerulean))

        val p = resources.getDimensionPixelSize(R.dimen.margin_padding_size_nano)
        setPadding(p, 0, p, p / 2)

        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Subtracting top makes the offset relative to this view. Like hitTest, this reads the event
     * in the parent's coordinates.
     */
    fun getLabelAt(event: MotionEvent) = unit.labelAtOffset(event.y.toDouble() - top, height)

    fun hitTest(event: MotionEvent) = (left <= event.x && right >= event.x && top <= event.y && bottom >= event.y)
}
