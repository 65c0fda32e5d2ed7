/*
 * Measures how long the app stays in the foreground and reports it as an analytics event, using
 * static counters shared by every subclass. Each subclass's onStart and onStop feed
 * onAppForeground and onAppBackground, which count started activities. The first start from a
 * count of zero opens a session, and the last stop closes it. A stop caused by a configuration
 * change keeps the session open, so the recreated activity does not restart the clock.
 */
package com.syteno.android.alive.ui.activity.base;

import android.app.Activity;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.Duration;
import com.syteno.android.alive.statistics.core.JobWorker;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.UpdateManager;

public abstract class AppLifecycleActivity extends AppCompatActivity {

    private static long foregroundStartTime;
    private static int activityCount = 0;
    /**
     * Set on each stop. While it is true, a count of zero is not treated as leaving or entering
     * the app. Example: rotating the only activity drops the count to 0 with this flag true, so no
     * event is logged, and the new instance's onStart keeps the old start time.
     */
    private static boolean changingConfigurations = false;

    private void onAppForeground(Activity activity) {
        if (activityCount == 0 && !changingConfigurations) {
            foregroundStartTime = SystemClock.uptimeMillis();
            onEntApp();
        }

        activityCount++;
        // Runs on every start, not only when the app comes to the foreground.
        UpdateManager.getInstance().checkShow();
    }

    protected void onEntApp() {
    }

    private void onAppBackground(Activity activity) {
        activityCount--;
        changingConfigurations = activity.isChangingConfigurations();
        if (activityCount == 0 && !changingConfigurations) {
            // uptimeMillis excludes time spent in deep sleep, so time the device is asleep is not
            // counted in the session.
            long timeGap = SystemClock.uptimeMillis() - foregroundStartTime;

            AliveAgent.logEvent("online_duration", new EventBuilder()
                    .setActionID("85")
                    .setExtra(JsonUtils.toJson(new Duration(timeGap)))
                    .build());

            JobWorker.getInstance().doWork();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLifecycleActivity.this.onAppForeground(AppLifecycleActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLifecycleActivity.this.onAppBackground(AppLifecycleActivity.this);
    }
}
