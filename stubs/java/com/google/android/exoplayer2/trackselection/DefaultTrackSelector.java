// Stand-in for ExoPlayer 2.9's DefaultTrackSelector: keeps the factory of adaptive selections it was given.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends TrackSelector {

    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
