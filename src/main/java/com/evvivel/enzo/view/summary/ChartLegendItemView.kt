/*
 * Builds a legend entry from XML by inflating the legend layout into this LinearLayout and then
 * reading the ChartLegendItemView attributes to tint the rectangle and fill the label. Attribute
 * handling has to come after inflation because it looks up the inflated child views by id.
 */
package com.evvivel.enzo.view.summary

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.evvivel.enzo.R

class ChartLegendItemView : LinearLayout {

    /**
     * Both constructors require a non-null AttributeSet, so the view is meant to be built from
     * layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
        applyAttributes(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        inflateLayout()
        applyAttributes(attrs)
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        inflater.inflate(R.layout.layout_chart_legent_item_view, this)
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ChartLegendItemView)
        // Only attributes actually set in XML are visited. An unset color leaves the rectangle
        // untinted, and an unset text leaves the label as inflated.
        for (i in 0 until a.indexCount) {
            val attr = a.getIndex(i)
            when (attr) {
                R.styleable.ChartLegendItemView_backgroundColor -> {
                    // The Int argument resolves to the private overload below, not
                    // View.setBackground(Drawable).
                    this.setBackground(a.getColor(attr, 0))
                }
                R.styleable.ChartLegendItemView_text -> {
                    findViewById<TextView>(R.id.legent_hint).text = a.getString(attr).orEmpty()
                }
            }
        }
        // The TypedArray goes back to the pool here, so it must not be read after this.
        a.recycle()
    }

    // Tints the legend rectangle with the given color.
    private fun setBackground(backgroundColor: Int) {
        val rectangle = findViewById<View>(R.id.legent_rectangle)
        val background: Drawable = rectangle.background
        background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            backgroundColor,
            BlendModeCompat.SRC_ATOP
        )
    }
}
