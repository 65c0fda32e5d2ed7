/*
 * Sends each logged action to the JobWorker singleton's doWork method and does nothing else.
 */
package com.syteno.android.alive.statistics.core;

import com.syteno.android.alive.statistics.core.model.Action;

public class AliveLog {

    public static void logEvent(Action action) {
        JobWorker.getInstance().doWork(action);
    }
}
