/*
 * Creates and fills payment rows for HeaderFooterAdapter, which looks after headers, footers and
 * the click listener; each Payment2 becomes a description, a date and an amount in its own
 * currency.
 */
package com.evvivel.andromeda.ui.payments.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.format.CurrencyUtils
import app.format.DateUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter
import com.evvivel.core_db.model.Payment2

/**
 * Lists the payments recorded on an invoice.
 */
class PaymentsAdapter(items: List<Payment2>, listener: ItemClickListener<Payment2>, context: Context) :
    HeaderFooterAdapter<Payment2, PaymentViewHolder>(items, listener, context) {

    /**
     * The row is inflated without being attached to the parent, because RecyclerView adds it
     * itself.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder =
        PaymentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment, parent, false))

    override fun onBindItemViewHolder(holder: PaymentViewHolder, item: Payment2) {
        // With a null or empty note only the type shows; type "Cash" with note "deposit" gives
        // "Cash - deposit".
        holder.descriptionView.text = if (item.note.isNullOrEmpty()) item.type else item.type + " - " + item.note
        // A null date sets null text, which leaves the view empty.
        holder.dateView.text = item.date?.let { DateUtils.formatDate(it) }
        holder.amountView.text = CurrencyUtils.formatCurrency(item.amount, item.code)
    }
}
