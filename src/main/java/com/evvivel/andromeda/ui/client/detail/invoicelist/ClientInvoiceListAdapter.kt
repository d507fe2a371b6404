/*
 * Shows a client's invoices as a paged list framed by a header titled with recent invoices and a
 * footer holding new-invoice and view-all buttons. HeaderPagedAdapter calls the create and bind
 * hooks for the header, footer and item rows. Each item row gets a date, a localized and colored
 * status, a number and a formatted amount. The footer view is inflated once at construction and
 * wrapped by every footer holder, and the header view is captured when it is bound, so the
 * fragment can show or hide both. DIFF_CALLBACK matches rows by recordId and compares a subset of
 * fields to decide which rows to redraw.
 */
package com.evvivel.andromeda.ui.client.detail.invoicelist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.format.CurrencyUtils
import app.format.DateUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.client.detail.ActionsViewHolder
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.common.list.HeaderViewHolder
import com.evvivel.andromeda.util.InvoiceStatusColors
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.InvoiceModel

class ClientInvoiceListAdapter @SuppressLint("InflateParams") constructor(
    onItemClickListener: HeaderPagedAdapter.OnItemClickListener<InvoiceModel>,
    private val footerClickListener: View.OnClickListener?,
    context: Context?
) : HeaderPagedAdapter<InvoiceModel, InvoiceViewHolder>(onItemClickListener, context!!, DIFF_CALLBACK) {

    /**
     * Kotlin runs initializers in declaration order, so this runs before headerView and footerView
     * exist. initAsyncDiffer must therefore use only companion state such as DIFF_CALLBACK.
     */
    init {
        initAsyncDiffer()
    }

    /**
     * Stays null until the header is first bound, which is why the fragment reaches it through a
     * safe call.
     */
    var headerView: View? = null
        private set

    // Inflated without a parent.
    val footerView: View = LayoutInflater.from(context).inflate(R.layout.item_client_detail_invoice_footer, null, false)
    
    /**
     * Looked up once from the shared footer, so the fragment's setInvoiceListEnabled can hide it
     * without finding a bound holder.
     */
    val viewAllButton: View = footerView.findViewById(R.id.view_all_invoices)
    

    /**
     * Every footer holder wraps the same footerView instance, so visibility changes made through
     * the adapter's fields reach whatever footer is on screen.
     */
    override fun createFooterViewHolder(parent: ViewGroup): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return ActionsViewHolder(footerView)
    }

    override fun createHeaderViewHolder(parent: ViewGroup): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_primary, parent, false)

        return HeaderViewHolder(view)
    }

    /**
     * Both buttons share one listener, which receives the clicked view and can only tell the two
     * buttons apart by that view.
     */
    override fun bindFooterViewHolder(holder: RecyclerView.ViewHolder) {
        val actionsViewHolder = holder as ActionsViewHolder

        actionsViewHolder.newInvoiceButton.setOnClickListener(footerClickListener)
        actionsViewHolder.viewAllInvoicesButton.setOnClickListener(footerClickListener)
    }

    override fun bindHeaderViewHolder(holder: HeaderViewHolder) {
        // The holder's view is published for the fragment. The non-null assertion below throws if
        // the holder has none.
        headerView = holder.headerView

        val headerView = holder.headerView!!
        headerView.setText(R.string.item_list_recent_invoices)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_invoice_without_client_name, parent, false)

        return InvoiceViewHolder(view)
    }

    open fun initAsyncDiffer() {
        val config = AsyncDifferConfig.Builder(DIFF_CALLBACK).build()
        initDiffer(config)
    }

    /**
     * Requires a loaded model, because a null item throws at the assertion.
     */
    override fun bindItemViewHolder(holder: InvoiceViewHolder, model: InvoiceModel?) {
        holder.dateView.text = DateUtils.formatLongDate(model!!.createDate)

        // The raw status is upper-cased before it is passed, together with the statuses and
        // statuses_keys arrays, to the resolver.
        val localizedStatus = RegionNameResolver.localize(model.v3Status.toUpperCase(), context.resources, R.array.statuses, R.array.statuses_keys)

        holder.statusView.text = localizedStatus

        // For example, a summary of 1042 is shown as "#1042".
        holder.itemNumberView.text = String.format("#%s", model.summary.toString())
        // The colors are looked up from v3Status as stored, unlike the upper-cased value used for
        // the label. The text takes the full color and the accent bar takes the light variant.
        val fontColorStatus = ContextCompat.getColor(context, InvoiceStatusColors.getStatusColor(model.v3Status))
        holder.statusView.setTextColor(fontColorStatus)

        val accentColorStatus= ContextCompat.getColor(context, InvoiceStatusColors.getLightStatusColor(model.v3Status))
        holder.statusAccentView.setBackgroundColor(accentColorStatus)

        holder.amountView.text = CurrencyUtils.formatCurrency(model.amount, model.currencyCode)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<InvoiceModel>() {
            // Identity is recordId alone, so a reloaded invoice keeps its row and is only rebound.
            override fun areItemsTheSame(oldItem: InvoiceModel, newItem: InvoiceModel): Boolean =
                oldItem.recordId == newItem.recordId

            // Only these five fields decide a redraw. A change confined to other fields, such as
            // createDate or currencyCode, leaves the row as already drawn.
            override fun areContentsTheSame(oldItem: InvoiceModel, newItem: InvoiceModel): Boolean =
                oldItem.updated == newItem.updated &&
                        oldItem.summary == newItem.summary &&
                        oldItem.v3Status == newItem.v3Status &&
                        oldItem.customerId == newItem.customerId &&
                        oldItem.amount == newItem.amount
        }
    }
}
