/*
 * LaunchPresenter drives the launch screen's view: construction injects its dependencies, stores
 * the hot sync start time and registers the presenter as the view's search input. start() either
 * routes an accountant role to its own screen or runs finishLaunch and then polls for cold sync
 * completion to send timing analytics. The screen-switching methods set a title and widget
 * toggles, then store a code in currentScreen that updateView later reads. showResult stores
 * selection state that showNoConnection, isLoading and hideKeyboard reuse. Coroutines run on Main
 * under a SupervisorJob that is created lazily and dropped in onStop.
 */
package com.evvivel.andromeda.ui.launch

import android.annotation.SuppressLint
import android.content.SharedPreferences
import app.analytics.AnalyticsTracker
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.abilities.SessionManager
import app.mapping.ApiErrorParser
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.invoice.repository.AccountPreferences
import app.invoice.repository.NotificationRepository
import app.di.DependencyProvider
import app.format.DateFormats
import app.format.Logger
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.common.search.SearchPresenter
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.core_db.model.EstimateListModel
import com.evvivel.core_db.model.ExpenseModel
import com.evvivel.core_db.model.HeaderedClientMinimalModel
import com.evvivel.enzo.trips2.TripsRepository
import java.util.Date
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every view call is skipped when view is null; searchPending is cleared by the first
 * finishLaunch, so the initial query is shown once.
 */
