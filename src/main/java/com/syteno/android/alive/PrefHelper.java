/*
 * Keeps login, profile, push-setting and installer data in the app's default SharedPreferences
 * behind one shared instance, and runs the side effects of logging in and out. init must run
 * before any getter or setter, because it creates both the prefs and the single editor that every
 * setter shares. Setters return this so calls can chain, and nothing is written until apply or the
 * commit in clearPreferences. checkLogin picks the welcome or main screen from the stored
 * credentials, and on first entry starts a retrying login, a profile refresh and event logging.
 * logout stops remote subscriptions and social sessions, wipes every key and runs init again.
 */
package com.syteno.android.alive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torlelor.behavior.IManager;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.repository.data.DO.response.Response;
import com.syteno.android.alive.repository.data.DO.response.UserInfoDO;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.Register;
import com.syteno.android.alive.statistics.login.LoginState;
import com.syteno.android.alive.ui.activity.AliveMainActivity;
import com.syteno.android.alive.ui.activity.ProfileSettingsActivity;
import com.syteno.android.alive.ui.activity.SplashScreenActivity;
import com.syteno.android.alive.ui.activity.WelcomeActivity;
import com.syteno.android.alive.ui.activity.base.AppManager;
import com.syteno.android.alive.util.CloudUtil;
import com.syteno.android.alive.util.DeviceUtil;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.SpManager;
import com.syteno.android.alive.util.TtcUtil;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.TwitterCore;

