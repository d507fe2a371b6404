/*
 * Binds activity log entries to the rows of a header/footer list and picks each row's layout from
 * the entry's itemType. Header and footer positions keep the base adapter's view type. Type 3
 * becomes a status row and types 4 and 5 become avatar rows, each built around an
 * ActivityLogMessageView created for that type. Binding reads the type again from the holder's
 * position, so each cast matches the holder that was created for that type.
 */
package com.evvivel.andromeda.ui.activitylog.list

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.activity.feed.ActivityItemViewModel
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.activitylog.list.holder.ActivityLogViewHolder
import com.evvivel.andromeda.ui.activitylog.list.holder.AvatarViewHolder
import com.evvivel.andromeda.ui.activitylog.list.holder.StatusViewHolder
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter

class ActivityLogAdapter(
    logs: List<ActivityItemViewModel>,
    onItemClickListener: HeaderFooterAdapter.ItemClickListener<ActivityItemViewModel>,
    context: Context
) : HeaderFooterAdapter<ActivityItemViewModel, ActivityLogViewHolder>(logs, onItemClickListener, context) {

    /**
     * This is read from the default shared preferences on every access, so a newly saved avatar
     * shows on the next bind. It is null when no value is stored.
     */
    private val savedAvatarUrl: String?
        get() = PreferenceManager.getDefaultSharedPreferences(context).getString("AVATAR_URL", null)

    override fun getItemViewType(position: Int): Int {
        return if (position == headerPosition || position == footerPosition) {
            super.getItemViewType(position)
        } else {
            getItem(position).itemType
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ActivityLogViewHolder {
        val context = parent.context
        val view = ActivityLogMessageView(context, viewType)
        // Any itemType other than 3, 4 or 5 throws, so every entry in the list must carry one of
        // these three values.
        return when (viewType) {
            3 -> StatusViewHolder(view)
            4,
            5 -> AvatarViewHolder(view)
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    override fun onBindItemViewHolder(holder: ActivityLogViewHolder, message: ActivityItemViewModel) {
        // A view type with no branch here binds nothing, and the row keeps whatever it showed
        // before.
        when (getItemViewType(holder.adapterPosition)) {
            3 -> bindStatus(holder as StatusViewHolder, message)
            4,
            5 -> bindAvatarMessage(holder as AvatarViewHolder, message)
        }
    }

    private fun bindStatus(holder: StatusViewHolder, item: ActivityItemViewModel) {
        // colorRes is a color resource id resolved against the adapter's context. The drawable is
        // mutated before it is tinted, so the new colour stays on this row and does not reach
        // other views that share the same drawable state.
        val color = ContextCompat.getColor(context, item.colorRes)
        (holder.statusView?.drawable?.mutate() as GradientDrawable).setColor(color)
        holder.timeView?.text = item.timestamp
        holder.messageView?.text = item.content
    }

    private fun bindAvatarMessage(holder: AvatarViewHolder, item: ActivityItemViewModel) {
        holder.avatarView?.apply {
            setText(item.initials)
            // An entry whose username equals the localized "you" string shows the avatar URL saved
            // in preferences. Every other entry uses its own avatarUrl.
            if (item.username == this@ActivityLogAdapter.context.getString(R.string.you)) {
                setPhoto(savedAvatarUrl)
            } else {
                setPhoto(item.avatarUrl!!.value)
            }
            setColor(ContextCompat.getColor(this@ActivityLogAdapter.context, item.colorRes))
        }

        holder.timeView?.text = item.timestamp
        holder.messageView?.text = item.content
    }
}
