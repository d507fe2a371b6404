// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which the Maven
// registry does not serve: the holder of the app-wide RUM monitor.
package com.datadog.android.rum;

import java.util.Map;

public final class GlobalRum {

    private static final RumMonitor NO_OP = new RumMonitor() {
        @Override
        public void startView(Object key, String name, Map<String, ?> attributes) {
        }

        @Override
        public void stopView(Object key, Map<String, ?> attributes) {
        }
    };

    private static volatile RumMonitor monitor;

    private GlobalRum() {
    }

    /** Registers the monitor unless one is already registered; tells whether it was registered. */
    public static synchronized boolean registerIfAbsent(RumMonitor rumMonitor) {
        if (monitor != null || rumMonitor == null) {
            return false;
        }
        monitor = rumMonitor;
        return true;
    }

    public static boolean isRegistered() {
        return monitor != null;
    }

    /** The registered monitor, or one that ignores everything before registration. */
    public static RumMonitor get() {
        RumMonitor m = monitor;
        return m != null ? m : NO_OP;
    }
}
