/*
 * Activity log row holder that also caches the row's avatar view, and it throws at construction if
 * that view is absent.
 */
package com.evvivel.andromeda.ui.activitylog.list.holder

import com.evvivel.andromeda.ui.activitylog.list.ActivityLogMessageView
import com.evvivel.andromeda.ui.client.AvatarView

class AvatarViewHolder(itemView: ActivityLogMessageView) : ActivityLogViewHolder(itemView) {

    val avatarView: AvatarView = itemView.avatarView!!
}
