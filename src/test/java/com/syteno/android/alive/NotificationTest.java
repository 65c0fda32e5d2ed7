/*
 * Covers push messages, the notification inbox and deep links for a seeded account logged in
 * before each test, against its own stub server. The AppRun.SyncManager shadow is installed for
 * the whole class. A push is delivered by building the app's messaging service with the intent and
 * starting it. The posted notifications are then read back from the NotificationManager shadow and
 * their content intents are sent. AppRun.follow is used to reach the activity that each click,
 * intent or link starts, and deep links go through the package manager's resolution before the
 * entrance activity is built with the link.
 */
package com.syteno.android.alive;

import static com.syteno.android.alive.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.service.AliveFirebaseMessagingService;
import com.syteno.android.alive.ui.activity.AliveMainActivity;
import com.syteno.android.alive.ui.activity.AllChallengeActivity;
import com.syteno.android.alive.ui.activity.ArticleActivity;
import com.syteno.android.alive.ui.activity.EntranceActivity;
import com.syteno.android.alive.ui.activity.ProfileSettingsActivity;
import com.syteno.android.alive.ui.activity.MyNotificationActivity;
import com.syteno.android.alive.ui.activity.UserProfileActivity;
import com.syteno.android.alive.ui.activity.base.AppManager;
import com.syteno.android.alive.ui.dialog.AppAlertDialog;
import com.syteno.android.alive.ui.dialog.PowerUpgradeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** The inbox, push messages and deep links, from a logged-in start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.SyncManager.class)
public class NotificationTest {

