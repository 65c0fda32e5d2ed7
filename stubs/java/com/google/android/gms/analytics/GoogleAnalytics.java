// Stand-in for Google Analytics: makes in-memory trackers; nothing is sent over the network.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        // A new instance replaces the old one whenever the application context differs, whereas
        // the library keeps a single instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** A tracker for the id in the XML resource's "ga_trackingId" string (null when it has none). */
    public Tracker newTracker(int configResId) {
        return new Tracker(readTrackingId(configResId));
    }

    private String readTrackingId(int configResId) {
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            parser.close();
        }
        return null;
    }
}
