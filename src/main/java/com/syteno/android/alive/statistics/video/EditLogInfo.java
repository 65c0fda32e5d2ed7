/*
 * Single shared instance reached through getInstance; refresh builds a random UUID string with its
 * hyphens removed, and clear has an empty body.
 */
package com.syteno.android.alive.statistics.video;

import java.util.UUID;

public class EditLogInfo {
    private static EditLogInfo sInstance = new EditLogInfo();
    private EditLogInfo() {}

    public static EditLogInfo getInstance() {
        return sInstance;
    }

    public void refresh() {
        UUID.randomUUID().toString().replace("-", "");
    }

    public void clear() {
    }
}
