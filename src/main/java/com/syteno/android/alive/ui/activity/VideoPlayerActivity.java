/*
 * Full-screen video player that plays either a direct URL or an article's video from a given
 * position, and closes itself when playback ends or there is no source. Callers start it through
 * one of two static launchers, which put either the article with a start position or a URL into
 * the intent. onCreate reads those values from the intent on first creation or from the saved
 * state on recreation, picks a source and hands it to playVideo, which configures the player and
 * its listeners. onSaveInstanceState writes the same three keys, so a recreated screen resumes
 * near where it stopped. Play/pause and seek actions are reported as analytics events.
 */
package com.syteno.android.alive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.AliveApplication;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.activity.base.CommonActivity;
import com.syteno.android.alive.util.UIUtils;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import timber.log.Timber;

public class VideoPlayerActivity extends CommonActivity {

    private static final String EXTRA_VIDEO_ARTICLE = "extra_video_article";

    private static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    private static final String EXTRA_VIDEO_URL = "extra_video_url";

    private Article article;

    private int startPosition;

    private String videoUrl;

    @BindView(R.id.player_entry_video_view)
    VideoView vvVideo;

    /**
     * An empty or null path shows a toast and closes the screen; otherwise the path is set and
     * listeners are attached to the player and its controls.
     */
    private void playVideo(String videoPath, final int position) {
        if (!TextUtils.isEmpty(videoPath)) {
            vvVideo.setKeepScreenOn(true);
            vvVideo.setReleaseOnDetachFromWindow(true);
            vvVideo.setVideoPath(videoPath);
            // The seek waits for the prepared callback; a position of 0 plays from the beginning,
            // while 30000 starts 30 seconds in, since the player works in milliseconds.
            vvVideo.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    vvVideo.seekTo(position);
                    vvVideo.start();
                }
            });

            // When the video ends the activity finishes, so there is no end screen or replay.
            vvVideo.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {
                    vvVideo.stopPlayback();
                    finish();
                }
            });

            vvVideo.getVideoControls().setButtonListener(new VideoControlsButtonListener() {
                @Override
                public boolean onPlayPauseClicked() {
                    // The check runs before the default toggle, so the event is logged only when
                    // the video was playing at the time of the press, that is, on a pause.
                    if (vvVideo.isPlaying()) {
                        AliveAgent.logEvent("video", new EventBuilder()
                                .setPageID("106")
                                .setActionID("26")
                                .build());
                    }

                    // Returning false lets the controls apply their default behaviour; every
                    // button and seek callback here does the same.
                    return false;
                }

                @Override
                public boolean onFastForwardClicked() {
                    return false;
                }

                @Override
                public boolean onRewindClicked() {
                    return false;
                }

                @Override
                public boolean onPreviousClicked() {
                    return false;
                }

                @Override
                public boolean onNextClicked() {
                    return false;
                }
            });

            vvVideo.getVideoControls().setSeekListener(new VideoControlsSeekListener() {
                @Override
                public boolean onSeekStarted() {
                    return false;
                }

                @Override
                public boolean onSeekEnded(long seekTime) {
                    // Logged after every completed seek, whatever the target time.
                    AliveAgent.logEvent("video", new EventBuilder()
                            .setPageID("106")
                            .setActionID("24")
                            .build());
                    return false;
                }
            });
        } else {
            Toast.makeText(this, "Sorry, Can't play this video.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Both launchers pass a zero transition so the player opens without the default animation.
     */
    public static void startPlayerActivityWithStartingPoint(Article article, int startingPoint,
                                                            Activity activity) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_ARTICLE, article);
        intent.putExtra(EXTRA_CURRENT_POSITION, startingPoint);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public static void startPlayerActivityWithUrl(String videoUrl, Activity activity) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.d("Configuration Changed");
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Timber.d("Orientation : Landscape");
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Timber.d("Orientation : Portrait");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);

        // A fresh launch reads the intent; after recreation the bundle written in
        // onSaveInstanceState takes over, carrying the player's last position.
        if (savedInstanceState == null) {
            article = getIntent().getParcelableExtra(EXTRA_VIDEO_ARTICLE);
            // With no position extra, playback starts at 0.
            startPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
            videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        } else {
            article = savedInstanceState.getParcelable(EXTRA_VIDEO_ARTICLE);
            startPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION);
            videoUrl = savedInstanceState.getString(EXTRA_VIDEO_URL);
        }

        // A non-empty URL takes priority, so the article is used only when the URL is null or
        // empty.
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideo(videoUrl, startPosition);
        } else {
            if (article == null) {
                UIUtils.showCanNotFindVideo(this);
                finish();
                return;
            }

            String playlistUrl;
            // Prefers the HLS path and falls back to hdVideoPath; if that is also empty, playVideo
            // shows the toast and finishes.
            if (!TextUtils.isEmpty(article.hlsPath)) {
                playlistUrl = article.hlsPath;
            } else {
                playlistUrl = article.hdVideoPath;
            }

            playVideo(playlistUrl, startPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground, but it is stopped fully only
        // when the activity is finishing, and then the exit transition is also suppressed.
        vvVideo.pause();
        if (isFinishing()) {
            vvVideo.stopPlayback();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume sends a screen-view hit to the application's default analytics tracker.
        Tracker tracker = ((AliveApplication) getApplication()).getDefaultTracker();
        tracker.setScreenName("VideoPlayerScreen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_VIDEO_ARTICLE, article);
        // The player's current position is stored so a recreated screen resumes from there. The
        // launch position is kept while the player has not reported one yet.
        int currentPosition = (int) vvVideo.getCurrentPosition();
        outState.putInt(EXTRA_CURRENT_POSITION, currentPosition > 0 ? currentPosition : startPosition);
        outState.putString(EXTRA_VIDEO_URL, videoUrl);
    }

}
