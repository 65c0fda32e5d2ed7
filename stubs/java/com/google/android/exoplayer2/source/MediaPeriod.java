// Stand-in for ExoPlayer 2.9's MediaPeriod (a period of media that the player loads).
package com.google.android.exoplayer2.source;

public interface MediaPeriod {
}
