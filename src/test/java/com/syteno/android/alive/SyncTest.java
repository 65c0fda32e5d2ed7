/*
 * Drives the app under Robolectric against a local StubServer whose base URL reaches the app's
 * HTTP client through a system property. Each test logs a stored account in through AppRun,
 * launches the app, sets off a hashtag, badge, message or action-log sync, then polls with waitFor
 * until the server's state or the app's tables show the result. Before each test a fresh server
 * starts; after it the app process ends, the property is cleared and the server stops. The
 * SyncManager shadow set in @Config lets a test run the registered periodic syncs itself instead
 * of waiting for a schedule.
 */
package com.syteno.android.alive;

import static com.syteno.android.alive.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syteno.android.alive.model.BadgeInfo;
import com.syteno.android.alive.model.HashTag;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.service.AccountAuthenticatorService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.core.ActionPersistent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Hashtag, badge and message syncs and behaviour logging, from the app's own calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.SyncManager.class)
public class SyncTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // The property has to be set before AppRun.launch, so the app's first requests already go
        // to this server.
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        // The app process is ended first, while the server is still answering and the property
        // still points at it.
        AppRun.endProcess();
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void mainScreenSyncsTheReservedHashTagsAndTheBadges() {
        AppRun.logIn(server.state(), "mina@example.com");
        AppRun.launch();

        // Hashtags and badges arrive by separate syncs, so the test waits for both before
        // asserting either.
        waitFor(() -> HashTag.getHashTagList().size() == 2 && BadgeInfo.getBadgeUrl(120) != null);
        assertEquals(Arrays.asList("#dance", "#cat"), HashTag.getHashTagList());
        // getBadgeUrl picks a badge by the number passed: 120 maps to silver and 99 to bronze, so
        // a tier boundary lies between them.
        assertEquals(server.baseUrl() + "/files/badges/silver.png", BadgeInfo.getBadgeUrl(120));
        assertEquals(server.baseUrl() + "/files/badges/bronze.png", BadgeInfo.getBadgeUrl(99));
    }

    @Test
    public void periodicMessageSyncWithoutPlayServicesSavesMessagesAndAnnouncesNewOnesOnce() {
        AppRun.logIn(server.state(), "sora@example.com");
        AppRun.launch();
        // With Play Services marked unavailable, requestSyncMessagePeriodic takes the sync-account
        // path that the shadow SyncManager can run below.
        PrefHelper.getInstance().setPlayServiceAvailable(false).apply();
        SyncAdapter.requestSyncMessagePeriodic();

        // The authority string must match the app's own, or no periodic sync registered for the
        // account is found and run.
        AppRun.SyncManager.runPeriodicSyncs(AccountAuthenticatorService.getSyncAccount(), "com.syteno.android.alive");
        waitFor(() -> Message.getMessageList().size() == 2);
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        // The notification text names the sender held by the server's message data.
        assertTrue(shadowOf(posted.get(0)).getContentText().toString().contains("Mina"));

        // The count of Message URI change notices marks when the second run has finished, since
        // that run is expected to post no notification to wait on.
        long firstRun = messageChanges();
        AppRun.SyncManager.runPeriodicSyncs(AccountAuthenticatorService.getSyncAccount(), "com.syteno.android.alive");
        waitFor(() -> messageChanges() > firstRun);
        // The second run finds the same two messages, so the total stays at one notification
        // rather than two.
        assertEquals(1, notifications().size());
    }

    @Test
    public void loggedActionsReachTheServerInBatchesAndLeaveTheBox() {
        AppRun.logIn(server.state(), "mina@example.com");
        AppRun.launch();
        // Twenty actions are queued locally and sent by the app's own batching.
        for (int i = 0; i < 20; i++) {
            AliveAgent.logEvent("notification", new EventBuilder().setPageID("116").setActionID("141")
                    .setObjectID("msg" + i).build());
        }

        // The test waits until the last action has reached the server and the local action store
        // is empty.
        waitFor(() -> objectIds().contains("msg19") && ActionPersistent.INSTANCE.getActionCount() == 0);
        assertTrue(objectIds().containsAll(Arrays.asList("msg0", "msg10")));
        long calls = server.state().commandsServed().stream().filter(c -> c == 19001).count();
        // A count of command 19001 below the number of received actions proves that some call
        // carried several actions: for example, 20 actions in 2 calls passes, while 20 calls would
        // fail.
        assertTrue(calls >= 1 && calls < server.state().actionLogs().size());
    }

    /** How often the app has announced a change of its Message table. */
    private static long messageChanges() {
        // Only notices for exactly Message.CONTENT_URI are counted; notices for other URIs are
        // not.
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getNotifiedUris().stream()
                .filter(n -> n.uri.equals(Message.CONTENT_URI)).count();
    }

    private static List<Notification> notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications();
    }

    /** The objectID of every action the server has received. */
    private List<String> objectIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject action : server.state().actionLogs()) {
            // An action without an extra gives an empty string, which has no objectID and is
            // skipped.
            String extra = action.has("extra") ? action.get("extra").getAsString() : "";
            if (extra.contains("objectID")) {
                ids.add(JsonParser.parseString(extra).getAsJsonObject().get("objectID").getAsString());
            }
        }
        return ids;
    }
}
