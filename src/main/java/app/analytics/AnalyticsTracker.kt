/*
 * Forwards app events to four analytics backends: Firebase, Facebook, Adjust and Google Analytics.
 * Firebase and Facebook events carry a Bundle from createBundle with profile fields, account id, a
 * fixed content type, a UTC timestamp and an optional duration. Adjust events carry email and
 * account id as callback and partner parameters. Google Analytics hits are built in sendGaEvent
 * from feature and UI labels. The account id is taken from Me when present and otherwise from
 * OAuthManager, and most public methods are aliases that end in sendEvent or sendGaEvent.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.resources.ids.ConfigResources
import app.analytics.events.ActionItem
import app.analytics.events.ActionType
import app.analytics.events.ElementType
import app.analytics.events.PageItem
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import api.request.OAuthManager
import app.format.DateFormats
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.facebook.appevents.AppEventsLogger
import com.evvivel.api2.entities.masterlock.Me
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date

class AnalyticsTracker(
    private val appContext: Context,
    private val analyticsPages: Map<String, PageItem>,
    private val oAuthManager: OAuthManager
) {

    /**
     * Chooses the branch in sendEvent and setBusinessGroup; each of those when blocks covers all
     * three values.
     */
    enum class AnalyticsType {
        FIREBASE_ANALYTICS,
        FACEBOOK_ANALYTICS,
        ADJUST_ANALYTICS
    }

    companion object EventParams {

        /**
         * With a null Me, only account_id, content_type, timestamp and, if given, duration are
         * set; with a Me but no profession, the three profession keys are still put, holding null.
         */
        private fun createBundle(me: Me?, duration: Double?, accountId: String?): Bundle {
            val bundle = Bundle()

            me?.let {
                val professionsAttribute = it.profession

                bundle.putString(
                    "professions_id",
                    professionsAttribute?.businessId?.toString()
                )
                bundle.putString(
                    "professions_name",
                    professionsAttribute?.title
                )
                bundle.putString(
                    "professions_company",
                    professionsAttribute?.company
                )
                // The status is looked up by the user's own account id, so a missing key puts
                // null; the whole entry is skipped when subscriptionStatuses is null.
                it.subscriptionStatuses?.let { subscriptionStatuses ->
                    bundle.putString(
                        "subcriptions_status",
                        subscriptionStatuses[it.getAccountId()]
                    )
                }
            }
            bundle.putString("account_id", accountId)
            bundle.putString("content_type", "SyncRefactoredBuild")
            // The timestamp is taken when the bundle is built, so each event records its own send
            // time.
            bundle.putString("timestamp", formatUtcNow())

            // Example: a duration of 2.5 adds "duration" = 2.5 as a double; with null the key is
            // absent.
            duration?.let {
                bundle.putDouble("duration", it)
            }
            return bundle
        }

        private fun formatUtcNow(): String = DateFormats.utc().format(Date())
    }


    /**
     * Email is added only when non-empty. The account id is sent as callback parameter
     * "account_id" and as partner parameters "account_id" and "el", and only when it is non-empty.
     */
    private fun trackAdjustEvent(me: Me?, eventName: String) {
        val email = me?.email
        val adjustEvent = AdjustEvent(eventName).apply {
            if (email.isNullOrEmpty().not()) {
                addCallbackParameter("email", email)
            }
            (me?.getAccountId() ?: oAuthManager.accountId)?.also {
                if (it.isNullOrEmpty().not()) {
                    addCallbackParameter("account_id", it)
                    addPartnerParameter("account_id", it)
                    addPartnerParameter("el", it)
                }
            }
        }
        Adjust.trackEvent(adjustEvent)
    }

    /**
     * These backend clients are created on first use and then reused; nothing here guards them
     * across threads.
     */
    private var facebookLogger: AppEventsLogger? = null

    private var savedTracker: Tracker? = null

    private var firebaseAnalytics: FirebaseAnalytics? = null

    private var googleAnalytics: GoogleAnalytics? = null

    private fun getFacebookLogger(): AppEventsLogger {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(appContext)
        }
        // The !! holds because the field was assigned just above when it was null.
        return facebookLogger!!
    }

    private fun getFirebaseAnalytics(): FirebaseAnalytics {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
        }
        return firebaseAnalytics!!
    }

    /**
     * Duration reaches only the Firebase and Facebook bundles; the Adjust branch ignores it.
     */
    private fun sendEvent(
        analyticsType: AnalyticsType, me: Me?, eventName: String, duration: Double?
    ) {
        try {
            when (analyticsType) {
                AnalyticsType.FIREBASE_ANALYTICS -> {
                    (me?.getAccountId() ?: oAuthManager.accountId).apply {
                        getFirebaseAnalytics().logEvent(
                            eventName, createBundle(me, duration, this)
                        )
                    }
                }
                AnalyticsType.ADJUST_ANALYTICS ->
                    trackAdjustEvent(me, eventName)

                AnalyticsType.FACEBOOK_ANALYTICS -> {
                    (me?.getAccountId() ?: oAuthManager.accountId).apply {
                        getFacebookLogger().logEvent(
                            eventName, createBundle(me, duration, this)
                        )
                    }
                }
            }
        } catch (e: NullPointerException) {
            // A NullPointerException from any backend is printed and the event is dropped.
            e.printStackTrace()
        }
    }

    fun logResult(
        actionItem: ActionItem?,
        result: String,
        reasons: Collection<String>?
    ) {

        // A null action item or an empty result ends the call before anything is built.
        if (actionItem == null || TextUtils.isEmpty(result)) {
            return
        }
        val dimensions: MutableMap<String, Any> = HashMap()
        dimensions["Result"] = result
        // Reasons go under "Reason" only when the collection is non-null and has at least one
        // entry.
        if (reasons != null && reasons.isNotEmpty()) {
            dimensions.put("Reason", reasons)
        }
    }

    // Without a held tracker, one is created from the global tracker configuration.
    @get:Synchronized
    val tracker: Tracker?
        get() = savedTracker ?: googleAnalytics?.newTracker(ConfigResources.global_tracker)


    fun trackAdjust(me: Me?, eventName: String) {
        trackEvent(
            AnalyticsType.ADJUST_ANALYTICS, me, eventName
        )
    }

    fun trackEvent(analyticsType: AnalyticsType, me: Me?, eventName: String) {
        sendEvent(analyticsType, me, eventName, null)
    }

    fun trackFacebookEvent(me: Me, eventName: String) {
        trackEvent(
            AnalyticsType.FACEBOOK_ANALYTICS, me, eventName
        )
    }

    fun trackFirebaseEvent(me: Me?, eventName: String) {
        trackEvent(AnalyticsType.FIREBASE_ANALYTICS, me, eventName)
    }

    /**
     * The standard bundle is built first and the caller's bundle is merged into it afterwards, so
     * a caller key such as "timestamp" replaces the generated value.
     */
    fun logFirebaseEvent(me: Me?, eventName: String, bundle: Bundle) {
        (me?.getAccountId() ?: oAuthManager.accountId).apply {
            createBundle(me, null, this).also { bun ->
                bun.putAll(bundle)
                getFirebaseAnalytics().logEvent(eventName, bun)
            }
        }
    }

    /**
     * With no Me, the account id comes only from OAuthManager.
     */
    fun trackFirebaseEventNoUser(eventName: String) {
        trackFirebaseEvent(null, eventName)
    }

    fun trackFirebaseEventWithValue(me: Me?, eventName: String, duration: Double) {
        sendEvent(
            AnalyticsType.FIREBASE_ANALYTICS, me, eventName, duration
        )
    }

    /**
     * Example: "Invoices", "New", "Tap", "Button", "Save" give category "Invoices | New" and
     * action "Tap | Button : Save". A null label is sent as "" and a null value as 0.
     */
    fun sendGaEvent(
        feature: String,
        featureAction: String,
        userAction: String,
        uiComponent: String,
        elementLabel: String,
        label: String? = null,
        value: Long? = null,
        accountId: String?
    ) {
        // Until init has set googleAnalytics, tracker is null and no hit is sent.
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()

            builder.setCategory("$feature | $featureAction")
            builder.setAction("$userAction | $uiComponent : $elementLabel")
            builder.setLabel(label ?: "")
            builder.setValue(value ?: 0)
            // The account id goes into custom dimension slot 2 and may be null.
            builder.setCustomDimension(2, accountId)
            val map = builder.build()
            send(map)
        }
    }

    /**
     * The number becomes the hit label, and the value is fixed at 0.
     */
    fun trackSaveTap(feature: String, number: Int?, me: Me?) {
        sendGaEvent(
            feature,
            ScreenElement.New.label,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.SAVE.label,
            number?.toString(),
            0,
            me?.getAccountId()
        )
    }

    fun flush() {
        // Only Facebook is flushed, and this does nothing if that logger was never created.
        facebookLogger?.flush()
    }

    /**
     * Firebase and Facebook are created with appContext; the context argument is used only for
     * GoogleAnalytics.
     */
    fun init(context: Context) {
        firebaseAnalytics = getFirebaseAnalytics()
        facebookLogger = getFacebookLogger()
        googleAnalytics = GoogleAnalytics.getInstance(
            context
        )
    }

    /**
     * Returns null for an id not in the map.
     */
    fun getPage(pageID: String): PageItem? = analyticsPages[pageID]

    /**
     * Does nothing when businessId is null. The id goes through toLong, so the stored group is a
     * whole-number string.
     */
    fun setBusinessGroup(analyticsType: AnalyticsType, me: Me) {

        me.businessId?.let { id ->
            val businessGroup = id.toLong().toString()
            when (analyticsType) {
                AnalyticsType.FACEBOOK_ANALYTICS -> {
                    Bundle().run {
                        putString("business_group", businessGroup)

                        // Facebook receives the group both as its user id and as the
                        // "business_group" user property.
                        AppEventsLogger.setUserID(businessGroup)
                        AppEventsLogger.updateUserProperties(this, null)
                    }
                }

                AnalyticsType.FIREBASE_ANALYTICS -> {
                    getFirebaseAnalytics().run {
                        setUserId(businessGroup)
                        setUserProperty("business_group", businessGroup)
                    }
                }

                // This branch does not use businessGroup. It sets session-wide parameters that
                // Adjust attaches to every later event, unlike the per-event parameters in
                // trackAdjustEvent.
                AnalyticsType.ADJUST_ANALYTICS -> {
                    Adjust.addSessionCallbackParameter("email", me.email)
                    Adjust.addSessionCallbackParameter("account_id", me.getAccountId())
                    Adjust.addSessionPartnerParameter("account_id", me.getAccountId())
                    Adjust.addSessionPartnerParameter("el", me.getAccountId())
                }
            }
        }

    }

    fun setUserProperty(key: String, value: String) {
        // This writes a Firebase user property only; the other backends are not touched.
        getFirebaseAnalytics().setUserProperty(key, value)
    }

    // The other names callers use for the Google Analytics event and the Firebase event.
    fun logEvent(
        featureArea: String, screenElement: String, actionType: String, elementType: String,
        uiLabel: String, event: String, accountId: String? = null, accountID: String? = null
    ) = sendGaEvent(featureArea, screenElement, actionType, elementType, uiLabel, event, null, accountId ?: accountID)

    /**
     * The event string becomes the hit label and no value is passed, so it is sent as 0.
     */
    fun trackEvent(
        featureArea: String, screenElement: String, actionType: String, elementType: String,
        uiLabel: String, event: String, accountId: String?
    ) = sendGaEvent(featureArea, screenElement, actionType, elementType, uiLabel, event, null, accountId)

    /**
     * This is the same hit as trackEvent above, with eventName as the label.
     */
    fun trackScreenEvent(
        featureArea: String, screenElement: String, actionType: String, elementType: String,
        uiLabel: String, eventName: String, accountId: String?
    ) = sendGaEvent(featureArea, screenElement, actionType, elementType, uiLabel, eventName, null, accountId)

    fun trackOnboardingStep(
        featureArea: String, screenElement: String, actionType: String, elementType: String,
        uiLabel: String, event: String, accountId: String?
    ) = sendGaEvent(featureArea, screenElement, actionType, elementType, uiLabel, event, null, accountId)

    fun logUiEvent(
        featureArea: String, screenElement: String, actionType: String, elementType: String,
        uiLabel: String, event: String, accountId: String?
    ) = sendGaEvent(featureArea, screenElement, actionType, elementType, uiLabel, event, null, accountId)

    /** A saved new item: the same event as trackSaveTap, with the item's id as the label. */
    fun trackEvent(feature: String, id: Any?, accountId: String?) = sendGaEvent(
        feature, ScreenElement.New.label, ActionType.TAP.label, ElementType.BUTTON.label,
        UiLabel.SAVE.label, id?.toString(), 0, accountId
    )

    /**
     * Forwards to the saved-item trackEvent, so the hit is a save tap labelled with the id.
     */
    fun trackItemCreated(feature: String, id: Any?, accountId: String?) = trackEvent(feature, id, accountId)

    /**
     * Same as trackItemCreated.
     */
    fun trackCreated(feature: String, id: Any?, accountId: String?) = trackEvent(feature, id, accountId)

    /**
     * Sends a Facebook event with no duration.
     */
    fun trackFacebook(me: Me, eventName: String) = trackFacebookEvent(me, eventName)

    /**
     * This one-argument overload sends a Firebase event without a Me.
     */
    fun logEvent(eventName: String) = trackFirebaseEventNoUser(eventName)

    /**
     * This is the same as the one-argument logEvent.
     */
    fun track(eventName: String) = trackFirebaseEventNoUser(eventName)
}
