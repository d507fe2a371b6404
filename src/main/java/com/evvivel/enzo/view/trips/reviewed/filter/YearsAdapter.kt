/*
 * Feeds the filter screen's ListView one row per year string, inflating item_year only when no
 * recycled view is offered.
 */
package com.evvivel.enzo.view.trips.reviewed.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evvivel.enzo.R

class YearsAdapter(
    private val inflater: LayoutInflater,
    private val years: List<String>
) : BaseAdapter() {
    override fun getItem(position: Int): String = years[position]

    /**
     * Every row reports id 0, so ids do not tell rows apart; positions do.
     */
    override fun getItemId(position: Int): Long = 0L

    override fun getCount(): Int = years.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View  {
        val createYearView = convertView?: inflater.inflate(R.layout.item_year, parent, false)
        parent.apply {
            createYearView.findViewById<TextView>(R.id.year).text = getItem(position)
        }
        return createYearView
    }
}
