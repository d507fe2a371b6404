/*
 * Lays out an invoice row that slides sideways into bulk-selection mode. The row inflates its
 * layout into itself. The first row to lay out measures how far the checkbox reaches and stores
 * that width in a companion field shared by every row. Later rows reuse the stored width and never
 * register the layout listener. setBulkModeFraction stores the fraction and reapplies it, shifting
 * the left baseline view and fading in the checkbox.
 */
package com.evvivel.andromeda.view.bulkmode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.RelativeLayout
import app.data.ViewIds
import com.evvivel.andromeda.R
import kotlin.math.min

class BulkInvoiceListItem : RelativeLayout, ViewTreeObserver.OnGlobalLayoutListener, BulkModeView {

    /**
     * Caches each child that findViewById finds, keyed by view id, so repeated fraction updates do
     * not search the tree again.
     */
    private val viewCache = hashMapOf<Int,View>()
    private var bulkModeFraction = 0f

    constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
        inflateItem()
    }

    constructor(c: Context, attrs: AttributeSet, defStyle: Int) : super(c, attrs, defStyle) {
        inflateItem()
    }

    private fun applyFraction() {
        // The margin slides in over the first half of the fraction range, the checkbox fades in over the second half
        val newFraction = bulkModeFraction * 2
        // Example: fraction 0.25 gives newFraction 0.5, a margin of half of checkboxWidth and an
        // invisible checkbox. Fraction 0.75 gives the full margin and a visible checkbox at alpha
        // 0.5.
        val margin = (min(1f,newFraction)*checkboxWidth).toInt()
        findCachedView(ViewIds.baseline_left).let { v ->
            (v.layoutParams as RelativeLayout.LayoutParams).let { lp ->
                lp.leftMargin = margin
                v.layoutParams = lp
            }
        }
        (findCachedView(ViewIds.checkbox) as CheckBox).let { v ->
            v.visibility = if (newFraction >= 1) View.VISIBLE else View.INVISIBLE
            v.alpha = if (newFraction >= 1) newFraction-1 else 0f
        }
    }

    private fun inflateItem() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.item_invoice, this)
        if (checkboxWidth==-1) viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    private fun measureCheckboxWidth() {
        if (checkboxWidth == -1) {
            val cbLayoutParams = (findCachedView(ViewIds.checkbox) as CheckBox).layoutParams as LayoutParams
            val baseLayoutParams = findCachedView(ViewIds.baseline_left).layoutParams as LayoutParams
            // The checkbox width plus its side margins, less the baseline view's right margin, is
            // how far the baseline moves at full fraction.
            checkboxWidth = (findCachedView(ViewIds.checkbox) as CheckBox).width + cbLayoutParams.leftMargin +
                    cbLayoutParams.rightMargin - baseLayoutParams.rightMargin
        }
    }

    override fun onGlobalLayout() {
        measureCheckboxWidth()
        applyFraction()
        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun setBulkModeFraction(fraction: Float) {
        this.bulkModeFraction = fraction
        applyFraction()
    }

    fun findCachedView(viewId: Int): View = viewCache.getOrPut(viewId) { findViewById<View>(viewId) }

    companion object {
        private var checkboxWidth = -1
    }
}
