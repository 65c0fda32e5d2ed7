/*
 * Reports display width and height in pixels; both go through one helper that chooses between the
 * activity's display and the system-wide metrics.
 */
package com.syteno.android.alive.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * Width of the activity's display in pixels; with no activity, the system display metrics.
     */
    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    @SuppressWarnings("deprecation")
    private static DisplayMetrics getMetrics(Activity activity) {
        // The system metrics need no window, so a null activity still gets an answer.
        if (activity == null) {
            return Resources.getSystem().getDisplayMetrics();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills a fresh metrics object from the window's default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
