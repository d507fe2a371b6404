/*
 * Binds ItemModel rows into ItemViewHolder for a paged list that the footer base adapter manages.
 * DIFF_CALLBACK is handed both to the base constructor and, through initDiffer, to an
 * AsyncDifferConfig, so list updates are diffed off the main thread. Each row's line type chooses
 * between showing the unit cost and showing the add label. Clicks are passed to the listener given
 * in the constructor.
 */
package com.evvivel.andromeda.ui.item.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.FooterPagedAdapter
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter.OnItemClickListener
import com.evvivel.core_db.model.ItemModel

class ItemListAdapter(private val onItemClickListener: OnItemClickListener<ItemModel>, context: Context) :
    FooterPagedAdapter<ItemModel, ItemViewHolder>(onItemClickListener, context, DIFF_CALLBACK) {

    override fun getItemClickListener(): OnItemClickListener<ItemModel> {
        return onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.item_item, parent, false)
        return ItemViewHolder(listItem)
    }

    /**
     * Runs after the base constructor, so the differ built here from the same callback takes the
     * place of any the base set up.
     */
    init {
        initDiffer()
    }

    fun initDiffer() {
        val config = AsyncDifferConfig.Builder(DIFF_CALLBACK).build()
        initDiffer(config)
    }

    /**
     * A null item, such as a paging placeholder, leaves the holder exactly as it was last bound.
     */
    override fun bindItemViewHolder(holder: ItemViewHolder, item: ItemModel?) {
        if (null != item) {
            holder.nameView.text = item.name
            holder.descriptionView.text = item.description
            // Default items show their unit cost. Both billable types show the add label. Any
            // other type changes neither view's visibility.
            when (item.lineType) {
                "DEFAULT_LINE_ITEM" -> {
                    holder.amountView.visibility = View.VISIBLE
                    holder.addView.visibility = View.GONE
                    holder.amountView.text = item.unitCostFormatted
                }
                "BILLABLE_EXPENSE" -> {
                    holder.amountView.visibility = View.GONE
                    holder.addView.visibility = View.VISIBLE
                }
                "BILLABLE_TIME_ENTRY" -> {
                    holder.amountView.visibility = View.GONE
                    holder.addView.visibility = View.VISIBLE
                }
            }
            // The item is looked up by adapterPosition when the tap happens, not captured at bind
            // time, so it matches the row's position after list changes.
            holder.itemView.setOnClickListener {
                val item = getItem(holder.adapterPosition)
                getItemClickListener().onItemClick(item, holder.adapterPosition)
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ItemModel> = object : DiffUtil.ItemCallback<ItemModel>() {

            // Rows count as the same entry when their clientId matches, so two items with one
            // clientId are treated as one row when diffing.
            override fun areItemsTheSame(oldItem: ItemModel, newItem: ItemModel): Boolean {
                return oldItem.clientId == newItem.clientId
            }

            // Any difference in these fields rebinds the row. Fields left out of the list can
            // change without a rebind.
            override fun areContentsTheSame(oldItem: ItemModel, newItem: ItemModel): Boolean {
                return oldItem.updated == newItem.updated
                        && oldItem.name == newItem.name
                        && oldItem.description == newItem.description
                        && oldItem.subtotal == newItem.subtotal
                        && oldItem.unitCostCode == newItem.unitCostCode
                        && oldItem.lineType == newItem.lineType
                        && oldItem.notes == newItem.notes
                        && oldItem.type == newItem.type
                        && oldItem.balance == newItem.balance
                        && oldItem.statusId == newItem.statusId
                        && oldItem.number == newItem.number
                        && oldItem.title == newItem.title
                        && oldItem.code == newItem.code
                        && oldItem.tax == newItem.tax
                        && oldItem.total == newItem.total
            }
        }
    }
}
