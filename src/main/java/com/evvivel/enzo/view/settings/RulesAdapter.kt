/*
 * Binds a fixed list of RuleModel entries to a ListView, one row per rule showing its description,
 * value and distance unit. A recycled convertView is reused when available, and every row is bound
 * again on each getView call.
 */
package com.evvivel.enzo.view.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evvivel.enzo.LayoutIds
import com.evvivel.enzo.ViewIds
import com.evvivel.enzo.trips.RuleModel

class RulesAdapter(private val context: Context, private val rules: List<RuleModel>) : BaseAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {

        return rules.size
    }

    override fun getItem(position: Int): Any {

        return rules[position]
    }

    override fun getItemId(position: Int): Long {

        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The parent is passed so the row layout's params apply, but with false the row is not
        // attached; the ListView adds it itself.
        val view: View = convertView ?: inflater.inflate(LayoutIds.rule_item, parent, false)
        (view.findViewById<View>(ViewIds.rule_prefix) as TextView).text = rules[position].ruleDescription
        (view.findViewById<View>(ViewIds.rule_value) as TextView).text = rules[position].ruleValue
        (view.findViewById<View>(ViewIds.rule_distance_unit) as TextView).text = rules[position].ruleDistanceUnit
        return view
    }
}
