// Stand-in for ExoMedia's VideoControlsSeekListener (3.x/4.x API): return true to handle a seek yourself.
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsSeekListener {
    boolean onSeekStarted();

    boolean onSeekEnded(long seekTime);
}
