/*
 * Keeps the signed-in user's Me record as JSON in SharedPreferences and refreshes it from the
 * network when it is missing, forced, or more than a minute old while a network is available. A
 * network fetch runs fetchMe, then processMeResponse in the request's coroutine scope: save Me,
 * stamp the in-memory sync time, resolve the account id, then checkAccountValid (permissions,
 * business rate, user prefs, subscription status); only a valid account goes on to account info,
 * abilities and the subscription. State is split across three preference files plus the in-memory
 * lastSyncTime and callId. The constructor registers this object with SessionManager, so a session
 * change wipes the Me cache and the abilities. Every getter re-reads and re-parses the cached JSON
 * on each call.
 */
package app.abilities

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.preference.PreferenceManager
import api.request.ApiRequestManager
import app.currency.CurrencyInfo
import app.format.Logger
import app.invoice.repository.AccountPreferences
import app.invoice.repository.AvatarRepository
import app.net.response.ResultCallbacks
import com.evvivel.api2.entities.masterlock.AccountInfo
import com.evvivel.api2.entities.masterlock.Address
import com.evvivel.api2.entities.masterlock.Business
import com.evvivel.api2.entities.masterlock.BusinessMembership
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.api2.entities.masterlock.MeResponse
import com.evvivel.api2.entities.masterlock.Permissions
import com.evvivel.api2.entities.masterlock.Subscription
import com.evvivel.api2.entities.masterlock.SubscriptionResponse
import com.evvivel.api2.http.interfaces.MasterlockHttp
import com.evvivel.core_db.entities.evolve.BusinessRate
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Response
import java.math.BigDecimal
import kotlin.coroutines.resume

