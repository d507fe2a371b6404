// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which the Maven
// registry does not serve: the configuration and its builder, with the members the app calls.
package com.datadog.android.core.configuration;

import com.datadog.android.rum.tracking.ViewTrackingStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Which features are on, the first-party hosts, and how views and interactions are tracked. */
public final class Configuration {

    private final boolean logsEnabled;
    private final boolean tracesEnabled;
    private final boolean crashReportsEnabled;
    private final boolean rumEnabled;
    private final List<String> firstPartyHosts;
    private final ViewTrackingStrategy viewTrackingStrategy;
    private final boolean trackInteractions;

    private Configuration(Builder b) {
        this.logsEnabled = b.logsEnabled;
        this.tracesEnabled = b.tracesEnabled;
        this.crashReportsEnabled = b.crashReportsEnabled;
        this.rumEnabled = b.rumEnabled;
        this.firstPartyHosts = Collections.unmodifiableList(new ArrayList<>(b.firstPartyHosts));
        this.viewTrackingStrategy = b.viewTrackingStrategy;
        this.trackInteractions = b.trackInteractions;
    }

    public boolean isLogsEnabled() {
        return logsEnabled;
    }

    public boolean isTracesEnabled() {
        return tracesEnabled;
    }

    public boolean isCrashReportsEnabled() {
        return crashReportsEnabled;
    }

    public boolean isRumEnabled() {
        return rumEnabled;
    }

    public List<String> getFirstPartyHosts() {
        return firstPartyHosts;
    }

    public ViewTrackingStrategy getViewTrackingStrategy() {
        return viewTrackingStrategy;
    }

    public boolean isTrackInteractions() {
        return trackInteractions;
    }

    public static final class Builder {
        private final boolean logsEnabled;
        private final boolean tracesEnabled;
        private final boolean crashReportsEnabled;
        private final boolean rumEnabled;
        private final List<String> firstPartyHosts = new ArrayList<>();
        private ViewTrackingStrategy viewTrackingStrategy;
        private boolean trackInteractions;

        public Builder(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled,
                boolean rumEnabled) {
            this.logsEnabled = logsEnabled;
            this.tracesEnabled = tracesEnabled;
            this.crashReportsEnabled = crashReportsEnabled;
            this.rumEnabled = rumEnabled;
        }

        /** Hosts (or URLs, whose host part is kept) whose requests are treated as first party. */
        public Builder setFirstPartyHosts(List<String> hosts) {
            firstPartyHosts.clear();
            for (String host : hosts) {
                String h = host;
                int scheme = h.indexOf("://");
                if (scheme >= 0) {
                    h = h.substring(scheme + 3);
                }
                int slash = h.indexOf('/');
                if (slash >= 0) {
                    h = h.substring(0, slash);
                }
                if (!h.isEmpty() && !firstPartyHosts.contains(h)) {
                    firstPartyHosts.add(h);
                }
            }
            return this;
        }

        public Builder useViewTrackingStrategy(ViewTrackingStrategy strategy) {
            this.viewTrackingStrategy = strategy;
            return this;
        }

        /**
         * Only sets the flag; nothing in this stub reads it or watches taps, whereas the SDK then
         * records the user's interactions on tracked screens as RUM actions.
         */
        public Builder trackInteractions() {
            this.trackInteractions = true;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
