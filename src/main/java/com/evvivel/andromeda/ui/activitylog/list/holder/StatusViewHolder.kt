/*
 * Activity log row holder that also caches the row's status image view, and it throws at
 * construction if that view is absent.
 */
package com.evvivel.andromeda.ui.activitylog.list.holder

import android.widget.ImageView
import com.evvivel.andromeda.ui.activitylog.list.ActivityLogMessageView

class StatusViewHolder(itemView: ActivityLogMessageView) : ActivityLogViewHolder(itemView) {

    val statusView: ImageView = itemView.statusView!!
}
