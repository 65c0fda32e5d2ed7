/*
 * Plays a caller-supplied VideoView in a dialog by moving it into the player_entry container and
 * giving it mobile controls. The constructor sets the content view and binds views before adding
 * the VideoView, then wires the like action, installs the player listeners and registers itself as
 * its own dismiss listener. Playback starts when the player reports it is prepared, and completion
 * dismisses the dialog before calling the caller's completion listener. Double taps report a like,
 * and a guidance overlay appears after preparation until the first double like marks it as seen.
 * Dismissing logs the play, detaches the controls and passes the dialog to the caller's second
 * dismiss listener; release() frees the player on request.
 */
package com.syteno.android.alive.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.video.PlayLogInfo;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.ui.widget.DoubleLikeGuidanceLayout;
import com.syteno.android.alive.ui.widget.DoubleLikeTouchLayout;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.ViewUtil;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.ui.widget.VideoControlsMobile;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class VideoPlayerDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    public interface OnLikeListener {
        void onLike();
    }

    /**
     * Not bound from the layout; it comes from the caller and can outlive the dialog.
     */
    VideoView videoView;
    @BindView(R.id.player_entry)
    DoubleLikeTouchLayout playContainer;
    private Article article;
    /**
     * The caller's listener, kept apart because this class fills the dialog's own dismiss listener
     * slot in registerDismissListener.
     */
    private DialogInterface.OnDismissListener dismissListener2;
    private OnCompletionListener completionListener;
    private OnLikeListener likeListener;
    private Context context;

    public VideoPlayerDialog(@NonNull Context context, VideoView videoView, Article article, OnCompletionListener completionListener, OnLikeListener likeListener, DialogInterface.OnDismissListener dismissListener2) {
        super(context, R.style.AliveDialog);

        setContentView(R.layout.dialog_video_player);
        this.context = context;

        this.videoView = videoView;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        ButterKnife.bind(this);

        videoView.setBackgroundResource(R.color.black);
        // Keeps the player alive when the view leaves this dialog's window, since the caller still
        // owns it; release() is the explicit end.
        videoView.setReleaseOnDetachFromWindow(false);
        // ButterKnife.bind must have run first, or playContainer would still be null here.
        ViewUtil.addChildView(playContainer, videoView);
        VideoControlsMobile videoControls = new VideoControlsMobile(this.context);
        videoView.setControls(videoControls);
        videoControls.setDuration(videoView.getDuration());

        this.article = article;
        this.likeListener = likeListener;
        this.dismissListener2 = dismissListener2;
        this.completionListener = completionListener;

        // setupLikeAction needs playContainer bound; registerDismissListener runs last, after a
        // possible early dismiss in startPlayback.
        setupLikeAction();
        startPlayback();
        registerDismissListener();
    }

    private void startPlayback() {
        // Without an article the dialog shows a message and dismisses itself, and the player
        // listeners and start event are skipped.
        if (article == null) {
            UIUtils.showCanNotFindVideo(context);
            dismiss();
            return;
        }
        setupPlayerListeners();
        AliveAgent.logEvent("video", new EventBuilder().setPageID("106").setActionID("25").build());
    }

    private void registerDismissListener() {
        setOnDismissListener(this);
    }

    private void setupLikeAction() {
        playContainer.setLikeAction(new DoubleLikeTouchLayout.LikeAction() {
            @Override
            public boolean handleLike() {
                return true;
            }

            @Override
            public void onDoubleLike() {
                AliveAgent.logEvent("video", new EventBuilder().setActionID("72").build());
                // The first double like records that the guidance was seen, so onPrepared stops
                // showing the overlay on later plays.
                if (!PrefHelper.getInstance().isDoubleLikeGuided()) {
                    PrefHelper.getInstance().setDoubleLikeGuide(true).apply();
                }
                if (likeListener != null) {
                    likeListener.onLike();
                }
            }
        });
    }

    private void setupPlayerListeners() {
        videoView.setKeepScreenOn(true);
        videoView.setReleaseOnDetachFromWindow(false);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
                // Guidance is shown after each preparation until a double like sets the
                // preference.
                if (PrefHelper.getInstance().isDoubleLikeGuided()) {
                    return;
                }
                showDoubleLikeGuidance();
            }
        });
        // Completion closes the dialog first and then informs the caller.
        videoView.setOnCompletionListener(() -> {
            dismiss();
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        // Each button returns false so the controls still run their default action.
        videoView.getVideoControls().setButtonListener(new VideoControlsButtonListener() {
            @Override
            public boolean onPlayPauseClicked() {
                // Runs before the default toggle, so isPlaying being true means this click pauses;
                // only pauses are logged.
                if (videoView.isPlaying()) {
                    AliveAgent.logEvent("video", new EventBuilder().setPageID("106").setActionID("26").build());
                }
                return false;
            }

            @Override
            public boolean onFastForwardClicked() {
                return false;
            }

            @Override
            public boolean onNextClicked() {
                return false;
            }

            @Override
            public boolean onPreviousClicked() {
                return false;
            }

            @Override
            public boolean onRewindClicked() {
                return false;
            }
        });
        videoView.getVideoControls().setSeekListener(new VideoControlsSeekListener() {
            @Override
            public boolean onSeekEnded(long seekTime) {
                // Logs each finished seek; returning false leaves the seek itself to the controls.
                AliveAgent.logEvent("video", new EventBuilder().setPageID("106").setActionID("24").build());
                return false;
            }

            @Override
            public boolean onSeekStarted() {
                return false;
            }
        });
    }

    private void showDoubleLikeGuidance() {
        // Waits 1500 ms, then adds the overlay to the container above the player rather than to
        // the VideoView.
        playContainer.postDelayed(() -> {
            DoubleLikeGuidanceLayout guidance = new DoubleLikeGuidanceLayout(context);
            playContainer.addView(guidance);
            guidance.start();
        }, 1500);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AliveAgent.logEvent("video", new EventBuilder().setPageID("106").setActionID("27").build());
        // Play logging ends with the article's ids and the player's duration, and is skipped when
        // no article was given.
        if (article != null) {
            PlayLogInfo.getInstance().end(context, article.articleId, article.userKey, videoView.getDuration(), article.sourceForFP);
        }
        // The controls and touch listener are taken off the shared VideoView so the caller gets it
        // back without them.
        videoView.setControls(null);
        videoView.setOnTouchListener(null);
        videoView.start();
        if (dismissListener2 != null) {
            // Passes this dialog, not the interface argument, to the caller's listener.
            dismissListener2.onDismiss(VideoPlayerDialog.this);
        }
    }

    /**
     * Left to the caller because the player was set not to release itself when detached.
     */
    public void release() {
        videoView.release();
    }

}
