/*
 * Static entry point for statistics: logEvent turns an event map into an action for AliveLog, and
 * refreshSession sets SESSION to the current milliseconds as a decimal string.
 */
package com.syteno.android.alive.statistics;

import com.syteno.android.alive.statistics.core.ActionBuilder;
import com.syteno.android.alive.statistics.core.AliveLog;

import java.util.Map;

public class AliveAgent {

    public static String SESSION;

    public static void logEvent(String pageId, Map<String, String> event) {
        AliveLog.logEvent(new ActionBuilder(event).build());
    }

    public static void refreshSession() {
        SESSION = System.currentTimeMillis() + "";
    }
}
