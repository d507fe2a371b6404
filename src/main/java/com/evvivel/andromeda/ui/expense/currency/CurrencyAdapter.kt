/*
 * Shows currencies as flag-and-name rows and narrows them by a typed query. allCurrencies holds
 * the full set and filteredCurrencies holds the rows shown; count, item and view all read the
 * filtered list. The filter builds its result from the full set, and publishResults swaps that
 * result into filteredCurrencies before notifying. updateCurrencies replaces both lists, and
 * resetFilter restores the full set.
 */
package com.evvivel.andromeda.ui.expense.currency

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.format.StringUtils
import com.evvivel.andromeda.R
import java.util.ArrayList
import java.util.Locale

class CurrencyAdapter(
    @Transient private val context: Context,
    unfilteredCurrencies: List<CurrencyItem>
) : BaseAdapter(), Filterable {

    @Transient
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    @Transient
    private var filteredCurrencies: List<CurrencyItem> = unfilteredCurrencies
    @Transient
    private var allCurrencies: List<CurrencyItem> = unfilteredCurrencies

    fun updateCurrencies(currencies: ArrayList<CurrencyItem>) {
        filteredCurrencies = currencies
        // Both fields now refer to the same list, so later filtering starts from this new set.
        allCurrencies = filteredCurrencies
        notifyDataSetChanged()
    }

    fun resetFilter() {
        filteredCurrencies = allCurrencies
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return filteredCurrencies.size
    }

    override fun getItem(position: Int): Any {
        return filteredCurrencies[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions in the filtered list, so they shift when the filter changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given and inflates item_currency only otherwise.
        val view: View? = convertView ?: inflater.inflate(R.layout.item_currency, parent, false)

        val ivFlag = view?.findViewById<ImageView>(R.id.flag)
        val tvCurrencyName = view?.findViewById<TextView>(R.id.currency_name)
        val currency: CurrencyItem = filteredCurrencies[position]

        ivFlag?.setImageDrawable(ContextCompat.getDrawable(context, currency.flagResId))
        tvCurrencyName?.text = currency.name

        return view!!
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on the UI thread after performFiltering, so the list swap and the notification
             * happen there.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                @Suppress("UNCHECKED_CAST")
                filteredCurrencies = filterResults.values as List<CurrencyItem>
                notifyDataSetChanged()
            }
            /**
             * Runs on a worker thread, away from the UI.
             */
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val filterResults = FilterResults()

                // A blank query returns the full list. Otherwise names are matched by
                // case-insensitive substring, so "dol" matches "US Dollar".
                if (StringUtils.isBlank(charSequence.toString())) {
                    filterResults.values = allCurrencies
                    filterResults.count = allCurrencies.size
                } else {
                    val tempFilteredList = ArrayList<CurrencyItem>()
                    for (currency in allCurrencies) {
                        if (currency.name.lowercase(Locale.getDefault()).contains(charSequence.toString().lowercase(Locale.getDefault()))) {
                            tempFilteredList.add(currency)
                        }
                    }
                    filterResults.values = tempFilteredList
                    filterResults.count = tempFilteredList.size
                }
                return filterResults
            }
        }
    }

}
