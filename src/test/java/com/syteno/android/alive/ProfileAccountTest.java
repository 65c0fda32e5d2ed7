/*
 * Walks a logged-in account through its profile, another user's profile, settings, e-mail
 * verification, feedback, log-out and a session ended on the server, then checks the stub server's
 * state. Many changes go through sync requests. The SyncRequests shadow replaces
 * ContentResolver.requestSync and queues the extras of six request types. runRequestedSync then
 * waits for one and hands every queued request, in order, to a new SyncAdapter on the test thread,
 * so each test must call it after the UI step that asks for a sync. openMyProfile and openSettings
 * take the screens a user passes through, and click fires a preference row's listener. Every test
 * runs on a tall screen.
 */
package com.syteno.android.alive;

import static com.syteno.android.alive.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.service.AccountAuthenticatorService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.activity.AlertDialogActivity;
import com.syteno.android.alive.ui.activity.EmailActivity;
import com.syteno.android.alive.ui.activity.EmailProveActivity;
import com.syteno.android.alive.ui.activity.FeedbackActivity;
import com.syteno.android.alive.ui.activity.FollowUserActivity;
import com.syteno.android.alive.ui.activity.ImageDetailActivity;
import com.syteno.android.alive.ui.activity.MyProfileActivity;
import com.syteno.android.alive.ui.activity.OtherInfluenceActivity;
import com.syteno.android.alive.ui.activity.ProfileSettingsActivity;
import com.syteno.android.alive.ui.activity.UpdatePhotoActivity;
import com.syteno.android.alive.ui.activity.UserProfileActivity;
import com.syteno.android.alive.ui.activity.WelcomeActivity;
import com.syteno.android.alive.ui.fragment.ForyouFragment;
import com.syteno.android.alive.util.EncryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.State;
import stubserver.StubServer;

