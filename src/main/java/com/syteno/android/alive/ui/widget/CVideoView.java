/*
 * Extends LogVideoView with flags for detachment, for whether start has been called, and for
 * full-screen mode. When stopPlayback runs after a start while not in full-screen mode, it calls
 * an OnStopPlaybackListener.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CVideoView extends LogVideoView {

    /**
     * Set when the view leaves its window; nothing here resets it.
     */
    private boolean detached;
    private boolean started;
    private boolean fullScreen;
    private OnStopPlaybackListener stopListener;

    public interface OnStopPlaybackListener {
        void onStopPlayback();
    }

    public CVideoView(Context context) {
        this(context, null);
    }

    public CVideoView(Context context, AttributeSet attrs) {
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

    public void setOnStopPlaybackListener(OnStopPlaybackListener stopListener) {
        this.stopListener = stopListener;
    }

    @Override
    public void start() {
        super.start();
        // Set after the superclass start returns and never cleared afterward.
        started = true;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();

        // Notifies the listener only if start was called at least once and full-screen mode is
        // off.
        if (stopListener != null && !fullScreen && started) {
            stopListener.onStopPlayback();
        }
    }
}
