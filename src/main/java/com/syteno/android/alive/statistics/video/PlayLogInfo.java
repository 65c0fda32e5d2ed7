/*
 * Measures how long one piece of content plays and logs it, through a single shared instance, so
 * only one play is tracked at a time. begin stores the content id and an uptime start mark. end,
 * called with the same id, takes the elapsed time and, when the content duration is positive, logs
 * a video event with played and total duration, adding a second event once more than one second
 * was played. A missing begin or a different id only clears the state.
 */
package com.syteno.android.alive.statistics.video;

import android.content.Context;
import android.os.SystemClock;

import com.syteno.android.alive.model.ttc.ContentAuthorEvent;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.PageFrom;
import com.syteno.android.alive.statistics.bean.Video;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.TtcUtil;

public class PlayLogInfo {
    private static PlayLogInfo sInstance = new PlayLogInfo();
    private String currentId;
    private boolean active;
    private long beginTime;
    private long endTime;
    private int sourceType;

    private long getPlayedDuration() {
        return endTime - beginTime;
    }

    private void reset() {
        active = false;
        beginTime = 0;
        endTime = 0;
        currentId = null;
    }

    public static PlayLogInfo getInstance() {
        return sInstance;
    }

    public void begin(String contentId) {
        // A second begin while a play is active is ignored, so the first id and start mark are
        // kept.
        if (active) {
            return;
        }

        currentId = contentId;
        active = true;
        beginTime = SystemClock.uptimeMillis();
    }

    public void end(Context context, String contentId, String postId, long duration, int videoType) {
        if (!active || currentId == null || !currentId.equals(contentId)) {
            reset();
            return;
        }

        endTime = SystemClock.uptimeMillis();
        if (duration > 0) {
            String pageId = PageFrom.getPageId(context);
            // Uptime is in milliseconds and excludes deep sleep; for example, begin at 5000 and
            // end at 8200 gives 3200 ms, which also passes the 1000 ms check below.
            long playedDuration = getPlayedDuration();
            AliveAgent.logEvent(
                    "video", new EventBuilder()
                            .setPageID(pageId)
                            .setActionID("91")
                            .setObjectID(contentId)
                            .setExtra(JsonUtils.toJson(new Video(postId, playedDuration, duration, videoType, sourceType)))
                            .build());

            if (playedDuration > 1000) {
                ContentAuthorEvent contentAuthorEvent = new ContentAuthorEvent(contentId, postId);
                TtcUtil.onEvent(128, JsonUtils.toJson(contentAuthorEvent));
            }
        }

        reset();
    }

    /**
     * sourceType is set even when the inner begin was ignored, and reset never clears it, so it
     * carries over to later plays until the next begin overwrites it.
     */
    public void begin(String currentId, int sourceType) {
        this.begin(currentId);
        this.sourceType = sourceType;
    }
}
