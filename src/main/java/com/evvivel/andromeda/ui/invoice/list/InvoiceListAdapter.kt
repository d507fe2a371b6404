/*
 * Adapts paged invoices into list rows that support bulk mode: the base footer adapter pages
 * InvoiceModel items, each row is inflated and filled by InvoiceListItemViewHolder, and an
 * optional BulkModeBinder is registered with this adapter as its item provider and decorates every
 * bound row. Row identity and change detection come from the shared diffCallback.
 */
package com.evvivel.andromeda.ui.invoice.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.FooterPagedAdapter
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkItemProvider
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkModeBinder
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter.OnItemClickListener
import com.evvivel.core_db.model.InvoiceModel

class InvoiceListAdapter(
        onItemClickListener: OnItemClickListener<*>, activityContext: Context,
        private val listener: BulkModeBinder<InvoiceModel>?)
    : FooterPagedAdapter<InvoiceModel, InvoiceListItemViewHolder>(onItemClickListener as OnItemClickListener<InvoiceModel>,
        activityContext, diffCallback), BulkItemProvider<InvoiceModel> {
    /**
     * Runs after the superclass constructor, so the differ is rebuilt from diffCallback and the
     * binder is registered once per adapter; with a null listener, every bulk mode call here does
     * nothing.
     */
    init {
        configureDiffer()
        listener?.setItemProvider(this)
    }

    override fun getItemClickListener2(): OnItemClickListener<InvoiceModel> {
        return getItemClickListener()
    }

    override fun setBulkModeEnabled(enabled: Boolean) {
        listener?.setBulkMode(enabled)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): InvoiceListItemViewHolder {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        return InvoiceListItemViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_invoice_bulk, parent, false))
    }

    fun configureDiffer() {
        val config = AsyncDifferConfig.Builder(diffCallback).build()
        initDiffer(config)
    }

    override fun bindItemViewHolder(holder: InvoiceListItemViewHolder, model: InvoiceModel?) {
        // Null models are paged-list placeholders and are left unbound; the binder handles each
        // row before its fields are filled.
        if (model != null) {
            listener?.bindViewHolder(holder, model)
            holder.bind(model, context)
        }
    }

    /**
     * Kept in the companion because the superclass constructor call needs it before any instance
     * exists.
     */
    companion object {
        /**
         * Comparison helper
         */
        private val diffCallback: DiffUtil.ItemCallback<InvoiceModel> = object : DiffUtil.ItemCallback<InvoiceModel>() {
            override fun areItemsTheSame(oldItem: InvoiceModel, newItem: InvoiceModel): Boolean {
                return oldItem.recordId == newItem.recordId
            }

            // Only these five fields count as content, so a change in any other field, such as
            // issueDate, leaves the row treated as unchanged.
            override fun areContentsTheSame(oldItem: InvoiceModel, newItem: InvoiceModel): Boolean {
                return oldItem.dueDate == newItem.dueDate &&
                        oldItem.summary == newItem.summary &&
                        oldItem.v3Status == newItem.v3Status &&
                        oldItem.outstandingAmount == newItem.outstandingAmount &&
                        oldItem.amount == newItem.amount
            }
        }
    }
}
