package com.syteno.android.alive;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: `mvn -B test -Dtest=AppLauncher`. Launches the app under
 * Robolectric and prints the activity on screen with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        Activity shown = AppRun.launch();
        System.out.println("Activity on screen: " + shown.getClass().getName());
        for (String text : AppRun.visibleTexts(shown)) {
            System.out.println("  " + text);
        }
    }
}