    /**
     * The string extra these tests read off ArticleActivity intents for the article id.
     */
    private static final String ARTICLE_ID = "extra_article_activity_article_id";

    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Called before logging in and again in @After, so every test is bracketed by it.
        AppRun.endProcess();
        AppRun.logIn(server.state(), "sora@example.com");
    }

    @After
    public void stopServer() {
        AppRun.endProcess();
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void inboxListsAnotherAccountsLikeAndItsRowOpensTheVideo() {
        Activity main = AppRun.launch();
        // Sora's seeded inbox has one unread item, and the count is filled in only after the
        // launch has fetched it.
        waitFor(() -> PrefHelper.getInstance().getUnreadNotification() == 1);
        main.findViewById(R.id.iv_notification).performClick();
        Activity inbox = AppRun.follow(main);
        assertEquals(MyNotificationActivity.class, inbox.getClass());
        // Opening the inbox sets the stored unread count back to 0.
        assertEquals(0, PrefHelper.getInstance().getUnreadNotification());

        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewById(R.id.message_article_entry) != null);
        TextView text = list.findViewById(R.id.message_article_entry_text);
        // The message passed on failure lists the visible texts of the inbox.
        assertTrue(AppRun.visibleTexts(inbox).toString(), text.getText().toString().contains("Mina"));

        list.findViewById(R.id.message_article_entry).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the liked article's id as a string, "102".
        assertEquals("102", next.getStringExtra(ARTICLE_ID));
        assertTrue(server.state().commandsServed().contains(10401));
    }

    @Test
    public void pushWithJumpTypeOneOpensItsVideoFromTheNotification() throws Exception {
        Activity main = AppRun.launch();
        // Push extras are all strings, as in a received message.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("msgType", "200").putExtra("message", "Your video is trending")
                .putExtra("jumpType", "1").putExtra("articleId", "105");
        // With jumpType "1" the notification's intent targets the article named by articleId.
        deliver(push);

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification is posted for the one push.
        assertEquals(1, posted.size());
        assertEquals("Your video is trending", shadowOf(posted.get(0)).getContentText().toString());
        // Sending the PendingIntent starts the target activity, which AppRun.follow then picks up
        // from the main screen.
        posted.get(0).contentIntent.send();

        Activity shown = AppRun.follow(main);
        assertEquals(ArticleActivity.class, shown.getClass());
        assertEquals("105", shown.getIntent().getStringExtra(ARTICLE_ID));
    }

    @Test
    public void twoPushesWithDifferentJumpTypesEachOpenTheirOwnTarget() throws Exception {
        Activity main = AppRun.launch();
        // jumpType "7" with a user key in jumpInfo is expected to open that user's profile. The
        // second push, with jumpType "14", is expected to open all challenges.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msgType", "200")
                .putExtra("message", "Mina is on a roll").putExtra("jumpType", "7").putExtra("jumpInfo", "mina0001"));
        AppRun.idle(1);
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msgType", "200")
                .putExtra("message", "New challenges are open").putExtra("jumpType", "14"));

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Both stay posted; the second push does not replace the first.
        assertEquals(2, posted.size());
        // Each notification is picked by its text, so the order of the posted list is not relied
        // on.
        posted.stream().filter(n -> shadowOf(n).getContentText().toString().startsWith("Mina"))
                .findFirst().get().contentIntent.send();
        Activity profile = AppRun.follow(main);
        assertEquals(UserProfileActivity.class, profile.getClass());
        assertEquals("mina0001", profile.getIntent().getStringExtra(UserProfileActivity.ARG_USER_KEY));
        posted.stream().filter(n -> shadowOf(n).getContentText().toString().startsWith("New"))
                .findFirst().get().contentIntent.send();
        // Followed from the profile, since that is the activity now shown.
        assertEquals(AllChallengeActivity.class, AppRun.follow(profile).getClass());
    }

    @Test
    public void pushOfAPowerUpgradeShowsItsDialogOverTheShownScreen() {
        AppRun.launch();
        // The launch alert is dismissed first so it is not mistaken for the upgrade dialog and
        // does not cover it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppAlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // The upgrade details travel as a JSON string in the "extra" field.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msgType", "351")
                .putExtra("message", "Power level up").putExtra("jumpType", "9")
                .putExtra("extra", "{\"power_level\":2,\"power_level_name\":\"Rising\",\"power_score\":300}"));

        // Checks every dialog shown, not just the latest, for a showing PowerUpgradeDialog.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof PowerUpgradeDialog && d.isShowing()));
    }

    @Test
    public void newPushTokenIsKeptAndRegisteredWithTheDevice() {
        AppRun.launch();
        // A new-token intent, which the service handles like a received push.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"));

        // Passes once any session's device carries the new push key; device() may return null
        // before the device is stored, hence the check.
        waitFor(() -> server.state().sessions().stream()
                .anyMatch(s -> "token-2".equals(server.state().device(s.deviceKey) == null ? null
                        : server.state().device(s.deviceKey).pushKey)));
        // The token is also kept in the app's preferences.
        assertEquals("token-2", PrefHelper.getInstance().getPushKey());
    }

    @Test
    public void deepLinkOpensTheVideoWhenTheAppIsNotRunning() {
        // No launch first, so the link starts the app from nothing.
        Activity shown = AppRun.follow(openLink("alive://open?jumpType=2&articleId=105"));
        assertEquals(ArticleActivity.class, shown.getClass());
        assertEquals("105", shown.getIntent().getStringExtra(ARTICLE_ID));
        // The main activity is still expected to be put under the article.
        assertTrue(AppManager.getInstance().contain(AliveMainActivity.class));
    }

    @Test
    public void deepLinkOpensTheVideoOverTheRunningApp() {
        AppRun.launch();
        // Same link form as the cold start, here with the main screen already running.
        Activity shown = AppRun.follow(openLink("alive://open?jumpType=2&articleId=103"));
        assertEquals(ArticleActivity.class, shown.getClass());
        assertEquals("103", shown.getIntent().getStringExtra(ARTICLE_ID));
    }

    @Test
    public void deepLinkToSettingsOpensThemOverTheRunningApp() {
        AppRun.launch();
        // The same jumpType "7" that opens a profile from a push opens the settings screen from a
        // link.
        assertEquals(ProfileSettingsActivity.class, AppRun.follow(openLink("alive://open?jumpType=7")).getClass());
    }

    /** Hands an intent to the app's messaging service, as the Firebase stand-in receives it. */
    private static void deliver(Intent intent) {
        // create() then startCommand with flags 0 and start id 1 passes the intent to the service
        // as a system start would.
        Robolectric.buildService(AliveFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** Starts the activity the system picks for a view intent of the link. */
    private Activity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        String target = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        // Asserts that the manifest routes the link to EntranceActivity, and only then builds that
        // activity directly.
        assertEquals(EntranceActivity.class.getName(), target);
        // setup() takes the activity through create, start and resume with the link as its intent.
        return Robolectric.buildActivity(EntranceActivity.class, view).setup().get();
    }
}
