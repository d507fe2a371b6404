/*
 * Keeps the invoice row's subviews, found once by id when the holder is created, so the adapter's
 * bind does no lookups. The text fields are found as CustomFontTextView but exposed as plain
 * TextView.
 */
package com.evvivel.andromeda.ui.client.detail.invoicelist

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import com.evvivel.andromeda.view.CustomFontTextView

class InvoiceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val statusView: TextView = itemView.findViewById<CustomFontTextView>(ViewIds.status)
    val statusAccentView: View = itemView.findViewById(ViewIds.status_accent)
    val itemNumberView: TextView = itemView.findViewById<CustomFontTextView>(ViewIds.item_number)
    val dateView: TextView = itemView.findViewById<CustomFontTextView>(ViewIds.date_of_issue)
    val amountView: TextView = itemView.findViewById<CustomFontTextView>(ViewIds.amount)
    private val container: RelativeLayout = itemView.findViewById(ViewIds.container)
}
