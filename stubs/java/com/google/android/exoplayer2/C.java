// Stand-in for ExoPlayer 2.9's C (constants used by the studio player code).
package com.google.android.exoplayer2;

public final class C {

    /** A time that is not set. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** The end of a source, used as a clipping end position. */
    public static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;

    private C() {}

    public static long usToMs(long timeUs) {
        return (timeUs == TIME_UNSET || timeUs == TIME_END_OF_SOURCE) ? timeUs : (timeUs / 1000);
    }
}
