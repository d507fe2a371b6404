/*
 * Shows a paged list of tasks in rows inflated from the item_project layout and forwards row
 * clicks to the given listener. DiffUtil matches rows by task id and redraws a row only when its
 * name or description changes, so changes to any other field do not refresh it.
 */
package com.evvivel.andromeda.ui.timeentry.tasks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.TaskModel

class TaskListAdapter(private val clickListener: TaskViewHolder.TaskClickListener) : PagedListAdapter<TaskModel, TaskViewHolder>(
    TaskDiffCallback()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_project, parent, false)
        return TaskViewHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val task = getItem(position)

        // A paged list yields null for a placeholder row that has not loaded yet, so such rows are
        // left unbound.
        if (task != null) {
            holder.bind(task, position)
        }
    }

    class TaskDiffCallback : DiffUtil.ItemCallback<TaskModel>() {
        override fun areItemsTheSame(oldItem: TaskModel, newItem: TaskModel): Boolean {
            return oldItem.taskId == newItem.taskId
        }

        override fun areContentsTheSame(oldItem: TaskModel, newItem: TaskModel): Boolean {
            return oldItem.name == newItem.name
                    && oldItem.description == newItem.description
        }
    }

}
