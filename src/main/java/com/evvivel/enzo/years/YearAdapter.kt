/*
 * Lists year strings in an AdapterView. Each row shows one year and passes it to the listener when
 * tapped. Rows are reused through convertView, and every item reports id 0.
 */
package com.evvivel.enzo.years

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evvivel.enzo.LayoutIds
import com.evvivel.enzo.ViewIds

internal class YearAdapter(private val context: Context, val years: List<String>, private val onYearClickListener: OnYearClickListener) :
        BaseAdapter() {

    private var inflater: LayoutInflater? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return years.size
    }

    override fun getItem(position: Int): Any {
        return years[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses a recycled view when one is given and inflates year_item otherwise; the cast
        // below throws if there is no view or it has no TextView with the year id.
        val view = convertView ?: inflater?.inflate(LayoutIds.year_item, parent, false)
        val viewHolder = view?.findViewById<View>(ViewIds.year) as TextView

        viewHolder.text = years[position]

        // The listener is replaced on every call so that a reused row reports the year it shows
        // now.
        view.setOnClickListener { onYearClickListener.onYearClicked(years[position]) }

        return view
    }

    interface OnYearClickListener {
        fun onYearClicked(year: String)
    }
}
