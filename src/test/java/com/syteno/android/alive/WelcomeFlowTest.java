/*
 * Walks the Welcome screens under Robolectric by clicking real views while the app talks to a
 * local StubServer. Each test then checks the server's recorded state (accounts, sessions, command
 * ids served, stored files) and the app's PrefHelper values. The helpers form the usual path:
 * welcome launches the app and expects WelcomeActivity, enterEmail opens the e-mail entry and
 * waits for command 10001, logIn waits for 10003, and assertMainStarted follows the started
 * intents through Splash to the main screen. A new server and its URL property are set before each
 * test; afterwards the static social accounts are cleared and the server is stopped.
 */
package com.syteno.android.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.syteno.android.alive.AppRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.network.request.ASProfileRequest;
import com.syteno.android.alive.ui.activity.AliveMainActivity;
import com.syteno.android.alive.ui.activity.SplashScreenActivity;
import com.syteno.android.alive.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.State;
import stubserver.StubServer;

/** E-mail sign-up and log-in, Facebook log-in and a forgotten password: from Welcome to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeFlowTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        // These calls clear the static accounts that tests set on LoginManager and GoogleSignIn,
        // so a preset account does not carry into the next test.
        LoginManager.setAccount(null, null, null, null);
        GoogleSignIn.setAccount(null, null, null, null, null);
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void signUpWithNewEmailOpensMainAndServerHoldsAccountAndSession() {
        Activity welcome = welcome();
        enterEmail(welcome, "new@example.com");

        text(welcome, R.id.welcome_sign_up_entry_sign_up_password_edit_text).setText("secret12");
        welcome.findViewById(R.id.welcome_sign_up_entry_sign_up_button).performClick();

        // assertMainStarted polls for each started intent, so no separate wait is needed before
        // the server checks below.
        assertMainStarted(welcome);
        State.Account account = server.state().accountByEmail("new@example.com");
        assertNotNull(account);
        // The server must have opened a session for the newly created account's user key.
        assertTrue(server.state().sessions().stream().anyMatch(s -> s.userKey.equals(account.userKey)));
        assertEquals(account.userKey, PrefHelper.getInstance().getUserKey());
    }

    @Test
    public void logInAgainWithThatPasswordOpensMain() {
        // Running the sign-up test first creates the account on this test's server; clearing the
        // default preferences afterwards leaves the app logged out while the server keeps the
        // account.
        signUpWithNewEmailOpensMainAndServerHoldsAccountAndSession();
        State.Account account = server.state().accountByEmail("new@example.com");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // PrefHelper is initialised again so it starts from the cleared preferences.
        PrefHelper.getInstance().init(app);

        Activity welcome = welcome();
        enterEmail(welcome, "new@example.com");
        logIn(welcome, "secret12");

        assertMainStarted(welcome);
        String sessionId = PrefHelper.getInstance().getSessionId();
        // The session id the app stored must be one the server opened for this same user.
        assertTrue(server.state().sessions().stream()
                .anyMatch(s -> s.sessionId.equals(sessionId) && s.userKey.equals(account.userKey)));
    }

    @Test
    public void wrongPasswordShowsErrorAndOpensNoSession() {
        Activity welcome = welcome();
        enterEmail(welcome, "mina@example.com");
        logIn(welcome, "wrong-password");

        // The failed log-in answer arrives asynchronously, so the test waits for the toast before
        // reading its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(welcome.getString(R.string.util_email_or_pwd_incorrect), ShadowToast.getTextOfLatestToast());
        // No activity was started, so the app stays on Welcome.
        assertNull(shadowOf(welcome.getApplication()).getNextStartedActivity());
        // The fresh per-test server has recorded no sessions at all, so any session here would
        // come from this failed attempt.
        assertTrue(server.state().sessions().isEmpty());
    }

    @Test
    public void facebookLogInOpensMainWithTheServersName() {
        // The preset account makes the Facebook button's log-in finish with this id, name, e-mail
        // and token.
        LoginManager.setAccount("fb-100", "Nao Facebook", "nao@example.com", "fb-token");
        Activity welcome = welcome();
        welcome.findViewById(R.id.welcome_main_entry_view_continue_with_facebook_button).performClick();

        assertMainStarted(welcome);
        State.Account account = server.state().accountByEmail("nao@example.com");
        assertEquals("fb-100", account.facebookId);
        // The name stored locally is compared with the server's account name, not with the
        // Facebook display name passed above.
        assertEquals(account.userName, PrefHelper.getInstance().getUserName());
    }

    @Test
    public void forgottenPasswordIsRecordedByTheServer() {
        Activity welcome = welcome();
        enterEmail(welcome, "jun@example.com");

        welcome.findViewById(R.id.welcome_login_entry_forgot_password).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        waitFor(() -> server.state().forgotPasswordRequests().contains("jun@example.com"));
    }

    @Test
    public void googleLogInUploadsThePhotoAndOpensMain() {
        // The photo URI points at an existing picture on the stub server, so the app has a real
        // file to fetch and upload.
        GoogleSignIn.setAccount("g-200", "g-token", "rin@example.com", "Rin Google",
                Uri.parse(server.state().accountByEmail("jun@example.com").profilePicPath));
        Activity welcome = welcome();
        welcome.findViewById(R.id.welcome_main_entry_view_continue_with_google_button).performClick();
        // The sign-in screen answers at once with the account set up above.
        Intent signIn = shadowOf(welcome.getApplication()).getNextStartedActivity();
        // Returning RESULT_OK to Welcome completes the Google sign-in using the preset account.
        shadowOf(welcome).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        assertMainStarted(welcome);
        State.Account account = server.state().accountByEmail("rin@example.com");
        assertEquals("g-200", account.googleId);
        // Command 10015 being served shows that the uploaded pictures were named on the account.
        assertTrue(server.state().commandsServed().contains(10015));
        // profilePicPath holds a full URL; dropping the base URL leaves the path under which the
        // server stores the file.
        assertNotNull(server.state().file(account.profilePicPath.substring(server.baseUrl().length())));
    }

    /** The picture step of the social log-ins: prepare, two form uploads, then 10015 names them on the account. */
    @Test
    public void profilePicturesAreUploadedAndSetOnTheAccount() throws Exception {
        AppRun.logIn(server.state(), "sora@example.com");
        Application app = RuntimeEnvironment.getApplication();
        File large = new File(app.getFilesDir(), "large.png");
        File small = new File(app.getFilesDir(), "small.png");
        Files.write(large.toPath(), new byte[]{1, 2, 3});
        Files.write(small.toPath(), new byte[]{4, 5});
        // A one-element array lets the response lambda hand its result back to the test thread.
        ASProfileRequest.ProfileImage[] image = new ASProfileRequest.ProfileImage[1];

        ASProfileRequest.registerProfilePics(large.getPath(), small.getPath(), response -> image[0] = response,
                error -> fail(String.valueOf(error)));

        waitFor(() -> image[0] != null);
        State.Account account = server.state().accountByEmail("sora@example.com");
        assertEquals(image[0].getSmallFileUrl(), account.profilePicPath);
        assertEquals(image[0].getLargeFileUrl(), account.largeProfilePicPath);
        // The small file was written with 2 bytes, so a stored length of 2 confirms that
        // profilePicPath points at the small upload.
        assertEquals(2, server.state().file(account.profilePicPath.substring(server.baseUrl().length())).bytes.length);
    }

    private Activity welcome() {
        Activity shown = AppRun.launch();
        assertEquals(WelcomeActivity.class, shown.getClass());
        return shown;
    }

    private void enterEmail(Activity welcome, String email) {
        welcome.findViewById(R.id.welcome_main_entry_sign_up_login_button).performClick();
        idle();
        text(welcome, R.id.welcome_email_entry_email_edit_text).setText(email);
        // The count is taken before clicking, so the wait ends only on a new 10001; in logInAgain
        // the earlier sign-up's request would otherwise satisfy it at once.
        long asked = served(10001);
        welcome.findViewById(R.id.welcome_email_entry_next_button).performClick();
        waitFor(() -> served(10001) > asked);
        // Idling the main looper lets the screen switch to the next entry view after the answer
        // has been handled.
        idle();
    }

    private long served(int cmdId) {
        return server.state().commandsServed().stream().filter(c -> c == cmdId).count();
    }

    private void logIn(Activity welcome, String password) {
        text(welcome, R.id.welcome_login_entry_login_password_edit_text).setText(password);
        // As in enterEmail, a 10003 served earlier does not end the wait.
        long asked = served(10003);
        welcome.findViewById(R.id.welcome_login_entry_login_button).performClick();
        waitFor(() -> served(10003) > asked);
    }

    /** The chain ends on Splash, whose log-in check then starts the main screen. */
    private void assertMainStarted(Activity welcome) {
        Application app = RuntimeEnvironment.getApplication();
        Intent splash = nextStarted(app);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        // setup runs Splash through its lifecycle, and its log-in check then starts the main
        // screen.
        Robolectric.buildActivity(SplashScreenActivity.class, splash).setup();
        Intent main = nextStarted(app);
        assertEquals(AliveMainActivity.class.getName(), main.getComponent().getClassName());
    }

    private static Intent nextStarted(Application app) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so it is stored inside the poll;
        // otherwise the one that ends the wait would be lost.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static EditText text(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    private static void idle() {
        // This runs every task queued on the main looper, such as click handlers and posted view
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
