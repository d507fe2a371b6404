/*
 * Stores server-granted ability flags, per-business and per-email UI flags, and a randomly chosen
 * conversion group in two SharedPreferences files. Construction opens both files, picks a group if
 * none is stored, then starts a Firebase Remote Config chain (set defaults, apply settings, fetch
 * and activate). updateAbilitiesWithCallback loads abilities for the resolved business, saves only
 * the flags that changed, pauses repeat fetches for 10 seconds after a change, and signals the
 * registered ActionCallback. With no account token it also creates or reads a per-email JSON
 * record and reports it to Adjust. setInteractionInterface must be called before an update can
 * change flags, and clearAll resets the cache, the group and the fetch timer.
 */
package app.abilities

import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager
import android.util.Log
import api.request.ApiRequestManager
import app.format.DateFormats
import app.format.Logger
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.sync.callbacks.ActionCallback
import com.evvivel.andromeda.BuildConfig
import com.adjust.sdk.Adjust
import com.evvivel.api2.entities.masterlock.Abilities
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.core_db.model.SyncFlags
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * adjustKey names the Adjust session partner parameter. adjustConversionOn and adjustConversionOff
 * are the two values it can take, chosen by the per-email record's isChanged().
 */
@Suppress("TooManyFunctions")
class AbilitiesManager(
    private val apiRequestManager: ApiRequestManager,
    private val sessionManager: SessionManager,
    appContext: Context,
    abilitiesPrefsName: String,
    securePrefsName: String,
    private val adjustKey: String,
    private val adjustConversionOn: String,
    private val adjustConversionOff: String
) {

    /**
     * Stays null if FirebaseRemoteConfig.getInstance() throws. Every later use goes through ?., so
     * remote config work then does nothing and fetchRemoteConfigString returns "".
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    /**
     * Holds server ability booleans under Ability keys, plus the cached sign-up string under the
     * CAN_VIEW_GOOGLE_SIGN_UP key. clearAll wipes the whole file.
     */
    private var abilitiesPrefs: SharedPreferences
    /**
     * Holds the conversion group, per-email conversion JSON stored under the raw email as the key,
     * and the mileage, payments and trip UI flags.
     */
    private var securePrefs: SharedPreferences

    /**
     * Has to be set before a fetch that changes abilities arrives, because the success path calls
     * getInteractionInterface().run().
     */
    private var interactionInterface: ActionCallback? = null
    private var abilitiesSent: Boolean = false
    /**
     * Time of the last fetch that actually changed stored abilities. Null means the next update
     * fetches right away.
     */
    private var lastFetchTime: Long? = null

    /**
     * This is computed before the init block runs because it is declared above it. The !! throws
     * during construction if DateFormats.parse returns null.
     */
    @Suppress("MagicNumber")
    private val conversionCutoffMillis = DateFormats.parse(DateFormats.iso8601, "2018-08-13T00:00:00Z")!!.time

    /**
     * Throws ClassCastException when no callback is registered. This is the failure a successful,
     * changing fetch hits if setInteractionInterface was never called.
     */
    private fun getInteractionInterface(): ActionCallback {
        return interactionInterface ?: throw ClassCastException("Please set AbilitiesManagerInteractionInterface to handle Abilities update" +
                "event")
    }

    /**
     * The order matters. Both preference fields must be assigned before setRandomConversionGroup
     * reads securePrefs through conversionGroup, and the group exists before remote config work
     * starts.
     */
    init {
        abilitiesPrefs = appContext.getSharedPreferences(abilitiesPrefsName, Context.MODE_PRIVATE)
        securePrefs = appContext.getSharedPreferences(securePrefsName, Context.MODE_PRIVATE)
        setRandomConversionGroup()
        initRemoteConfig()
    }

    fun setInteractionInterface(abilitiesInteractionInterface: ActionCallback) {
        this.interactionInterface = abilitiesInteractionInterface
    }

    /**
     * Any Throwable from getInstance or from starting the defaults chain is swallowed, so
     * construction still succeeds without remote config.
     */
    private fun initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            fetchDefaultAbilities()
        } catch (ise: Throwable) {
            // Remote config is optional; any failure leaves it unset
        }

    }

    private fun isAbilityEnabled(ability: Ability) = getBooleanPref(abilitiesPrefs, ability.key)

    /**
     * A missing key reads as false. The exception branch only fires when a null preferences object
     * is passed in.
     */
    private fun getBooleanPref(preferences: SharedPreferences?, key: String): Boolean {
        return if (preferences != null) {
            preferences.getBoolean(key, false)
        } else {
            throw NullPointerException("AbilitiesManager's sharedPreferences is null. Use init() method in application extended class")
        }
    }

    /**
     * Only group 1 has a value: it reads the remote string and also caches it. Every other group
     * gets "", which callers treat as "no value".
     */
    private fun getSignUpValueForGroup(group: Int): String {
        return when (group) {
            1 -> getGoogleSignUpValue()
            else -> ""
        }
    }

    /**
     * Reads the currently active remote value and writes it through to abilitiesPrefs, so
     * getCachedString later sees the same string. With remoteConfig null, it stores and returns
     * "".
     */
    private fun fetchRemoteConfigString(ability: Ability): String {
        val remoteConfigString = remoteConfig?.getString(ability.key) ?: ""
        abilitiesPrefs.edit().putString(ability.key, remoteConfigString).apply()
        return remoteConfigString
    }

    /**
     * Runs on the async success path only when there is no account token. me.email must be
     * non-null, or the !! throws.
     */
    private fun updateConversionDataWithEmail(me: Me) {
        Log.i("AbilityManager", "updateConversionDataWithEmail()")
        val email = me.email!!
        Log.i("AbilityManager", "updateConversionDataWithEmail() email: $email")
        var n = readConversionData(email)
        // A record is created only once per email. An existing record is left untouched here, and
        // an empty email never gets one.
        if (n == null && email.isNotEmpty()) {
            n = SyncFlags().apply {
                Log.w("AbilityManager", "updateConversionDataWithEmail() isOldRegisteredUser: ${isOldRegisteredUser(me.confirmedAt)}")
                // Users whose confirmedAt falls before the cutoff are never enabled. Example: a
                // newly confirmed user in group 1 on a non-debugTesting build gets true, while the
                // same user in group 2 gets false.
                setEnabled(if (isOldRegisteredUser(me.confirmedAt)) false else conversionGroup == 1 && BuildConfig.BUILD_TYPE != "debugTesting")
            }
            writeConversionData(email, n)
        }
        // Despite its name, this one-argument overload only reports the stored record's
        // isChanged() to Adjust. It writes nothing.
        saveConversionIfNotEmpty(email)
    }

    /**
     * Returns the value cached by fetchRemoteConfigString, or "" when nothing has been cached yet
     * or clearAll removed it.
     */
    private fun getCachedString(ability: Ability): String{
        return abilitiesPrefs.getString(ability.key, "") ?: ""
    }

    private fun getGoogleSignUpValue() = fetchRemoteConfigString(Ability.CAN_VIEW_GOOGLE_SIGN_UP)

    /**
     * This getter never touches remote config. It only reflects what the last
     * fetchRemoteConfigString call cached.
     */
    val googleSignUpValueTextPublic: String
        get() = getCachedString(Ability.CAN_VIEW_GOOGLE_SIGN_UP)

    /**
     * Returns false when the system has no location service. Otherwise it returns the GPS
     * provider's current state.
     */
    fun isGpsEnabled(context: Context): Boolean {
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.apply{
            isProviderEnabled(LocationManager.GPS_PROVIDER)
            return isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
        return false
    }

    /**
     * The record is stored under the email itself as the key, so each email has exactly one JSON
     * record that is replaced on every write.
     */
    private fun writeConversionData(email: String, n: SyncFlags) {
        val json = Gson().toJson(n)
        Log.w("AbilityManager", "writeConversionData() JSON: $json")
        securePrefs.edit().putString(email, json).apply()
    }

    /**
     * Only keys named by Ability values are considered, and unknown keys in the map are ignored.
     * Example: the map {can_view_invoices=true} with stored false writes true and returns true.
     * Abilities missing from the map keep their stored value.
     */
    private fun saveAbilities(abilities: Map<String, Boolean>): Boolean {
        var hasChanged = false
        enumValues<Ability>().forEach {
            val ability = abilities[it.key]
            if (ability != null && ability != isAbilityEnabled(it)) {
                abilitiesPrefs.edit().putBoolean(it.key, ability).apply()
                hasChanged = true
            }
        }
        return hasChanged
    }

    /**
     * Persists a modified record, but only for a non-empty email. A null or empty email drops the
     * change.
     */
    private fun saveConversionIfNotEmpty(n: SyncFlags, email: String?) {
        if (!email.isNullOrEmpty()) {
            writeConversionData(email, n)
        }
    }

    /**
     * Null, empty or unparsable dates count as old. Example: a confirmedAt at or after
     * conversionCutoffMillis returns false, and one a millisecond earlier returns true.
     */
    private fun isOldRegisteredUser(s: String?): Boolean {
        Log.i("AbilityManager", "confirmedAt: stringConfirmedAt $s")
        if (s.isNullOrEmpty()) return true
        DateFormats.parse(DateFormats.iso8601, s)?.let { confirmedAt ->
            Log.w("AbilityManager", "confirmedAt: $confirmedAt")
            if (conversionCutoffMillis <= confirmedAt.time) {
                return false
            }
        }
        return true
    }

    // Allows a new request once 10 seconds have passed since the last update
    private fun shouldFetchAbilities() = lastFetchTime?.let { System.currentTimeMillis() - it >= 10_000 } ?: true

    /**
     * A null Me resumes false at once. Otherwise the coroutine resumes from the request callbacks,
     * or immediately when the fetch is skipped or no business id can be found.
     */
    suspend fun updateAbilitiesAwait(me: Me?): Boolean = suspendCancellableCoroutine { continuation ->
        me?.let{ updateAbilitiesWithCallback(me, continuation)} ?: continuation.resume(false)
    }

    /**
     * Fire-and-forget variant. With no continuation, no error handlers are registered.
     */
    fun updateAbilities(me: Me) { updateAbilitiesWithCallback(me, null) }

    /**
     * The business id comes from the session when it is set and not -1, and from Me otherwise.
     * Example: a session id of -1 with me.businessId 7 requests abilities for 7.
     */
    fun updateAbilitiesWithCallback(me: Me, continuation: CancellableContinuation<Boolean>?){
        // Inside the 10-second window after a changing fetch, no request is made and the caller is
        // told true, as if it had succeeded.
        if(!shouldFetchAbilities()) { continuation?.resume(true); return }
        var businessId: Long? = me.businessId
        try {
            // A NullPointerException from the session lookup is logged, and me.businessId is used
            // instead.
            sessionManager.businessId?.let{ businessId = if(it != -1L) it else me.businessId}
        } catch (ex: NullPointerException) { Logger.error("AbilityManager", "Unable to get default businessId", ex) }
        val resolvedBusinessId = businessId
        // With no id from either source, the result is false and no request is sent.
        if(resolvedBusinessId == null) { continuation?.resume(false); return }
        val call: suspend () -> Abilities = { apiRequestManager.getMasterlockHttp().getAbilities(resolvedBusinessId) }
        val listener = ResultCallbacks<Abilities>().apply{
            // Builds or reads the per-email conversion record and reports it to Adjust. This runs
            // only when there is no account token.
            setAsyncSuccess{ if (!apiRequestManager.hasAccountToken()) updateConversionDataWithEmail(me) }
            setSuccess{ abilitiesResponse ->
                abilitiesResponse.getAbilities()?.let{ if(it.isNotEmpty() && saveAbilities(it)){
                    // The timer starts only when something was saved. A fetch that changes nothing
                    // leaves later updates unthrottled.
                    lastFetchTime = System.currentTimeMillis()
                    // If no ActionCallback is set, this throws before the continuation below is
                    // resumed.
                    getInteractionInterface().run()
                    abilitiesSent = true
                    Log.w("AbilityManager", "onAbilitiesUpdated event has been sent")
                }}
                // Any success resumes true, whether or not the flags changed or the abilities map
                // was empty.
                continuation?.resume(true)
            }
            // Each failure type resumes false so the awaiting coroutine never hangs. Without a
            // continuation, failures have no handler here.
            if (continuation != null) {
                setError{ continuation.resume(false) }
                setHttpError{ continuation.resume(false) }
                setHttpException{ continuation.resume(false) }
            }
        }
        apiRequestManager.request(call, listener)
    }

    val isMileageValuePropShown get() = getBooleanPref(securePrefs, PREF_MILEAGE_TRACKING_VALUE_PROP_MODAL_SHOWN)
    val isMileageTrackingPermissionsGranted get() = getBooleanPref(securePrefs, PREF_MILEAGE_TRACKING_PERMISSIONS_GRANTED)
    /**
     * Unlike the flags read through getBooleanPref, this one defaults to true until
     * setMileageAllowed writes it.
     */
    val isMileageAllowed get() = securePrefs.getBoolean(PREF_IS_MILEAGE_ALLOWED_KEY, true)
    /**
     * These ability getters read the booleans saveAbilities stored. Each is false until the server
     * grants it.
     */
    val canCreateClients get() = isAbilityEnabled(Ability.CAN_CREATE_CLIENTS)
    val canCreateProjects get() = isAbilityEnabled(Ability.CAN_CREATE_PROJECTS)
    val canCreateServices get() = isAbilityEnabled(Ability.CAN_CREATE_SERVICES)
    val canMarkExpenseBillable get() = isAbilityEnabled(Ability.CAN_MARK_EXPENSE_BILLABLE)
    val canViewBankConnections get() = isAbilityEnabled(Ability.CAN_VIEW_BANK_CONNECTIONS)
    val canViewClients get() = isAbilityEnabled(Ability.CAN_VIEW_CLIENTS)
    val canViewCompanyProfile get() = isAbilityEnabled(Ability.CAN_VIEW_COMPANY_PROFILE)
    val canViewDashboard get() = isAbilityEnabled(Ability.CAN_VIEW_DASHBOARD)
    val canViewEstimates get() = isAbilityEnabled(Ability.CAN_VIEW_ESTIMATES)
    val canViewExpenses get() = isAbilityEnabled(Ability.CAN_VIEW_EXPENSES)
    val canViewInvoices get() = isAbilityEnabled(Ability.CAN_VIEW_INVOICES)
    val canViewProjects get() = isAbilityEnabled(Ability.CAN_VIEW_PROJECTS)
    val canViewServices get() = isAbilityEnabled(Ability.CAN_VIEW_SERVICES)
    val canViewTimeEntries get() = isAbilityEnabled(Ability.CAN_VIEW_TIME_ENTRIES)
    /**
     * Per-business keys are the id's string plus a suffix that starts with a space. Example:
     * businessId 42 gives "42 is_mileage_initial_animation_shown", and a null id gives "null
     * is_mileage_initial_animation_shown".
     */
    fun isMileageInitialAnimationShown(businessId: Long?) = getBooleanPref(securePrefs, businessId.toString() + PREF_IS_MILEAGE_INITIAL_ANIMATION_SHOWN)
    fun isMileageOffBannerClosed(businessId: Long?) = getBooleanPref(securePrefs, businessId.toString() + PREF_IS_MILEAGE_OFF_BANNER_CLOSED_KEY)
    /**
     * Per-email keys are formed the same way. A null email yields the literal prefix "null".
     */
    fun isMileagePromoClosed(email: String?) = getBooleanPref(securePrefs, email + PREF_IS_MILEAGE_PROMO_CLOSED)
    fun isMileageSettingsOffWarningShown(email: String?) = getBooleanPref(securePrefs, email + PREF_IS_MILEAGE_SETTINGS_OFF_WARNING_SHOWN)
    /**
     * This flag defaults to true, so the setup banner counts as closed until
     * setMileageSetupBannerClosed stores false.
     */
    fun isMileageSetupBannerClosed(email: String?) = securePrefs.getBoolean(email + PREF_IS_MILEAGE_SETUP_BANNER_CLOSED_KEY, true)
    fun isPaymentsDiscoverCardShown(businessId: Long?) = getBooleanPref(securePrefs, businessId.toString() + PREF_IS_PAYMENTS_DISCOVER_CARD_SHOWN)
    fun isPaymentsFtuxShown(businessId: Long?) = getBooleanPref(securePrefs, businessId.toString() + PREF_IS_PAYMENTS_FTUX_SHOWN)
    fun isReviewedTripsFtuxShown(businessId: Long?) = getBooleanPref(securePrefs, businessId.toString() + PREF_REVIEWED_TRIPS_FTUX_SHOWN)
    fun isUnreviewedTripsFtuxShown(businessId: Long?) = getBooleanPref(securePrefs, businessId.toString() + PREF_UNREVIEWED_TRIPS_FTUX_SHOWN)
    fun showBusinessTripAnimation(businessId: Long?) = getBooleanPref(securePrefs, businessId.toString() + PREF_SHOW_BUSINESS_TRIP_ANIMATION)
    fun showPersonalTripAnimation(businessId: Long?) = getBooleanPref(securePrefs, businessId.toString() + PREF_SHOW_PERSONAL_TRIP_ANIMATION)
    /**
     * 0 means no group has been assigned. setRandomConversionGroup stores 1 or 2.
     */
    private val conversionGroup: Int get() = securePrefs.getInt(IS_CONVERSION_USER, 0)
    /**
     * True only when there is no account token, a record exists for the email with isChanged()
     * true, and the build type is not debugTesting.
     */
    fun isConversionUserFor(email: String?): Boolean {
        val n = readConversionDataOrNull(email)
        return !apiRequestManager.hasAccountToken() &&
                n != null && n.isChanged() &&
                BuildConfig.BUILD_TYPE != "debugTesting"
    }

    /**
     * Depends only on the group and the token, not on any per-email record.
     */
    val isConversionUser: Boolean get() {
        return !apiRequestManager.hasAccountToken() && conversionGroup == 1 && BuildConfig.BUILD_TYPE != "debugTesting"
    }

    fun setMileageInitialAnimationShown(businessId: Long?, wasShown: Boolean) {
        securePrefs.edit().putBoolean(businessId.toString() + PREF_IS_MILEAGE_INITIAL_ANIMATION_SHOWN, wasShown).apply()
    }

    fun setMileageAllowed(allowed: Boolean) {
        securePrefs.edit().putBoolean(PREF_IS_MILEAGE_ALLOWED_KEY, allowed).apply()
    }

    fun setMileageOffBannerClosed(businessId: Long?, isClosed: Boolean) {
        securePrefs.edit().putBoolean(businessId.toString() + PREF_IS_MILEAGE_OFF_BANNER_CLOSED_KEY, isClosed).apply()
    }

    fun setMileagePromoClosed(email: String?, isClosed: Boolean) {
        securePrefs.edit().putBoolean(email + PREF_IS_MILEAGE_PROMO_CLOSED, isClosed).apply()
    }

    fun setMileageSetupBannerClosed(email: String?, isClosed: Boolean) {
        securePrefs.edit().putBoolean(email + PREF_IS_MILEAGE_SETUP_BANNER_CLOSED_KEY, isClosed).apply()
    }

    fun setMileageTrackingPermissionsGranted(granted: Boolean) {
        securePrefs.edit().putBoolean(PREF_MILEAGE_TRACKING_PERMISSIONS_GRANTED, granted).apply()
    }

    fun setMileageValuePropModalShown(shown: Boolean) {
        securePrefs.edit().putBoolean(PREF_MILEAGE_TRACKING_VALUE_PROP_MODAL_SHOWN, shown).apply()
    }

    fun setPaymentsDiscoverCardShown(businessId: Long?, isShown: Boolean) {
        securePrefs.edit().putBoolean(businessId.toString() + PREF_IS_PAYMENTS_DISCOVER_CARD_SHOWN, isShown).apply()
    }

    fun setPaymentsFtuxShown(businessId: Long?, isShown: Boolean) {
        securePrefs.edit().putBoolean(businessId.toString() + PREF_IS_PAYMENTS_FTUX_SHOWN, isShown).apply()
    }

    fun setReviewedTripsFtuxShown(businessId: Long?, reviewedTripsFtuxShown: Boolean) {
        securePrefs.edit().putBoolean(businessId.toString() + PREF_REVIEWED_TRIPS_FTUX_SHOWN, reviewedTripsFtuxShown).apply()
    }

    fun setUnreviewedTripsFtuxShown(businessId: Long?, unreviewedTripsFtuxShown: Boolean) {
        securePrefs.edit().putBoolean(businessId.toString() + PREF_UNREVIEWED_TRIPS_FTUX_SHOWN, unreviewedTripsFtuxShown).apply()
    }

    fun setShowBusinessTripAnimation(businessId: Long?, showBusinessTripAnimation: Boolean) {
        securePrefs.edit().putBoolean(businessId.toString() + PREF_SHOW_BUSINESS_TRIP_ANIMATION, showBusinessTripAnimation).apply()
    }

    fun setShowPersonalTripAnimation(businessId: Long?, showPersonalTripAnimation: Boolean) {
        securePrefs.edit().putBoolean(businessId.toString() + PREF_SHOW_PERSONAL_TRIP_ANIMATION, showPersonalTripAnimation).apply()
    }

    fun setMileageSettingsOffWarningShown(email: String?, shown: Boolean) {
        securePrefs.edit().putBoolean(email + PREF_IS_MILEAGE_SETTINGS_OFF_WARNING_SHOWN, shown).apply()
    }

    /**
     * Assigns a group only when none is stored, so it runs once per install until clearAll resets
     * the group to 0.
     */
    private fun setRandomConversionGroup() {
        Log.i("AbilityManager", "setRndConversionGroup()")
        if (conversionGroup == 0) {
            // rndValue falls in 0..99, and even values give group 1. Example: 37 is odd, so the
            // stored group is 2. Fifty of the hundred values are even.
            val rndValue = (Math.random() * 100).toInt()
            val fraction = rndValue % 2
            securePrefs.edit().putInt(IS_CONVERSION_USER, if (fraction == 0) 1 else 2).apply()
            Log.w("AbilityManager", String.format("rndValue: %s, fraction: %s", rndValue, fraction))
            Log.w("AbilityManager", "set IS_CONVERSION_USER: " + (fraction == 0))
        }
        Log.i("AbilityManager", "readCanSeeProductTour(): $conversionGroup")
    }

    /**
     * Returns null for users with an account token, even if a record exists.
     */
    fun getConversionData(email: String?) = if (apiRequestManager.hasAccountToken()) null else readConversionDataOrNull(email)

    /**
     * Returns null for a null or empty email and for an email with no stored record. Otherwise it
     * parses the stored JSON with Gson.
     */
    private fun readConversionData(email: String?): SyncFlags? {
        if(!email.isNullOrEmpty()) {
            val json = securePrefs.getString(email, null)
            if(json != null){
                Log.w("AbilityManager", "readConversionData() JSON: $json")
                return Gson().fromJson(json, SyncFlags::class.java)
            } else {
                Log.w("AbilityManager", "readConversionData() JSON: null")
            }
        }
        return null
    }

    private fun readConversionDataOrNull(email: String?): SyncFlags? {
        return if(email.isNullOrEmpty()) null else readConversionData(email)
    }

    /**
     * Calls setChanged(true) on an existing record and saves it. Nothing happens when no record
     * exists for the email.
     */
    fun markConversionPrimary(email: String?) {
        readConversionDataOrNull(email)?.let{ n ->
            n.setChanged(true)
            saveConversionIfNotEmpty(n, email)
        }
    }

    /**
     * Allows the remote config to go back to the server at most every 600 seconds. The settings
     * are applied before the fetch starts.
     */
    private fun fetchRemoteConfig(){
        val settings = FirebaseRemoteConfigSettings.Builder().apply{
            setMinimumFetchIntervalInSeconds(600)
        }.build()
        remoteConfig?.let{
            it.setConfigSettingsAsync(settings).addOnCompleteListener(RemoteConfigActivateListener(it, this, settings))
        }
    }

    /**
     * Runs after the settings call completes, whether it succeeded or failed.
     */
    private class RemoteConfigActivateListener(private val remoteConfig: FirebaseRemoteConfig, private val manager: AbilitiesManager, settings: FirebaseRemoteConfigSettings): OnCompleteListener<Void>{
        /**
         * A fetch and activate starts either way. The cached sign-up string is refreshed here only
         * if that task is cancelled.
         */
        override fun onComplete(task: Task<Void>) { remoteConfig.fetchAndActivate().addOnCanceledListener(object: OnCanceledListener{
            override fun onCanceled() { manager.getGoogleSignUpValue() }
        }) }

    }

    /**
     * Sends adjustConversionOn when the stored record isChanged(), and adjustConversionOff
     * otherwise. It sends nothing if no record exists.
     */
    private fun saveConversionIfNotEmpty(email: String?) {
        readConversionData(email)?.let{ n->
            Adjust.addSessionPartnerParameter(adjustKey, if(n.isChanged()) adjustConversionOn else adjustConversionOff)
        }
    }

    /**
     * The sign-up key defaults to "". The settings and fetch step is chained after the defaults
     * call completes, so it cannot run before the defaults are set.
     */
    private fun fetchDefaultAbilities(){
        val defaults = HashMap<String, Any>().apply {
            put(Ability.CAN_VIEW_GOOGLE_SIGN_UP.key, "")
        }
        remoteConfig?. run {
            setDefaultsAsync(defaults).addOnCompleteListener(object: OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    fetchRemoteConfig()
                }
            })
        }
    }

    /**
     * The listener is reached only through success callbacks. If remoteConfig is null or a task
     * fails, it is never called.
     */
    private fun fetchRemoteConfigValue(group: Int, onSuccessListener: OnSuccessListener<String>){
        remoteConfig?.let{
            it.activate().addOnSuccessListener(RemoteConfigFetchListener(it, this, group, onSuccessListener))
        }
    }


    /**
     * Chains two tries: the value from the activated config first, then a fresh fetch and activate
     * when that value is empty.
     */
    private class RemoteConfigFetchListener(private val remoteConfig: FirebaseRemoteConfig,
                                            private val manager: AbilitiesManager,
                                            private val group: Int,
                                            private val listener: OnSuccessListener<String>
    ) : OnSuccessListener<Boolean> {
        override fun onSuccess(aBoolean: Boolean) {
            val defaultString = manager.getSignUpValueForGroup(group)
            // After the second try the value is delivered even if it is still "".
            if(defaultString.isNotEmpty()) listener.onSuccess(defaultString)
            else remoteConfig.fetchAndActivate().addOnSuccessListener( object: OnSuccessListener<Boolean>{
                override fun onSuccess(aBoolean: Boolean) {
                    listener.onSuccess(manager.getSignUpValueForGroup(group))
                }
            })
        }

    }

    /**
     * Clears cached abilities and the sign-up string, and resets the fetch timer so the next
     * update requests immediately. Per-email conversion records and UI flags in securePrefs are
     * kept.
     */
    fun clearAll() {
        abilitiesPrefs.edit().clear().apply()
        securePrefs.edit().putInt(IS_CONVERSION_USER, 0).apply()
        // Users with an account token are left at group 0, so isConversionUser stays false for
        // them.
        if(!apiRequestManager.hasAccountToken()) setRandomConversionGroup()
        clearLastFetchTime()
    }

    /**
     * Calls setPending(true) on an existing record and saves it. Nothing happens when no record
     * exists for the email.
     */
    fun markConversionSecondary(email: String?) {
        readConversionDataOrNull(email)?.let{ n ->
            n.setPending(true)
            saveConversionIfNotEmpty(n, email)
        }
    }

    /**
     * Removing the keys makes both trip animation getters read false again for that business.
     */
    fun clearTripAnimationFlags(businessId: Long?) {
        securePrefs.edit().remove(businessId.toString() + PREF_SHOW_BUSINESS_TRIP_ANIMATION).apply()
        securePrefs.edit().remove(businessId.toString() + PREF_SHOW_PERSONAL_TRIP_ANIMATION).apply()
    }

    fun clearLastFetchTime() { lastFetchTime = null }

    /**
     * Group 1 is the only group for which getSignUpValueForGroup returns anything.
     */
    fun fetchGoogleSignUpValue(onSuccessListener: OnSuccessListener<String>) {
        fetchRemoteConfigValue(1, onSuccessListener)
    }

    // The names and forms callers use for the flags above.
    fun canViewCompanyProfile() = canViewCompanyProfile
    fun canCreateProjects() = canCreateProjects
    fun canCreateServices() = canCreateServices
    fun canViewServices() = canViewServices
    fun canViewProjects() = canViewProjects
    fun canViewDashboard() = canViewDashboard
    fun canMarkExpenseBillable() = canMarkExpenseBillable
    /**
     * This is backed by the CAN_VIEW_PAYMENTS_INFO ability.
     */
    fun canAcceptOnlinePayments() = isAbilityEnabled(Ability.CAN_VIEW_PAYMENTS_INFO)
    val isInvoiceCreationAllowed get() = isAbilityEnabled(Ability.CAN_CREATE_INVOICES)
    fun isMileageValuePropModalShown() = isMileageValuePropShown
    val googleSignUpValueText: String get() = googleSignUpValueTextPublic
    /**
     * Wraps the Kotlin lambda so it receives the value from fetchGoogleSignUpValue.
     */
    fun getGoogleSignUpValueAsync(listener: (String) -> Unit) = fetchGoogleSignUpValue(OnSuccessListener { listener(it) })
    /**
     * Uses the same suffix as the Long overload, so the string id "42" and the Long id 42 read and
     * write the same key.
     */
    fun getMileageInitialAnimationShown(businessUuid: String?) = getBooleanPref(securePrefs, businessUuid + PREF_IS_MILEAGE_INITIAL_ANIMATION_SHOWN)
    fun setMileageInitialAnimationShown(businessUuid: String?, wasShown: Boolean) {
        securePrefs.edit().putBoolean(businessUuid + PREF_IS_MILEAGE_INITIAL_ANIMATION_SHOWN, wasShown).apply()
    }
    fun getMileageOffBannerClosed(businessId: Long?) = isMileageOffBannerClosed(businessId)
    val isMileageTrackingOn get() = isMileageTrackingEnabled()
    /**
     * False until setMileageTrackingEnabled stores true.
     */
    fun isMileageTrackingEnabled() = getBooleanPref(securePrefs, PREF_IS_MILEAGE_TRACKING_ENABLED)
    fun setMileageTrackingEnabled(enabled: Boolean) {
        securePrefs.edit().putBoolean(PREF_IS_MILEAGE_TRACKING_ENABLED, enabled).apply()
    }
    fun isLocationEnabled(context: Context) = isGpsEnabled(context)
    fun isDontMissATripDialogShown(email: String?) = getBooleanPref(securePrefs, email + PREF_IS_DONT_MISS_A_TRIP_DIALOG_SHOWN)
    fun setDontMissATripDialogShown(email: String?, shown: Boolean) {
        securePrefs.edit().putBoolean(email + PREF_IS_DONT_MISS_A_TRIP_DIALOG_SHOWN, shown).apply()
    }
    /**
     * Keyed by user id instead of business id. A null id becomes the "null" prefix.
     */
    fun isOnlinePaymentsEnabled(userId: Long?) = getBooleanPref(securePrefs, userId.toString() + PREF_IS_ONLINE_PAYMENTS_ENABLED)
    fun setOnlinePaymentsEnabled(userId: Long?, enabled: Boolean) {
        securePrefs.edit().putBoolean(userId.toString() + PREF_IS_ONLINE_PAYMENTS_ENABLED, enabled).apply()
    }
    /** The conversion group's shorter set-up: one step fewer. */
    fun isEnabled() = isConversionUser
    fun skipsSetupStep() = isConversionUser
    fun hasShorterSetup() = isConversionUser
    /**
     * Another name for setMileageSetupBannerClosed.
     */
    fun updateBannerClosed(email: String?, isClosed: Boolean) = setMileageSetupBannerClosed(email, isClosed)

    /**
     * Suffixes that start with a space are combined with a business id, user id or email. The keys
     * without a leading space are single global flags.
     */
    companion object {

        private val PREF_IS_MILEAGE_INITIAL_ANIMATION_SHOWN = " is_mileage_initial_animation_shown"
        const val PREF_IS_MILEAGE_ALLOWED_KEY = "is_mileage_allowed"
        const val PREF_IS_MILEAGE_OFF_BANNER_CLOSED_KEY = " is_mileage_off_banner_closed"
        const val PREF_IS_MILEAGE_PROMO_CLOSED = " is_mileage_promo_closed"
        const val PREF_MILEAGE_TRACKING_PERMISSIONS_GRANTED = "mileage_tracking_permissions_granted"
        const val PREF_IS_MILEAGE_SETTINGS_OFF_WARNING_SHOWN = " is_mileage_settings_off_warning_shown"
        const val PREF_MILEAGE_TRACKING_VALUE_PROP_MODAL_SHOWN = "mileage_tracking_value_prop_modal_shown"
        const val PREF_IS_MILEAGE_SETUP_BANNER_CLOSED_KEY = " is_mileage_setup_banner_closed"
        // Private to the companion, but still visible to the nested Ability enum. It is also the
        // remote config key whose string is cached in abilitiesPrefs.
        private const val CAN_VIEW_GOOGLE_SIGN_UP: String = "googleSignupTestGroup"
        // Key for the conversion group integer: 0, 1 or 2.
        const val IS_CONVERSION_USER = "is_conversion_user"

        private const val PREF_IS_PAYMENTS_FTUX_SHOWN = " is_payments_ftux_shown"
        private const val PREF_IS_PAYMENTS_DISCOVER_CARD_SHOWN = " is_payments_discover_card_shown"
        private const val PREF_SHOW_BUSINESS_TRIP_ANIMATION = " show_business_trip_animation"
        private const val PREF_SHOW_PERSONAL_TRIP_ANIMATION = " show_personal_trip_animation"
        private const val PREF_UNREVIEWED_TRIPS_FTUX_SHOWN = " unreviewed_trips_ftux_shown"
        private const val PREF_REVIEWED_TRIPS_FTUX_SHOWN = " reviewed_trips_ftux_shown"
        private const val PREF_IS_MILEAGE_TRACKING_ENABLED = "is_mileage_tracking_enabled"
        private const val PREF_IS_DONT_MISS_A_TRIP_DIALOG_SHOWN = " is_dont_miss_a_trip_dialog_shown"
        private const val PREF_IS_ONLINE_PAYMENTS_ENABLED = " is_online_payments_enabled"
    }

    /**
     * Each key must match the server's ability map keys for saveAbilities to store the value. The
     * same keys are used in abilitiesPrefs.
     */
    enum class Ability(val key: String) {
        CAN_CREATE_ESTIMATES("can_create_estimates"),
        CAN_CREATE_INVOICES("can_create_invoices"),
        CAN_VIEW_INVOICES("can_view_invoices"),
        CAN_CREATE_EXPENSES("can_create_expenses"),
        CAN_VIEW_CLIENTS("can_view_clients"),
        CAN_VIEW_ESTIMATES("can_view_estimates"),
        CAN_CREATE_CLIENTS("can_create_clients"),
        CAN_VIEW_EXPENSES("can_view_expenses"),
        CAN_CREATE_SERVICES("can_create_services"),
        CAN_CREATE_PROJECTS("can_create_projects"),
        CAN_VIEW_TIME_ENTRIES("can_view_time_entries"),
        CAN_VIEW_SERVICES("can_view_services"),
        CAN_CREATE_TIME_ENTRIES("can_create_time_entries"),
        CAN_VIEW_PROJECTS("can_view_projects"),
        CAN_VIEW_DASHBOARD("can_view_dashboard"),
        CAN_EDIT_BUSINESS("can_edit_business"),

        CAN_VIEW_TEAM_MEMBERS("can_view_team_members"),
        CAN_CREATE_TEAM_MEMBERS("can_create_team_members"),
        CAN_VIEW_COMPANY_PROFILE("can_view_company_profile"),
        CAN_EDIT_COMPANY_PROFILE("can_edit_company_profile"),
        CAN_VIEW_INTEGRATIONS("can_view_integrations"),
        CAN_VIEW_PAYMENTS_INFO("can_view_payments_info"),
        CAN_VIEW_BANK_CONNECTIONS("can_view_bank_connections"),
        CAN_VIEW_BILLING_AND_UPGRADES("can_view_billing_and_upgrades"),

        CAN_MARK_EXPENSE_BILLABLE("can_mark_expense_billable"),

        /**
         * Unlike the other entries, this key holds a remote config string in abilitiesPrefs, not a
         * server boolean.
         */
        CAN_VIEW_GOOGLE_SIGN_UP(AbilitiesManager.CAN_VIEW_GOOGLE_SIGN_UP);
    }

}
