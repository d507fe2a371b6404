/*
 * Shows a paged list of trips in a RecyclerView and reports row taps to the given callback.
 * onCreateViewHolder inflates a row and passes it the shared address, onBindViewHolder fills it
 * through TripViewHolder.bind, and TripDiffCallback tells the pager which rows changed.
 */
package com.evvivel.enzo.trips.reviewed.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.evvivel.api2.entities.masterlock.Address
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.enzo.LayoutIds

internal class ReviewedTripsAdapter(
    private val address: Address?,
    private val listener: (TripData) -> Unit
) : PagedListAdapter<TripData, TripViewHolder>(TripDiffCallback()) {

    override fun onBindViewHolder(holder: TripViewHolder, position: Int) {
        val tripData = getItem(position)
        // getItem returns null for a row whose page is not loaded yet; nothing is bound then.
        tripData?.let {
            holder.bind(it)
            // The listener is set on every bind, so a reused row reports the trip it shows now.
            holder.itemView.setOnClickListener { _ ->
                listener(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutIds.item_reviewed_trip, parent, false)
        return TripViewHolder(view, address)
    }

    class TripDiffCallback : DiffUtil.ItemCallback<TripData>() {
        override fun areItemsTheSame(oldItem: TripData, newItem: TripData): Boolean {
            // Equal serverId means the same trip, so an edited trip updates in place instead of
            // being removed and reinserted.
            return oldItem.serverId == newItem.serverId
        }

        /**
         * Only these five attributes decide whether a row is redrawn; changes to other fields
         * leave it as it is.
         */
        override fun areContentsTheSame(oldItem: TripData, newItem: TripData): Boolean {
            return oldItem.attributes.description == newItem.attributes.description &&
                    oldItem.attributes.startLocation == newItem.attributes.startLocation &&
                    oldItem.attributes.startedAt == newItem.attributes.startedAt &&
                    oldItem.attributes.totalDistance == newItem.attributes.totalDistance &&
                    oldItem.attributes.category == newItem.attributes.category
        }
    }
}
