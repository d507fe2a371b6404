// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which the Maven
// registry does not serve: tracks each resumed activity as a RUM view of the global monitor.
package com.datadog.android.rum.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.datadog.android.rum.GlobalRum;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ActivityViewTrackingStrategy implements ViewTrackingStrategy,
        Application.ActivityLifecycleCallbacks {

    private final boolean trackExtras;

    public ActivityViewTrackingStrategy(boolean trackExtras) {
        this.trackExtras = trackExtras;
    }

    public boolean getTrackExtras() {
        return trackExtras;
    }

    @Override
    public void register(Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void unregister(Context context) {
        if (context instanceof Application) {
            ((Application) context).unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResumed(Activity activity) {
        Map<String, Object> attributes = new HashMap<>();
        if (trackExtras && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            Bundle extras = activity.getIntent().getExtras();
            for (String key : extras.keySet()) {
                attributes.put("view.arguments." + key, String.valueOf(extras.get(key)));
            }
        }
        // This stub tracks every resumed activity under its class name, whereas the SDK strategy
        // also takes a component predicate (accepting all activities by default) that can skip
        // activities or supply the view name; this stub has no such parameter.
        GlobalRum.get().startView(activity, activity.getClass().getName(), attributes);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        GlobalRum.get().stopView(activity, Collections.<String, Object>emptyMap());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
