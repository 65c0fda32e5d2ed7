// Stand-in for ExoPlayer 2.9's BandwidthMeter.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