class LaunchPresenter
    internal constructor(
            private val view: LaunchActivityView?,
            private val sharedPreferences: SharedPreferences,
            private var searchPending: Boolean,
            private val initialQuery: String?,
    ) : SearchPresenter(view), LaunchView, CoroutineScope {

  // Stays null until coroutineContext is first read; onStop cancels it and resets it to null, so
  // later launches get a fresh SupervisorJob.
  private var job: Job? = null
  // These fields are filled by injectLaunchScreen in init; reading one before that throws
  // UninitializedPropertyAccessException.
  @Inject lateinit var meManager: MeManager
  @Inject lateinit var notificationRepository: NotificationRepository
  @Inject lateinit var analyticsDispatcher: AnalyticsTracker
  @Inject lateinit var abilitiesManager: AbilitiesManager
  @Inject lateinit var sessionManager: SessionManager
  @Inject lateinit var apiRequestManager: ApiRequestManager
  @Inject lateinit var tripsRepository: TripsRepository
  @Inject lateinit var userInfoRepository: AccountPreferences

  // Codes set by the screen methods: 0 showLoading, 1 navigateHome, 2 showHome, 3 showTimer, 4
  // startSync, 5 showEmptyState, 6 clearSearch.
  private var currentScreen = 0
  // Set by setCancelable; when true, updateView returns at once.
  private var initialized: Boolean = false
  // Set true by hideSearch and false by showSearch; updateView shows progress only while it is
  // false.
  private var resumed: Boolean = false
  // Set by setRefreshing; when true, updateView disables sort and filter and hides the list last,
  // overriding earlier toggles.
  private var embedded: Boolean = false
  private var selectionActive: Boolean = false
  private var listType: Int = 0
  // Last count from showMessage; save stays enabled during a selection only while this is above
  // zero.
  private var pendingCount: Int = 0

  init {
    DependencyProvider.network.injectLaunchScreen(this)
    // This timestamp is the base for the Sync_Dashboard_Completed duration sent by
    // manageColdSyncAnalytics.
    sharedPreferences
        .edit()
        .putLong("HOT_SYNC_START_TIME", System.currentTimeMillis())
        .apply()
    view?.setSearchInputView(this)
  }

  override val coroutineContext: CoroutineContext
    get() {
      // Creating the job lazily lets onStop clear it and a later launch start a new one.
      if (job == null) {
        job = SupervisorJob()
      }
      return Dispatchers.Main + job!!
    }

  private fun getBoolean(flag: String): Boolean {
    return sharedPreferences.getBoolean(flag, false)
  }

  private fun getSecondsSince(startTimePrefKey: String): Double {
    val currentTime = System.currentTimeMillis()
    // A missing key defaults to now, giving about zero seconds; with a start of 10_000 ms and a
    // current time of 12_500 ms the result is 2.5.
    val startTime = sharedPreferences.getLong(startTimePrefKey, currentTime)
    return (currentTime - startTime) / 1000.0
  }

  // Sends nothing when condition is false and returns condition, so callers can reuse the result
  // as a branch test.
  private fun sendSyncAnalytics(
          condition: Boolean,
          eventKey: String,
          durationSeconds: Double?
  ): Boolean {
    if (condition) {
      if (durationSeconds != null) {
        analyticsDispatcher.trackFirebaseEventWithValue(
            meManager.cachedMe, eventKey, durationSeconds)
      } else {
        analyticsDispatcher.trackFirebaseEvent(meManager.cachedMe, eventKey)
      }
      Logger.log("sync_analytics", "Event: $eventKey, Duration: $durationSeconds")
    }
    return condition
  }

  private fun trackEvent(condition: Boolean, eventKey: String): Boolean {
    return sendSyncAnalytics(condition, eventKey, null)
  }

  // commit writes synchronously and returns whether the write succeeded; it runs on the Default
  // dispatcher during polling.
  private fun clearBooleanPref(flag: String): Boolean {
    return sharedPreferences.edit().putBoolean(flag, false).commit()
  }

  private fun loadUnreadNotificationCount() {
    val callback = ResultCallbacks<Int>()
    // A null count is ignored and leaves the view unchanged.
    callback.setSuccess { count ->
      count?.let {
        Logger.log("LaunchPresenter", "Unread notifications count: $it")
        view?.setResultCount(it)
      }
    }
    notificationRepository.fetchUnreadCount(callback)
  }

  // commit is used on purpose, hence the lint suppression.
  @SuppressLint("ApplySharedPref")
  private fun manageColdSyncAnalytics() {
    if (getBoolean("is_cold_sync_started")) {
      launch(Dispatchers.Default) {
        // Polls the request queue until the cold sync has finished or failed, at most 200 times.
        repeat(200) {
          // The queue is sampled before and after a 250 ms delay; completion needs both samples
          // empty and no error flag, so a job queued between samples defers completion.
          val hasJobs = apiRequestManager.hasJobs()
          delay(250L)
          val isErrorHappened = getBoolean("is_cold_sync_error_happened")
          val isSyncingCompletedAvail =
                  !hasJobs && !apiRequestManager.hasJobs() && !isErrorHappened
          // ColdSync_Completed is only sent on the completing iteration, with seconds since
          // COLD_SYNC_START_TIME.
          sendSyncAnalytics(
              isSyncingCompletedAvail, "ColdSync_Completed", getSecondsSince("COLD_SYNC_START_TIME"))

          if (isSyncingCompletedAvail) {
            sendSyncAnalytics(
                abilitiesManager.canViewDashboard(),
                "Sync_Dashboard_Completed",
                getSecondsSince("HOT_SYNC_START_TIME"))
            // A pending business switch is reported as completed together with the sync, then its
            // flag is cleared.
            val isBizSwi = getBoolean("is_business_switched_started")
            trackEvent(isBizSwi, "BusinessSwitch_Completed")

            if (isBizSwi) {
              trackEvent(abilitiesManager.canViewDashboard(), "BusinessSwitch_Dashboard_Visible")
              clearBooleanPref("is_business_switched_started")
            }
            // Clearing this flag stops the polling from running again on the next start().
            clearBooleanPref("is_cold_sync_started")
            return@launch
          }

          // On error the loop ends without completion events and clears only the error flag;
          // is_cold_sync_started stays set, so the next start() polls again.
          if (isErrorHappened) {
            clearBooleanPref("is_cold_sync_error_happened")
            return@launch
          }
          // With both delays each unfinished iteration takes about 500 ms, so 200 iterations give
          // up after roughly 100 seconds.
          delay(250L)
        }
      }
    }
  }

  private fun loadProfileAvatar() {
    val callback = ResultCallbacks<Me>()
    callback.setSuccess { profile ->
      profile?.let {
        val initials = ApiErrorParser.initialsOf(it.firstName, it.lastName)
        // Missing AVATAR_URL yields an empty string rather than null.
        val photoUrl = sharedPreferences.getString("AVATAR_URL", "")
        // Null or empty initials skip the view update.
        initials?.ifEmpty { null }?.let {
          view?.showSuggestion(initials, photoUrl)
        }
      }
    }
    meManager.getMe(callback)
  }

  fun setBadgeCount(count: Int) {
    view?.setBadge(count)
  }

  private fun showCustomerSupportPromo() {
    val email = meManager.email
    val disabled = abilitiesManager.getConversionData(email)
    // The promo needs conversion data that is changed and not pending, and an account confirmed
    // more than three days ago.
    if (disabled != null && disabled.isChanged() && !disabled.isPending()) {
      if (!isOlderThanThreeDays()) return

      abilitiesManager.markConversionSecondary(email)
      analyticsDispatcher.trackEvent(
              AnalyticsTracker.AnalyticsType.FIREBASE_ANALYTICS,
              meManager.cachedMe,
              "Customer Support Promo view seen event")
      view?.showEmpty2()
    }
  }

  private fun isOlderThanThreeDays(): Boolean {
    val pattern = DateFormats.dateFormat
    val confirmedAt = meManager.getConfirmedAt()
    // confirmedAt!! throws if there is no confirmation date; an unparseable date falls back to
    // now, giving a difference near zero and a false result.
    val accountCreatedDate = DateFormats.parse(pattern, confirmedAt!!) ?: Date()
    val createdTime = accountCreatedDate.time
    val currentTime = Date().time
    val diffInMillis = currentTime - createdTime

    // three days in milliseconds
    val threeDays = 259_200_000L

    // 259_200_000 is 3 × 24 × 3600 × 1000; confirmed four days ago gives 345_600_000, which is
    // greater, so true.
    return diffInMillis > threeDays
  }

  private fun updateView() {
    if (initialized) return

    val v = view
    if (v != null) {
      if (v.isFabVisible()) {
        v.refresh2()
      }
      if (!resumed) {
        v.setProgressVisible(true)
      }
      v.onFlagChanged(true)

      // Later toggles win: on screen 0 the list is first made visible here, then hidden again
      // below together with progress.
      if (currentScreen != 3) {
        v.setListVisible(true)
      }

      if (currentScreen == 0) {
        v.setListVisible(false)
        v.setProgressVisible(false)
      }

      v.setSortEnabled(true)
      v.setFilterEnabled(true)

      if (embedded) {
        v.setSortEnabled(false)
        v.setFilterEnabled(false)
        v.setListVisible(false)
      }
    }

    loadProfileAvatar()
    loadUnreadNotificationCount()

    // Restores the selection UI for screens 1 and 4 when a selection was active, using the stored
    // listType.
    if ((currentScreen == 1 || currentScreen == 4) && selectionActive) {
      showResult(true, listType)
    }
  }

  override fun finishLaunch() {
    // The options and the initial query are shown only on the first call while searchPending is
    // true.
    if (searchPending) {
      view?.showOptions()
      if (!initialQuery.isNullOrEmpty()) {
        view?.showSuggestion(initialQuery, "")
      }
      searchPending = false
    }
    updateView()
    view?.onBack()
    view?.onSave()

    // Fetched again here so the count is refreshed even when updateView returned early because
    // initialized is true.
    loadUnreadNotificationCount()
    showCustomerSupportPromo()
    showSplash()
  }

  override fun start() {
    // The accountant role skips finishLaunch and the cold sync polling.
    if (sessionManager.role.contains("business_accountant")) {
      view?.showAccountantScreen()
      return
    }
    finishLaunch()
    manageColdSyncAnalytics()
  }

  override fun showHome() {
    // hideKeyboard leaves selection mode first, so the toggles below are not overridden by a later
    // showResult.
    hideKeyboard()
    if (view != null) {
      view.setTitle(R.string.expense_list_title)
      view.hideSearch()
      view.setProgressVisible(true)
      view.setListVisible(true)
      view.setSortEnabled(true)
      view.setFilterEnabled(true)
    }
    // Stored for updateView, which on screens other than 0 and 3 keeps the list visible.
    currentScreen = 2
  }

  override fun dismissDialog() {
    // The action runs only when a network is available; otherwise the no-network message is shown.
    if (NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
      view?.setHomeVisible(true)
    } else {
      view?.showTitleResource(R.string.error_action_failed_no_network)
    }
  }

  override fun showDialog() {
    hideKeyboard()
    if (NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
      view?.hideProgress()
    } else {
      view?.showTitleResource(R.string.error_action_failed_no_network)
    }
  }

  override fun showSplash() {
    val accountEmail = meManager.email
    val disabled = abilitiesManager.getConversionData(accountEmail)

    // The promo is shown once, for a conversion that is not enabled; it is marked primary (changed)
    // so it is recorded as seen.
    if (disabled == null || disabled.isChanged() || disabled.isEnabled()) {
      return
    }

    // Marking the conversion primary makes isChanged true, so the return above stops the promo on
    // later calls.
    abilitiesManager.markConversionPrimary(accountEmail)
    analyticsDispatcher.trackEvent(
            AnalyticsTracker.AnalyticsType.FIREBASE_ANALYTICS,
            meManager.cachedMe,
            "Web_promotion_view_seen_event")

    view?.showFab()
  }

  override fun hideLoading() {
    view?.refresh()
  }

  override fun setBannerClosed(closed: Boolean) {
    abilitiesManager.setMileageSetupBannerClosed(meManager.email, closed)
  }

  override fun clearSearch() {
    hideKeyboard()
    if (view != null) {
      view.setTitle(R.string.mileage_tracking)
      view.onCancel2()
      view.setListVisible(false)
      view.setSortEnabled(true)
      view.setFilterEnabled(true)
      view.setMenuVisible(false)
      view.setProgressVisible(false)
    }
    currentScreen = 6
  }

  override fun showLoading() {
    hideKeyboard()
    if (view != null) {
      view.setTitle(R.string.dashboard)
      view.hideSoftKeyboard()
      view.setListVisible(false)
      view.setSortEnabled(true)
      view.setFilterEnabled(true)
      view.setProgressVisible(false)
    }
    currentScreen = 0
  }

  override fun showMessage(messageCount: Int) {
    // Stored so showResult and showNoConnection can keep save enabled during a selection only when
    // the count is above zero.
    pendingCount = messageCount
    if (view != null) {
      view.showCount(messageCount)
      // A count of zero disables or hides all of these controls together.
      view.setSearchEnabled(messageCount > 0)
      view.setClearVisible(messageCount > 0)
      view.setFiltersVisible(messageCount > 0)
      view.setEmptyViewVisible(messageCount > 0)
      view.setSaveEnabled(messageCount > 0)
    }
  }

  override fun showEmptyState() {
    hideKeyboard()
    if (view != null) {
      view.setTitle(R.string.clients)
      view.onRetry()
      view.setProgressVisible(true)
      view.setListVisible(true)
      view.setSortEnabled(true)
      view.setFilterEnabled(true)
    }
    currentScreen = 5
  }

  override fun showStartDate(date: Date) {
    view?.showDate(date)
  }

  override fun onLoadComplete() {
    if (NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
      view?.showError2()
    } else {
      view?.showTitleResource(R.string.error_action_failed_no_network)
    }
  }

  override fun navigateHome() {
    hideKeyboard()
    if (view != null) {
      view.setTitle(R.string.invoices)
      view.hideNavigation()
      view.setProgressVisible(true)
      view.setListVisible(true)
      view.setSortEnabled(true)
      view.setFilterEnabled(true)
    }
    currentScreen = 1
  }

  override fun showRetry() {
    if (NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
      view?.hideMenu()
    } else {
      view?.showTitleResource(R.string.error_action_failed_no_network)
    }
  }

  override fun showExpense(expense: ExpenseModel) {
    view?.showExpenseDetails(expense)
  }

  override fun showCustomer(client: HeaderedClientMinimalModel) {
    client.clientMinimalModel?.let { view?.showCategory(it) }
  }

  // Example: active with type 3 shows error and refresh, disables voice, hides list, sort and
  // filter, and enables save only when pendingCount > 0; inactive with type 5 sets the estimates
  // title, and other types keep the current title.
  override fun showResult(active: Boolean, type: Int) {
    selectionActive = active
    listType = type

    if (view != null) {
      view.setDividerVisible(active)
      view.setErrorVisible(active && type == 3)
      view.setRefreshEnabled(active && type == 3)
      view.setVoiceEnabled(active && type == 5)
      view.setMenuVisible(active)
      view.setListVisible(!active)
      view.setSortEnabled(!active)
      view.setFilterEnabled(!active)
      view.setDeleteVisible(active)
      view.setNavigationEnabled(active)
      view.setSaveEnabled(!active || pendingCount > 0)
      if (!active) {
        if (type == 3) {
          view.setTitle(R.string.invoices)
        } else if (type == 5) {
          view.setTitle(R.string.estimates_list_title)
        }
      }
    }
  }

  override fun showEstimate(estimate: EstimateListModel) {
    view?.showEstimateDetails(estimate)
  }

  override fun resetState() {
    if (NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
      view?.setHomeVisible(false)
    } else {
      view?.showTitleResource(R.string.error_action_failed_no_network)
    }
  }

  // Forwards to the view's clear control.
  override fun setVisible(isVisible: Boolean) {
    view?.setClearVisible(isVisible)
  }

  // Forwards to the view's filters toggle, not to a progress indicator.
  override fun setProgressVisible(isVisible: Boolean) {
    view?.setFiltersVisible(isVisible)
  }

  override fun startSync() {
    hideKeyboard()
    if (view != null) {
      view.setTitle(R.string.estimates_list_title)
      view.onDelete()
      view.setListVisible(true)
      view.setSortEnabled(true)
      view.setFilterEnabled(true)
    }
    currentScreen = 4
  }

  override fun hideSearch() {
    super.hideSearch()
    // Marks the screen as resumed so updateView will not show progress.
    resumed = true
    view?.hideEmpty()
  }

  override fun showSearch() {
    super.showSearch()
    resumed = false
    view?.onSave()
  }

  override fun showEndDate(date: Date) {
    if (NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
      view?.setDate(date)
    } else {
      view?.showTitleResource(R.string.error_action_failed_no_network)
    }
  }

  override fun showNoConnection() {
    if (view != null) {
      // Reapplies the navigation and save states from the stored selection, as in showResult.
      view.setNavigationEnabled(selectionActive)
      view.setSaveEnabled(!selectionActive || pendingCount > 0)
    }
  }

  // Reports whether a selection is active.
  override fun isLoading(): Boolean {
    return selectionActive
  }

  override fun showTimer() {
    hideKeyboard()
    if (view != null) {
      view.setTitle(R.string.time_tracking_list_title)
      view.showSnackbar()
      view.setListVisible(false)
      view.setSortEnabled(true)
      view.setFilterEnabled(true)
    }
    currentScreen = 3
  }

  override fun showBadge(badgeCount: Int) {
    setBadgeCount(badgeCount)
  }

  override fun showLogin() {
    if (NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
      view?.showMenu()
    } else {
      view?.showTitleResource(R.string.error_action_failed_no_network)
    }
  }

  override fun showOffline() {
    loadProfileAvatar()
  }

  // Every screen switch passes here, closing the options and leaving selection mode while keeping
  // the last listType.
  override fun hideKeyboard() {
    view?.hideOptions()
    showResult(false, listType)
  }

  override fun setCancelable(isCancelable: Boolean) {
    // Stored in initialized; true makes updateView a no-op.
    initialized = isCancelable
  }

  override fun setRefreshing(isRefreshing: Boolean) {
    // Stored in embedded, which updateView applies last.
    embedded = isRefreshing
  }

  override fun onStop() {
    // Cancels running coroutines, including the cold sync polling.
    job?.cancel()
    job = null
  }
}
