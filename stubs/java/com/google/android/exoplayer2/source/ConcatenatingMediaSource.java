// Stand-in for ExoPlayer 2.9's ConcatenatingMediaSource: holds its child sources in play order.
package com.google.android.exoplayer2.source;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.TransferListener;

public final class ConcatenatingMediaSource extends BaseMediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources.clone();
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener,
                              @Nullable TransferListener mediaTransferListener) {
        super.prepareSource(player, isTopLevelSource, listener, mediaTransferListener);
        for (MediaSource child : mediaSources) {
            // Children get the caller's listener directly and no joined timeline is built, unlike
            // ExoPlayer.
            child.prepareSource(player, false, listener, mediaTransferListener);
        }
    }
}
