package com.evvivel.andromeda.ui.timeentry.tasks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.core_db.model.TaskModel
import kotlinx.android.synthetic.main.item_project.view.*

class TaskViewHolder(itemView: View, listener: TaskClickListener?) : RecyclerView.ViewHolder(itemView) {
    private var task: TaskModel? = null

    interface TaskClickListener {
        fun onTaskClicked(task: TaskModel)
    }

    /**
     * Bind data to ViewHolder
     *
     * @param task Data
     * @param position Position
     */
    fun bind(task: TaskModel, position: Int) {
        // Kept so the click listener set in init reports the task currently bound to this holder.
        this.task = task
        itemView.project_name.text = task.name
    }

    /**
     * Init click listeners
     *
     * @param listener Click listener
     */
    init {
        // Set once per holder; clicks before any bind are ignored because task is still null.
        itemView.setOnClickListener {
            task?.let {
                listener?.onTaskClicked(it)
            }
        }
    }
}
