/*
 * Provides a list header, built from inflating a layout into itself, that shows a "sorted by"
 * prefix, the current sort variant, a sort-order button and a divider. updateSortIndicator chooses
 * the arrow icon from the ascending flag and fills in the texts when sorting. It then shows or
 * hides all four views together. Every child is looked up by ID on each call and accessed
 * null-safely, so a layout missing an ID just skips that view. The listener setters attach click
 * handlers to the button and the variant label.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.evvivel.andromeda.R

/**
 * Header with a "sorted by" label, the current sort variant and a sort order button.
 */
open class ListHeader : RelativeLayout {

    /**
     * These defaults feed only the first indicator update during inflation.
     */
    private var sortVariant = ""
    private var ascending = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout()
    }

    fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.item_sort_header, this, true)
        // This call passes isSorting as true, so the header starts visible with an empty variant
        // text.
        updateSortIndicator(sortVariant, ascending, true)
    }

    fun updateSortIndicator(currentSortVariant: String, ascending: Boolean?, isSorting: Boolean) {
        // Null counts as ascending, and only an explicit false gives descending.
        this.ascending = ascending != false
        val imgResId = when (this.ascending) {
            true -> R.drawable.ic_up_down_rleft
            false -> R.drawable.ic_up_down_right
        }

        val sortButton = findViewById<ImageView>(R.id.sort_button)
        sortButton?.setImageDrawable(ContextCompat.getDrawable(context, imgResId))

        // When not sorting, the texts keep their previous values and are only hidden with GONE.
        val visibilityState = when (isSorting) {
            true -> {
                val sortByHeader = findViewById<CustomFontTextView>(R.id.header)
                // The trailing space separates the prefix from the variant text shown next to it.
                sortByHeader?.text = String.format("%s ", context.getString(R.string.sorted_by_prefix))

                val sortVariantHeader = findViewById<CustomFontTextView>(R.id.header_sort_variant)
                sortVariantHeader?.text = currentSortVariant
                View.VISIBLE
            }

            false -> View.GONE
        }

        val sortByHeader = findViewById<CustomFontTextView>(R.id.header)
        sortByHeader?.visibility = visibilityState

        val sortVariantHeader = findViewById<CustomFontTextView>(R.id.header_sort_variant)
        sortVariantHeader?.visibility = visibilityState

        sortButton?.visibility = visibilityState

        val bottomDivider = findViewById<View>(R.id.bottom_divider)
        bottomDivider?.visibility = visibilityState
    }

    /**
     * If the layout has no sort button, the listener is silently dropped.
     */
    fun setOnSortOrderClickListener(onClickListener: View.OnClickListener) {
        val sortButton = findViewById<ImageView>(R.id.sort_button)
        sortButton?.setOnClickListener(onClickListener)
    }


    fun setOnSortVariantClickListener(onClickListener: View.OnClickListener) {
        val sortVariantHeader = findViewById<CustomFontTextView>(R.id.header_sort_variant)
        sortVariantHeader?.setOnClickListener(onClickListener)
    }
}
