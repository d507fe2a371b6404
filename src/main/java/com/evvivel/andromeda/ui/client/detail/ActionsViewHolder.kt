/*
 * Looks up a recycler row's new-invoice and view-all-invoices views once, when the holder is
 * built, and keeps them as plain View fields.
 */
package com.evvivel.andromeda.ui.client.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import com.evvivel.andromeda.view.CustomFontButton

class ActionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val newInvoiceButton: View = itemView.findViewById<CustomFontButton>(ViewIds.new_invoice)
    val viewAllInvoicesButton: View = itemView.findViewById<CustomFontButton>(ViewIds.view_all_invoices)
}
