/*
 * Feeds paged ProjectModel rows into a RecyclerView, inflating item_project for each holder and
 * handing clicks to the listener given at construction. Diffing by id and content lets new pages
 * and refreshes update only the changed rows.
 */
package com.evvivel.andromeda.ui.timeentry.projects

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.ProjectModel

class ProjectListAdapter(private val interactionListener: ProjectViewHolder.OnProjectClickListener) :
    PagedListAdapter<ProjectModel, ProjectViewHolder>(ProjectDiffCallback()) {

    override fun onBindViewHolder(holder: ProjectViewHolder, position: Int) {
        val project = getItem(position)
        // getItem returns null for a row whose page is not loaded yet, and such a row is left
        // unbound.
        if (project != null) {
            holder.bind(project, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectViewHolder {
        return ProjectViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_project, parent,
                false
            ), interactionListener
        )
    }

    class ProjectDiffCallback : DiffUtil.ItemCallback<ProjectModel>() {
        override fun areItemsTheSame(oldItem: ProjectModel, newItem: ProjectModel): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only title and description are compared, so a change in any other field does not rebind
         * the row.
         */
        override fun areContentsTheSame(oldItem: ProjectModel, newItem: ProjectModel): Boolean {
            return oldItem.title == newItem.title &&
                oldItem.description == newItem.description
        }
    }
}
