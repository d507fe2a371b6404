/*
 * Builds a chart marker that, when an entry is highlighted, fills its text views with a
 * capitalized month label and abbreviated profit, income and expense amounts in the given
 * currency. refreshContent reads the payload, gets the label from formatMonthLabel, writes each
 * view, then calls the base class. getOffset positions the marker over the touched point.
 */
package com.evvivel.andromeda.view

import android.content.Context
import app.data.ViewIds
import app.format.Abbreviations
import com.evvivel.andromeda.ui.dashboard.details.totalprofit.TotalProfitFragment
import com.evvivel.andromeda.util.AbbreviatedNumberFormatter
import com.evvivel.andromeda.util.MonthNameResolver
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

class ProfitLossMarkerView(
    context: Context,
    layoutResource: Int,
    private val monthLabels: Array<String>?,
    private val monthNames: List<String>?,
    private val currencyCode: String
) : MarkerView(context, layoutResource) {

    /**
     * Wraps entry.x into an index by taking it modulo the array length, so x = 14 with twelve
     * labels gives 2. With null labels, monthNames must be non-null for the modulo, yet the result
     * is still an empty string.
     */
    private fun formatMonthLabel(entry: Entry, labels: Array<String>?): String {
        val month = when {
            labels != null -> entry.x.toInt() % labels.size
            else -> entry.x.toInt() % monthNames!!.size
        }
        return when (labels) {
            null -> ""
            else -> (MonthNameResolver.resolveMonth(month, labels, monthNames) as String)
                .toLowerCase().let { it.replace(it[0], it[0].toUpperCase(), false) }
                .let { if (month >= 0) it else "" }
        }
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        // The entry's payload must be an IncomeExpensePair, or this cast throws.
        val data = entry.data as TotalProfitFragment.IncomeExpensePair
        val income = data.getIncome()
        val expense = data.getExpense()
        val abbreviations = Abbreviations(resources)

        findViewById<CustomFontTextView>(ViewIds.month_label).text =
            formatMonthLabel(entry, monthLabels)
        // Profit is income minus expense, formatted the same way as the other two amounts.
        findViewById<CustomFontTextView>(ViewIds.profit_value).text =
            AbbreviatedNumberFormatter.formatAbbreviated(
                income.subtract(expense),
                currencyCode,
                false,
                abbreviations
            )
        findViewById<CustomFontTextView>(ViewIds.income_value).text =
            AbbreviatedNumberFormatter.formatAbbreviated(income, currencyCode, false, abbreviations)
        findViewById<CustomFontTextView>(ViewIds.expense_value).text =
            AbbreviatedNumberFormatter.formatAbbreviated(expense, currencyCode, false, abbreviations)

        // Runs after the texts are set, so the base class handles the updated content.
        super.refreshContent(entry, highlight)
    }

    override fun getOffset(): MPPointF {
        // Centers horizontally and raises by height/1.1, so width 200 and height 110 give (-100,
        // -100).
        return MPPointF(
            -(width / 2).toFloat(),
            -(height) / 1.1f
        )
    }
}
