// Stand-in for ExoPlayer 2.9's ClippingMediaPeriod: wraps a period and keeps its clipping bounds.
package com.google.android.exoplayer2.source;

public final class ClippingMediaPeriod implements MediaPeriod {

    public final MediaPeriod mediaPeriod;
    private final boolean enableInitialDiscontinuity;
    private long startUs;
    private long endUs;

    public ClippingMediaPeriod(MediaPeriod mediaPeriod, boolean enableInitialDiscontinuity, long startUs, long endUs) {
        this.mediaPeriod = mediaPeriod;
        this.enableInitialDiscontinuity = enableInitialDiscontinuity;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    /**
     * Only the bounds are stored; nothing is clipped, unlike ExoPlayer, whose period trims the
     * wrapped media.
     */
    public void updateClipping(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
