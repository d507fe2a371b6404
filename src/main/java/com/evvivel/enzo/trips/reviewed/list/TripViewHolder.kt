/*
 * Fills one reviewed-trip row with category label and colour, start date, distance with its unit,
 * and for business trips an icon and a tax amount. bind drives everything. formatDate parses the
 * trip's ISO start time into the shared calendar, and formatAmount then reads that calendar's year
 * to choose the rate, so the date has to be formatted before the amount. The account address,
 * fixed per holder, gives the country for units, distance and rates; with no address the amount is
 * left untouched.
 */
package com.evvivel.enzo.trips.reviewed.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.api2.entities.masterlock.Address
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.model.ExpenseCategory
import com.evvivel.enzo.ColorRes2
import com.evvivel.enzo.DrawableIds
import com.evvivel.enzo.StringResources
import com.evvivel.enzo.ViewIds
import com.evvivel.enzo.utils.DistanceCalculator
import com.evvivel.enzo.utils.MileageTaxRates
import app.currency.CurrencyInfo
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import app.format.DateFormats
import app.format.DateUtils
import app.format.Logger
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal class TripViewHolder(itemView: View, private val address: Address?) : RecyclerView.ViewHolder(itemView) {

    // Set to the last formatted trip date; its year picks the rate used for the amount
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * Distance for the address country and the trip's category, rounded to two decimal places; a
     * null address passes a null country name to the lookup.
     */
    private fun distanceRounded(tripData: TripData): String {
        return BigDecimalUtils.roundToScale(
            DistanceCalculator.getCategoryDistance(MileageTaxRates.findCountryByName(address?.country), tripData, tripData.attributes.category), 2).toString()
    }

    /**
     * The category is compared with lowercased enum names, so "business" matches but "Business" or
     * null gets the other label.
     */
    private fun categoryLabel(context: Context, category: String?): String {
        return when (category) {
            ExpenseCategory.BUSINESS.name.lowercase(Locale.ROOT) -> context.getString(StringResources.text_category_business)
            ExpenseCategory.PERSONAL.name.lowercase(Locale.ROOT) -> context.getString(StringResources.text_category_personal)
            else -> context.getString(StringResources.text_category_other)
        }
    }

    fun bind(tripData: TripData) {
        this.itemView.findViewById<TextView>(ViewIds.category_name).text = categoryLabel(itemView.context, tripData.attributes.category)
        this.itemView.findViewById<TextView>(ViewIds.date).text = formatDate(tripData.attributes.startedAt)
        this.itemView.findViewById<TextView>(ViewIds.units).text = itemView.context.getText(MileageTaxRates.getDistancePrefixId(address?.country))
        this.itemView.findViewById<TextView>(ViewIds.distance).text = distanceRounded(tripData)

        // Only the lowercased business name counts as business; every other category, including
        // uncategorized or null, gets the personal styling with the amount hidden.
        val color: Int = if (tripData.attributes.category ==
            ExpenseCategory.BUSINESS.name.lowercase(Locale.ROOT)
        )  {
            // Reads the year that the formatDate call above put into calendar, so that call must
            // stay first.
            bindBusinessDetails( itemView.context, itemView, tripData)
            ContextCompat.getColor(this.itemView.context, ColorRes2.item_list_reviewed_highlight_business)
        } else {
            bindPersonalDetails(itemView.context, itemView)
            ContextCompat.getColor(this.itemView.context, ColorRes2.item_list_reviewed_highlight_personal)
        }

        this.itemView.findViewById<TextView>(ViewIds.category_name).setTextColor(color)
        this.itemView.findViewById<View>(ViewIds.status_accent).setBackgroundColor(color)
    }

    /**
     * Logs a parse error and returns null instead of throwing when the string is not in the ISO
     * format.
     */
    private fun toDate(dateString: String): Date? {
        var date: Date? = null

        try {
            date = DateFormats.isoDateFormat.parse(dateString)
        } catch (e: ParseException) {
            Logger.logError(e.message)
        }

        return date
    }

    /**
     * The year comes from calendar; if this trip's date did not parse, it still holds the holder's
     * creation time or an earlier bound trip's date. The currency is looked up by the country
     * name, and state is passed through for regional rates.
     */
    private fun formatAmount(context: Context, country: String?, state: String?, currentItem: TripData): String {
        val countryInfo = MileageTaxRates.findCountryByName(country)
        val amount = MileageTaxRates.calculateTripCost(context, countryInfo, state, currentItem, calendar.get(Calendar.YEAR))
        return CurrencyUtils.formatRounded(amount, CurrencyInfo.countryCurrencies[country])
    }

    /**
     * When parsing fails, the raw string is shown and calendar keeps its previous time.
     */
    private fun formatDate(dateString: String): String {
        val date = toDate(dateString)
        return date?.let {
            calendar.time = it
            return@let DateUtils.monthNameDateFormatAlt.format(it)
        } ?: dateString
    }

    private fun bindBusinessDetails(context: Context, view: View, tripData: TripData) {
        view.findViewById<ImageView>(ViewIds.icon).setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.ic_business))
        // Price and deduction are filled and shown only when the address is known.
        address?.let { address ->
            view.findViewById<TextView>(ViewIds.price).text = formatAmount(context, address.country, address.province, tripData)
            view.findViewById<TextView>(ViewIds.price).visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.deduction).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(ViewIds.date).setTextColor(ContextCompat.getColor(context, ColorRes2.item_list_reviewed_additional_text))
    }

    /**
     * GONE hides the amount and deduction so they take no space in personal rows.
     */
    private fun bindPersonalDetails(context: Context, view: View) {
        view.findViewById<ImageView>(ViewIds.icon).setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.ic_personal))
        view.findViewById<TextView>(ViewIds.price).visibility = View.GONE
        view.findViewById<TextView>(ViewIds.deduction).visibility = View.GONE
        view.findViewById<TextView>(ViewIds.date).setTextColor(ContextCompat.getColor(context, ColorRes2.item_list_reviewed_date_personal))
    }
}
