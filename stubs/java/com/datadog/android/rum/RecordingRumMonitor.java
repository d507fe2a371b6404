// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which the Maven
// registry does not serve: the monitor that RumMonitor.Builder builds. It keeps the open views and
// the last finished ones in memory; nothing leaves the process.
package com.datadog.android.rum;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordingRumMonitor implements RumMonitor {

    private static final int MAX_FINISHED = 100;

    private final Map<Object, String> openViews = new LinkedHashMap<>();
    private final Deque<String> finishedViews = new ArrayDeque<>();

    /**
     * Keeps only the name under each key and drops the attributes, while the SDK's monitor
     * attaches them to the view events it sends.
     */
    @Override
    public synchronized void startView(Object key, String name, Map<String, ?> attributes) {
        openViews.put(key, name);
    }

    @Override
    public synchronized void stopView(Object key, Map<String, ?> attributes) {
        String name = openViews.remove(key);
        if (name != null) {
            finishedViews.addLast(name);
            if (finishedViews.size() > MAX_FINISHED) {
                finishedViews.removeFirst();
            }
        }
    }

    synchronized List<String> getOpenViews() {
        return new ArrayList<>(openViews.values());
    }

    synchronized List<String> getFinishedViews() {
        return new ArrayList<>(finishedViews);
    }
}