import java.util.Map;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public class PrefHelper {

    public static final String APP_ID = "android.alivemovie.com";

    public static final String KEY_USER_KEY = "userKey";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_PUSH_KEY = "pushKey";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_ABOUT_ME = "aboutMe";
    public static final String KEY_USER_PROFILE_SMALL_PIC_PATH = "userProfileSmallPicPath";
    public static final String KEY_USER_PROFILE_LARGE_PIC_PATH = "userProfileLargePicPath";
    public static final String KEY_USER_PROFILE_COVER_PIC_PATH = "userProfileCoverPicPath";
    public static final String KEY_USER_POWER_SMALL_PIC_PATH = "userPowerSmallPicPath";
    public static final String KEY_USER_POWER_LEVEL = "userPowerLevel";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_INSTALLER_PACKAGE_NAME = "packageName";
    public static final String KEY_EFFECT_LIBRARY_VERSION_CODE = "effectLibraryVersionCode";
    public static final String KEY_UPDATE_VERSION = "update_version";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_PREF_NEW_FOLLOWER_PUSH_ENABLED = "prefNewFollowerPush";
    public static final String KEY_PREF_COMMENT_PUSH_ENABLED = "prefCommentPush";
    public static final String KEY_PREF_LIKE_PUSH_ENABLED = "prefLikePushEnabled";
    public static final String KEY_PREF_AUTO_PLAY_VIDEO = "prefAutoPlayVideo";
    public static final String KEY_PREF_HAS_NEW_NOTIFICATION = "prefNewNotificationType";
    public static final String KEY_TTC_SERVER_ENABLED = "ttcServerEnabled";
    public static final String KEY_SAVED_UPLOAD_ENTRY_UUID = "savedUploadEntryUUID";
    public static final String KEY_DOUBLE_LIKE_GUIDED = "doubleLikeGuided";

    public static final String KEY_PREF_ACN_NOTIF = "prefACNNotif";
    public static final String KEY_LAST_OPEN_DAPP_TIMESTAMP = "key_last_open_dapp_timestamp";
    public static final String KEY_PLAY_SERVICE_AVAILABLE = "playServiceAvailable";
    public static final String KEY_OBJECT_UNLOCKED = "objectUnlocked";
    public static final String KEY_OBJECT_INVITES_UNLOCKED = "objectInvitesUnlocked";
    public static final String KEY_ACN_REGISTER_SUCCESS = "key_acn_register_success";
    public static final String KEY_EMAIL_VERIFY = "email_verify";
    public static final String KEY_EMAIL_STATE = "email_state";

    public static final String KEY_PRIVILEGE_TICKER_NUM = "privilege_ticker_num";
    public static final String KEY_PRIVILEGE_TICKER_TO_SHOW = "privilege_ticker_show";
    public static final String KEY_PRIVILEGE_TICKER_WITH_TO_SHOW = "privilege_ticker_with_show";

    /**
     * Created when the class loads, so getInstance never returns null, but the object has no prefs
     * or editor until init is called.
     */
    private static PrefHelper instance = new PrefHelper();

    /**
     * Null until init; every getter reads through it, so any getter called before init throws a
     * NullPointerException.
     */
    private SharedPreferences prefs;

    /**
     * One editor shared by every caller, so an apply from anywhere also flushes edits that other
     * code queued but did not apply yet.
     */
    private SharedPreferences.Editor editor;


    private PrefHelper() {
    }

    public static synchronized PrefHelper getInstance() {
        return instance;
    }

    /**
     * Installer package names that the stored installer is compared against in the URL lookups and
     * the unlock checks.
     */
    public static final String PACKAGE_NAME_GOOGLE = "com.android.vending";

    public static final String PACKAGE_NAME_SAMSUNG = "com.sec.android.app.samsungapps";

    public static final String PACKAGE_NAME_AMAZON = "com.amazon.venezia";

    /**
     * Store URL prefixes returned by getInstallerMarketUrl; no package id is appended to them
     * here.
     */
    public static final String MARKET_URL_GOOGLE = "market://details?id=";

    public static final String MARKET_URL_SAMSUNG = "samsungapps://ProductDetail/";

    public static final String MARKET_URL_AMAZON = "amzn://apps/android?p=";

    /**
     * Web URL prefixes returned by getInstallerWebUrl, chosen by the same installer mapping as the
     * market prefixes.
     */
    public static final String WEB_URL_GOOGLE = "http://play.google.com/store/apps/details?id=";

    public static final String WEB_URL_SAMSUNG = "http://www.samsungapps.com/appquery/appDetail.as?appId=";

    public static final String WEB_URL_AMAZON = "http://www.amazon.com/gp/mas/dl/android?p=";

    @SuppressLint("CheckResult")
    private void refreshUserInfo() {
        // Fetches the user for the stored user key and copies the result into the stored profile,
        // email state and level, all in one apply; a failed fetch changes nothing.
        InternalService
                .getUser(1, PrefHelper.getInstance().getUserKey())
                .compose(SchedulerPolicy.<UserInfoDO>apply())
                .subscribe(new Consumer<UserInfoDO>() {
                    @Override
                    public void accept(UserInfoDO userInfo) throws Exception {
                        // Unlike setupUserInfo, this chain also writes the email verify value, the
                        // email state and the power level.
                        PrefHelper.getInstance()
                         .setUserName(userInfo.userName)
                         .setAboutMe(userInfo.aboutMe)
                         .setUserProfileSmallPicPath(userInfo.profilePicPath)
                         .setUserProfileLargePicPath(userInfo.largeProfilePicPath)
                         .setUserProfileCoverPicPath(userInfo.backgroundPicPath)
                         .setUserPowerSmallPicPath(userInfo.powerLvSmallIcon)
                         .setEmailVerify(userInfo.verifyEmail)
                         .setEmailState(userInfo.emailVerifyState)
                         .setUserLevel(userInfo.powerLv)
                         .apply();
                        // The SpManager call happens only when the user has at least one article.
                        if (userInfo.articleCount > 0) {
                            SpManager.getInstance().isACNOnlineShow();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @SuppressLint("CheckResult")
    private void retryLogin() {
        // Sends the login request and ignores a successful response; after any other failure it
        // tries again every 5 seconds with no limit on attempts.
        InternalService.loginAction()
                .compose(SchedulerPolicy.<Response>apply())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An IllegalStateException ends the retry loop; every other error
                        // schedules another attempt.
                        if (throwable instanceof IllegalStateException) {
                            return;
                        }
                        // A Handler built this way uses the Looper of the thread that runs this
                        // error callback, so that thread must have one, and the retry runs there
                        // after 5 * 1000L = 5000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PrefHelper.this.retryLogin();
                            }
                        }, 5 * 1000L);
                    }
                });
    }

    /**
     * Flushes everything queued on the shared editor without blocking; callers end each chain of
     * setters with this.
     */
    public void apply() {
        editor.apply();
    }

    /**
     * Sends the user to WelcomeActivity or AliveMainActivity depending on isLoggedIn, then
     * finishes the calling activity.
     */
    public void checkLogin(Activity activity) {
        Intent intent;
        boolean isLogin = isLoggedIn();
        if (!isLogin) {
            intent = new Intent(activity, WelcomeActivity.class);
        } else {
            intent = new Intent(activity, AliveMainActivity.class);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and removes
        // the activities above it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Passes the incoming data URI on, so a link that opened the calling activity reaches the
        // next screen.
        intent.setData(activity.getIntent().getData());
        activity.startActivity(intent);
        activity.finish();
        // The login side effects run only for a logged-in user while AppManager does not yet hold
        // AliveMainActivity, so coming back to this point with the main screen already open does
        // not repeat them.
        if (isLogin && !AppManager.getInstance().contain(AliveMainActivity.class)) {

            retryLogin();
            refreshUserInfo();
            CloudUtil.subscribe();

            // Logs a login event with action id "65" and the login mode as object id; for example,
            // mode 1 gives object id "1" plus a JSON Register extra, and any mode other than 1 or
            // 2 gets no extra.
            LoginState state = LoginState.instance();
            EventBuilder builder = new EventBuilder()
                    .setActionID("65")
                    .setObjectID("" + state.getMode());
            if (state.getMode() == 2 || state.getMode() == 1) {
                builder.setExtra(JsonUtils.toJson(new Register(state.getRegister())));
            }
            AliveAgent.logEvent("login", builder.build());
            // Resets the login state after logging, so a later login does not report this mode or
            // registration again.
            LoginState.instance().reset();
            // Registers the stored user key with TtcUtil; both callbacks ignore the outcome.
            TtcUtil.register(getUserKey(), new IManager.UserInfoCallback() {
                @Override
                public void success(Map<String, String> map) {

                }

                @Override
                public void error(String s) {

                }
            });
        }
    }

    /**
     * commit is synchronous, so every key is gone before init fills in the device id, app version
     * and installer package again; this means a new device id is fetched from DeviceUtil.
     */
    public void clearPreferences(Activity activity) {
        editor.clear().commit();
        init(activity);
    }

    /**
     * This and the getters below return the listed default when a key was never written or was
     * cleared by logout.
     */
    public boolean getACNNotif() {
        return prefs.getBoolean(KEY_PREF_ACN_NOTIF, false);
    }

    @Nullable
    public String getAboutMe() {
        return prefs.getString(KEY_ABOUT_ME, null);
    }

    @Nullable
    public String getAppVersion() {
        return prefs.getString(KEY_APP_VERSION, null);
    }

    /**
     * The push toggles, auto play, play service availability and TTC server flag default to true,
     * so they count as on until they are set.
     */
    public boolean getCommentPushEnabled() {
        return prefs.getBoolean(KEY_PREF_COMMENT_PUSH_ENABLED, true);
    }

    @Nullable
    public String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, null);
    }

    public int getEffectLibraryVersionCode() {
        return prefs.getInt(KEY_EFFECT_LIBRARY_VERSION_CODE, 0);
    }

    public int getEmailState() {
        return prefs.getInt(KEY_EMAIL_STATE, 0);
    }

    public String getEmailVerify() {
        return prefs.getString(KEY_EMAIL_VERIFY, null);
    }

    /**
     * Maps the stored installer to its store URL prefix; for example, an installer equal to
     * PACKAGE_NAME_SAMSUNG gives MARKET_URL_SAMSUNG, and any other installer gives null.
     */
    @Nullable
    public String getInstallerMarketUrl() {
        String packageName = getInstallerPackageName();
        // A switch on a null String throws a NullPointerException, so a missing or empty installer
        // returns null before the switch is reached.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        switch (packageName) {
            case PACKAGE_NAME_GOOGLE:
                return MARKET_URL_GOOGLE;

            case PACKAGE_NAME_SAMSUNG:
                return MARKET_URL_SAMSUNG;

            case PACKAGE_NAME_AMAZON:
                return MARKET_URL_AMAZON;

            default:
                return null;

        }
    }

    @Nullable
    public String getInstallerPackageName() {
        return prefs.getString(KEY_INSTALLER_PACKAGE_NAME, null);
    }

    /**
     * Uses the same installer mapping as getInstallerMarketUrl but returns the web prefixes, so
     * both methods give null for the same installers.
     */
    @Nullable
    public String getInstallerWebUrl() {
        String packageName = getInstallerPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        switch (packageName) {
            case PACKAGE_NAME_GOOGLE:
                return WEB_URL_GOOGLE;

            case PACKAGE_NAME_SAMSUNG:
                return WEB_URL_SAMSUNG;

            case PACKAGE_NAME_AMAZON:
                return WEB_URL_AMAZON;

            default:
                return null;
        }
    }

    public long getLastOpenDappTimestamp() {
        // The key ends with the current user key, so each account keeps its own timestamp; with no
        // user key the suffix is the text null, and all such calls share that one slot.
        return prefs.getLong(KEY_LAST_OPEN_DAPP_TIMESTAMP + getUserKey(), 0L);
    }

    public boolean getLikePushEnabled() {
        return prefs.getBoolean(KEY_PREF_LIKE_PUSH_ENABLED, true);
    }

    public boolean getNewFollowerPushEnabled() {
        return prefs.getBoolean(KEY_PREF_NEW_FOLLOWER_PUSH_ENABLED, true);
    }

    public String getPowerSmallPicPath() {
        return prefs.getString(KEY_USER_POWER_SMALL_PIC_PATH, null);
    }

    public boolean getPrefAutoPlayVideo() {
        return prefs.getBoolean(KEY_PREF_AUTO_PLAY_VIDEO, true);
    }

    public int getPrivilegeTickerNum() {
        return prefs.getInt(KEY_PRIVILEGE_TICKER_NUM, 0);
    }

    @Nullable
    public String getProfileCoverPicPath() {
        return prefs.getString(KEY_USER_PROFILE_COVER_PIC_PATH, null);
    }

    @Nullable
    public String getProfileLargePicPath() {
        return prefs.getString(KEY_USER_PROFILE_LARGE_PIC_PATH, null);
    }

    @Nullable
    public String getProfileSmallPicPath() {
        return prefs.getString(KEY_USER_PROFILE_SMALL_PIC_PATH, null);
    }

    @Nullable
    public String getPushKey() {
        return prefs.getString(KEY_PUSH_KEY, null);
    }

    @Nullable
    public String getSavedUploadEntryUUID() {
        return prefs.getString(KEY_SAVED_UPLOAD_ENTRY_UUID, null);
    }

    @Nullable
    public String getSessionId() {
        return prefs.getString(KEY_SESSION_ID, null);
    }

    /**
     * The default 0 equals TYPE_UNSIGNED.
     */
    public int getUnreadNotification() {
        return prefs.getInt(KEY_PREF_HAS_NEW_NOTIFICATION, 0);
    }

    /**
     * The default -1 tells a version that was never stored apart from a stored 0.
     */
    public int getUpdateVersion() {
        return prefs.getInt(KEY_UPDATE_VERSION, -1);
    }

    @Nullable
    public String getUserId() {
        return prefs.getString(KEY_USER_ID, null);
    }

    @Nullable
    public String getUserKey() {
        return prefs.getString(KEY_USER_KEY, null);
    }

    public int getUserLevel() {
        return prefs.getInt(KEY_USER_POWER_LEVEL, 0);
    }

    @Nullable
    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, null);
    }

    /**
     * Must be called before anything else on this instance; it binds the default preferences and
     * refreshes the device id, the app version and the installer in one apply.
     */
    public void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        // A device id is generated only when none is stored, so it stays the same across launches
        // until the preferences are cleared.
        if (TextUtils.isEmpty(prefs.getString(KEY_DEVICE_ID, null))) {
            editor.putString(KEY_DEVICE_ID, DeviceUtil.getDeviceId(context));
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            // The version name is rewritten on every init; if the package lookup fails, the error
            // is logged and the earlier stored version stays.
            String versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            editor.putString(KEY_APP_VERSION, versionName);
        } catch (PackageManager.NameNotFoundException ex) {
            Timber.e(ex, "PackageManager NmeNotFoundException");
        }

        // The installer can be null, for example when the app was not installed from a store, and
        // putString with null removes the key, so getInstallerPackageName then returns null.
        String packageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        editor.putString(KEY_INSTALLER_PACKAGE_NAME, packageName);

        editor.apply();
    }

    public boolean isACNRegisterSuccess() {
        return prefs.getBoolean(KEY_ACN_REGISTER_SUCCESS, false);
    }

    public boolean isDoubleLikeGuided() {
        return prefs.getBoolean(KEY_DOUBLE_LIKE_GUIDED, false);
    }

    /**
     * True only when session id, user id and user key are all non-empty; for example, after
     * setupUserLoginInfo but before setupSessionInfo it still returns false.
     */
    public boolean isLoggedIn() {
        return !(TextUtils.isEmpty(getSessionId())
                || TextUtils.isEmpty(getUserId())
                || TextUtils.isEmpty(getUserKey()));
    }


    /**
     * Returns true when the stored flag is true. Otherwise it returns false only if play service
     * availability is true and the installer is one of the three package constants. For example,
     * flag false, play service true and the SAMSUNG installer give false, while a null installer
     * gives true.
     */
    public boolean isObjectInvitesUnlocked() {
        String installerPackageName = PrefHelper.getInstance().getInstallerPackageName();
        boolean isObjectInvitesUnlocked = prefs.getBoolean(KEY_OBJECT_INVITES_UNLOCKED, false);
        if (!isObjectInvitesUnlocked) {

            if (!(isPlayServiceAvailable()
                    && (PACKAGE_NAME_GOOGLE.equals(installerPackageName)
                    || PACKAGE_NAME_SAMSUNG.equals(installerPackageName)
                    || PACKAGE_NAME_AMAZON.equals(installerPackageName)) )) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when the stored flag is true; otherwise it returns false only for an installer
     * equal to one of the three package constants. For example, with flag false a null installer
     * gives true and PACKAGE_NAME_AMAZON gives false.
     */
    public boolean isObjectUnlocked() {
        String installerPackageName = PrefHelper.getInstance().getInstallerPackageName();
        boolean isObjectUnlocked = prefs.getBoolean(KEY_OBJECT_UNLOCKED, false);
        if (!isObjectUnlocked) {

            if ((PACKAGE_NAME_GOOGLE.equals(installerPackageName)
                    || PACKAGE_NAME_SAMSUNG.equals(installerPackageName)
                    || PACKAGE_NAME_AMAZON.equals(installerPackageName))) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    public boolean isPlayServiceAvailable() {
        return prefs.getBoolean(KEY_PLAY_SERVICE_AVAILABLE, true);
    }

    public boolean isPrivilegeTickerToShow() {
        return prefs.getBoolean(KEY_PRIVILEGE_TICKER_TO_SHOW, false);
    }

    public boolean isPrivilegeTickerWithToShow() {
        return prefs.getBoolean(KEY_PRIVILEGE_TICKER_WITH_TO_SHOW, true);
    }

    public boolean isTtcServerEnabled() {
        return prefs.getBoolean(KEY_TTC_SERVER_ENABLED, true);
    }

    /**
     * The user key is read before clearPreferences removes it; remote unsubscription, TtcUtil
     * unregistration and the session refresh run only when a key exists.
     */
    public void logout(Activity activity) {

        if (!TextUtils.isEmpty(PrefHelper.getInstance().getUserKey())) {

            CloudUtil.unsubscribe();
            TtcUtil.unregister();
            AliveAgent.refreshSession();
        }

        // Facebook and Twitter sessions are ended separately, since wiping the preferences does
        // not touch the sessions those SDKs keep.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        if (TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
        PrefHelper.getInstance().clearPreferences(activity);
    }

    /**
     * After logout, a call with isLogoutFromWelcome false coming from ProfileSettingsActivity
     * hands off to AliveMainActivity's logout action. Any other activity closes every tracked
     * activity and starts the splash screen. With isLogoutFromWelcome true it closes everything
     * and opens WelcomeActivity with arg_login set to true.
     */
    public void logoutUser(Activity activity, boolean isLogoutFromWelcome) {
        logout(activity);
        if (!isLogoutFromWelcome) {
            if (activity instanceof ProfileSettingsActivity) {
                AliveMainActivity.startActivityWithLogoutAction(activity);
            } else {
                AppManager.getInstance().finishAll();
                SplashScreenActivity.startActivity(activity);
            }
        } else {
            AppManager.getInstance().finishAll();
            Intent welcomeIntent = new Intent(activity, WelcomeActivity.class);
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            welcomeIntent.putExtra("arg_login", true);
            activity.startActivity(welcomeIntent);
        }
    }

    /**
     * SharedPreferences does not hold a strong reference to the listener, so the caller must keep
     * one for as long as it wants callbacks.
     */
    public void registerOnSharedPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public PrefHelper setACNRegisterSuccess(boolean registerSuccess) {
        editor.putBoolean(KEY_ACN_REGISTER_SUCCESS, registerSuccess);
        return this;
    }

    public PrefHelper setAboutMe(String about_me) {
        editor.putString(KEY_ABOUT_ME, about_me);
        return this;
    }

    public PrefHelper setAcnNotif(boolean isOpen) {
        editor.putBoolean(KEY_PREF_ACN_NOTIF, isOpen);
        return this;
    }

    public PrefHelper setCommentPushEnabled(boolean enabled) {
        editor.putBoolean(KEY_PREF_COMMENT_PUSH_ENABLED, enabled);
        return this;
    }

    public PrefHelper setDoubleLikeGuide(boolean isGuided) {
        editor.putBoolean(KEY_DOUBLE_LIKE_GUIDED, isGuided);
        return this;
    }

    /**
     * A version code of 0 is ignored, so the stored code is never replaced by the getter's
     * default.
     */
    public PrefHelper setEffectLibraryVersionCode(int versionCode) {
        if (versionCode != 0) {
            editor.putInt(KEY_EFFECT_LIBRARY_VERSION_CODE, versionCode);
        }
        return this;
    }

    public PrefHelper setEmailState(int emailState) {
        editor.putInt(KEY_EMAIL_STATE, emailState);
        return this;
    }

    public PrefHelper setEmailVerify(String emailVerifyState) {
        editor.putString(KEY_EMAIL_VERIFY, emailVerifyState);
        return this;
    }

    /**
     * The key uses the user key stored at call time, so the timestamp must be set before a logout
     * or account change to land under the right account.
     */
    public PrefHelper setLastOpenDappTimestamp(long timestamp) {
        editor.putLong(KEY_LAST_OPEN_DAPP_TIMESTAMP + getUserKey(), timestamp);
        return this;
    }

    public PrefHelper setLikePushEnabled(boolean enabled) {
        editor.putBoolean(KEY_PREF_LIKE_PUSH_ENABLED, enabled);
        return this;
    }

    public PrefHelper setNewFollowerPushEnabled(boolean enabled) {
        editor.putBoolean(KEY_PREF_NEW_FOLLOWER_PUSH_ENABLED, enabled);
        return this;
    }

    public PrefHelper setObjectInvitesUnlocked(boolean isObjectInvitesUnlocked) {
        editor.putBoolean(KEY_OBJECT_INVITES_UNLOCKED, isObjectInvitesUnlocked);
        return this;
    }

    public PrefHelper setObjectUnlocked(boolean isObjectUnlocked) {
        editor.putBoolean(KEY_OBJECT_UNLOCKED, isObjectUnlocked);
        return this;
    }

    public PrefHelper setPlayServiceAvailable(boolean playServiceAvailable) {
        editor.putBoolean(KEY_PLAY_SERVICE_AVAILABLE, playServiceAvailable);
        return this;
    }

    public PrefHelper setPrivilegeTickerNum(int num) {
        editor.putInt(KEY_PRIVILEGE_TICKER_NUM, num);
        return this;
    }

    public PrefHelper setPrivilegeTickerToShow(boolean toShow) {
        editor.putBoolean(KEY_PRIVILEGE_TICKER_TO_SHOW, toShow);
        return this;
    }

    public PrefHelper setPrivilegeTickerWithToShow(boolean toShow) {
        editor.putBoolean(KEY_PRIVILEGE_TICKER_WITH_TO_SHOW, toShow);
        return this;
    }

    public PrefHelper setPushKey(String pushKey) {
        editor.putString(KEY_PUSH_KEY, pushKey);
        return this;
    }

    public PrefHelper setSavedUploadEntryUUID(String entryUUID) {
        editor.putString(KEY_SAVED_UPLOAD_ENTRY_UUID, entryUUID);
        return this;
    }

    public PrefHelper setSessionId(String sessionId) {
        editor.putString(KEY_SESSION_ID, sessionId);
        return this;
    }

    public PrefHelper setTtcServerEnabled(boolean enabled) {
        editor.putBoolean(KEY_TTC_SERVER_ENABLED, enabled);
        return this;
    }

    /**
     * Compares with the applied value from prefs, not with a value still queued on the editor. For
     * example, with 2 (TYPE_UNRECEIVED) stored, a call with 1 keeps 2, while a call with 0
     * replaces it.
     */
    public PrefHelper setUnreadNotification(int notificationType) {
        int currentType = getUnreadNotification();
        // an unreceived notification state is not downgraded to normal
        if (notificationType == TYPE_NORMAL &&
                currentType == TYPE_UNRECEIVED) {
            return this;
        }
        editor.putInt(KEY_PREF_HAS_NEW_NOTIFICATION, notificationType);
        return this;
    }

    public PrefHelper setUpdateVersion(int version) {
        editor.putInt(KEY_UPDATE_VERSION, version);
        return this;
    }

    public PrefHelper setUserId(String userId) {
        editor.putString(KEY_USER_ID, userId);
        return this;
    }

    public PrefHelper setUserKey(String userKey) {
        editor.putString(KEY_USER_KEY, userKey);
        return this;
    }

    public PrefHelper setUserLevel(int power_level) {
        editor.putInt(KEY_USER_POWER_LEVEL, power_level);
        return this;
    }

    public PrefHelper setUserName(String userName) {
        editor.putString(KEY_USER_NAME, userName);
        return this;
    }

    public PrefHelper setUserPowerSmallPicPath(String picPath) {
        editor.putString(KEY_USER_POWER_SMALL_PIC_PATH, picPath);
        return this;
    }

    public PrefHelper setUserProfileCoverPicPath(String picPath) {
        editor.putString(KEY_USER_PROFILE_COVER_PIC_PATH, picPath);
        return this;
    }

    public PrefHelper setUserProfileLargePicPath(String picPath) {
        editor.putString(KEY_USER_PROFILE_LARGE_PIC_PATH, picPath);
        return this;
    }

    public PrefHelper setUserProfileSmallPicPath(String picPath) {
        editor.putString(KEY_USER_PROFILE_SMALL_PIC_PATH, picPath);
        return this;
    }

    /**
     * This and the setup methods below each end with apply, so their values are queued for writing
     * when they return.
     */
    public void setupSessionInfo(String sessionId) {
        setSessionId(sessionId)
                .apply();
    }

    public void setupSetting(boolean isNewFollowerEnabled, boolean
                             isCommentEnable, boolean isLikeEnable) {
        setNewFollowerPushEnabled(isNewFollowerEnabled)
                .setCommentPushEnabled(isCommentEnable)
                .setLikePushEnabled(isLikeEnable)
                .apply();
    }

    /**
     * Writes the name, about text and picture paths only; email state and power level are left
     * unchanged, unlike in refreshUserInfo.
     */
    public void setupUserInfo(UserInfo userInfo) {
        setUserName(userInfo.userName)
                .setAboutMe(userInfo.aboutMe)
                .setUserProfileSmallPicPath(userInfo.profilePicPath)
                .setUserProfileLargePicPath(userInfo.largeProfilePicPath)
                .setUserProfileCoverPicPath(userInfo.backgroundPicPath)
                .setUserPowerSmallPicPath(userInfo.powerLvSmallIcon)
                .apply();
    }

    /**
     * setupSessionInfo must also store a non-empty session id before isLoggedIn returns true.
     */
    public void setupUserLoginInfo(String userId, String userKey) {
        setUserId(userId)
                .setUserKey(userKey)
                .apply();
    }

    public void unregisterOnSharedPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Same as logoutUser with isLogoutFromWelcome false, so the user lands on the main activity's
     * logout path or on the splash screen.
     */
    @SuppressLint("CheckResult")
    public void logoutUser(final Activity activity) {
        logoutUser(activity, false);
    }

    /**
     * Values stored under KEY_PREF_HAS_NEW_NOTIFICATION; setUnreadNotification never lowers
     * TYPE_UNRECEIVED to TYPE_NORMAL.
     */
    public static final int TYPE_UNSIGNED = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_UNRECEIVED = 2;

}
