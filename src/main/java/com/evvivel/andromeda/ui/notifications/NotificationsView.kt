/*
 * Declares what a presenter can ask of a notifications list screen, from handing itself over to
 * switching the loading, empty and unread-count displays.
 */
package com.evvivel.andromeda.ui.notifications

import android.content.Intent
import com.evvivel.andromeda.ui.common.marker.ListMarker

/**
 * The notifications list, driven by NotificationsPresenter.
 */
interface NotificationsView : ListMarker {
    fun attachPresenter(presenter: NotificationsPresenter)
    fun navigateTo(intent: Intent)
    fun setLoading(isLoading: Boolean)
    fun showEmptyState(show: Boolean)
    fun showUnreadCount(unreadCount: Int)
}
