// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the Maven
// registry does not serve. There is no remote backend here: the config keeps the defaults the app
// sets and answers from them. Its Task-returning methods answer with completed tasks of the real
// play-services-tasks package; a fetch finds nothing new, so fetchAndActivate/activate report false.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    /**
     * Nothing in this stub ever adds to this map, so getString always answers from the defaults.
     * The library fills its active values from fetched ones when it activates.
     */
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the in-app defaults; values are kept as their string forms, as the SDK does. */
    public Task<Void> setDefaultsAsync(Map<String, Object> newDefaults) {
        synchronized (this) {
            defaults.clear();
            for (Map.Entry<String, Object> e : newDefaults.entrySet()) {
                Object v = e.getValue();
                if (v instanceof byte[]) {
                    defaults.put(e.getKey(), new String((byte[]) v, java.nio.charset.StandardCharsets.UTF_8));
                } else {
                    defaults.put(e.getKey(), String.valueOf(v));
                }
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    public synchronized FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    /** No backend to fetch from: nothing new is fetched, so nothing is activated (false). */
    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    /** Activates the last fetched values; there are none, so the result is false. */
    public Task<Boolean> activate() {
        return Tasks.forResult(Boolean.FALSE);
    }

    /** The activated value for the key, else its default, else the empty string. */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }
}
