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
import app.core.util.format.DateUtil
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.facebook.s.g_2
import com.evvivel.api2.entities.masterlock.Me
import com.google.android.gms.analytics.d_2
import com.google.android.gms.analytics.i_2
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date

class AnalyticsTracker(
    private val appContext: Context,
    private val analyticsPages: Map<String, PageItem>,
    private val oAuthManager: OAuthManager
) {

    enum class AnalyticsType {
        FIREBASE_ANALYTICS,
        FACEBOOK_ANALYTICS,
        ADJUST_ANALYTICS
    }

    companion object EventParams {

        /**
         * Every event carries account_id, content_type and a UTC timestamp; profession and
         * subscription fields are added only when a user is given, and duration only when
         * non-null.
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
                // The subscription status is looked up by the user's own account id, so it is
                // absent when the map has no entry for it.
                it.subscriptionStatuses?.let { subscriptionStatuses ->
                    bundle.putString(
                        "subcriptions_status",
                        subscriptionStatuses[it.accountId]
                    )
                }
            }
            bundle.putString("account_id", accountId)
            bundle.putString("content_type", "SyncRefactoredBuild")
            bundle.putString("timestamp", formatUtcNow())

            duration?.let {
                bundle.putDouble("duration", it)
            }
            return bundle
        }

        private fun formatUtcNow(): String = DateUtil.timeFormatUtc.format(Date())
    }


    private fun trackAdjustEvent(me: Me?, eventName: String) {
        val email = me?.email
        val adjustEvent = AdjustEvent(eventName).apply {
            // Empty or missing email and account id are left off the event rather than sent as
            // blank parameters.
            if (email.isNullOrEmpty().not()) {
                addCallbackParameter("email", email)
            }
            (me?.accountId ?: oAuthManager.accountId)?.also {
                if (it.isNullOrEmpty().not()) {
                    addCallbackParameter("account_id", it)
                    addPartnerParameter("account_id", it)
                    addPartnerParameter("el", it)
                }
            }
        }
        Adjust.trackEvent(adjustEvent)
    }

    private var facebookLogger: g_2? = null

    private var savedTracker: i_2? = null

    private var firebaseAnalytics: FirebaseAnalytics? = null

    private var googleAnalytics: com.google.android.gms.analytics.c? = null

    /**
     * Created lazily so events sent before init still get a logger; init reuses the same instance.
     */
    private fun getFacebookLogger(): g_2 {
        if (facebookLogger == null) {
            facebookLogger = g_2.h(appContext)
        }
        return facebookLogger!!
    }

    private fun getFirebaseAnalytics(): FirebaseAnalytics {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
        }
        return firebaseAnalytics!!
    }

    private fun sendEvent(
        analyticsType: AnalyticsType, me: Me?, eventName: String, duration: Double?
    ) {
        try {
            when (analyticsType) {
                AnalyticsType.FIREBASE_ANALYTICS -> {
                    (me?.accountId ?: oAuthManager.accountId).apply {
                        getFirebaseAnalytics().a(
                            eventName, createBundle(me, duration, this)
                        )
                    }
                }
                AnalyticsType.ADJUST_ANALYTICS ->
                    trackAdjustEvent(me, eventName)

                AnalyticsType.FACEBOOK_ANALYTICS -> {
                    (me?.accountId ?: oAuthManager.accountId).apply {
                        getFacebookLogger().g(
                            eventName, createBundle(me, duration, this)
                        )
                    }
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    fun logResult(
        actionItem: ActionItem?,
        result: String,
        reasons: Collection<String>?
    ) {

        if (actionItem == null || TextUtils.isEmpty(result)) {
            return
        }
        val dimensions: MutableMap<String, Any> = HashMap()
        dimensions["Result"] = result
        // Reason is added only for a non-empty collection. The map is built but not sent anywhere
        // here.
        if (reasons != null && reasons.isNotEmpty()) {
            dimensions.put("Reason", reasons)
        }
    }

    // Without a held tracker, one is created from the global tracker configuration.
    @get:Synchronized
    val tracker: i_2?
        get() = savedTracker ?: googleAnalytics?.n(ConfigResources.global_tracker)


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

    fun logFirebaseEvent(me: Me?, eventName: String, bundle: Bundle) {
        (me?.accountId ?: oAuthManager.accountId).apply {
            createBundle(me, null, this).also { bun ->
                bun.putAll(bundle)
                getFirebaseAnalytics().a(eventName, bun)
            }
        }
    }

    fun trackFirebaseEventNoUser(eventName: String) {
        trackFirebaseEvent(null, eventName)
    }

    fun trackFirebaseEventWithValue(me: Me?, eventName: String, duration: Double) {
        sendEvent(
            AnalyticsType.FIREBASE_ANALYTICS, me, eventName, duration
        )
    }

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
        // With no tracker yet, the GA event is silently dropped.
        tracker?.apply {
            val builder = d_2()

            builder.e("$feature | $featureAction")
            builder.d("$userAction | $uiComponent : $elementLabel")
            // A missing label becomes an empty string and a missing value becomes 0.
            builder.f(label ?: "")
            builder.g(value ?: 0)
            // The account id goes into custom dimension index 2.
            builder.c(2, accountId)
            val map = builder.a()
            R0(map)
        }
    }

    fun trackSaveTap(feature: String, number: Int?, me: Me?) {
        sendGaEvent(
            feature,
            ScreenElement.New.label,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.SAVE.label,
            number?.toString(),
            0,
            me?.accountId
        )
    }

    fun flush() {
        // Does nothing if no Facebook logger was created yet.
        facebookLogger?.b()
    }

    fun init(context: Context) {
        firebaseAnalytics = getFirebaseAnalytics()
        facebookLogger = getFacebookLogger()
        googleAnalytics = com.google.android.gms.analytics.c.k(
            context
        )
    }

    fun getPage(pageID: String): PageItem? = analyticsPages[pageID]

    fun setBusinessGroup(analyticsType: AnalyticsType, me: Me) {

        me.businessId?.let { id ->
            val businessGroup = id.toLong().toString()
            when (analyticsType) {
                AnalyticsType.FACEBOOK_ANALYTICS -> {
                    Bundle().run {
                        putString("business_group", businessGroup)

                        g_2.j(businessGroup)
                        g_2.k(this, null)
                    }
                }

                AnalyticsType.FIREBASE_ANALYTICS -> {
                    getFirebaseAnalytics().run {
                        b(businessGroup)
                        c("business_group", businessGroup)
                    }
                }

                AnalyticsType.ADJUST_ANALYTICS -> {
                    // For Adjust the business group itself is not sent; only session-wide email
                    // and account id parameters are set, which then ride on every later event.
                    Adjust.addSessionCallbackParameter("email", me.email)
                    Adjust.addSessionCallbackParameter("account_id", me.accountId)
                    Adjust.addSessionPartnerParameter("account_id", me.accountId)
                    Adjust.addSessionPartnerParameter("el", me.accountId)
                }
            }
        }

    }

    fun setUserProperty(key: String, value: String) {
        getFirebaseAnalytics().c(key, value)
    }
}
