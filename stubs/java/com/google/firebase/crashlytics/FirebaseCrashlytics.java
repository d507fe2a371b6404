// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the Maven
// registry does not serve (and which needs an initialised FirebaseApp, not available under
// Robolectric). Only the members the app calls; it keeps the settings in memory, uploads nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * The value lives only in this object for the current process. The SDK also persists this
     * setting across runs of the app.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    /** Not part of the SDK's public API: tells what setCrashlyticsCollectionEnabled last set. */
    boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
