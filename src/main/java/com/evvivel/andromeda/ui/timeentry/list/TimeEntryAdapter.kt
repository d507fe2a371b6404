/*
 * Shows a paged list of time entries, inflating one TimeEntryViewHolder per row and passing clicks
 * to the given listener. Lists arrive through submitList, and the nested callback lets the paging
 * library diff successive lists. Rows match by id and rebind only when the duration or note
 * changed.
 */
package com.evvivel.andromeda.ui.timeentry.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.ProjectListEntryModel

class TimeEntryAdapter(private val context: Context, private val listener: TimeEntryViewHolder.ClickListener)
    : PagedListAdapter<ProjectListEntryModel, TimeEntryViewHolder>(TimeEntryDiffCallback()) {

    override fun onBindViewHolder(holder: TimeEntryViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, and such a row is left
        // unbound.
        getItem(position)?.let { timeEntry ->
            if (itemCount > 3 && position == itemCount - 1) {
                holder.bindWithPadding(context, timeEntry, position)
            } else {
                holder.bind(context, timeEntry, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeEntryViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_time_entry, parent, false)
        return TimeEntryViewHolder(v, listener)
    }

    class TimeEntryDiffCallback : DiffUtil.ItemCallback<ProjectListEntryModel>() {
        override fun areItemsTheSame(oldItem: ProjectListEntryModel, newItem: ProjectListEntryModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ProjectListEntryModel, newItem: ProjectListEntryModel): Boolean {
            // A row with the same id does not rebind when fields other than duration and note
            // change.
            return oldItem.duration == newItem.duration && oldItem.note == newItem.note
        }
    }
}
