/*
 * Draws a divider drawable under each visible RecyclerView child except the last, spanning the
 * list width inside its horizontal padding. The drawable loads once when the decoration is built,
 * and a null context means nothing is drawn.
 */
package com.evvivel.andromeda.ui.common.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R

class LineDividerDecoration(context: Context?) : RecyclerView.ItemDecoration() {
    @Transient
    private val divider: Drawable? = context?.let { ContextCompat.getDrawable(it, R.drawable.line_divider) }
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        divider?.let {
            // Stops one short of childCount, so no divider follows the last visible child; with
            // zero or one child the loop never runs.
            for (i in 0 until childCount - 1) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + params.bottomMargin
                val bottom = top + it.intrinsicHeight
                it.setBounds(left, top, right, bottom)
                it.draw(c)
            }
        }
    }
}
