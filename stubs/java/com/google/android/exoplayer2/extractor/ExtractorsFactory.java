// Stand-in for ExoPlayer 2.9's ExtractorsFactory (container format readers; none in the stand-in).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
