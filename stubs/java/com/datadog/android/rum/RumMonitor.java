// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which the Maven
// registry does not serve: the RUM monitor and its builder. The built monitor keeps the views it
// is told about in memory and sends nothing.
package com.datadog.android.rum;

import java.util.Map;

/** Receives the views the app shows (from the view tracking strategy or the app). */
public interface RumMonitor {

    /**
     * Only view start and stop are declared; the SDK's monitor also records actions, resources and
     * errors.
     */
    void startView(Object key, String name, Map<String, ?> attributes);

    void stopView(Object key, Map<String, ?> attributes);

    final class Builder {
        public Builder() {
        }

        public RumMonitor build() {
            return new RecordingRumMonitor();
        }
    }
}
