// Stand-in for the Facebook SDK (com.facebook.android:facebook-core 11.x API), which the Maven
// registry does not serve at that version: the response type named by GraphRequest.Callback.
package com.facebook;

public class GraphResponse {

    /**
     * Has no members, unlike the SDK's GraphResponse, which carries the JSON result and any error.
     */
    private GraphResponse() {
    }
}
