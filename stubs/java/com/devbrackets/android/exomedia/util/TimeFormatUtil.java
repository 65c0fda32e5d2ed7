// Stand-in for ExoMedia's TimeFormatUtil (formats a playback time for the controls).
package com.devbrackets.android.exomedia.util;

import java.util.Locale;

public final class TimeFormatUtil {

    private TimeFormatUtil() {}

    /** "mm:ss", or "h:mm:ss" from one hour on; negative times count as 0. */
    public static String formatMs(long milliseconds) {
        long totalSeconds = Math.max(0, milliseconds) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
