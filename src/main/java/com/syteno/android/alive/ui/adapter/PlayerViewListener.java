/*
 * Passes gestures from a LikeVideoView to its row's MediaClickListener: a double tap logs a video
 * event and triggers double-like handling, while a single tap is handled as a click on that same
 * video view.
 */
package com.syteno.android.alive.ui.adapter;

import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.widget.LikeVideoView;

class PlayerViewListener implements LikeVideoView.OnVideoViewListener {

    final MediaClickListener mediaClickListener;
    final LikeVideoView view;

    PlayerViewListener(MediaClickListener mediaClickListener, LikeVideoView view) {
        this.mediaClickListener = mediaClickListener;
        this.view = view;
    }


    @Override
    public void onDoubleLike() {
        AliveAgent.logEvent("video", new EventBuilder().setActionID("73").build());
        mediaClickListener.performDoubleLike();
    }

    @Override
    public void onSingleClick() {
        // The stored view is passed so the click is handled as coming from the video itself.
        mediaClickListener.onClick(view);
    }
}
