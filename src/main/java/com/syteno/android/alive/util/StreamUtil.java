package com.syteno.android.alive.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {

    /**
     * Closes each non-null stream or channel, ignoring failures, so one failing close does not
     * leave the others open.
     */
    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
