/*
 * Feeds paged NotificationPresenter items into NotificationViewHolder rows inflated from
 * item_notification. Every holder shares the single listener passed in. DiffCallback tells paging
 * which rows are the same item and which must be rebound.
 */
package com.evvivel.andromeda.ui.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.NotificationPresenter

class NotificationsAdapter(private val listener: NotificationViewHolder.InteractionListener)
    : PagedListAdapter<NotificationPresenter, NotificationViewHolder>(DiffCallback()) {

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // A PagedList can return null for a position not loaded yet; in that case bind is skipped
        // and the holder keeps whatever it showed before.
        getItem(position)?.let { holder.bind(it, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return NotificationViewHolder(view, listener)
    }

    class DiffCallback : DiffUtil.ItemCallback<NotificationPresenter>() {
        /**
         * Identity is the notification's objectId, so an updated notification keeps its row
         * instead of being treated as removed and inserted.
         */
        override fun areItemsTheSame(old: NotificationPresenter, aNew: NotificationPresenter): Boolean =
            old.notification.objectId == aNew.notification.objectId

        /**
         * Only updatedAt and extraComment decide whether a row is rebound. For example, two items
         * with equal objectId, updatedAt and extraComment are not redrawn even if another field
         * differs.
         */
        override fun areContentsTheSame(old: NotificationPresenter, aNew: NotificationPresenter): Boolean =
            old.notification.updatedAt == aNew.notification.updatedAt && old.notification.extraComment == aNew.notification.extraComment
    }
}
