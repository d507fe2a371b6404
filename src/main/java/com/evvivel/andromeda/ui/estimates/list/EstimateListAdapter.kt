/*
 * Turns paged estimate models into item_estimate rows on top of FooterPagedAdapter. Rows are
 * matched across list updates by estimate id and redrawn only when the models differ.
 */
package com.evvivel.andromeda.ui.estimates.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.FooterPagedAdapter
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter.OnItemClickListener
import com.evvivel.core_db.model.EstimateListModel

/**
 * Paged estimate rows.
 */
class EstimateListAdapter(onItemClickListener: OnItemClickListener<EstimateListModel>, context: Context) :
    FooterPagedAdapter<EstimateListModel, EstimateListViewHolder>(onItemClickListener, context, DIFF_CALLBACK) {

    init {
        // The same callback given to the base constructor drives the differ that compares
        // successive paged lists.
        initDiffer(AsyncDifferConfig.Builder(DIFF_CALLBACK).build())
    }

    /**
     * The row is inflated without attaching it to the parent, because RecyclerView adds it itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): EstimateListViewHolder =
        EstimateListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_estimate, parent, false))

    override fun bindItemViewHolder(holder: EstimateListViewHolder, item: EstimateListModel?) {
        // A null item, which a paged list can hand over for a position not yet loaded, is skipped,
        // and the row keeps its earlier content.
        item?.let { holder.bind(it) }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EstimateListModel>() {
            // Matching by id lets an edited estimate count as a change to one row rather than a
            // removal plus an insertion.
            override fun areItemsTheSame(oldItem: EstimateListModel, newItem: EstimateListModel) =
                oldItem.estimateId == newItem.estimateId

            override fun areContentsTheSame(oldItem: EstimateListModel, newItem: EstimateListModel) = oldItem == newItem
        }
    }
}
