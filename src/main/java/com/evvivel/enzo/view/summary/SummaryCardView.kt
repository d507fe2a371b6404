/*
 * Shows a yearly mileage summary. After the layout is inflated, a caller passes scope, deduction,
 * country, currency sign, year and distance to bindSummary, which writes formatted text into four
 * TextViews. Both the deduction text and the trips label depend on the SummaryScope value.
 */
package com.evvivel.enzo.view.summary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.evvivel.enzo.R
import java.math.BigDecimal

class SummaryCardView : FrameLayout {

    /**
     * Picks the label prefix, and whether the deduction is forced to zero.
     */
    enum class SummaryScope {
        Business,
        Personal,
        All
    }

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

    // Personal trips never show a deduction.
    private fun formatDeduction(type: SummaryScope, deduction: BigDecimal, currencySign: String) =
        currencySign + if (type == SummaryScope.Personal) BigDecimal.ZERO else deduction

    private fun buildTripsLabel(type: SummaryScope, country: String): String {
        val typeString = when (type) {
            SummaryScope.Business -> context.getString(R.string.text_business)
            SummaryScope.Personal -> context.getString(R.string.text_personal)
            SummaryScope.All -> context.getString(R.string.total_prefix)
        }
        // The country must match one of these names exactly. Any other value adds no unit prefix,
        // so the label becomes the type string followed by a trailing space.
        val countryString = when (country) {
            "United States" -> context.getString(R.string.miles_prefix)
            "United Kingdom" -> context.getString(R.string.miles_prefix)
            "Canada" -> context.getString(R.string.kilometers_prefix)
            else -> ""
        }
        return "$typeString $countryString"
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        inflater.inflate(R.layout.layout_summary_card, this)
    }

    /**
     * Each call overwrites all four fields. For example, with sign "$" and deduction 12.50,
     * Personal shows "$0" while Business shows "$12.50".
     */
    fun bindSummary(
        type: SummaryScope,
        deduction: BigDecimal,
        businessCountry: String,
        currencySign: String,
        mileageYear: Int,
        distance: Double
    ) {
        // Double.toString is used as is, so 12.0 shows as "12.0", with no rounding or grouping.
        findViewById<TextView>(R.id.distance_value).text = distance.toString()
        findViewById<TextView>(R.id.mileage_year).text = mileageYear.toString()
        findViewById<TextView>(R.id.trips_value_hint).text = buildTripsLabel(type, businessCountry)
        findViewById<TextView>(R.id.potential_deduction).text =
            formatDeduction(type, deduction, currencySign)
    }
}
