// Stand-in for the Google Analytics for Android implementation (play-services-analytics-impl),
// which the Maven registry does not serve: a tracker that keeps the hits it is given in memory
// and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final int MAX_HITS = 500;

    private final String trackingId;
    private final Map<String, String> params = new HashMap<>();
    private final Deque<Map<String, String>> hits = new ArrayDeque<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    /** Records the hit, merged over the tracker's own parameters. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        if (hit != null) {
            merged.putAll(hit);
        }
        hits.addLast(merged);
        if (hits.size() > MAX_HITS) {
            hits.removeFirst();
        }
    }

    String getTrackingId() {
        return trackingId;
    }

    synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(hits);
    }
}
