// Stand-in for the Kochava attribution SDK wrapper (the SDK is not available): calls are only logged.
package com.syteno.android.alive.util;

import android.app.Application;

import timber.log.Timber;

public class KochavaUtil {

    public static void init(Application application) {
        Timber.d("Kochava attribution not available; init skipped for %s", application.getPackageName());
    }
}
