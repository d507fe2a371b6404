/*
 * Holds the views of a header row and finds them once, when the holder is built. Only the header
 * text is exposed, through headerView.
 */
package com.evvivel.andromeda.ui.common.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.view.CustomFontTextView

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up as CustomFontTextView but stored as a plain TextView.
     */
    private val headerText: TextView = itemView.findViewById<CustomFontTextView>(R.id.header)

    private val sortHeader = itemView.findViewById<CustomFontTextView>(R.id.header_sort_variant)
    private val sortButton = itemView.findViewById<ImageView>(R.id.sort_button)

    val headerView: TextView
        get() = headerText
}
