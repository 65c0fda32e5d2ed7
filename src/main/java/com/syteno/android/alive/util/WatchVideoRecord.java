/*
 * Keeps a start timestamp from SystemClock.uptimeMillis, counted in milliseconds since boot, not
 * counting deep sleep.
 */
package com.syteno.android.alive.util;

import android.os.SystemClock;

public class WatchVideoRecord {

    private long startTime;

    public void setDuration() {

    }

    public void start() {
        startTime = SystemClock.uptimeMillis();

    }

    public void end() {
        SystemClock.uptimeMillis();
    }

}
