/*
 * Specialises HeaderPagedAdapter by supplying the footer row, inflated from item_footer_primary.
 * Item holders and item binding are still left to subclasses, and the footer binds through the
 * inherited empty hook unless a subclass overrides it.
 */
package com.evvivel.andromeda.ui.common.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R

abstract class FooterPagedAdapter<Item, ItemViewHolder : RecyclerView.ViewHolder>(onItemClickListener: HeaderPagedAdapter.OnItemClickListener<Item>,
                                                                         context: Context,
                                                                         diffUtil: DiffUtil.ItemCallback<Item>)
    : HeaderPagedAdapter<Item, ItemViewHolder>(onItemClickListener, context, diffUtil) {


    override fun createFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val footerView = LayoutInflater.from(parent.context).inflate(R.layout.item_footer_primary, parent, false);
        // The inflated footer view is passed as both constructor arguments.
        return FooterViewHolder(footerView, footerView);
    }

    /**
     * Has no fields of its own; it only carries the footer view.
     */
    private class FooterViewHolder internal constructor(progressBar: View, v: View) : RecyclerView.ViewHolder(v) {

    }

}
