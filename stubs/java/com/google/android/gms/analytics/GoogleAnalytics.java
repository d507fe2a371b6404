// Stand-in for the Google Analytics for Android implementation (GoogleAnalytics, Tracker,
// HitBuilders live in play-services-analytics-impl, which the Maven registry does not serve; the
// served play-services-analytics AAR holds only its receiver and service). Only the members the app
// calls; trackers keep their hits in memory and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private Context context;
    private final Map<Integer, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        } else if (context.getApplicationContext() != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /** A tracker configured from an XML resource (its ga_trackingId string, if any). */
    public synchronized Tracker newTracker(int configResId) {
        Tracker tracker = trackers.get(configResId);
        if (tracker == null) {
            tracker = new Tracker(readTrackingId(configResId));
            trackers.put(configResId, tracker);
        }
        return tracker;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    private String readTrackingId(int configResId) {
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    return parser.nextText().trim();
                }
            }
        } catch (Resources.NotFoundException | java.io.IOException
                | org.xmlpull.v1.XmlPullParserException e) {
            return null;
        }
        return null;
    }
}
