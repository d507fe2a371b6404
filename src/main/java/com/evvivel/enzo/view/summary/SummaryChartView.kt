/*
 * Draws a two-layer bar: the unreviewed_trips image sets the full width, and the reviewed_trips
 * image is resized over it to show a percentage. Callers use setTripsTaken for a value from 0 to
 * 100, or showNoTrips for the empty state. Only setTripsTaken requests a new layout after changing
 * the width.
 */
package com.evvivel.enzo.view.summary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evvivel.enzo.R

class SummaryChartView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout()
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        inflater.inflate(R.layout.mileage_double_color_bar, this)
    }

    // Sizes the reviewed bar to the given percentage of the full bar width.
    private fun setReviewedWidth(tripsTaken: Int) {
        // Reads the base bar's laid-out width, so layout must already have run. For example, a 400
        // px bar at 25 gives 400 / 100 * 25 = 100 px.
        val baseWidth = findViewById<ImageView>(R.id.unreviewed_trips).width
        findViewById<ImageView>(R.id.reviewed_trips).layoutParams.width =
            (baseWidth / 100f * tripsTaken).toInt()
    }

    fun reset() {
        findViewById<ImageView>(R.id.reviewed_trips).layoutParams.width = 0
    }

    /**
     * Matches the base width exactly and swaps in the fully reviewed drawable.
     */
    private fun showFullyReviewed() {
        val drawable =
            ContextCompat.getDrawable(context, R.drawable.fully_reviwed_rectangle)!!
        findViewById<ImageView>(R.id.reviewed_trips).layoutParams.width =
            findViewById<ImageView>(R.id.unreviewed_trips).width
        findViewById<ImageView>(R.id.reviewed_trips).setImageDrawable(
            drawable
        )
    }

    fun showNoTrips() {
        findViewById<TextView>(R.id.no_trips_label).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.reviewed_trips).layoutParams.width = 0
    }

    /**
     * Treats the value as a percentage: 0 collapses the bar, 100 fills it, and anything else
     * scales it. The no-trips label is hidden afterwards.
     */
    fun setTripsTaken(tripsTaken: Int) {
        when (tripsTaken) {
            0 -> reset()
            100 -> showFullyReviewed()
            else -> setReviewedWidth(tripsTaken)
        }
        findViewById<TextView>(R.id.no_trips_label).visibility = View.GONE
        // Changing layoutParams.width in place does not trigger a new layout by itself, so one is
        // requested explicitly.
        findViewById<ImageView>(R.id.reviewed_trips).requestLayout()
    }
}
