// Stand-in for ExoPlayer 2.9's TransferListener (data transfer callbacks; none are sent here).
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
