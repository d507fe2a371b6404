// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which the Maven
// registry does not serve (and which needs Play services measurement and network). Only the
// members the app calls; it records the events, user id and user properties in memory and sends
// nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final int MAX_EVENTS = 500;
    private static FirebaseAnalytics instance;

    private final Deque<Event> events = new ArrayDeque<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records the event; names and parameters are kept as given (the bundle is copied). */
    public synchronized void logEvent(String name, Bundle params) {
        events.addLast(new Event(name, params == null ? null : new Bundle(params)));
        if (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
    }

    public synchronized void setUserId(String id) {
        this.userId = id;
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    synchronized String getUserId() {
        return userId;
    }

    synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }

    static final class Event {
        final String name;
        final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
