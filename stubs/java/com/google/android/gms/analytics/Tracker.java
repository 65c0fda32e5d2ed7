// Stand-in for a Google Analytics tracker: keeps the screen name and records every sent hit in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Records the hit with the tracker id and the current screen name ("&tid", "&cd"). */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<>(hit);
        if (trackingId != null) {
            recorded.put("&tid", trackingId);
        }
        if (screenName != null) {
            recorded.put("&cd", screenName);
        }
        sentHits.add(recorded);
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<>(sentHits));
    }
}
