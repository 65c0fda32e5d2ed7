// Stand-in for ExoPlayer 2.9's Allocator (media buffer allocation).
package com.google.android.exoplayer2.upstream;

public interface Allocator {
}
