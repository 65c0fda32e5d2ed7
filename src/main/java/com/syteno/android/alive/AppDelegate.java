/*
 * Keeps a static application context, set by holdContext and returned by getAppContext, which
 * returns null until holdContext has run.
 */
package com.syteno.android.alive;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppDelegate {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void holdContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
