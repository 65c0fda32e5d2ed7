// Stand-in for ExoPlayer 2.9's TrackSelectionArray (the selected tracks; none here).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
