package com.syteno.android.alive.statistics.bean;

/**
 * Time spent in the foreground, in milliseconds.
 */
public class Duration {
    public long duration;

    public Duration(long duration) {
        this.duration = duration;
    }
}
