/*
 * Holds one project row: bind stores the project and shows its title, and a click on the row
 * passes the stored project to the listener.
 */
package com.evvivel.andromeda.ui.timeentry.projects

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.core_db.model.ProjectModel

class ProjectViewHolder(itemView: View, listener: OnProjectClickListener?) :
    RecyclerView.ViewHolder(itemView) {

    private var project: ProjectModel? = null

    init {
        // A click before the first bind finds no project and is ignored, as is any click when the
        // listener is null.
        itemView.setOnClickListener {
            val projectModel = project
            projectModel?.let {
                listener?.onProjectClick(it)
            }
        }
    }

    fun bind(project: ProjectModel, position: Int) {
        this.project = project

        val tvName = itemView.findViewById<CustomFontTextView>(R.id.project_name)
        tvName.text = project.title
    }

    interface OnProjectClickListener {
        fun onProjectClick(project: ProjectModel)
    }

}
