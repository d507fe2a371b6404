/*
 * Runs app-wide start-up once the process starts. onCreate turns on crash collection and stores
 * the singleton instance. It then starts Datadog tracing and RUM, Adjust attribution and the two
 * dependency components, injects its own fields, sets the snackbar style and schedules hourly
 * battery monitoring. Order matters: both component holders are initialized before
 * injectApplication, and the injected analytics and log fields can only be used after that
 * injection. The companion exposes the instance and a sync check that asks the global component's
 * request manager whether jobs are queued.
 */
package com.evvivel.andromeda.global

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.Gravity

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.battery.BatteryMonitoringWorker
import com.evvivel.andromeda.view.snackbar.SnackbarConfig
import com.evvivel.andromeda.view.snackbar.SnackbarManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.tracking.ActivityViewTrackingStrategy
import com.datadog.android.tracing.AndroidTracer
import io.opentracing.util.GlobalTracer

import app.di3.GlobalComponentHolder
import app.identity.NoOpHandler
import app.analytics.AnalyticsTracker
import app.abilities.SessionManager
import app.di.DependencyProvider

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class EvviVelApplication : MultiDexApplication(), HasAndroidInjector, androidx.work.Configuration.Provider {

    var debugMode: Boolean = false

    lateinit var sessionManager: SessionManager
        internal set

    @Inject
    internal lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    internal lateinit var logcatWriter: NoOpHandler

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Crash collection stays off only for the debugTesting variant
        if ("release" != "debugTesting") {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        }
        // The instance must be assigned before initDependencies, which passes it to
        // GlobalComponentHolder; since it is lateinit, reading it earlier throws.
        instance = this
        initLibraries()
        initAdjust()
        initDependencies()
        // Fills the @Inject fields, so it has to follow initDependencies; both fields throw if
        // read before this call.
        DependencyProvider.getComponent().injectApplication(this)
        analyticsDispatcher.init(this)
        logcatWriter.doNothing()
        configureViews()
        scheduleBatteryWork()
    }

    override fun onTerminate() {
        // Flushes queued analytics events before the framework's own teardown runs.
        analyticsDispatcher.flush()
        super.onTerminate()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        // Android components request their injector here, so the global component must already
        // exist; onCreate builds it before any component starts.
        return GlobalComponentHolder
                .getGlobalComponent()
    }


    private fun initDependencies() {
        GlobalComponentHolder
                .initialize(instance)
        DependencyProvider
                .initComponent()
    }

    // WorkManager starts on demand with the default configuration, whether or not the host runs the start-up provider.
    override fun getWorkManagerConfiguration() = androidx.work.Configuration.Builder().build()

    private fun scheduleBatteryWork() {
        // Repeats once per hour, which is above WorkManager's minimum interval for periodic work.
        val work = PeriodicWorkRequest.Builder(BatteryMonitoringWorker::class.java, 1, TimeUnit.HOURS).build()
        // KEEP under a fixed unique name means an already scheduled request is left in place on
        // later launches and the new one is dropped. As a result, runs do not multiply across app
        // starts.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(MONITOR_BATTERY_USAGE_WORK, ExistingPeriodicWorkPolicy.KEEP, work)
    }

    private fun configureViews() {
        // Sets one global snackbar style: no animation, not dismissible, duration 7, at most 10
        // lines, centred horizontally, with the primary colour as background.
        val configuration = SnackbarConfig.Builder()
                .setAnimated(false)
                .setDismissible(false)
                .setDuration(7)
                .setMaxLines(10)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setBackgroundColor(R.color.colorPrimary)
                .build()
        // Runs during Application.onCreate, so the style is in place before any activity is
        // created.
        SnackbarManager.setConfig(configuration)
    }

    private fun initAdjust() {
        // Reports to the production environment while still logging verbosely.
        val config = AdjustConfig(this, token, ADJUST_ENV)
        config.setLogLevel(LogLevel.VERBOSE)
        Adjust.onCreate(config)
        // Adjust tracks sessions through onResume and onPause calls; this listener forwards them
        // from every activity.
        registerActivityLifecycleCallbacks(EventActivityLifecycleListener())
    }

    private fun initLibraries() {
        // Tracking consent is granted at initialization, so data collection starts without a later
        // consent update.
        Datadog.initialize(this, buildAnalyticsConfig(), buildNetworkConfig(), TrackingConsent.GRANTED)
        Datadog.setVerbosity(Log.VERBOSE)
        // registerIfAbsent keeps any tracer or RUM monitor that is already registered, so a repeat
        // call does not replace them.
        GlobalTracer.registerIfAbsent(AndroidTracer.Builder().build())
        GlobalRum.registerIfAbsent(RumMonitor.Builder().build())
    }

    private fun buildNetworkConfig(): Configuration {
        val urls = arrayListOf("https://api.invoicing.example", "https://auth.invoicing.example/oauth/token",
                "https://auth.invoicing.example/oauth/authorize")
        // The four flags enable logs, traces, crash reports and RUM, in that order.
        val builder = Configuration.Builder(true, true, true, true)
        builder.setFirstPartyHosts(urls)
        // Passing false keeps activity intent extras from being attached to tracked view events.
        val requestConfig = ActivityViewTrackingStrategy(false)
        builder.useViewTrackingStrategy(requestConfig)
        // Adds automatic recording of taps and other user interactions as RUM actions.
        builder.trackInteractions()
        return builder.build()
    }

    private fun buildAnalyticsConfig(): Credentials {
        return Credentials("CLIENT_TOKEN_PLACEHOLDER", "release",
                "release", "APPLICATION_ID_PLACEHOLDER")
    }

    /**
     * Only resume and pause are forwarded; the other lifecycle callbacks are intentionally empty.
     */
    private class EventActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        private const val ADJUST_ENV = AdjustConfig.ENVIRONMENT_PRODUCTION
        private const val MONITOR_BATTERY_USAGE_WORK = "monitorBatteryUsageWork"
        /**
         * Set only in onCreate, so any read before Application creation throws.
         */
        lateinit var instance: EvviVelApplication
            private set
        var isInitialized: Boolean = false
            private set

        /**
         * A sync runs while the request manager still holds queued jobs.
         */
        val isSyncing: Boolean
            get() = GlobalComponentHolder.getGlobalComponent().getApiRequestManager().hasJobs()

        /**
         * Function form of isSyncing; each call queries the request manager again rather than
         * caching the result.
         */
        fun isSyncInProgress(): Boolean = isSyncing
        private val token = "ADJUST_APP_TOKEN_PLACEHOLDER"
    }
}
