// Stand-in for the Facebook SDK (com.facebook.android:facebook-core 11.x API), which the Maven
// registry does not serve at that version: only the callback type that
// AppEventsLogger.updateUserProperties takes. No request is ever made.
package com.facebook;

public class GraphRequest {

    /**
     * The only constructor is private, so no request can exist here; the SDK's GraphRequest has
     * public constructors.
     */
    private GraphRequest() {
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
