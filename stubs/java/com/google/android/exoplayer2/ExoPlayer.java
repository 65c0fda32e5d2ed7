// Stand-in for ExoPlayer 2.9's ExoPlayer interface.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    /** The 2.x name of {@link Player.EventListener}. */
    interface EventListener extends Player.EventListener {
    }

    void prepare(MediaSource mediaSource);
}
