/*
 * Supplies the language picker's rows, one per stored language string, each shown in a recycled
 * text row.
 */
package com.evvivel.andromeda.ui.invoice.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.LocaleUtils

class LanguageListAdapter(@field:Transient private val inflater: LayoutInflater,
                          @field:Transient private val languages: List<String>) : BaseAdapter() {
    override fun getCount(): Int {
        return languages.size
    }

    override fun getItem(position: Int): String {
        return languages[position]
    }

    /**
     * Every row reports id 0, so callers must identify rows by position, as the fragment's click
     * handler does.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        // Reuses a recycled row when offered and inflates one otherwise; the row layout must
        // contain a TextView with the language id.
        var view: View? = convertView
        if (view == null) {
            view = inflater.inflate(R.layout.item_language, parent, false)
        }
        val language = view?.findViewById<View>(R.id.language) as TextView
        language.text = LocaleUtils.getLanguageName(getItem(position))
        return view
    }
}
