// Stand-in for ExoPlayer 2.9's Timeline (windows and periods of a media source).
package com.google.android.exoplayer2;

/**
 * Window and Period keep only part of ExoPlayer's fields, and this Timeline has no EMPTY instance
 * or window-navigation helpers.
 */
public abstract class Timeline {

    public static final class Window {
        public long presentationStartTimeMs;
        public long windowStartTimeMs;
        public boolean isSeekable;
        public boolean isDynamic;
        public long defaultPositionUs;
        public long durationUs;
    }

    public static final class Period {
        public long durationUs;
        public long positionInWindowUs;

        public long getPositionInWindowUs() {
            return positionInWindowUs;
        }
    }

    public abstract int getWindowCount();

    public final Window getWindow(int windowIndex, Window window, boolean setIds) {
        return getWindow(windowIndex, window, setIds, 0);
    }

    public abstract Window getWindow(int windowIndex, Window window, boolean setIds, long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public final Period getPeriod(int periodIndex, Period period) {
        return getPeriod(periodIndex, period, false);
    }

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    public abstract Object getUidOfPeriod(int periodIndex);
}
