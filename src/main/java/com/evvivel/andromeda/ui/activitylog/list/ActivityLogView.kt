/*
 * Adds to the generic list view contract a request to scroll the log to its last entry.
 */
package com.evvivel.andromeda.ui.activitylog.list

import app.activity.feed.ActivityItemViewModel
import com.evvivel.andromeda.ui.common.list.ListView2

interface ActivityLogView : ListView2<ActivityItemViewModel> {
    fun scrollToBottom()
}
