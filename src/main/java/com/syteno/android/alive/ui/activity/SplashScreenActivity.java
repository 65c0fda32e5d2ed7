/*
 * Runs the launch screen. onCreate logs a boot event once per process and colours the status bar.
 * It picks push delivery: an FCM token when one is available, otherwise periodic message sync. It
 * starts an asynchronous config fetch, wipes the locally stored model tables and starts an update
 * check. After 1200 ms it hands over to PrefHelper.checkLogin, which moves the app on. onDestroy
 * drops that pending callback, so the hand-over cannot run after the screen is destroyed.
 */
package com.syteno.android.alive.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.activeandroid.ActiveAndroid;
import com.syteno.android.alive.AliveApplication;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.ArticleCategory;
import com.syteno.android.alive.model.ArticleSummary;
import com.syteno.android.alive.model.Comment;
import com.syteno.android.alive.model.Event;
import com.syteno.android.alive.model.HashTag;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.model.Subject;
import com.syteno.android.alive.model.TagExplorer;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.model.UserInfoSummary;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.FirstLaunch;
import com.syteno.android.alive.ui.activity.base.CommonActivity;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.SpManager;
import com.syteno.android.alive.util.TtcUtil;
import com.syteno.android.alive.util.UpdateManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import timber.log.Timber;

public class SplashScreenActivity extends CommonActivity {

    public static void startActivity(Activity activity) {

        Intent intent = new Intent(activity, SplashScreenActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP means that if a splash activity is already in the task, the
        // activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Static, so the boot event is logged once per process even when the splash screen is created
     * again.
     */
    private static boolean firstLaunchLogged;

    private Dialog dialog;

    private Handler handler;

    /**
     * Deletes every row of each listed model table, then clears ActiveAndroid's cache so objects
     * cached before the delete are not handed out again.
     */
    private void clearDatabase() {
        HashTag.deleteAll();
        Article.deleteAll();
        ArticleCategory.deleteAll();
        Comment.deleteAll();
        UserInfo.deleteAll();
        ArticleSummary.deleteAll();
        UserInfoSummary.deleteAll();
        TagExplorer.deleteAll();
        Event.deleteAll();
        Subject.deleteAll();
        Message.deleteAll();

        ActiveAndroid.clearCache();
    }

    private void applyStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the
        // default colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.text_color_dark_gray));
    }

    private void checkLoginState() {

        // move to next screen
        PrefHelper.getInstance().checkLogin(SplashScreenActivity.this);
    }

    /**
     * The subscription is not kept, hence the lint suppression. On success it stores the TTC log
     * switch (enabled only when the value is exactly 1), the heat constant and the captcha switch,
     * then calls TtcUtil.configure after those values are saved. Errors are swallowed, so the
     * earlier stored settings remain.
     */
    @SuppressLint("CheckResult")
    private void fetchConfig() {
        InternalService.getConfig()
                .compose(SchedulerPolicy.apply())
                .subscribe(data10812 -> {
                    PrefHelper.getInstance().setTtcServerEnabled(data10812.upload_ttc_behavior_log_switch == 1).apply();
                    SpManager.getInstance().setHeatConfig(data10812.heatFormulaConstant);
                    SpManager.getInstance().setCaptcha(data10812.recaptchaSwitch);
                    TtcUtil.configure();
                }, throwable -> { });
    }

    private void checkForUpdate() {
        UpdateManager.getInstance().doWork();
    }

    /**
     * Stores whether Play services exist. Only services plus a non-null token stores the push key
     * and stops periodic message sync; a missing token or missing services both fall back to
     * periodic sync.
     */
    private void setupPushNotifications() {
        boolean isPlayServiceAvailable = isPlayServiceAvailable();

        Timber.d("isPlayServiceAvailable %s", isPlayServiceAvailable);

        PrefHelper.getInstance().setPlayServiceAvailable(isPlayServiceAvailable).apply();

        // If device has Google Play Service, then use FCM.
        if (isPlayServiceAvailable) {

            // retrieve token
            String pushKey = FirebaseInstanceId.getInstance().getToken();
            Timber.d("fcm token available : %s", pushKey != null);

            if (null != pushKey) {
                PrefHelper.getInstance().setPushKey(pushKey).apply();
                // stop Sync MessagePeriodic
                SyncAdapter.removePeriodicMessageSync();
            } else {
                SyncAdapter.requestSyncMessagePeriodic();
            }

        } else {
            SyncAdapter.requestSyncMessagePeriodic();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The logged state uses the value read before the update. A logged-out user with stored 1
        // logs 1 and stores 2 for later launches; a logged-in user always logs 2.
        if (!firstLaunchLogged) {
            boolean loggedIn = PrefHelper.getInstance().isLoggedIn();

            int firstLaunch = SpManager.getInstance().getFirstLaunch();

            if (firstLaunch == 1) {
                SpManager.getInstance().setFirstLaunch(2);
            }

            int state = loggedIn ? 2 : firstLaunch;
            AliveAgent.logEvent("boot", new EventBuilder()
                    .setActionID("137")
                    .setExtra(JsonUtils.toJson(new FirstLaunch(state)))
                    .build());

            firstLaunchLogged = true;
        }

        applyStatusBarColor();
        setupPushNotifications();
        fetchConfig();
        // The tables are wiped on the main thread, before the delayed hand-over is scheduled.
        clearDatabase();
        checkForUpdate();

        // show screen for a few a second
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLoginState();
            }
        }, 1200);
    }

    @Override
    protected void onDestroy() {
        if (null != handler) {
            // A null token removes every pending callback and message on this handler, including
            // the delayed login check.
            handler.removeCallbacksAndMessages(null);
        }
        // The dialog is dismissed before the window goes away, so it is not left attached to a
        // destroyed activity.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        final AliveApplication application = (AliveApplication) getApplication();

        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName("SplashScreen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    private boolean isPlayServiceAvailable() {
        // Only ConnectionResult.SUCCESS counts as available; any other status, such as missing or
        // needing an update, counts as unavailable.
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        if (googleApi.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

}
