/*
 * Turns paged expense records into list rows for a list with a footer, inflating item_expense
 * views and handing each record to ExpenseViewHolder. Row identity comes from serverId, and a
 * field-by-field content check decides whether a kept row must be rebound. During construction,
 * the init block builds an async differ config from the same callback and hands it to the base
 * adapter.
 */
package com.evvivel.andromeda.ui.expense.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.FooterPagedAdapter
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter.OnItemClickListener
import com.evvivel.core_db.model.ExpenseModel

class ExpenseAdapter(
  onItemClickListener: OnItemClickListener<ExpenseModel>,
  context: Context
) : FooterPagedAdapter<ExpenseModel, ExpenseViewHolder>(onItemClickListener, context, DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ExpenseModel> =
            object : DiffUtil.ItemCallback<ExpenseModel>() {
                override fun areItemsTheSame(oldItem: ExpenseModel, newItem: ExpenseModel): Boolean =
                    oldItem.serverId == newItem.serverId

                // Only the fields listed here are compared, so a change confined to any other
                // field (notes or date, for example) leaves an existing row as it is.
                override fun areContentsTheSame(oldItem: ExpenseModel, newItem: ExpenseModel): Boolean =
                    oldItem.updated == newItem.updated &&
                            oldItem.category == newItem.category &&
                            oldItem.status == newItem.status &&
                            oldItem.clientId == newItem.clientId &&
                            oldItem.amount == newItem.amount &&
                            oldItem.vendor == newItem.vendor &&
                            oldItem.currencyCode == newItem.currencyCode &&
                            oldItem.attachment == newItem.attachment &&
                            oldItem.hasReceipt == newItem.hasReceipt &&
                            oldItem.invoiceId == newItem.invoiceId
            }
    }

    init {
        initAsyncDiffer()
    }

  override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ExpenseViewHolder =
    ExpenseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_expense, parent, false))

  override fun bindItemViewHolder(holder: ExpenseViewHolder, item: ExpenseModel?) {
    // The item is assumed non-null, and a null item throws NullPointerException here.
    holder.bind(context, item!!)
  }

    /**
     * Builds the config from the same DIFF_CALLBACK that is passed to the base constructor, so
     * both use one notion of row identity and content.
     */
    fun initAsyncDiffer() {
        val differConfig: AsyncDifferConfig<ExpenseModel> =
            AsyncDifferConfig.Builder(DIFF_CALLBACK).build()
        initDiffer(differConfig)
    }
}
