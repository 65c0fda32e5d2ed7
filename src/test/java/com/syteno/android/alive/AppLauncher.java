package com.syteno.android.alive;

import android.app.Activity;
import com.syteno.android.alive.network.OkHttpClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The README's start command: `mvn -B test -Dtest=AppLauncher [-Daccount=<e-mail>]`. Starts the
 * stand-in server, points the app at it, launches the app under Robolectric (logged in as the
 * given seeded account, if any) and prints the activity on screen with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
        try {
            String email = System.getProperty("account");
            if (email != null && !email.isEmpty()) {
                AppRun.logIn(server.state(), email);
            }
            Activity shown = AppRun.launch();
            System.out.println("Activity on screen: " + shown.getClass().getName());
            for (String text : AppRun.visibleTexts(shown)) {
                System.out.println("  " + text);
            }
        } finally {
            System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
            server.stop();
        }
    }

}
