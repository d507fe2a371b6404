/*
 * A two-column grid adapter for service names that tracks which rows are selected by position.
 * Taps on a row go to clickListener. The listener is expected to call toggleSelection and then
 * refresh, so that onBindViewHolder redraws rows from selectedItems.
 */
package com.evvivel.andromeda.ui.login.setup.services

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R

class ServicesAdapter(
    @Transient private val services: ArrayList<String>,
    @Transient private val context: Context,
    @Transient private val clickListener: OnServiceClickListener
) : RecyclerView.Adapter<ServiceViewHolder>() {
    /**
     * Keyed by position, not by name. A position that was never toggled reads as false.
     */
    @Transient
    private val selectedItems: SparseBooleanArray = SparseBooleanArray()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ServiceViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_service,
            parent,
            false
        )
        return ServiceViewHolder(itemView, context, clickListener)
    }

    override fun onBindViewHolder(
        holder: ServiceViewHolder,
        position: Int
    ) {
        holder.bind(services[position], selectedItems[position])
    }

    fun toggleSelection(position: Int) {
        // Flips the stored flag: an untouched position goes false to true, and a second toggle
        // sets it back to false.
        selectedItems.put(position, !selectedItems[position])
    }

    override fun getItemCount(): Int {
        return services.size
    }

    interface OnServiceClickListener {
        fun onServiceClicked(serviceName: String?, selected: Boolean, position: Int)
    }
}
