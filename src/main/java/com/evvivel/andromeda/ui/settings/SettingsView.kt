/*
 * Contract the settings presenter drives: profile, membership, banner, error and navigation calls,
 * none of which returns a value, so the presenter pushes state and never reads it back.
 */
package com.evvivel.andromeda.ui.settings

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.marker.ListMarker
import com.evvivel.api2.entities.masterlock.BusinessMembership
import com.evvivel.api2.entities.masterlock.Me

interface SettingsView : ListMarker {
    fun setUserPhoto(avatar: String?)
    fun showEmptyState()

    fun showBusinessMembership(membership: BusinessMembership)
    fun showMe(me: Me)
    fun setBusinessName(displayName: String)
    fun showLoading()
    fun showLoggedOut()
    fun hideProgress()
    fun openUpgradeUrl(url: String)
    fun setReportsEnabled(enabled: Boolean)
    fun setUpgradeVisible(visible: Boolean)
    /**
     * Takes a string resource id; the presenter passes the generic or the no-network message.
     */
    fun showErrorMessage(@StringRes messageRes: Int)

    fun showBusinessMemberships(memberships: List<BusinessMembership>)
    fun showSwitchBusinessScreen()
    fun showBusinessSwitcher()
    /**
     * daysRemaining is 0 whenever visible is false.
     */
    fun showUpgradeBanner(visible: Boolean, daysRemaining: Int)
    fun showColdSyncStarted()
    fun setFeatureFlagEnabled(isFeatureFlagEnabled: Boolean)
}
