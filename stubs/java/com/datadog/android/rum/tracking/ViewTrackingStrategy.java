// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which the Maven
// registry does not serve: the interface of view tracking strategies.
package com.datadog.android.rum.tracking;

import android.content.Context;

public interface ViewTrackingStrategy {

    void register(Context context);

    void unregister(Context context);
}
