/*
 * Starts the app under Robolectric against a fresh StubServer per test and checks the first
 * screens and the server calls a launch makes: logged out, with an upgrade offered, and logged in.
 * The server's base URL is set as a system property before each test and cleared after it. The
 * last test calls InternalService directly to see how a command error reaches a subscriber.
 */
package com.syteno.android.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syteno.android.alive.AppRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.repository.data.DO.response.ErrorException;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.ui.activity.AliveMainActivity;
import com.syteno.android.alive.ui.activity.SplashScreenActivity;
import com.syteno.android.alive.ui.activity.WelcomeActivity;
import com.syteno.android.alive.ui.dialog.UpdateDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import io.reactivex.observers.TestObserver;
import stubserver.State;
import stubserver.StubServer;

/** The launch and its calls to the server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test means the commands served and the logins recorded start empty.
        server = StubServer.start();
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void loggedOutLaunchAsksConfigAndUpgradeThenShowsWelcomeFirstPage() {
        // No account is logged in on the server state, so the launch lands on the welcome screen.
        Activity shown = AppRun.launch();

        assertEquals(WelcomeActivity.class, shown.getClass());
        ViewFlipper pages = shown.findViewById(R.id.welcome_entry_view_flipper);
        // The flipper starts on its first page.
        assertEquals(0, pages.getDisplayedChild());
        List<String> texts = AppRun.visibleTexts(shown);
        assertTrue(texts.toString(), texts.contains(shown.getString(R.string.welcome_continue_with_facebook)));
        assertTrue(texts.toString(), texts.contains(shown.getString(R.string.welcome_sign_up_or_log_in)));
        // Only 10703 is waited for; 10702 is expected to have been served by then.
        waitFor(() -> server.state().commandsServed().contains(10703));
        assertTrue(server.state().commandsServed().contains(10702));
    }

    @Test
    public void offeredUpgradeShowsServerTextsOverWelcome() {
        // The offer goes into the server state before launch, so the launch's calls return it.
        server.state().offerUpgrade(1, "Version 2.0", "Faster feeds", 999);

        FragmentActivity shown = (FragmentActivity) AppRun.launch();

        UpdateDialogFragment dialog = null;
        // The last UpdateDialogFragment in the manager's list is the one kept.
        for (Fragment fragment : shown.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpdateDialogFragment) {
                dialog = (UpdateDialogFragment) fragment;
            }
        }
        TextView title = dialog.getDialog().findViewById(R.id.tv_title);
        TextView content = dialog.getDialog().findViewById(R.id.tv_content);
        assertEquals("Version 2.0", title.getText().toString());
        assertEquals("Faster feeds", content.getText().toString());
        // Dismissed and the main looper idled, so the dismissal finishes before the test ends.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedInLaunchLogsInSubscribesPushAndOpensMain() {
        AppRun.logIn(server.state(), "mina@example.com");
        State.Account account = server.state().accountByEmail("mina@example.com");
        Application app = RuntimeEnvironment.getApplication();

        // Built from the launcher intent, so the splash screen gets the same intent a home-screen
        // start gives.
        Robolectric.buildActivity(SplashScreenActivity.class, app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName())).setup();
        Intent next = null;
        // Polls up to 50 times and advances the main looper 100 ms each time, which allows up to 5
        // s of looper time for the splash screen to start the next activity.
        for (int tick = 0; tick < 50 && next == null; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }

        assertEquals(AliveMainActivity.class.getName(), next.getComponent().getClassName());
        // The login and the push subscription reach the server asynchronously, so both records are
        // polled.
        waitFor(() -> !server.state().loginActions().isEmpty() && !server.state().pushSubscriptions().isEmpty());
        // The first recorded login carries the logged-in account's key.
        assertEquals(account.userKey, server.state().loginActions().get(0).userKey);
        assertTrue(server.state().commandsServed().contains(10004));
    }

    @Test
    public void commandErrorReachesCallerWithServerMessage() {
        // Calls the service directly with an address the seed has no account for, and subscribes a
        // TestObserver.
        TestObserver<Object> observer = InternalService.INSTANCE.forgetPwd("nobody@example.com").test();
        waitFor(() -> observer.isTerminated());

        observer.assertError(ErrorException.class);
        // The exception message carries the value the stub server returns for this failure.
        assertEquals("523", observer.errors().get(0).getMessage());
    }
}
