/*
 * Reports battery state to analytics as a background WorkManager job. The init block fills the
 * four lateinit fields from the dependency component. doWork then reads level, charging status and
 * health through BatteryStatus, plus the isAndromedaAllowed result. Only when a session is logged
 * in does it send one analytics event whose description carries all four values.
 */
package com.evvivel.andromeda.util.battery

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.abilities.MeManager
import app.abilities.PermissionChecker
import app.abilities.SessionManager
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import app.di.DependencyProvider
import javax.inject.Inject

class BatteryMonitoringWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var featureFlagManager: PermissionChecker

    init {
        // This must run before doWork, because the lateinit fields are read there and would throw
        // if injection had not filled them.
        DependencyProvider.getComponent().inject(this)
    }

    override fun doWork(): Result {
        // All four values are read before the login check, so they are gathered even on runs that
        // then return failure. The level is -1 when no battery broadcast is available.
        val batteryPercentage = BatteryStatus.getBatteryLevel(applicationContext)
        val chargingStatus = BatteryStatus.getChargingStatus(applicationContext)
        val batteryHealth = BatteryStatus.getBatteryHealth(applicationContext)
        val isMileageTrackingEnabled = featureFlagManager.isAndromedaAllowed()

        return if (sessionManager.isLoggedIn()) {
            // The description packs the readings into one string, for example "BatteryPercentage =
            // 87 , ChargingType = Charging , BatteryHealth = Good , isMileageTrackingEnabled =
            // true". accountId is null when there is no cached profile.
            analyticsDispatcher.sendGaEvent(
                FeatureArea.APPLICATION.label,
                ScreenElement.APPLICATION_STATE_LOGGED_IN.label,
                ActionType.NOT_APPLICABLE.label,
                UiLabel.BATTERY_USAGE.label,
                ElementType.NOT_APPLICABLE.label,
                "BatteryPercentage = $batteryPercentage , " +
                        "ChargingType = $chargingStatus , " +
                        "BatteryHealth = $batteryHealth , " +
                        "isMileageTrackingEnabled = $isMileageTrackingEnabled",
                0L,
                accountId = meManager.getCachedMe()?.accountId
            )
            Result.success()
        } else {
            // The result is failure, not retry, so WorkManager is not asked to rerun this attempt,
            // and no event is sent for a logged-out session.
            Result.failure()
        }
    }
}
