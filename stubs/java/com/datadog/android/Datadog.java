// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which the Maven
// registry does not serve. Only the members the app calls. It keeps what it is given in memory
// and sends nothing: no network, no files.
package com.datadog.android;

import android.content.Context;
import android.util.Log;

import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.core.configuration.Credentials;
import com.datadog.android.privacy.TrackingConsent;
import com.datadog.android.rum.tracking.ViewTrackingStrategy;

/** Entry point of the SDK: initialise once with credentials, configuration and consent. */
public final class Datadog {

    private static volatile boolean initialized;
    private static Credentials credentials;
    private static Configuration configuration;
    private static TrackingConsent trackingConsent = TrackingConsent.PENDING;
    private static int verbosity = Integer.MAX_VALUE;

    private Datadog() {
    }

    /** Keeps the settings and, when RUM is on, registers the configured view tracking strategy. */
    public static synchronized void initialize(Context context, Credentials credentials,
            Configuration configuration, TrackingConsent trackingConsent) {
        if (initialized) {
            log(Log.WARN, "The Datadog library has already been initialized.");
            return;
        }
        Datadog.credentials = credentials;
        Datadog.configuration = configuration;
        Datadog.trackingConsent = trackingConsent;
        initialized = true;
        // Only the RUM flag has an effect here; the logs, traces and crash-report flags are stored
        // but nothing acts on them, whereas the SDK starts each enabled feature, including a crash
        // handler when crash reports are on.
        ViewTrackingStrategy strategy = configuration.getViewTrackingStrategy();
        if (configuration.isRumEnabled() && strategy != null) {
            strategy.register(context.getApplicationContext());
        }
        log(Log.INFO, "Datadog initialized for env " + credentials.getEnvName());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Sets the level (android.util.Log priority) from which the SDK's own messages go to logcat. */
    public static void setVerbosity(int level) {
        verbosity = level;
    }

    public static void setTrackingConsent(TrackingConsent consent) {
        trackingConsent = consent;
    }

    public static TrackingConsent getTrackingConsent() {
        return trackingConsent;
    }

    public static Credentials getCredentials() {
        return credentials;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    static void log(int priority, String message) {
        if (priority >= verbosity) {
            Log.println(priority, "Datadog", message);
        }
    }
}
