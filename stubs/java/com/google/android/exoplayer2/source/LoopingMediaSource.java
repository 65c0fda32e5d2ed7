// Stand-in for ExoPlayer 2.9's LoopingMediaSource: holds the child source that is played in a loop.
package com.google.android.exoplayer2.source;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.TransferListener;

public final class LoopingMediaSource extends BaseMediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener,
                              @Nullable TransferListener mediaTransferListener) {
        super.prepareSource(player, isTopLevelSource, listener, mediaTransferListener);
        // No repeating timeline is built here; ExoPlayer's source loops the child's timeline.
        childSource.prepareSource(player, false, listener, mediaTransferListener);
    }
}
