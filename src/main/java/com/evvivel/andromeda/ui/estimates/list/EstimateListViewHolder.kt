/*
 * Fills one estimate row from a list model, formatting the date, status and amount for display.
 */
package com.evvivel.andromeda.ui.estimates.list

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.abilities.SessionManager
import app.data.ViewIds
import app.format.CurrencyUtils
import app.format.DateUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.EstimateListModel
import javax.inject.Inject

/**
 * One estimate row: client, number and date, status and amount.
 */
class EstimateListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var resources: Resources

    private val clientView: TextView = itemView.findViewById(ViewIds.organization_name)
    private val numberView: TextView = itemView.findViewById(ViewIds.item_number)
    private val dateView: TextView = itemView.findViewById(ViewIds.date_of_issue)
    private val statusView: TextView = itemView.findViewById(ViewIds.status)
    private val amountView: TextView = itemView.findViewById(ViewIds.amount)

    fun bind(estimate: EstimateListModel) {
        // The organization name wins. When it is empty, the first and last names are joined and
        // trimmed, so a first name of Ann with an empty last name shows Ann.
        clientView.text = estimate.organization.ifEmpty { "${estimate.firstName} ${estimate.lastName}".trim() }
        // A null number shows just the hash sign.
        numberView.text = String.format("#%s", estimate.number ?: "")
        dateView.text = estimate.date?.let { DateUtils.formatLongDate(it) }
        // The status is upper-cased before lookup in the paired status arrays; a null status looks
        // up an empty key.
        statusView.text = RegionNameResolver.localize((estimate.status ?: "").uppercase(), itemView.resources,
            R.array.statuses, R.array.statuses_keys)
        amountView.text = CurrencyUtils.formatCurrency(estimate.amount, estimate.currencyCode)
    }
}
