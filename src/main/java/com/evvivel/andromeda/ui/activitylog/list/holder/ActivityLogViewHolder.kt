/*
 * Caches the message and time text views of one activity log row; construction throws if the item
 * view lacks either.
 */
package com.evvivel.andromeda.ui.activitylog.list.holder

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.ui.activitylog.list.ActivityLogMessageView

abstract class ActivityLogViewHolder(itemView: ActivityLogMessageView) : RecyclerView.ViewHolder(itemView) {

    val messageView: TextView = itemView.messageView!!
    val timeView: TextView = itemView.timeView!!
}
