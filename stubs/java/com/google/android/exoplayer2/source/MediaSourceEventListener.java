// Stand-in for ExoPlayer 2.9's MediaSourceEventListener (no events are sent by the stand-ins).
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
