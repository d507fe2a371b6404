/*
 * Defines the user actions the activity-log screen forwards to its presenter.
 */
package com.evvivel.andromeda.ui.activitylog

import com.evvivel.andromeda.ui.common.Presenter

interface ActivityLogPresenter : Presenter {
    fun onRefresh()
    fun sendMessage(message: String)
    fun onBackRequested()
    fun onMessageChanged(message: String)
}
