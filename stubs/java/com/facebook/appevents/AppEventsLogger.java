// Stand-in for the Facebook SDK's App Events logger (com.facebook.android:facebook-core 11.x API).
// Versions with this API (updateUserProperties) are not served by the Maven registry; the served
// 16.0.0 lacks updateUserProperties and needs FacebookSdk initialised (an app id, an init
// provider, and network fetches at start), which Robolectric does not give. Only the members the
// app calls; events are kept in memory until flush(), which drops them: nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.GraphRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Events go into one static queue that every logger shares. The queue is capped at 1000, and the
 * oldest event is dropped first, until flush() empties it. The user id and user properties are
 * also static, and one lock guards all of this state.
 */
public class AppEventsLogger {

    private static final int MAX_PENDING = 1000;
    private static final Object LOCK = new Object();
    private static final List<Object[]> PENDING = new ArrayList<>();
    private static String userId;
    private static Bundle userProperties = new Bundle();

    private final String contextName;

    private AppEventsLogger(Context context) {
        this.contextName = context == null ? null : context.getClass().getName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    /** Queues the event (name and a copy of its parameters) until the next flush. */
    public void logEvent(String eventName, Bundle parameters) {
        synchronized (LOCK) {
            if (PENDING.size() >= MAX_PENDING) {
                PENDING.remove(0);
            }
            PENDING.add(new Object[] {eventName, parameters == null ? null : new Bundle(parameters), contextName});
        }
    }

    /** Hands the queued events on; with no backend here they are dropped. */
    public void flush() {
        synchronized (LOCK) {
            PENDING.clear();
        }
    }

    public static void setUserID(String id) {
        synchronized (LOCK) {
            userId = id;
        }
    }

    public static String getUserID() {
        synchronized (LOCK) {
            return userId;
        }
    }

    /** Keeps the user properties; the callback, if any, is not called, as no request is made. */
    public static void updateUserProperties(Bundle parameters, GraphRequest.Callback callback) {
        synchronized (LOCK) {
            userProperties = parameters == null ? new Bundle() : new Bundle(parameters);
        }
    }

    static int pendingEventCount() {
        synchronized (LOCK) {
            return PENDING.size();
        }
    }
}
