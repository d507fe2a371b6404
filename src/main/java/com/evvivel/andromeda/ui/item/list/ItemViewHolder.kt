/*
 * Holds the four text views of one item row, found once when the holder is built, so that binding
 * can set text and visibility without further lookups.
 */
package com.evvivel.andromeda.ui.item.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import com.evvivel.andromeda.view.CustomFontTextView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each view is found as a CustomFontTextView but exposed as a plain TextView.
     */
    val nameView: TextView = itemView.findViewById<CustomFontTextView>(ViewIds.item_name)
    val amountView: TextView = itemView.findViewById<CustomFontTextView>(ViewIds.item_amount)
    val descriptionView: TextView = itemView.findViewById<CustomFontTextView>(ViewIds.item_description)
    val addView: TextView = itemView.findViewById<CustomFontTextView>(ViewIds.item_add)
}