class MeManager(
  private val apiRequestManager: ApiRequestManager,
  private val sessionManager: SessionManager,
  private val abilitiesManager: AbilitiesManager,
  private val avatarRepository: AvatarRepository,
  private val appContext: Context,
  prefsName: String
) : SessionManager.MeManagerInteractionListener {
  /**
   * Holds the "ME" and "SUBSCRIPTION" JSON. It is the only file clearPrefs empties.
   */
  private val mePrefs: SharedPreferences = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
  /**
   * Written only by savePermissions. Neither onSessionChanged nor clearPrefs clears it.
   */
  private val permissionsPrefs = appContext.getSharedPreferences("PERMISSIONS", Context.MODE_PRIVATE)
  /**
   * Holds names, business rate, currency symbol, avatar URL, avatar sync time and the last seen
   * subscription status, none of which clearPrefs removes.
   */
  private val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext)

  private val gson = Gson()

  /**
   * The hash of the latest fetchMe lambda. Only fetchMe sets it, so cancelRequest can stop only
   * the most recent Me fetch.
   */
  private var callId: Int? = null

  /**
   * Kept only in memory, so a new instance treats Me as stale until a fetch or putMe succeeds.
   */
  private var lastSyncTime: Long? = null

  init {
    sessionManager.setMeManagerListener(this)
  }

  private fun fetchMe(
    callbacks: ResultCallbacks<Me>?
  ): Int? {
    val call: suspend () -> MeResponse = { apiRequestManager.masterlockHttp.me(1) }
    Logger.debug(
      "ApiRequestHelper",
      "Created call: ${call.hashCode()}, with return type: ${MeResponse::class.java.name}"
    )
    // Each fetch overwrites the id, so an earlier fetch still in flight can no longer be
    // cancelled.
    callId = call.hashCode()
    // processMeResponse only launches a job, so the caller's asyncSuccess can run before that job
    // has saved Me or checked the account.
    apiRequestManager.request(
      call,
      ResultCallbacks<MeResponse>().apply {
        // Me is processed in the scopedSuccess handler, which receives a coroutine
        // scope; the caller is then told through asyncSuccess, not success, on this path.
        scopedSuccess = { coroutineScope, response ->
          processMeResponse(coroutineScope, response.response)

          response.response?.let { callbacks?.asyncSuccess?.invoke(it) }
        }
        // A response with no Me body never reaches the caller's success.
        success = {
          it.response?.let { me -> callbacks?.success?.invoke(me) }
        }
        httpException = {
          callbacks?.httpException?.invoke(it)
        }
        error = {
          callbacks?.error?.invoke(it)
        }
        unhandledError = {
          callbacks?.unhandledError?.invoke(it)
        }
      }
    )
    return callId
  }

  /**
   * A response that is null or not set up is dropped: nothing is saved and the sync time stays
   * unchanged.
   */
  private fun processMeResponse(scope: CoroutineScope, response: Me?) = scope.launch {
    if (response == null || !response.isSetupComplete()) return@launch

    // Must come before checkAccountValid: findCurrentMembership falls back to the cached Me's
    // business UUID. apply() updates the in-memory prefs at once, so that read already sees this
    // Me.
    saveMe(response)
    // Stamping here means the getMe inside saveAccountInfoToPrefs finds a fresh cache and serves
    // it without a second network call.
    setLastSyncTime(System.currentTimeMillis())

    val accountId = sessionManager.getAccountId(response)
    // With no account id, the request is reported finished and abilities, account info and
    // subscription stay as they were.
    if (accountId == null) {
      apiRequestManager.requestInteractionInterface?.onRequestFinished()
      return@launch
    }

    // Suspends until the business rate request resolves. Names and rate are saved even when this
    // returns false.
    if (checkAccountValid(scope, response, accountId)) {
      saveAccountInfoToPrefs(scope)
      abilitiesManager.updateAbilities(response)

      fetchSubscription(response)
    } else {
      // Reached when checkSubscriptionStatus reports a newly blocking status.
      apiRequestManager.onRequestFailed()
    }
  }

  private fun saveSubscription(response: Subscription?) {
    val subscriptionJSONFormat = gson.toJson(response)
    mePrefs.edit().putString("SUBSCRIPTION", subscriptionJSONFormat).apply()
  }

  /**
   * Skipped when Me has no account id or the current membership's role is "business_employee".
   */
  private fun fetchSubscription(response: Me) {
    val accountId = response.getAccountId() ?: return
    val membership = findCurrentMembership(response)
    if (membership?.role == "business_employee") {
      return
    }
    val call: suspend () -> SubscriptionResponse = {
      apiRequestManager.masterlockHttp.getSubscription(accountId)
    }
    Logger.debug(
      "ApiRequestHelper",
      "Created call: ${call.hashCode()}, with return type: ${SubscriptionResponse::class.java.name}"
    )
    apiRequestManager.request(call, ResultCallbacks<SubscriptionResponse>().apply {
      // Only the asyncSuccess path saves the subscription. Failures leave the last saved
      // subscription in place.
      asyncSuccess = {
        it.response?.let { subscription ->
          saveSubscription(subscription)
        }
      }
    })
  }

  /**
   * The status is looked up under the account id passed in by checkAccountValid. Example: the
   * stored value is "STATUS_NONE" and "cancelled" arrives, so it is stored and false is returned.
   * If "cancelled" arrives again, the takeIf fails and the result is true.
   */
  private fun checkSubscriptionStatus(me: Me, support: String): Boolean {
    // Block the user only when the status has changed to a blocking one.
    val status = if (me.subscriptionStatuses != null) me.subscriptionStatuses?.get(support) else null
    // A missing status, or one equal to the stored value, passes. "STATUS_NONE" stands in when
    // nothing is stored yet.
    status?.takeIf { defaultPrefs.getString("SUBSCRIPTION_STATUS", "STATUS_NONE") != it } ?: return true

    // Stored before the when, so a non-blocking status such as an active one also replaces the
    // stored value.
    defaultPrefs.edit().putString("SUBSCRIPTION_STATUS", status).apply()
    return when (status) {
      "suspended" -> {
        // Suspended only drops the business id. No message is shown and the account is kept.
        sessionManager.clearBusinessId()
        false
      }
      "banned" -> {
        handleSubscriptionBlock("banned")
        // As for a cancelled subscription: the stored session goes, so no later start passes.
        sessionManager.removeAccount(null)
        false
      }
      "trial_expired" -> {
        handleSubscriptionBlock("trial_expired")
        false
      }
      "cancelled" -> {
        handleSubscriptionBlock("cancelled")
        // Refused as at login: the stored session goes, as logout does, so no later start passes.
        sessionManager.removeAccount(null)
        false
      }
      else -> true
    }
  }

  /**
   * Matches on business UUID, with the session's UUID first and the cached Me's as fallback.
   * findBusinessMembership matches on account id instead.
   */
  private fun findCurrentMembership(me: Me): BusinessMembership? = me.businessMemberships?.find {
    it.business?.businessUUID == getCurrentBusinessUuid()
  }

  /**
   * Always clears the business id. The message step is skipped only for a null status.
   */
  private fun handleSubscriptionBlock(status: String?) {
    sessionManager.clearBusinessId()

    status?.let {
      apiRequestManager.requestInteractionInterface?.showMessage(status)
    }
  }

  fun getMe(callbacks: ResultCallbacks<Me>): Int? = getMeCached(callbacks, false)

  fun getMeCached(): Me? = getCachedMe()

  /**
   * Returns the fetch's call id, or null when the cache answers. The cached Me is re-read on the
   * main thread and handed to success only, never asyncSuccess.
   */
  fun getMeCached(
    callbacks: ResultCallbacks<Me>,
    forceUpdateNetworkValue: Boolean = false
  ): Int? = if (forceUpdateNetworkValue || isMeStale() || getCachedMe() == null) {
    fetchMe(callbacks)
  } else {
    GlobalScope.launch(Dispatchers.Main) {
      getCachedMe()?.let { callbacks.success?.invoke(it) }
    }
    null
  }

  fun getCachedMe(): Me? = mePrefs.getString("ME", null)?.let {
    Logger.i("MeManager", "Successfully read Me from prefs")

    gson.fromJson(it, Me::class.java)
  }

  fun getAvatarUrl(): String? = defaultPrefs.getString("AVATAR_URL", null)

  /**
   * Yields the day count only for a saved subscription whose status is "active_trial". Otherwise
   * it is null.
   */
  fun getSubscriptionDaysLeft(): Int? = mePrefs.getString("SUBSCRIPTION", null)?.let {
    Logger.i("MeManager", "Successfully read Subscription from prefs")

    gson.fromJson(it, Subscription::class.java)?.takeIf { subscription ->
      subscription.status != null && subscription.status == "active_trial"
    }?.daysLeft
  }

  /**
   * Example: synced at t and now t + 59,999 ms gives fresh; t + 60,000 ms gives stale. A null sync
   * time is stale whenever a network exists.
   */
  fun isMeStale(): Boolean {
    val lastSyncTime = lastSyncTime
    // Without a network the cached value is used; otherwise it is refreshed after a minute.
    return apiRequestManager.isNetworkAvailable &&
      (lastSyncTime == null || System.currentTimeMillis() - lastSyncTime >= 60000L)
  }

  /**
   * Resumes with zero when there is no business, the role is "business_employee", the id is null,
   * or the request hits httpError, httpException or error. On success it resumes with the rate's
   * value, or zero if the rate is absent.
   */
  private suspend fun fetchDefaultRate(
    scope: CoroutineScope,
    membership: BusinessMembership?
  ): BigDecimal = suspendCancellableCoroutine { cont ->
    if (membership?.business != null && membership.role != "business_employee") {
      scope.launch {
        val id = membership.business?.id
        if (id == null) {
          cont.resume(BigDecimal.ZERO)
          return@launch
        }
        val call: suspend () -> BusinessRate = { apiRequestManager.evolveHttp.getBusinessRate(id) }
        Logger.debug(
          "ApiRequestHelper",
          "Created call: ${call.hashCode()}, with return type: ${BusinessRate::class.java.name}"
        )
        apiRequestManager.request(call, ResultCallbacks<BusinessRate>().apply {
          success = {
            cont.resume(it.rate?.rateValue ?: BigDecimal.ZERO)
          }
          httpError = { cont.resume(BigDecimal.ZERO) }
          httpException = { cont.resume(BigDecimal.ZERO) }
          error = { cont.resume(BigDecimal.ZERO) }
        })
      }
    } else {
      cont.resume(BigDecimal.ZERO)
    }
  }

  /**
   * True only when the cached Me's identityOrigin is one of the two listed values. With no cached
   * Me it is false.
   */
  fun isAndromedaIdentity(): Boolean =
    getCachedMe()?.identityOrigin in arrayOf("andromeda", "helios")

  private fun saveAccountInfoToPrefs(
    scope: CoroutineScope
  ) = scope.launch {
    // Resolves through getMe, which here is normally served from the Me just cached by
    // processMeResponse.
    val accountId = fetchAccountId()
    val call: suspend () -> MasterlockHttp.AccountInfoResponse = {
      apiRequestManager.masterlockHttp.getAccountInfo(accountId!!)
    }
    Logger.debug(
      "ApiRequestHelper",
      "Created call: ${call.hashCode()}, with return type: ${MasterlockHttp.AccountInfoResponse::class.java.name}"
    )
    apiRequestManager.request(call, ResultCallbacks<MasterlockHttp.AccountInfoResponse>().apply {
      // Account info is handled in scopedSuccess for the scope it supplies, as in
      // fetchMe.
      scopedSuccess = { coroutineScope, accountResponse ->
        accountResponse.accountInfo?.let { response ->
          AccountPreferences(defaultPrefs).saveAccountInfo(response)
          // The symbol is derived from the account's currency code and stored next to the account
          // info.
          defaultPrefs.edit().putString(
            "ACCOUNT_CURRENCY_SYMBOL",
            CurrencyInfo.getCurrencySymbol(response.currencyCode)
          ).apply()

          // Launched on its own so avatar lookup doesn't hold up this success handler.
          coroutineScope.launch {
            prepareAvatarPrefs(response, coroutineScope)
          }
        }
      }
      error = {
        Logger.error("MeManager", "Can't get default currency from server", it)
      }
    })
  }

  private suspend fun prepareAvatarPrefs(info: AccountInfo, scope: CoroutineScope) {
    // With no stored time the default is now, so the first run syncs at once.
    val nextSyncTime = defaultPrefs.getLong("NEXT_USER_AVATAR_SYNC", System.currentTimeMillis())

    // The avatar is synced at most once an hour
    if (System.currentTimeMillis() >= nextSyncTime) {
      // The cached Me email wins over the account-info email. With neither, it returns before the
      // next sync time is pushed, so the next run tries again.
      val email = getEmail() ?: info.infoEmail ?: return
      val avatarUrl = avatarRepository.getAvatarUrl(email, scope)
      // Next sync = now + 3,600,000 ms.
      defaultPrefs.edit()
        .putLong("NEXT_USER_AVATAR_SYNC", System.currentTimeMillis() + 3600L * 1000L)
        .apply()
      defaultPrefs.edit().putString("AVATAR_URL", avatarUrl).apply()
    }
  }

  /**
   * Saves the returned Me and marks it fresh, but skips processMeResponse, so permissions,
   * abilities and subscription aren't refreshed from this response.
   */
  fun putMe(payload: Me, callbacks: ResultCallbacks<Me>) {
    val call: suspend () -> MeResponse = { apiRequestManager.masterlockHttp.putMe(payload) }
    Logger.debug(
      "ApiRequestHelper",
      "Created call: ${call.hashCode()}, with return type: ${MeResponse::class.java.name}"
    )
    apiRequestManager.request(
      call,
      ResultCallbacks<MeResponse>().apply {
        asyncSuccess = {
          saveMe(it.response)

          setLastSyncTime(System.currentTimeMillis())
        }
        success = {
          it.response?.let { me -> callbacks.success?.invoke(me) }
        }
        httpException = {
          callbacks.httpException?.invoke(it)
        }
        error = {
          Logger.warn("MeManager", "Error when put me ${it.message}")

          callbacks.error?.invoke(it)
        }
      }
    )
  }

  /**
   * With a network available, the next getMeCached then fetches.
   */
  fun clearLastSyncTime() = setLastSyncTime(null)

  fun setLastSyncTime(value: Long?) {
    lastSyncTime = value
  }

  /**
   * A null Me leaves the stored one untouched.
   */
  fun saveMe(response: Me?) {
    response?.also {
      mePrefs.edit().putString("ME", gson.toJson(it)).apply()
    }
  }

  /**
   * Runs the full processMeResponse path with no caller to notify.
   */
  fun refreshMe() {
    fetchMe(null)
  }

  fun cancelRequest() {
    callId?.apply(apiRequestManager::stopJob)
  }

  /**
   * Order: permissions and LimitStore (only if Me has permissions for this account), then rate,
   * then user prefs, then the subscription decision.
   */
  private suspend fun checkAccountValid(scope: CoroutineScope, me: Me, accountId: String): Boolean {
    me.getPermissions(accountId)?.also {
      savePermissions(it)
      LimitStore(appContext).updateFromPermissions(it)
    }
    val membership = findCurrentMembership(me)
    val business = membership?.business
    val rate = fetchDefaultRate(scope, membership)
    saveUserPrefs(me, business, rate)

    return checkSubscriptionStatus(me, accountId)
  }

  /**
   * Clears abilities, the Me cache and the sync time. Default and permission prefs survive.
   */
  override fun onSessionChanged() {
    abilitiesManager.clearAll()
    clearPrefs()
  }

  fun clearPrefs() {
    mePrefs.edit().clear().apply()
    clearLastSyncTime()
  }

  /**
   * The rate is stored via toPlainString, so 1E+2 becomes "100" rather than exponent form.
   */
  private fun saveUserPrefs(me: Me, business: Business?, rate: BigDecimal) {
    defaultPrefs.edit()
      .putString("CURRENT_FIRST_NAME", me.firstName)
      .putString("CURRENT_LAST_NAME", me.lastName)
      .putString("CURRENT_BUSINESS_NAME", business?.name ?: "")
      .putString("CURRENT_BUSINESS_RATE", rate.toPlainString())
      .apply()
  }

  /**
   * Each flag goes under its own fixed key in permissionsPrefs and is committed with a single
   * apply().
   */
  private fun savePermissions(permission: Permissions) {
    with(permissionsPrefs.edit()) {
      putBoolean("pdf_download.access", permission.pdfDowloadAcccess)
      putBoolean("rich_proposals.access", permission.richProposalsAccess)
      putBoolean("proposals_candidate.access", permission.proposalsCandidateAccess)
      putBoolean("esignatures.access", permission.esignaturesAccess)
      putBoolean("expense_is_cogs.access", permission.expenseIsCogsAccess)
      putBoolean("andromeda_mileage_tracker.dev.access", permission.mileageDevAccess)
      putBoolean("andromeda_mileage_tracker.beta.access", permission.mileageBetaAccess)
      putBoolean("journal_entry_reports.beta.access", permission.journalEntryReportsBeta)
      putBoolean("journal_entry_reports.access", permission.journalEntryReports)
      apply()
    }
  }

  /**
   * Null when Me has no account id. If no membership's business has that account id, it throws
   * IllegalStateException.
   */
  fun findBusinessMembership(me: Me) = sessionManager.getAccountId(me)?.let {
    accountId ->
    me.businessMemberships?.find {
      membership ->
      accountId == membership.business?.accountId
    } ?: throw IllegalStateException("User has no business with account id = $accountId")
  }

  /**
   * On success the returned pin, or null if the body is missing, replaces
   * sessionManager.supportKey. Other outcomes leave it unchanged.
   */
  fun requestSupportKey(accountId: String?) {
    val call: suspend () -> Response<MasterlockHttp.SupportKeyResponse> = {
      apiRequestManager.masterlockHttp.generateSupportKey(accountId!!)
    }
    Logger.debug(
      "ApiRequestHelper",
      "Created call: ${call.hashCode()}, with return type: ${Response::class.java.name}"
    )
    apiRequestManager.request(
      call, ResultCallbacks<Response<MasterlockHttp.SupportKeyResponse>>().apply {
        success = {
          sessionManager.supportKey = it.body()?.response?.pin
        }
      }
    )
  }

  /**
   * Resumes only through success. fetchMeAccountId turns error, httpError and httpException into
   * success(null).
   */
  suspend fun fetchAccountId(): String? = suspendCancellableCoroutine { cont ->
    fetchMeAccountId(ResultCallbacks<String?>().apply {
      success = { cont.resume(it) }
    })
  }

  fun fetchMeAccountId(callbacks: ResultCallbacks<String?>) {
    getMe(
      ResultCallbacks<Me>().apply {
        // Runs for a fetched or cached Me. The account id comes from SessionManager, not from
        // Me.getAccountId.
        success = { callbacks.success?.invoke((it?.let(sessionManager::getAccountId))) }
        error = { callbacks.success?.invoke(null) }
        httpError = { callbacks.success?.invoke(null) }
        httpException = { callbacks.success?.invoke(null) }
      }
    )
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
  fun getBusinessId(): Long? {
    return getCachedMe()?.businessId
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
  fun getBusinessUuid(): String? {
    return getCachedMe()?.businessUUID
  }

  fun getConfirmedAt(): String? {
    return getCachedMe()?.confirmedAt
  }

  fun getBusinessAddress(): Address? = getCachedMe()?.let { me ->
    val membership = me.getAccountId()?.let { findCurrentMembership(me) }
    membership?.business?.address
  }

  /**
   * -1 from the session means no business is chosen, so the cached Me's business id is used
   * instead.
   */
  fun getActiveBusinessId(): Long? {
    val businessId = sessionManager.getBusinessId()
    return if (businessId == -1L) getBusinessId() else businessId
  }

  /**
   * A null or empty session UUID falls back to the cached Me's UUID.
   */
  fun getCurrentBusinessUuid(): String? {
    return sessionManager.getBusinessUUID()
      .orEmpty()
      .ifEmpty { getBusinessUuid() }
  }

  fun getEmail(): String? {
    return getCachedMe()?.email
  }

  fun getIdentityUuid(): String? {
    return getCachedMe()?.identityUuid
  }

  // The property names callers read; each is the value of the getter beside it.
  @get:JvmName("cachedMeValue")
  val cachedMe: Me?
    get() = getCachedMe()
  @get:JvmName("meValue")
  val me: Me?
    get() = getCachedMe()
  @get:JvmName("activeBusinessIdValue")
  val activeBusinessId: Long?
    get() = getActiveBusinessId()
  @get:JvmName("currentBusinessUuidValue")
  val currentBusinessUuid: String?
    get() = getCurrentBusinessUuid()
  @get:JvmName("businessIdValue")
  val businessId: Long?
    get() = getBusinessId()
  @get:JvmName("emailValue")
  val email: String?
    get() = getEmail()
  /**
   * No JvmName is needed here, since getExportEmail clashes with no declared function.
   */
  val exportEmail: String?
    get() = getEmail()
  @get:JvmName("identityUuidValue")
  val identityUuid: String?
    get() = getIdentityUuid()
  @get:JvmName("businessAddressValue")
  val businessAddress: Address?
    get() = getBusinessAddress()
  @get:JvmName("subscriptionDaysLeftValue")
  val subscriptionDaysLeft: Int?
    get() = getSubscriptionDaysLeft()
  @get:JvmName("isAndromedaIdentityValue")
  val isAndromedaIdentity: Boolean
    get() = isAndromedaIdentity()
  /**
   * Null when there is no cached Me or its id is null.
   */
  val userId: Long?
    get() = getCachedMe()?.id?.toLong()

  /** The account of the cached Me, or null before the first Me. */
  fun getAccountId(): String? = getCachedMe()?.let { sessionManager.getAccountId(it) }
  @get:JvmName("accountIdValue")
  val accountId: String?
    get() = getAccountId()

  /**
   * Generics are erased at runtime, so the cast succeeds. The null that fetchMeAccountId reports
   * on failure reaches these callbacks as is.
   */
  @Suppress("UNCHECKED_CAST")
  fun requestAccountId(callbacks: ResultCallbacks<String>) = fetchMeAccountId(callbacks as ResultCallbacks<String?>)

  fun requestMeAccountId(callbacks: ResultCallbacks<String>) = requestAccountId(callbacks)
}
