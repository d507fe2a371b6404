/*
 * Lists what the activity-log presenter can ask its screen to do: title, refresh state, avatar,
 * errors, message list changes, input text and send-button visibility. Through ValueCallback the
 * screen also receives the presenter itself.
 */
package com.evvivel.andromeda.ui.activitylog

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.activity.feed.ActivityItemViewModel
import com.evvivel.andromeda.ui.common.ValueCallback

interface ActivityLogView : ValueCallback<ActivityLogPresenter> {
    fun setToolbarTitle(title: String)
    fun setRefreshing(refreshing: Boolean)
    fun showAvatar(initials: String, @ColorRes color: Int)
    fun showError(@StringRes messageRes: Int)
    fun showMessages(messages: List<ActivityItemViewModel>)
    fun appendMessage(message: ActivityItemViewModel)
    fun clearMessages()
    fun close()
    fun setMessageText(message: String)
    fun setSendButtonVisible(visible: Boolean)
}
