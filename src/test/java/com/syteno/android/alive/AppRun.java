package com.syteno.android.alive;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syteno.android.alive.network.OkHttpClientFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import com.syteno.android.alive.service.syncadapter.SyncService;
import com.syteno.android.alive.ui.activity.base.AppLifecycleActivity;
import com.syteno.android.alive.ui.activity.base.AppManager;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/**
 * Starts the app as a user's launch does: the manifest's Application, then its launcher activity,
 * then every activity that the shown one starts, letting the main looper run in between.
 */
public final class AppRun {

    /** SharedPreferencesImpl's change id for the null-key callback on clear(), on from target SDK 30. */
    private static final long CALLBACK_ON_CLEAR_CHANGE = 119147584L;

    /** The app for which the compatibility overrides of the app's target are set. */
    private static Application targetBehaviourFor;

    /** The activities started through here and not yet destroyed, the one on screen last. */
    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    private AppRun() {
    }

    /** Launches the app and returns the activity on screen once it stops handing over. */
    public static Activity launch() {
        endProcess();
        Application app = RuntimeEnvironment.getApplication();
        if (targetBehaviourFor != app) {
            // As on a device for the app's target SDK 23: clearing the prefs tells listeners nothing (no null key).
            // Robolectric resets the overrides for each test, whose app is a new one.
            Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(CALLBACK_ON_CLEAR_CHANGE)));
            targetBehaviourFor = app;
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(launch));
    }

    /**
     * Runs the main looper and follows the activities started from here on, as a device does: a
     * covered screen is paused and stopped, a finished one destroyed, and the one below it resumed.
     * Returns the activity on screen once nothing more is started or finished.
     */
    public static Activity follow(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        for (int step = 0; step < 20; step++) {
            Intent next = null;
            ActivityController<? extends Activity> top = shown.isEmpty() ? null : shown.get(shown.size() - 1);
            boolean back = false;
            for (int tick = 0; tick < 50 && next == null && !back; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
                back = top != null && top.get().isFinishing();
            }
            if (next != null && next.getComponent() == null) {
                next = null;
            }
            destroyFinishedBelow(top);
            if (next == null && !back) {
                return top == null || !shown.contains(controllerOf(current)) ? current : top.get();
            }
            ActivityController<? extends Activity> reused = next == null ? null : clearTop(next);
            if (top != null) {
                top.pause();
            }
            if (reused != null) {
                // SINGLE_TOP: the kept screen takes the intent and comes back on screen
                if (reused != top) {
                    reused.restart();
                }
                reused.newIntent(next).resume().topActivityResumed(true);
                current = reused.get();
                if (reused == top) {
                    continue;
                }
                destroyFinishedBelow(top);
            } else if (next != null) {
                current = start(next);
            } else {
                shown.remove(top);
                ActivityController<? extends Activity> below = shown.isEmpty() ? null : shown.get(shown.size() - 1);
                if (below == null) {
                    top.stop().destroy();
                    return top.get();
                }
                below.restart().resume().topActivityResumed(true);
                current = below.get();
            }
            if (top != null) {
                top.stop();
                if (top.get().isFinishing()) {
                    top.destroy();
                    shown.remove(top);
                }
            }
        }
        return current;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with the started screen already shown: every screen above it finishes, and
     * it too unless FLAG_ACTIVITY_SINGLE_TOP keeps it. Returns the kept screen, or null to start a new one.
     */
    private static ActivityController<? extends Activity> clearTop(Intent next) {
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return null;
        }
        for (int i = shown.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> found = shown.get(i);
            if (found.get().getClass().getName().equals(next.getComponent().getClassName()) && !found.get().isFinishing()) {
                for (ActivityController<? extends Activity> above : shown.subList(i + 1, shown.size())) {
                    above.get().finish();
                }
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    return found;
                }
                found.get().finish();
                return null;
            }
        }
        return null;
    }

    /** A covered screen that finishes is destroyed, as the system does with it. */
    private static void destroyFinishedBelow(ActivityController<? extends Activity> top) {
        for (ActivityController<? extends Activity> below : new ArrayList<>(shown)) {
            if (below != top && below.get().isFinishing()) {
                below.destroy();
                shown.remove(below);
            }
        }
    }

    private static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : shown) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /** Leaves the prefs as a log-in does: a server session for the seeded account, its user id and key. */
    public static void logIn(State state, String email) {
        State.Account account = state.accountByEmail(email);
        State.Session session = state.createSession(account.userKey, "test-device");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PrefHelper.KEY_SESSION_ID, session.sessionId)
                .putString(PrefHelper.KEY_USER_ID, String.valueOf(account.id))
                .putString(PrefHelper.KEY_USER_KEY, account.userKey)
                .commit();
        PrefHelper.getInstance().init(app);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shown.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the network threads run until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (int tick = 0; tick < 100; tick++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** The texts a user sees on the activity: every shown TextView with text, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Ends the app's process as far as its statics go: no activity is alive, no dialog is showing and
     * ButterKnife's click debouncing is open again (the runnable that reopens it dies with a test's looper).
     */
    public static void endProcess() {
        AppManager.getInstance().finishAll();
        shown.clear();
        ReflectionHelpers.setStaticField(AppLifecycleActivity.class, "activityCount", 0);
        ReflectionHelpers.setStaticField(BaseDialog.class, "showing", false);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Stand-in of the system's sync manager, for tests that name it in their {@code @Config(shadows)}:
     * each sync the app requests runs, one at a time and in order, through the binder of the app's
     * SyncService as the system runs it; {@link #runPeriodicSyncs} fires the periodic ones once.
     */
    @Implements(ContentResolver.class)
    public static class SyncManager extends ShadowContentResolver {

        private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();
        private static ISyncAdapter adapter;
        private static Application app;

        @Implementation
        protected static void requestSync(Account account, String authority, Bundle extras) {
            ShadowContentResolver.requestSync(account, authority, extras);
            if (app != RuntimeEnvironment.getApplication()) {
                // A new test's app is a new process: SyncService builds its adapter afresh.
                app = RuntimeEnvironment.getApplication();
                ReflectionHelpers.setStaticField(SyncService.class, "syncAdapter", null);
                IBinder binder = Robolectric.setupService(SyncService.class)
                        .onBind(new Intent("android.content.SyncAdapter"));
                adapter = ISyncAdapter.Stub.asInterface(binder);
            }
            ISyncAdapter target = adapter;
            Bundle copy = new Bundle(extras);
            QUEUE.execute(() -> run(target, account, authority, copy));
        }

        /** Runs every periodic sync the app has added, as the system's timer would. */
        public static void runPeriodicSyncs(Account account, String authority) {
            for (PeriodicSync sync : ContentResolver.getPeriodicSyncs(account, authority)) {
                requestSync(account, authority, sync.extras);
            }
        }

        /** Starts the sync and waits for its end; one that finds the last still closing is started again. */
        private static void run(ISyncAdapter target, Account account, String authority, Bundle extras) {
            try {
                for (int attempt = 0; attempt < 50; attempt++) {
                    CountDownLatch finished = new CountDownLatch(1);
                    SyncResult[] result = new SyncResult[1];
                    ISyncContext context = new ISyncContext.Stub() {
                        @Override
                        public void sendHeartbeat() {
                        }

                        @Override
                        public void onFinished(SyncResult syncResult) {
                            result[0] = syncResult;
                            finished.countDown();
                        }
                    };
                    ShadowBinder.setCallingUid(Process.SYSTEM_UID);
                    target.startSync(context, authority, account, extras);
                    if (!finished.await(10, TimeUnit.SECONDS) || !result[0].syncAlreadyInProgress) {
                        return;
                    }
                    Thread.sleep(20);
                }
            } catch (RemoteException | InterruptedException e) {
                throw new IllegalStateException(e);
            } finally {
                ShadowBinder.setCallingUid(Process.myUid());
            }
        }
    }

    /** Runs the main looper and the network threads for ticks times 100 ms. */
    public static void idle(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The fragment of that type that the activity holds. */
    public static Fragment fragment(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Texts of every TextView under the view, shown or not, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectAll(view, out);
        return out;
    }

    private static void collectAll(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAll(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The stand-in server's seed data (stubs/server/seed.json), to change before startServer. */
    public static JsonObject seed() throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Starts the stand-in server with this seed and points the app at it. */
    public static StubServer startServer(JsonObject seed) throws IOException {
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(State.SEED_PROPERTY, file.toString());
        try {
            StubServer server = StubServer.start();
            System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
            return server;
        } finally {
            System.clearProperty(State.SEED_PROPERTY);
        }
    }
}

