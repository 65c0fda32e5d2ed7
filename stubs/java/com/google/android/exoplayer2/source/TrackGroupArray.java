// Stand-in for ExoPlayer 2.9's TrackGroupArray (the tracks a source exposes; none here).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
