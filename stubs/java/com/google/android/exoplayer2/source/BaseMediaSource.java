// Stand-in for ExoPlayer 2.9's BaseMediaSource: shared bookkeeping of the stand-in sources
// (listeners and the player they were prepared for; no loading).
package com.google.android.exoplayer2.source;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMediaSource implements MediaSource {

    private final List<SourceInfoRefreshListener> sourceInfoListeners = new ArrayList<>();
    private final List<MediaSourceEventListener> eventListeners = new ArrayList<>();
    private ExoPlayer player;

    @Override
    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        // The handler is ignored and no events are ever sent, unlike ExoPlayer, which delivers
        // source events on it.
        eventListeners.add(eventListener);
    }

    @Override
    public final void removeEventListener(MediaSourceEventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener,
                              @Nullable TransferListener mediaTransferListener) {
        this.player = player;
        // The listener is kept but never given a timeline, whereas ExoPlayer's sources report one
        // once prepared.
        sourceInfoListeners.add(listener);
    }

    @Override
    public final void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener) {
        prepareSource(player, isTopLevelSource, listener, null);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, com.google.android.exoplayer2.upstream.Allocator allocator) {
        // An empty period is returned, whereas ExoPlayer's BaseMediaSource leaves period creation
        // to each source.
        return new MediaPeriod() {
        };
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {
        sourceInfoListeners.remove(listener);
        if (sourceInfoListeners.isEmpty()) {
            player = null;
        }
    }
}