/** Profiles, settings, e-mail, feedback, log-out and the expired session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", shadows = ProfileAccountTest.SyncRequests.class)
public class ProfileAccountTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The queue is static, so it is emptied first to keep requests from an earlier test from
        // being replayed.
        SyncRequests.QUEUE.clear();
        server = StubServer.start();
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes clicks again only once the main looper has run
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void myProfileListsTheAccountsPostsAndFollowers() {
        Activity profile = openMyProfile("mina@example.com");
        RecyclerView posts = profile.findViewById(R.id.fragment_user_profile_entry_article_list);
        // Waits for both the two posts in the adapter and a bound post text, since the list fills
        // asynchronously.
        waitFor(() -> posts.getAdapter().getItemCount() == 2 && AppRun.visibleTexts(profile).contains("First steps #dance"));
        assertTrue(AppRun.visibleTexts(profile).containsAll(Arrays.asList("Mina", "Sunset dance with friends #dance")));

        profile.findViewById(R.id.user_profile_entry_header_followers_count).performClick();
        Activity followers = AppRun.follow(profile);
        assertEquals(FollowUserActivity.class, followers.getClass());
        // The followers screen asks for a sync, and here that sync runs only when the test hands
        // it to the SyncAdapter.
        runRequestedSync();
        waitFor(() -> AppRun.visibleTexts(followers).contains("Jun"));
    }

    @Test
    public void myAvatarOpensItsImageWhoseCloseButtonClosesIt() {
        Activity profile = openMyProfile("mina@example.com");
        View avatar = profile.findViewById(R.id.fragment_user_profile_entry_header_profile_image);
        // The test clicks only once the avatar view carries a tag under its own id.
        waitFor(() -> avatar.getTag(R.id.fragment_user_profile_entry_header_profile_image) != null);
        avatar.performClick();
        Activity image = AppRun.follow(profile);
        assertEquals(ImageDetailActivity.class, image.getClass());
        assertTrue(AppRun.visibleTexts(image).contains(getString(R.string.change_profile_picture)));
        image.findViewById(R.id.btn_close).performClick();
        // The close button finishes the image screen.
        assertTrue(image.isFinishing());
    }

    @Test
    public void anotherUsersProfileBlocksAndUnblocksOnTheServer() {
        AppRun.logIn(server.state(), "mina@example.com");
        Activity main = AppRun.launch();
        // Uses this class's fragment helper to find the For-you list.
        RecyclerView feed = fragment(main, ForyouFragment.class).getView().findViewById(R.id.recycler_view);
        // Waits until a feed row by Jun is laid out.
        waitFor(() -> authorPicture(feed, "Jun") != null);
        authorPicture(feed, "Jun").performClick();
        Activity jun = AppRun.follow(main);
        assertEquals(UserProfileActivity.class, jun.getClass());
        waitFor(() -> AppRun.visibleTexts(jun).contains("Jun"));
        jun.findViewById(R.id.user_profile_entry_header_block).performClick();
        // Confirms the block. The latest MaterialDialog is searched for because the app alert may
        // sit above it.
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        runRequestedSync();
        waitFor(() -> server.state().account("mina0001").blocked.contains("jun00002"));
        // Blocking also drops Jun from Mina's following list on the server.
        assertFalse(server.state().account("mina0001").following.contains("jun00002"));
        // The follow button is hidden once the block is done.
        assertFalse(jun.findViewById(R.id.user_profile_entry_header_follow).isShown());

        // Lets the main looper run, without which the next click on the same button would be
        // ignored.
        idle(2);
        // The second tap unblocks without a confirming dialog.
        jun.findViewById(R.id.user_profile_entry_header_block).performClick();
        runRequestedSync();
        waitFor(() -> server.state().account("mina0001").blocked.isEmpty());
        idle(2);

        // Tapping the power count opens OtherInfluenceActivity.
        jun.findViewById(R.id.user_profile_entry_header_power_count).performClick();
        assertEquals(OtherInfluenceActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewNameIsSentOnLeavingSettingsAndShowsOnTheProfile() {
        Activity profile = openMyProfile("mina@example.com");
        Activity settings = openSettings(profile);
        ((EditTextPreference) preference(settings, "userName")).setText("Mina Park");
        ((EditTextPreference) preference(settings, "aboutMe")).setText("Dancing every day");
        // Lets the main looper run after the edits, before back is pressed.
        idle(2);
        // The changes are sent on leaving settings, not as each preference is edited.
        settings.onBackPressed();
        // Back returns to the same profile instance.
        assertSame(profile, AppRun.follow(settings));
        runRequestedSync();
        waitFor(() -> "Mina Park".equals(server.state().account("mina0001").userName));
        assertEquals("Dancing every day", server.state().account("mina0001").aboutMe);
        waitFor(() -> AppRun.visibleTexts(profile).contains("Mina Park"));
    }

    @Test
    public void changingThePasswordChecksTheOldOne() {
        Activity settings = openSettings(openMyProfile("mina@example.com"));
        // Kept to prove that the wrong old password leaves the stored hash untouched.
        String seeded = server.state().account("mina0001").passwordHash;

        changePassword(settings, "wrong-password", "newpass99");
        // Waits until the server has answered command 10009 and the app shows its dialog.
        waitFor(() -> server.state().commandsServed().contains(10009) && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(seeded, server.state().account("mina0001").passwordHash);

        ShadowDialog.getLatestDialog().dismiss();
        // alive1234 is the seeded password, the one the login later in this class also uses.
        changePassword(settings, "alive1234", "newpass99");
        // The server holds the SHA-256 of the new password, compared without regard to case.
        waitFor(() -> EncryptUtil.sha256("newpass99").equalsIgnoreCase(server.state().account("mina0001").passwordHash));
    }

    @Test
    public void aNewCoverIsUploadedThroughTheCropperAndServedByTheServer() {
        Activity settings = openSettings(openMyProfile("mina@example.com"));
        click(settings, "userProfileCoverPicPath");
        RecyclerView options = latestMaterialDialog().getRecyclerView();
        // The chooser offers two options.
        waitFor(() -> options.getChildCount() == 2);
        options.getChildAt(0).performClick();   // choose from the gallery
        Activity crop = AppRun.follow(settings);
        assertEquals(UpdatePhotoActivity.class, crop.getClass());
        // The crop screen starts a picker for a result; the test answers it with the launcher
        // icon's resource URI as the picked image.
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("android.resource://" + crop.getPackageName() + "/" + R.mipmap.ic_launcher)));
        idle(2);
        crop.findViewById(R.id.update_photo_entry_next_button).performClick();
        runRequestedSync();

        // The stored cover path contains /upload/ once the upload sync has run.
        waitFor(() -> server.state().account("mina0001").backgroundPicPath.contains("/upload/"));
        String cover = server.state().account("mina0001").backgroundPicPath;
        // The cover path is a full URL; cutting off the base URL gives the server path, e.g.
        // baseUrl + "/upload/x" gives "/upload/x".
        assertTrue(server.state().file(cover.substring(server.baseUrl().length())).bytes.length > 0);
        waitFor(crop::isFinishing);
        // The same URL is also kept in the app's preferences.
        assertEquals(cover, PrefHelper.getInstance().getProfileCoverPicPath());
    }

    @Test
    public void verifyingTheEmailFlipsItsStateAndLeavesTheFlow() throws Exception {
        Activity settings = openSettings(openMyProfile("jun@example.com"));
        // This row's key is a string resource, unlike the literal keys used elsewhere.
        click(settings, getString(R.string.pref_email_verify));
        Activity email = AppRun.follow(settings);
        assertEquals(EmailActivity.class, email.getClass());
        assertTrue(AppRun.visibleTexts(email).contains(getString(R.string.email_send_verification)));
        assertEquals(getString(R.string.email), ((EditText) email.findViewById(R.id.et_email)).getHint().toString());
        ((EditText) email.findViewById(R.id.et_email)).setText("jun.dance@example.com");
        email.findViewById(R.id.btn_save).performClick();
        // Saving waits on the server's answer before the prove screen starts.
        Activity prove = next(email);
        assertEquals(EmailProveActivity.class, prove.getClass());
        // A reference to the server's own account object: the later asserts read the same object
        // after the link call, so the server must update it in place.
        State.Account jun = server.state().account("jun00002");
        assertEquals("jun.dance@example.com", jun.verifyEmail);
        waitFor(() -> prove.findViewById(R.id.btn_check) != null);
        assertTrue(AppRun.visibleTexts(prove).containsAll(Arrays.asList(getString(R.string.i_have_verified), getString(R.string.email_resend))));
        assertFalse(jun.emailVerified);

        // Opens the verification link directly, as a mail reader would.
        HttpURLConnection link = (HttpURLConnection) new URL(jun.emailLink).openConnection();
        assertEquals(200, link.getResponseCode());
        assertTrue(jun.emailVerified);

        // The latest dialog is dismissed before the check button is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        prove.findViewById(R.id.btn_check).performClick();
        waitFor(prove::isFinishing);
        // Leaving the flow returns to the same settings instance.
        assertSame(settings, AppRun.follow(prove));
    }

    @Test
    public void feedbackArrivesAtTheServerWithItsImage() throws Exception {
        Activity settings = openSettings(openMyProfile("mina@example.com"));
        click(settings, getString(R.string.pref_support_feedback));
        Activity feedback = AppRun.follow(settings);
        assertEquals(FeedbackActivity.class, feedback.getClass());

        // The image the test answers the picker with.
        Uri picked = Uri.parse("android.resource://" + feedback.getPackageName() + "/" + R.mipmap.ic_launcher);   // the picker's answer
        RecyclerView images = feedback.findViewById(R.id.recycler_view);
        waitFor(() -> images.findViewById(R.id.iv_add) != null);
        images.findViewById(R.id.iv_add).performClick();
        // The add tile starts an ACTION_PICK for a result.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The loves tab is slow to load");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("mina@example.com");
        feedback.findViewById(R.id.tv_submit).performClick();

        waitFor(() -> !server.state().feedback().isEmpty());
        // The only feedback received, read first.
        State.Feedback sent = server.state().feedback().get(0);
        assertEquals("The loves tab is slow to load", sent.content);
        assertEquals("mina@example.com", sent.contact);
        assertEquals(1, sent.images.size());
        // Images are stored by name under /upload/.
        assertTrue(server.state().file("/upload/" + sent.images.get(0)).bytes.length > 0);
        assertSame(settings, AppRun.follow(feedback));
    }

    @Test
    public void logOutEndsTheSessionReturnsToWelcomeWithNoAlertAndTheNextLogInSendsItsPushSettings() {
        Activity settings = openSettings(openMyProfile("mina@example.com"));
        // Waits for Mina's push subscription to exist first, so that its absence later shows the
        // log-out removed it.
        waitFor(() -> server.state().pushSubscriptions().stream().anyMatch(p -> p.userKey.equals("mina0001")));
        click(settings, getString(R.string.pref_logout));
        runRequestedSync();
        // The sessions empty once the LOGOUT_REQUEST sync has run.
        waitFor(() -> server.state().sessions().isEmpty());
        Activity shown = AppRun.follow(settings);

        assertEquals(WelcomeActivity.class, shown.getClass());
        assertTrue(TextUtils.isEmpty(PrefHelper.getInstance().getUserKey()));
        // The log-out also reached the server as command 10404.
        assertTrue(server.state().commandsServed().contains(10404));
        waitFor(() -> server.state().pushSubscriptions().stream().noneMatch(p -> p.userKey.equals("mina0001")));
        runQueuedSync();   // the ended session's settings are not sent, so no expired-session alert opens
        // Nothing new was started, so the welcome screen is still the one shown.
        assertEquals(shown, AppRun.follow(shown));

        // logged in again in the same run, the push switches are sent on leaving Settings
        shown.findViewById(R.id.welcome_main_entry_sign_up_login_button).performClick();
        // Lets the email step appear after the tap.
        idle(2);
        ((EditText) shown.findViewById(R.id.welcome_email_entry_email_edit_text)).setText("mina@example.com");
        shown.findViewById(R.id.welcome_email_entry_next_button).performClick();
        // The password field shows only after the server has answered for the e-mail.
        waitFor(() -> shown.findViewById(R.id.welcome_login_entry_login_password_edit_text).isShown());
        ((EditText) shown.findViewById(R.id.welcome_login_entry_login_password_edit_text)).setText("alive1234");
        shown.findViewById(R.id.welcome_login_entry_login_button).performClick();
        // The main screen follows the login once the network has answered.
        Activity main = next(shown);
        main.findViewById(R.id.iv_profile).performClick();
        Activity again = openSettings(AppRun.follow(main));
        ((SwitchPreference) preference(again, "prefLikePushEnabled")).setChecked(false);
        idle(2);
        again.onBackPressed();
        AppRun.follow(again);
        runRequestedSync();
        // The switch reaches the server only after the sync queued on leaving settings has run.
        waitFor(() -> !server.state().account("mina0001").likePushEnabled);
    }

    @Test
    public void aLegacyCallAnswered522ShowsTheAlertAndLogsOut() throws Exception {
        Activity profile = openMyProfile("mina@example.com");
        // Calls the logout endpoint directly with the app's session id in the form body.
        HttpURLConnection logout = (HttpURLConnection) new URL(server.baseUrl() + "/auth/logout").openConnection();
        logout.setDoOutput(true);
        logout.getOutputStream().write(("sessionId=" + PrefHelper.getInstance().getSessionId()).getBytes());
        assertEquals(200, logout.getResponseCode());   // the session ends elsewhere

        profile.findViewById(R.id.user_profile_entry_header_following_count).performClick();
        Activity following = AppRun.follow(profile);
        runRequestedSync();
        // The next started activity, after the sync call is rejected, is the alert activity.
        Activity alert = next(following);
        assertEquals(AlertDialogActivity.class, alert.getClass());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The positive button logs out, leads to the welcome screen and clears the stored session
        // id.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(WelcomeActivity.class, AppRun.follow(alert).getClass());
        assertTrue(TextUtils.isEmpty(PrefHelper.getInstance().getSessionId()));
    }

    // ---- as a user gets there ----

    private Activity openMyProfile(String email) {
        AppRun.logIn(server.state(), email);
        Activity main = AppRun.launch();
        // The profile icon on the main screen opens the user's own profile.
        main.findViewById(R.id.iv_profile).performClick();
        Activity profile = AppRun.follow(main);
        assertEquals(MyProfileActivity.class, profile.getClass());
        return profile;
    }

    private static Activity openSettings(Activity profile) {
        // Waits for more than three visible texts, so the header has loaded before settings is
        // opened.
        waitFor(() -> AppRun.visibleTexts(profile).size() > 3);
        profile.findViewById(R.id.fragment_user_profile_entry_setting_button).performClick();
        Activity settings = AppRun.follow(profile);
        assertEquals(ProfileSettingsActivity.class, settings.getClass());
        return settings;
    }

    /** The activity that the shown one starts next, once the network has answered. */
    private static Activity next(Activity shown) {
        // peek leaves the intent in place, so AppRun.follow can still take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppRun.follow(shown);
    }

    private static Fragment fragment(Activity activity, Class<? extends Fragment> type) {
        // Returns the first fragment of the type and fails the test if there is none.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The author picture of the first feed row whose author has this name. */
    private static View authorPicture(RecyclerView feed, String author) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            TextView name = row.findViewById(R.id.article_entry_profile_nickname_text);
            // Rows without a nickname view are skipped, and contentEquals compares the shown text
            // with the name.
            if (name != null && author.contentEquals(name.getText())) {
                return row.findViewById(R.id.article_entry_profile_image);
            }
        }
        return null;
    }

    private static Preference preference(Activity settings, String key) {
        // A framework PreferenceFragment, found through the framework fragment manager by its tag
        // rather than through the support one.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("tag_profile_settings");
        return fragment.findPreference(key);
    }

    /** A tap on the settings row with this key. */
    /** The last MaterialDialog shown (the main screen's app alert may show over it while the network answers). */
    private static MaterialDialog latestMaterialDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the end, so the most recently shown MaterialDialog wins over older ones.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MaterialDialog) {
                return (MaterialDialog) shown.get(i);
            }
        }
        throw new AssertionError("no MaterialDialog shown");
    }

    private static void click(Activity settings, String key) {
        Preference row = preference(settings, key);
        // Fires the row's click listener directly instead of tapping a list row.
        row.getOnPreferenceClickListener().onPreferenceClick(row);
    }

    private static void changePassword(Activity settings, String oldPwd, String newPwd) {
        click(settings, getString(R.string.pref_change_password));
        MaterialDialog dialog = latestMaterialDialog();
        ((EditText) dialog.findViewById(R.id.old_password_edit_text)).setText(oldPwd);
        ((EditText) dialog.findViewById(R.id.new_password_edit_text)).setText(newPwd);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** What the system's sync manager does with the sync requests of these jobs: hands each, in order, to the app's SyncAdapter. */
    private static void runRequestedSync() {
        // Waits for at least one request, then drains the whole queue.
        waitFor(() -> !SyncRequests.QUEUE.isEmpty());
        runQueuedSync();
    }

    private static void runQueuedSync() {
        // Requests run first in, first out; one added while the loop runs is handled in the same
        // loop.
        while (!SyncRequests.QUEUE.isEmpty()) {
            Bundle extras = SyncRequests.QUEUE.remove(0);
            // A new SyncAdapter runs each request with the app's sync account and authority.
            new SyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(AccountAuthenticatorService.getSyncAccount(),
                    extras, "com.syteno.android.alive", null, new SyncResult());
        }
    }

    /** Keeps every sync request of the profile and account jobs (Robolectric's own shadow keeps the latest only). */
    @Implements(ContentResolver.class)
    public static class SyncRequests extends ShadowContentResolver {
        /**
         * CopyOnWriteArrayList lets the app's threads add requests while the test thread reads and
         * removes them.
         */
        static final List<Bundle> QUEUE = new CopyOnWriteArrayList<>();
        /**
         * Requests of any other type are dropped and never run.
         */
        private static final List<String> TYPES = Arrays.asList("UPDATE_MY_PROFILE_REQUEST", "UPDATE_MY_SETTINGS_REQUEST",
                "UPDATE_BLOCK_USER_REQUEST", "SYNC_FOLLOW_LIST_REQUEST", "LOGOUT_REQUEST", "UPLOAD_PROFILE_COVER_PIC_REQUEST");

        @Implementation
        protected static void requestSync(Account account, String authority, Bundle extras) {
            // The request type is read from the extras under alive_sync_request_type.
            if (TYPES.contains(extras.getString("alive_sync_request_type"))) {
                QUEUE.add(extras);
            }
        }
    }

    private static void idle(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // Each tick advances the main looper by 100 ms, so idle(2) covers 200 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
