// Stand-in for ExoPlayer 2.9's PlaybackParameters (speed and pitch of playback; not changed here).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
