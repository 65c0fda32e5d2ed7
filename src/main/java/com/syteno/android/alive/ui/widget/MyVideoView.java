/*
 * Video view that adds a stop callback on top of LogVideoView's watch reporting. stopPlayback runs
 * the parent's measuring first. It then notifies the listener only outside full screen and only
 * once start() has run. It also records detachment from its window.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MyVideoView extends LogVideoView {

    private OnStopPlaybackListener stopPlaybackListener;
    private boolean fullScreen;
    private boolean started;
    private boolean detached;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDetached() {
        return detached;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setOnStopPlaybackListener(OnStopPlaybackListener listener) {
        stopPlaybackListener = listener;
    }

    @Override
    public void start() {
        super.start();
        // Never reset here, so every later stop can still notify.
        started = true;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        if (stopPlaybackListener != null)
            if(!fullScreen && started)
                stopPlaybackListener.onStopPlayback();
    }

    public interface OnStopPlaybackListener {
        void onStopPlayback();
    }
}
