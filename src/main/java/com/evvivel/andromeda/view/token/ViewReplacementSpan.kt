/*
 * ReplacementSpan that draws any View inline within text. Both getSize and draw measure and lay
 * out the view with its width capped at maxWidth. getSize reports the view's width and grows the
 * line metrics to fit its height, and draw centres the view vertically within the line.
 */
package com.evvivel.andromeda.view.token

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

open class ViewReplacementSpan(val view: View, private val maxWidth: Int) : ReplacementSpan() {
    init {
        // Wrap-content params make the view size itself to its content when it is measured.
        view.layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    }

    private fun measureAndLayout() {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
        // Only the width is capped; the height is left unconstrained so the view takes its natural
        // height.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        measureAndLayout()

        canvas.save()
        // amount by which height does not match bottom due to text size
        val bottomDiff = (bottom - top - view.bottom) / 2
        // With top 0, bottom 40 and a view height of 30, bottomDiff is 5 and y is translated to 40
        // - 30 - 5 = 5, leaving 5 px above and below.
        canvas.translate(x, bottom - view.bottom.toFloat() - bottomDiff.toFloat())
        view.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, charSequence: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        measureAndLayout()

        if (fontMetricsInt != null) {
            val heightWithoutText = view.measuredHeight - (fontMetricsInt.descent - fontMetricsInt.ascent)
            if (heightWithoutText > 0) {
                // Extra height is split with the larger part going below the text. For example, 7
                // px extra adds 3 to the ascent side and 4 to the descent side.
                val descentHalfDiff = heightWithoutText / 2
                val descentFraction = heightWithoutText - descentHalfDiff

                fontMetricsInt.descent = fontMetricsInt.descent + descentFraction
                fontMetricsInt.ascent = fontMetricsInt.ascent - descentHalfDiff

                fontMetricsInt.bottom = fontMetricsInt.bottom + descentFraction
                fontMetricsInt.top = fontMetricsInt.top - descentHalfDiff
            }
        }

        // Layout starts at 0, so right equals the measured width.
        return view.right
    }
}
