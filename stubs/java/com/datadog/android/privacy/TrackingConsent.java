// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which the Maven
// registry does not serve: the tracking consent values.
package com.datadog.android.privacy;

public enum TrackingConsent {
    GRANTED,
    NOT_GRANTED,
    PENDING
}
