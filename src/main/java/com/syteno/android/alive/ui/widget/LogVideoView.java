/*
 * Video view that times each playback and reports the elapsed seconds for the current article.
 * start() stamps an uptime clock, and stopPlayback() turns the span into seconds for
 * reportWatchTime. The reply's heat score goes to an optional listener. Articles watched for their
 * full length join a list shared by every instance and are not reported again.
 */
package com.syteno.android.alive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.repository.service.InternalService;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LogVideoView extends VideoView {

    /**
     * Shared process-wide and only ever added to here, so one full watch suppresses later reports
     * for that article in every instance.
     */
    private static List<Integer> watchedArticleIds = new ArrayList<>(); //内存缓存已经看过的视频
    private String ownerKey; //与当前用户 key 相同时不上报观看
    private int articleId;
    private long startTime;
    private long watchedDuration; //观看时长
    private boolean playing;
    private OnWatchListener watchListener;

    public LogVideoView(Context context) {
        this(context, null);
    }

    public LogVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("CheckResult")
    private void reportWatchTime(float duration) {
        String loginKey = PrefHelper.getInstance().getUserKey();
        // An articleId of 0 or less, the default before setArticleId, skips reporting;
        // Objects.equals treats two null keys as equal, so that also skips it.
        if (articleId > 0 && !Objects.equals(loginKey, ownerKey)) {
            InternalService.watchVideoAction(articleId, duration)
                    .compose(SchedulerPolicy.apply())
                    .subscribe(response -> {
                        if (watchListener != null) watchListener.onWatch(response.addHeatScore);
                    }, throwable -> {
                    });
        }
    }

    public void setArticleId(String ownerKey, int articleId) {
        this.articleId = articleId;
        this.ownerKey = ownerKey;
    }

    public void setOnWatchListener(OnWatchListener watchListener) {
        this.watchListener = watchListener;
    }

    @Override
    public void start() {
        super.start();
        startTime = SystemClock.uptimeMillis();
        playing = true;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // Only a stop that follows a start measures anything, and the flag is cleared first so a
        // repeated stop does nothing.
        if (!playing) return;
        playing = false;
        if (watchedArticleIds.contains(articleId)) return;
        // Span since the last start() call, e.g. start at 10000 ms and stop at 15500 ms gives 5500
        // ms, reported as 5.5 seconds.
        watchedDuration = SystemClock.uptimeMillis() - startTime;
        long totalDuration = getDuration();
        if (watchedDuration > 1000)
            reportWatchTime(watchedDuration / 1000f);
        // Unknown durations of zero or less never mark the article as watched.
        if (watchedDuration >= totalDuration && totalDuration > 0)
            watchedArticleIds.add(articleId);
    }

    public interface OnWatchListener {
        void onWatch(float heatScore);
    }

}
