/*
 * Holds the three text views of one payment row, looked up once when the holder is built so
 * PaymentsAdapter can bind rows without searching the layout again.
 */
package com.evvivel.andromeda.ui.payments.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds

/**
 * One payment row: type and note, date and amount.
 */
class PaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val descriptionView: TextView = itemView.findViewById(ViewIds.payment_description)
    val dateView: TextView = itemView.findViewById(ViewIds.payment_date)
    val amountView: TextView = itemView.findViewById(ViewIds.payment_amount)
}
