/*
 * Presenter for the settings screen. On attach it requests the user's Me record through meManager
 * with a result callback. On success it binds the profile, business memberships, upgrade banner
 * and upgrade visibility to the SettingsView. Detach stops that request using the id that attach
 * stored. currentMe holds the last Me bound to the view and is the fallback when a business switch
 * is refused for lack of network. Switching business writes the new account into sessionManager
 * and records sync-start flags in SharedPreferences, while logout syncs trips in a coroutine
 * before calling sessionManager.logout on the main thread.
 */
package com.evvivel.andromeda.ui.settings

import android.content.SharedPreferences
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.common.marker.BasePresenter
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.api2.entities.masterlock.BusinessMembership
import com.evvivel.api2.entities.masterlock.Me
import app.analytics.AnalyticsTracker
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.abilities.PermissionChecker
import app.abilities.SessionManager
import app.invoice.repository.SyncTripsRepository
import app.di.DependencyProvider
import app.format.Logger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsPresenter : BasePresenter<SettingsView>() {

    /**
     * Id returned by meManager.getMeCached in attach and passed to apiRequestManager.stopJob in
     * detach; it stays null until attach has run.
     */
    private var apiRequestId: Int? = null

    @Inject
    lateinit var apiRequestManager: ApiRequestManager

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var abilitiesManager: AbilitiesManager

    @Inject
    lateinit var syncTripsRepository: SyncTripsRepository

    @Inject
    lateinit var featureFlagManager: PermissionChecker

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Last Me bound to the view, set by bindMe, loadMe, refreshMe and the attach success callback,
     * and read by switchBusiness and onLogoutClicked.
     */
    private var currentMe: Me? = null

    init {
        // Injection runs in init so the lateinit fields are set before attach or any click handler
        // reads them; reading one earlier would throw UninitializedPropertyAccessException.
        DependencyProvider.getComponent().injectSettings(this)
    }

    private fun refreshAbilities() {
        // The upgrade control is visible only when abilitiesManager treats the current email as a
        // conversion user.
        view?.setUpgradeVisible(abilitiesManager.isConversionUserFor(meManager.email))
    }

    /**
     * The banner shows only when three things hold: a conversion user, a non-null days count and
     * an Andromeda identity. With 5 days left it tracks the seen event and calls
     * showUpgradeBanner(true, 5); if any condition fails it is hidden with a count of 0.
     */
    private fun updateUpgradeBanner() {
        if (abilitiesManager.isConversionUserFor(meManager.email)) {
            val daysRemaining = meManager.subscriptionDaysLeft
            if (daysRemaining != null && meManager.isAndromedaIdentity) {
                analyticsDispatcher.trackFirebaseEvent(
                    meManager.cachedMe,
                    "Settings_w_upgrade_banner_seen_event"
                )
                view?.showUpgradeBanner(true, daysRemaining)
            } else {
                view?.showUpgradeBanner(false, 0)
            }
        } else {
            view?.showUpgradeBanner(false, 0)
        }
    }

    /**
     * Updates the business details displayed in the view using the BusinessMembership specified.
     *
     * @param me         the Me object of the current user
     * @param membership the BusinessMembership to match with one of the Me object's business memberships
     * @throws NullPointerException if the business in the membership is null
     */
    private fun matchBusinessMembership(me: Me, membership: BusinessMembership) {

        // A Me with no memberships returns quietly and shows no selected membership.
        val businessMemberships = me.businessMemberships ?: return

        for (businessMembership in businessMemberships) {
            // Memberships are matched by business accountId; the !! throws when either side has no
            // business, and bindMe catches that.
            if (membership.business!!.accountId ==
                businessMembership.business!!.accountId
            ) {

                view?.showBusinessMembership(businessMembership)
                if (abilitiesManager.canViewCompanyProfile()) {
                    view?.setBusinessName(businessMembership.business?.name ?: "")
                }
                // Stops at the first match, so only one membership is shown even if accountIds
                // repeat.
                return
            }
        }
    }

    private fun showGenericError() {
        // The error is dropped once no view is attached, for example when the request fails after
        // the user has left the screen.
        if (isAttached().not()) {
            return
        }
        view?.showErrorMessage(R.string.error_generic_error_message)
    }

    /**
     * A null me is ignored; otherwise the profile, full membership list and reports flag are drawn
     * before matching, so they stay visible even if matching throws.
     */
    private fun bindMe(me: Me?, membership: BusinessMembership) {
        if (me != null) {
            currentMe = me
            view?.showMe(me)
            view?.showBusinessMemberships(me.businessMemberships?.toList() ?: listOf())
            view?.setReportsEnabled(abilitiesManager.canViewCompanyProfile())
            // Catching here keeps one membership without a business from aborting the bind of the
            // rest of the screen.
            try {
                matchBusinessMembership(me, membership)
            } catch (e: NullPointerException) {
                // If this fails, it is because of a null business.
                Logger.logError(e.message)
            }

        }
    }


    /**
     * Each sync step is sent to analytics, logged under a fixed tag, and marked by setting the
     * given preference key to true.
     */
    private fun trackSyncEvent(eventName: String, key: String) {
        analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, eventName)
        Logger.logWithTag("sync_analytics", eventName)
        sharedPreferences.edit().putBoolean(key, true).apply()
    }

    override fun attach(view: SettingsView) {
        super.attach(view)
        // The feature flag is pushed before the Me request, so the view gets it whether or not the
        // request succeeds.
        view.setFeatureFlagEnabled(featureFlagManager.isAndromedaAllowed())

        val callbackBuilder = ResultCallbacks.Builder<Me>()
                .withSuccess { me ->
                    if (isAttached().not()) {
                        // The callback can arrive after detach; returning here keeps it from
                        // binding to a screen that has gone.
                        return@withSuccess
                    }
                    // If no membership is found for this Me, nothing is bound and no seen event is
                    // tracked.
                    val membership = meManager.findBusinessMembership(me!!)
                    if (membership != null) {
                        currentMe = me
                        bindMe(me, membership)
                        updateUpgradeBanner()
                        refreshAbilities()
                        analyticsDispatcher.trackFirebaseEvent(
                            meManager.cachedMe,
                            "Settings_view_seen_event"
                        )
                    }
                }
                .withError {
                    showGenericError()
                }

        apiRequestId = meManager.getMeCached(
            callbackBuilder.build(),
            true
        )

        // The avatar is set at once from meManager and does not wait for the Me request.
        view.setUserPhoto(meManager.getAvatarUrl())
    }

    override fun detach() {
        super.detach()
        apiRequestManager.stopJob(apiRequestId)
    }

    fun onSyncStarted() {
        view?.showLoading()
    }

    /**
     * Binds from the cached Me without a request and does nothing when none is cached; the
     * business name falls back to an empty string when there is no matching membership or name.
     */
    fun loadMe() {
        val me = meManager.cachedMe
        if (me != null) {
            currentMe = me
            view?.showMe(me)
            view?.showBusinessMemberships(me.businessMemberships?.toList() ?: listOf())
            view?.setReportsEnabled(abilitiesManager.canViewCompanyProfile())

            if (abilitiesManager.canViewCompanyProfile()) {
                view?.setBusinessName(meManager.findBusinessMembership(me)?.business?.name ?: "")
            }

            val membership = meManager.findBusinessMembership(me)
            if (membership != null) {
                view?.showBusinessMembership(membership)
            }
        }
    }

    /**
     * The click is tracked even without a cached Me; a Me with no jwt gets the generic error and
     * no URL is opened.
     */
    fun onSeePlansClicked() {
        analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, "See_Plans_clicked_event")
        val me = meManager.cachedMe
        if (me != null) {
            if (me.jwt == null) {
                view?.showErrorMessage(R.string.error_generic_error_message)
                return
            }

            val url = String.format(
                "https://my.billing-app.example/#/easy-upgrade/%s",
                me.jwt
            )
            view?.openUpgradeUrl(url)
        }
    }

    /**
     * Same flow as onSeePlansClicked with a different event, plus a log line in which the token is
     * replaced.
     */
    fun onUpgradeClicked() {
        analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, "Upgrade_button_clicked_event")
        val me = meManager.cachedMe
        if (me != null) {

            if (me.jwt == null) {
                view?.showErrorMessage(R.string.error_generic_error_message)
                return
            }

            val url = String.format(
                "https://my.billing-app.example/#/easy-upgrade/%s",
                me.jwt
            )
            view?.openUpgradeUrl(url)
            // The token is kept out of the log
            Logger.logMessage(
                String.format(
                    "https://my.billing-app.example/#/easy-upgrade/%s",
                    "<redacted>"
                )
            )
        }
    }

    fun switchBusiness(businessMembership: BusinessMembership) {

        // When offline it shows an error and restores the membership found from currentMe, or the
        // empty state when there is no Me or no membership, so the tapped choice is not left on
        // screen.
        if (NetworkUtils.isNetworkAvailable(EvviVelApplication.instance).not()) {
            view?.showErrorMessage(R.string.error_action_failed_no_network)

            val me = currentMe
            if (me != null) {
                val membership = meManager.findBusinessMembership(me)
                if (membership != null) {
                    view?.showBusinessMembership(membership)
                } else {
                    view?.showEmptyState()
                }
            } else {
                view?.showEmptyState()
            }
            return
        }

        // When online, the chosen membership is shown at once, before the session is updated.
        view?.showBusinessMembership(businessMembership)

        val business = businessMembership.business
        if (business != null) {
            if (abilitiesManager.canViewCompanyProfile()) {
                view?.setBusinessName(business.name ?: "")
            }

            val selectedAccountId = business.accountId
            if (selectedAccountId != null) {
                try {
                    // The session is rewritten only when the account differs from the stored
                    // subdomain; choosing the account already stored only refreshes the displayed
                    // membership and name.
                    if (selectedAccountId != sessionManager.getStoredSubdomain()) {
                        meManager.requestSupportKey(selectedAccountId)
                        // A null id throws after requestSupportKey has run, and a null
                        // businessUUID throws after setBusinessId too; the remaining steps are
                        // skipped and the catch logs the error.
                        sessionManager.setBusinessId(business.id!!)
                        sessionManager.setBusinessUUID(business.businessUUID!!)
                        sessionManager.setSubdomain(selectedAccountId, business.businessUUID)
                        sessionManager.setSessionRole(businessMembership.role)
                        trackSyncEvent("BusinessSwitch_Started", "is_business_switched_started")
                        trackSyncEvent("ColdSync_Started", "is_cold_sync_started")
                        // Wall-clock start of the cold sync, in milliseconds, saved next to the
                        // started flags.
                        sharedPreferences.edit().putLong("COLD_SYNC_START_TIME", System.currentTimeMillis()).apply()
                        view?.showColdSyncStarted()
                    }

                } catch (e: NullPointerException) {
                    // If this fails, it is because of a null business.
                    Logger.logError(e.message)
                }

            }
        }
    }

    fun onManageClicked() {
        view?.hideProgress()
    }

    fun onLogoutClicked() {

        // Logout events need a bound Me; without one, logout goes ahead with no events.
        val me = currentMe
        if (me != null) {
            analyticsDispatcher.trackFirebaseEvent(me, "Logout")
            analyticsDispatcher.trackFacebookEvent(me, "Logout")
        }
        // GlobalScope ties the coroutine to no presenter lifecycle, so detach does not cancel it;
        // logout is called on Main only after syncTripsIfNeeded returns.
        GlobalScope.launch {
            syncTripsRepository.syncTripsIfNeeded(this, false)

            withContext(Dispatchers.Main) {
                sessionManager.logout(object : SessionManager.LogoutCallback {
                    override fun onLogoutComplete() {
                        // Prefs are always cleared; the logged-out state is shown only if a view
                        // is still attached when logout completes.
                        meManager.clearPrefs()
                        if (!isAttached()) return
                        view?.showLoggedOut()
                    }
                }, meManager.currentBusinessUuid)
            }
        }
    }

    fun onHelpClicked() {
        view?.showBusinessSwitcher()
    }

    fun onCloseClicked() {
        view?.showSwitchBusinessScreen()
    }

    /**
     * Re-renders only the profile from the cached Me, leaving the memberships and the banner as
     * they are.
     */
    fun refreshMe() {
        val me = meManager.cachedMe
        if (me != null) {
            currentMe = me
            view?.showMe(me)
        }
    }
}
