/*
 * Binds a paged list whose rows are either letter headers or clients. Both kinds share one layout,
 * and binding shows or hides its parts per row. DIFF_CALLBACK decides row identity and is also
 * installed into the differ by init.
 */
package com.evvivel.andromeda.ui.client.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.FooterPagedAdapter
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter.OnItemClickListener
import com.evvivel.core_db.model.HeaderedClientMinimalModel

/**
 * Paged client rows; type 5 rows are letter headers, the others clients.
 */
class ClientListAdapter(onItemClickListener: OnItemClickListener<HeaderedClientMinimalModel>, context: Context) :
    FooterPagedAdapter<HeaderedClientMinimalModel, ClientViewHolder>(onItemClickListener, context, DIFF_CALLBACK) {

    init {
        // AsyncDifferConfig runs the diff on a background executor by default, so rows update
        // after submitList returns.
        initDiffer(AsyncDifferConfig.Builder(DIFF_CALLBACK).build())
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ClientViewHolder =
        ClientViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_client, parent, false))

    override fun bindItemViewHolder(holder: ClientViewHolder, item: HeaderedClientMinimalModel?) {
        // A null item leaves the holder's views as they were last bound.
        item ?: return
        val isHeader = item.type == 5
        // Both branches set every visibility, because a recycled holder may last have shown the
        // other kind of row.
        holder.headerView.visibility = if (isHeader) View.VISIBLE else View.GONE
        holder.nameView.visibility = if (isHeader) View.GONE else View.VISIBLE
        holder.avatarView.visibility = if (isHeader) View.GONE else View.VISIBLE
        if (isHeader) {
            holder.headerView.text = item.header
        } else {
            val client = item.clientMinimalModel
            // An empty or null organization falls back to the full name: organization "" with
            // fullName "J. Doe" shows "J. Doe".
            holder.nameView.text = client?.organization?.takeIf { it.isNotEmpty() } ?: client?.fullName
            holder.avatarView.setText(holder.nameView.text?.toString())
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HeaderedClientMinimalModel>() {
            // Header rows carry no client, so two headers match only on their text; "A" and "B"
            // count as different items.
            override fun areItemsTheSame(oldItem: HeaderedClientMinimalModel, newItem: HeaderedClientMinimalModel) =
                oldItem.type == newItem.type && oldItem.header == newItem.header &&
                    oldItem.clientMinimalModel?.serverId == newItem.clientMinimalModel?.serverId

            override fun areContentsTheSame(oldItem: HeaderedClientMinimalModel, newItem: HeaderedClientMinimalModel) =
                areItemsTheSame(oldItem, newItem) && oldItem.clientMinimalModel == newItem.clientMinimalModel
        }
    }
}
