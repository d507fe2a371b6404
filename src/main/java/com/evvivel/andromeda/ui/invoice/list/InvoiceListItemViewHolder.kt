/*
 * Fills one invoice row and exposes its checkbox, bulk item view and root view to the bulk-mode
 * code, which also drives the row's bulk animation through onAnimationUpdate. Injection runs as
 * each holder is built, so sessionManager is set before the first bind. On each call, bind looks
 * up every view again by id and writes the name, date, number, status, colours and amount.
 */
package com.evvivel.andromeda.ui.invoice.list

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.abilities.SessionManager
import app.data.ViewIds
import app.di.DependencyProvider
import app.format.CurrencyUtils
import app.format.DateUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkModeViewHolder
import com.evvivel.andromeda.util.InvoiceStatusColors
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.bulkmode.BulkInvoiceListItem
import com.evvivel.andromeda.view.bulkmode.BulkModeView as BulkListItem
import com.evvivel.core_db.model.InvoiceModel
import javax.inject.Inject

class InvoiceListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BulkModeViewHolder {
    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var resources: Resources

    init {
        DependencyProvider.getComponent().injectInvoiceListScreen(this)
    }

    override fun getCheckBox(): CheckBox =
        itemView.findViewById(ViewIds.checkbox)

    override fun getBulkModeView(): BulkListItem =
        itemView.findViewById<BulkInvoiceListItem>(ViewIds.bulk_item)

    override fun getItemView(): View =
        itemView

    private fun getDisplayName(invoice: InvoiceModel): String {
        // Falls back to clientName when organization is null or empty, so an organization of ""
        // shows the client name.
        return if (!invoice.organization.isNullOrEmpty()) invoice.organization else invoice.clientName
    }

    /**
     * A summary of 42 is shown as "#42". The status text is localized from statusLiteral, while
     * both colours come from v3Status: the strong one for the text and the light one for the
     * accent strip.
     */
    fun bind(invoice: InvoiceModel, context: Context) {
        (itemView.findViewById<View>(ViewIds.organization_name) as CustomFontTextView).text = getDisplayName(invoice)
        (itemView.findViewById<View>(ViewIds.date_of_issue) as CustomFontTextView).text = DateUtils.formatLongDate(invoice.issueDate)
        (itemView.findViewById<View>(ViewIds.item_number) as CustomFontTextView).text = String.format("#%s", invoice.summary.toString())

        val status = itemView.findViewById<CustomFontTextView>(ViewIds.status)
        status.text =
            RegionNameResolver.localize(invoice.statusLiteral, itemView.resources, R.array.statuses, R.array.statuses_keys)
        status.setTextColor(ContextCompat.getColor(context, InvoiceStatusColors.getStatusColor(invoice.v3Status)))

        itemView.findViewById<View>(ViewIds.status_accent).setBackgroundColor(
            ContextCompat.getColor(context, InvoiceStatusColors.getLightStatusColor(invoice.v3Status))
        )

        // With an empty currency code, setReference is called on the model itself with the
        // session's default currency before the amount is formatted from invoice.currencyCode.
        if (invoice.currencyCode.isEmpty()) {
            invoice.setReference(sessionManager.defaultCurrency)
        }

        (itemView.findViewById<View>(ViewIds.amount) as CustomFontTextView).text =
            CurrencyUtils.formatRounded(invoice.amount, invoice.currencyCode)
    }

    /**
     * The animator must produce Float values, since the cast throws otherwise.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        itemView.findViewById<BulkInvoiceListItem>(ViewIds.bulk_item).setBulkModeFraction(animation.animatedValue as Float)
    }
}
