/*
 * Binds one NotificationPresenter to a reused list row: the avatar, the description, an optional
 * action and quote, the timestamp, a status background color and up to three Glide-loaded
 * attachment images. The click handlers are set once in init. They read the notification and
 * position stored by the latest bind, so a tap before any bind does nothing. Because the holder is
 * recycled, bind sets every visibility explicitly and starts a load for each image slot.
 */
package com.evvivel.andromeda.ui.notifications

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvivel.andromeda.ui.client.AvatarView
import com.evvivel.andromeda.util.extensions.bindClick
import com.evvivel.core_db.model.Notification2
import com.evvivel.core_db.model.NotificationPresenter

class NotificationViewHolder(
    itemView: View,
    private val clickListener: InteractionListener?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each callback gets the notification from the last bind and its adapter position at that
     * time; position is null only if no bind has happened yet.
     */
    interface InteractionListener {
        fun onNotificationClicked(notification: Notification2, position: Int?)
        fun onActionClicked(notification: Notification2, position: Int?)
        fun onAttachmentsClicked(notification: Notification2, position: Int?)
    }

    /**
     * These are overwritten on every bind, and the init lambdas read them when a tap happens, so a
     * recycled holder reports the item it currently shows.
     */
    private var notification: Notification2? = null
    private var position: Int? = null

    /**
     * The listeners are attached once per holder rather than in bind, so rebinding never adds
     * duplicate handlers.
     */
    init {
        itemView.bindClick {
            notification?.also { n -> clickListener?.onNotificationClicked(n, position) }
        }

        itemView.findViewById<TextView>(ViewIds.action_text).bindClick {
            notification?.also { n -> clickListener?.onActionClicked(n, position) }
        }

        itemView.findViewById<LinearLayout>(ViewIds.attachments_layout).bindClick {
            notification?.also { n -> clickListener?.onAttachmentsClicked(n, position) }
        }
    }

    fun bind(notification: NotificationPresenter, position: Int) {
        this.notification = notification.notification
        this.position = position

        val avatarView = itemView.findViewById<AvatarView>(ViewIds.avatar_view)
        avatarView.setColor(notification.avatarColor)
        avatarView.setText(notification.initials)
        avatarView.setPhoto(notification.avatarUrl)

        itemView.findViewById<TextView>(ViewIds.description_text).text = notification.styledDescription

        val actionText = itemView.findViewById<TextView>(ViewIds.action_text)
        actionText.text = notification.action
        // Both branches are set because the holder is reused; a GONE left over from an earlier row
        // would otherwise hide this row's action.
        actionText.visibility = if (notification.action != null) View.VISIBLE else View.GONE

        val previewText = itemView.findViewById<TextView>(ViewIds.preview_text)
        previewText.text = notification.quote
        previewText.visibility = if (notification.quote != null) View.VISIBLE else View.GONE

        itemView.findViewById<TextView>(ViewIds.timestamp_text).text = notification.formattedDate

        // statusColor is used as a color resource id and resolved against the item view's context.
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, notification.statusColor))

        // The container's visibility depends only on hasExtras(); each of the three images below
        // sets its own visibility from its own source.
        itemView.findViewById<LinearLayout>(ViewIds.attachments_layout).visibility =
            if (notification.hasExtras()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        val subtitle = notification.subtitle
        itemView.findViewById<ImageView>(ViewIds.attachment_image_1).visibility =
            if (subtitle == null) View.GONE else View.VISIBLE

        // A load is started even when subtitle is null. Glide's into() clears any earlier request
        // on the same ImageView, so a recycled row does not keep a stale image. override(270) asks
        // for a 270x270 decode, which is then center-cropped.
        Glide.with(itemView.context).load(subtitle).apply(
            RequestOptions().override(
                270
            )
        ).apply(
            RequestOptions().centerCrop()
        ).into(itemView.findViewById<View>(ViewIds.attachment_image_1) as ImageView)

        val detail = notification.detail
        itemView.findViewById<ImageView>(ViewIds.attachment_image_2).visibility =
            if (detail == null) View.GONE else View.VISIBLE

        // This slot works the same as the first image but uses detail as its source.
        Glide.with(itemView.context).load(detail).apply(
            RequestOptions().override(
                270
            )
        ).apply(
            RequestOptions().centerCrop()
        ).into(itemView.findViewById<View>(ViewIds.attachment_image_2) as ImageView)

        val note = notification.note
        itemView.findViewById<ImageView>(ViewIds.attachment_image_3).visibility =
            if (note == null) View.GONE else View.VISIBLE

        // This slot works the same as the first image but uses note as its source.
        Glide.with(itemView.context).load(note).apply(
            RequestOptions().override(
                270
            )
        ).apply(
            RequestOptions().centerCrop()
        ).into(itemView.findViewById<View>(ViewIds.attachment_image_3) as ImageView)
    }
}
