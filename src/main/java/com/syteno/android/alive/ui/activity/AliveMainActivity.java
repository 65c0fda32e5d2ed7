/*
 * Hosts the main screen: a three-page pager started on the middle page, header icons for profile,
 * notifications and achievements, and a banner shown while the network is down. Every static
 * starter builds an Intent with CLEAR_TOP and SINGLE_TOP plus an action string. A running instance
 * receives that intent in onNewIntent and a fresh one in onCreate, and both pass it to
 * handleIntentAction, which opens another screen or switches pages. onCreate also requests syncs
 * and subscribes to alert, unread-count and achievement calls whose results redraw the header
 * icons. The connectivity receiver registered in onCreate is unregistered in onDestroy.
 */
package com.syteno.android.alive.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.model.notification.NEvent;
import com.syteno.android.alive.repository.data.DO.Extra;
import com.syteno.android.alive.repository.data.DO.response.AppAlert;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.base.AppManager;
import com.syteno.android.alive.ui.adapter.base.ViewPagerAdapter;
import com.syteno.android.alive.ui.dialog.AppAlertDialog;
import com.syteno.android.alive.ui.fragment.BaseFragment;
import com.syteno.android.alive.ui.fragment.DiscoveryFragment;
import com.syteno.android.alive.ui.fragment.ForyouFragment;
import com.syteno.android.alive.ui.fragment.MyFeedFragment;
import com.syteno.android.alive.util.BackFlowManager;
import com.syteno.android.alive.util.Coordination;
import com.syteno.android.alive.util.EffectHelper;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.MessageTypeHelper;
import com.syteno.android.alive.util.NetUtil;
import com.syteno.android.alive.util.SpManager;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.UpdateManager;
import com.syteno.android.alive.util.UpdateStatus;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class AliveMainActivity extends NewBaseArticleActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.iv_notification)
    ImageView ivNotification;
    @BindView(R.id.iv_achievement)
    ImageView ivAchievement;
    @BindView(R.id.layout_no_connection)
    View viewNoConnection;
    @BindView(R.id.alive_main_entry_tab)
    TabLayout tabLayout;
    @BindView(R.id.alive_main_entry_view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_profile)
    ImageView ivProfile;
    @BindView(R.id.iv_power)
    ImageView ivPower;

    /**
     * Created and registered in onCreate and unregistered in onDestroy; between those calls it
     * sets viewNoConnection on each connectivity broadcast.
     */
    private ConnectivityReceiver networkReceiver;
    /**
     * Filled once by initTabItems in page order, so an index here is both the ViewPager page and
     * the TabLayout tab position, which onTabReselected relies on.
     */
    private List<ViewPagerAdapter.Item> tabItems = new ArrayList<>();

    /**
     * CLEAR_TOP with SINGLE_TOP removes the activities above an existing instance and reuses it,
     * so the intent reaches onNewIntent rather than creating a second main screen.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AliveMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * With request code 0 and no flags, each call matches the same PendingIntent; the action alone
     * makes handleIntentAction open the notification list.
     */
    public static PendingIntent startActivityWithMessageAction(Context context) {
        Intent intent = new Intent(context, AliveMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("action_message_alive");
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * The time-based request code gives each article notification its own PendingIntent, as the
     * notification ids do; FLAG_UPDATE_CURRENT only updates one made in the same millisecond.
     */
    public static PendingIntent startActivityWithArticleAction(Context context, String articleId) {
        Intent intent = new Intent(context, AliveMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("action_article_alive");
        intent.putExtra("extra_article_id", articleId);
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * handleIntentAction answers this action by starting the splash screen and finishing this
     * activity.
     */
    public static void startActivityWithFinishAction(Activity activity) {
        Intent intent = new Intent(activity, AliveMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("action_finish_alive");
        activity.startActivity(intent);
    }

    /**
     * Handled exactly like the finish action: splash screen, then finish.
     */
    public static void startActivityWithLogoutAction(Activity activity) {
        Intent intent = new Intent(activity, AliveMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("action_logout_alive");
        activity.startActivity(intent);
    }

    /**
     * The uuid travels as an extra, and handleIntentAction passes it to
     * showCancelPreviousVideoDialog.
     */
    public static PendingIntent startActivityWithCancelUploadAction(Context context, String uuid) {
        Intent intent = new Intent(context, AliveMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("action_cancel_upload");
        intent.putExtra("extra_uuid", uuid);
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The jump fields are packed into a parcelable NEvent, which handleIntentAction reads back
     * under the same extra key. The request code is time-based as for article notifications.
     */
    public static PendingIntent startActivityWithNewEventAction(Context context, String jumpType, String articleId,
                                                                String jumpInfo, int extra, String extraJson) {
        Intent intent = new Intent(context, AliveMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("action_new_event_alive");
        intent.putExtra("extra_new_event", new NEvent(jumpType, articleId, jumpInfo, extra, extraJson));
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Page 2 is the discover page in initTabItems order; the animated switch is skipped when that
     * page is already selected.
     */
    public void moveToDiscovery() {
        if (tabLayout.getSelectedTabPosition() != 2) {
            viewPager.setCurrentItem(2, true);
        }
    }

    /**
     * Opens the own profile, then logs a tab event with action 86 whose object id names the entry:
     * 4 here, 3 for notifications, 6 for achievements and 0 to 2 for the pager pages.
     */
    @OnClick(R.id.iv_profile)
    public void onProfileClick(View view) {
        Intents.toMyProfile(this);

        EventBuilder eb = new EventBuilder()
                .setActionID("86")
                .setObjectID("4");

        AliveAgent.logEvent("tab", eb.build());

    }

    @OnClick(R.id.iv_notification)
    public void onNotificationClick(View view) {
        MyNotificationActivity.startActivity(this, true);

        EventBuilder eb = new EventBuilder()
                .setActionID("86")
                .setObjectID("3");
        AliveAgent.logEvent("tab", eb.build());
    }

    @OnClick(R.id.iv_achievement)
    public void onAchievementClick() {
        Intents.toAchievement(this);
        EventBuilder eb = new EventBuilder()
                .setActionID("86")
                .setObjectID("6");
        AliveAgent.logEvent("tab", eb.build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alive_main);

        // The pager must be set up before handleIntentAction, because jump types 4 and 5 switch
        // pages.
        registerNetworkReceiver();
        startCreatingVideo();
        initTabItems();
        setupViewPager();
        EffectHelper.updateEffectLibrary();
        syncHashTagList();
        syncUserBadgeInfo();
        // Skipped when state is restored, so a recreated activity does not replay the navigation
        // of the launching intent.
        if (savedInstanceState == null) {
            handleIntentAction(getIntent());
        }
        setupSwipeRefresh();
        initObservers();

        setupToolbar();

    }

    @SuppressLint("CheckResult")
    private void initObservers() {

        // Only the first alert in the list counts. It is shown when its id is above the highest id
        // stored for the current user and the update check reports no update. Errors are ignored.
        InternalService.getAppAlert()
                .compose(SchedulerPolicy.apply())
                .subscribe(data -> {
                    List<AppAlert> appAlerts = data.appAlerts;

                    if (appAlerts != null && appAlerts.size() > 0) {

                        AppAlert alert = data.appAlerts.get(0);
                        String userKey = PrefHelper.getInstance().getUserKey();

                        // Without a user key there is nowhere to record the shown id, so no alert
                        // is shown.
                        if (TextUtils.isEmpty(userKey)) {
                            return;
                        }

                        // Worked case: stored id 5 and alert id 6 go on to the update check, while
                        // an alert id of 5 or lower stops here.
                        int prevAlertID = SpManager.getInstance().getLiveActive(userKey);

                        if (alert.alertId > prevAlertID) {

                            Activity activity = AppManager.getInstance().getLastActivity();
                            UpdateStatus updateStatus = UpdateManager.getInstance().getUpdateStatus();

                            // No update pending shows the alert at once; NOT_SET defers it until
                            // the status is known; any other status drops it.
                            if (updateStatus == UpdateStatus.NO_UPDATE) {
                                showAppAlert(activity, alert, userKey);
                            } else if (updateStatus == UpdateStatus.NOT_SET) {
                                new Thread(() -> {
                                    // wait on a background thread until the update status is known
                                    Coordination.getInstance().waitFor();
                                    // The dialog must be built on the UI thread, so the work is
                                    // posted to the main looper. There the status and the top
                                    // activity are read again, since both may have changed during
                                    // the wait.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        if (UpdateManager.getInstance().getUpdateStatus() == UpdateStatus.NO_UPDATE) {
                                            Activity top = AppManager.getInstance().getLastActivity();
                                            // A finishing activity is skipped here; a null one
                                            // passes but is rejected inside showAppAlert.
                                            if (top == null || !top.isFinishing()) {
                                                showAppAlert(top, alert, userKey);
                                            }
                                        }
                                    });
                                }).start();
                            }
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * No dialog appears without an activity or over the splash, welcome or alert-dialog screens.
     * In those cases the id is not stored either, so the alert can still show later.
     */
    private void showAppAlert(Activity activity, AppAlert alert, String userKey) {
        if (activity == null
                || activity instanceof SplashScreenActivity
                || activity instanceof WelcomeActivity
                || activity instanceof AlertDialogActivity) {
            return;
        }

        new AppAlertDialog(activity, alert).show();

        // Storing the id only after showing keeps the same alert from reappearing for this user.
        SpManager.getInstance().setLiveActive(userKey, alert.alertId);
    }

    /**
     * Only the intent that created the activity is read; onNewIntent does not call this method.
     */
    private void setupToolbar() {
        Uri uri = getIntent().getData();

        if (uri != null) {
            BackFlowManager.getInstance().dispatchMessage(uri);
        }
    }

    /**
     * Loads the profile thumbnail, circle-cropped with a placeholder, and the power thumbnail into
     * the header. Called from onCreate and again from onResume, so a changed picture path shows on
     * return.
     */
    private void startCreatingVideo() {
        GlideApp.with(this)
                .load(PrefHelper.getInstance().getProfileSmallPicPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_default_user_small)
                .circleCrop()
                .into(ivProfile);

        GlideApp.with(this)
                .load(PrefHelper.getInstance().getPowerSmallPicPath())
                .into(ivPower);
    }

    private void registerNetworkReceiver() {
        networkReceiver = new ConnectivityReceiver();
        // Each connectivity broadcast then updates the banner through ConnectivityReceiver until
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Insertion order fixes the page indices: 0 my feed, 1 for you, 2 discover. moveToDiscovery,
     * jump types 4 and 5 and the page-change logging all use these numbers.
     */
    private void initTabItems() {
        this.tabItems.add(new ViewPagerAdapter.Item(getString(R.string.my_feed), MyFeedFragment.newInstance()));
        this.tabItems.add(new ViewPagerAdapter.Item(getString(R.string.for_you), ForyouFragment.newInstance()));
        this.tabItems.add(new ViewPagerAdapter.Item(getString(R.string.discover), DiscoveryFragment.newInstance()));
    }

    private void setupViewPager() {
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), tabItems));
        // The tabs take their titles from the adapter. This activity listens to tabs only to
        // handle reselection.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // The vStartAlive animation runs whenever paging settles to idle, whether after a
                // swipe or a programmatic page change.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    clearPreparingContent();
                }
            }

            @Override
            public void onPageSelected(int position) {

                // Logs action 86 with the page index (0, 1 or 2) as object id.
                if (position == 0) {
                    EventBuilder eb = new EventBuilder()
                            .setActionID("86")
                            .setObjectID("0");
                    AliveAgent.logEvent("tab", eb.build());

                } else if (position == 1) {
                    EventBuilder eb = new EventBuilder()
                            .setActionID("86")
                            .setObjectID("1");
                    AliveAgent.logEvent("tab", eb.build());

                } else if (position == 2) {
                    EventBuilder eb = new EventBuilder()
                            .setActionID("86")
                            .setObjectID("2");
                    AliveAgent.logEvent("tab", eb.build());

                }
            }
        });
        // Opens on the for-you page without animation.
        viewPager.setCurrentItem(1, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only hides the banner; showing it is left to ConnectivityReceiver.
        if (NetUtil.isNetworkAvailable(this)) {
            viewNoConnection.setVisibility(View.GONE);
        }
        startCreatingVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerNetworkReceiver in onCreate; the receiver is an inner class that
        // holds this activity's views.
        unregisterNetworkReceiver();
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    private void syncHashTagList() {
        SyncAdapter.requestSyncHashTagList();
    }

    private void syncUserBadgeInfo() {
        SyncAdapter.requestSyncUserBadgeInfo();
    }

    /**
     * Every starter's intent lands here while an instance already exists, because of CLEAR_TOP
     * with SINGLE_TOP.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentAction(intent);
    }

    /**
     * Works in two stages: the action is mapped to a mode number, then each mode does one
     * navigation. For example, action_article_alive gives mode 1, which opens the article in
     * extra_article_id with the current user key. Null intents, empty actions and unknown actions
     * (mode -1) do nothing.
     */
    private void handleIntentAction(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Timber.d("getAction() : %s", action);

        if (TextUtils.isEmpty(action)) {
            return;
        }

        int mode;
        switch (action) {
            case "action_message_alive":
                mode = 0;
                break;
            case "action_article_alive":
                mode = 1;
                break;
            case "action_cancel_upload":
                mode = 2;
                break;
            case "action_finish_alive":
                mode = 3;
                break;
            case "action_logout_alive":
                mode = 4;
                break;
            case "action_new_event_alive":
                mode = 5;
                break;
            default:
                mode = -1;
                break;
        }

        switch (mode) {
            case 0:
                MyNotificationActivity.startActivity(this);
                break;
            case 1:
                String articleId = intent.getStringExtra("extra_article_id");
                ArticleActivity.startActivityWithArticleId(articleId, getCurrentUserKey(), this);
                break;
            case 2:
                String uuid = intent.getStringExtra("extra_uuid");
                showCancelPreviousVideoDialog(uuid);
                break;
            // Finish and logout both restart at the splash screen and close this screen.
            case 3:
                SplashScreenActivity.startActivity(this);
                finish();
                break;
            case 4:
                SplashScreenActivity.startActivity(this);
                finish();
                break;
            // The NEvent's jumpType picks the target. Jump types without a case below do nothing,
            // and so does a missing NEvent.
            case 5:

                NEvent nEvent = intent.getParcelableExtra("extra_new_event");

                if (nEvent == null) {
                    break;
                }

                int jumpType = nEvent.jumpType;

                switch (jumpType) {
                    case 1: {
                        String articleID;
                        // The article id comes from articleId, or from jumpInfo when articleId is
                        // empty; if both are empty nothing opens. Unlike mode 1, an empty user key
                        // is passed.
                        if (TextUtils.isEmpty(nEvent.articleId)) {
                            articleID = nEvent.jumpInfo;
                        } else {
                            articleID = nEvent.articleId;
                        }
                        if (!TextUtils.isEmpty(articleID)) {
                            ArticleActivity.startActivityWithArticleId(articleID, "", this);
                        }
                    }
                    break;
                    case 2:
                        MyNotificationActivity.startActivity(this);
                        break;
                    // The page title is read from the extra JSON; if it is absent or cannot be
                    // parsed, the page opens with an empty title.
                    case 3: {
                        String htmlTitle = "";
                        try {
                            Extra extra = JsonUtils.toBean(nEvent.extra, Extra.class);

                            if (extra != null) {
                                htmlTitle = extra.getHtmlTitle();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intents.toWeb(this, nEvent.jumpInfo, htmlTitle);
                    }
                    break;
                    // Types 4 and 5 select page 1 (for you) and page 2 (discover), animating only
                    // when another page is selected.
                    case 4:
                        if (tabLayout.getSelectedTabPosition() != 1) {
                            viewPager.setCurrentItem(1, true);
                        }
                        break;
                    case 5:
                        if (tabLayout.getSelectedTabPosition() != 2) {
                            viewPager.setCurrentItem(2, true);
                        }
                        break;
                    case 6: {
                        String tagName = nEvent.jumpInfo;
                        Intents.toTag(this, tagName);
                    }
                    break;
                    case 7: {
                        String userKey = nEvent.jumpInfo;
                        // A notification tap has no touch point, so getTouchedLocation receives
                        // null.
                        UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(null), userKey, this);
                    }
                    break;
                    case 9:
                        Intents.toMyInfluence(this);
                        break;
                    case 10:
                        Intents.toMyProfile(this);
                        break;
                    // Types 11, 12 and 13 open the challenge intro with jumpInfo as the challenge
                    // id, adding 1 or 2 as a third argument for types 12 and 13. A jumpInfo that
                    // is null or not numeric falls back to id 0.
                    case 11: {
                        int challengeID = 0;
                        try {
                            challengeID = Integer.parseInt(nEvent.jumpInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intents.toChallengeIntro(this, challengeID);
                    }

                    break;
                    case 12: {
                        int challengeID = 0;
                        try {
                            challengeID = Integer.parseInt(nEvent.jumpInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intents.toChallengeIntro(this, challengeID, 1);
                    }
                    break;
                    case 13: {
                        int challengeID = 0;
                        try {
                            challengeID = Integer.parseInt(nEvent.jumpInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intents.toChallengeIntro(this, challengeID, 2);
                    }
                    break;
                    case 14:
                        Intents.toAllChallenge(this);
                        break;
                    // Parses in order: challenge_name from the extra JSON, type from jumpInfo, id
                    // from articleId. A failure skips the remaining steps but keeps values already
                    // set; for example, a valid name and type with articleId "x" opens the list
                    // with that name and type and id 0.
                    case 15: {
                        int challengeID = 0;
                        int challengeType = 0;
                        String challengeTitle = "";
                        try {
                            JSONObject obj = new JSONObject(nEvent.extra);
                            challengeTitle = obj.getString("challenge_name");
                            challengeType = Integer.parseInt(nEvent.jumpInfo);
                            challengeID = Integer.parseInt(nEvent.articleId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intents.toChallengeVideoList(this, challengeType, true, challengeID, challengeTitle);
                    }
                    break;
                    case 16:
                        Intents.toRising(this);
                        break;
                    case 17:
                        Intents.toInfluence(this);
                        break;
                    case 19: {
                        Intents.toAchievement(this);
                        // Logs action 269 without an object id after opening achievements.
                        EventBuilder eb = new EventBuilder()
                                .setActionID("269");
                        AliveAgent.logEvent("tab", eb.build());
                    }
                    break;
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void setupSwipeRefresh() {

        // Each success ends in updateMessageCount, which redraws both header icons.
        InternalService.getUnreadMsgCount()
                .compose(SchedulerPolicy.apply())
                .subscribe(data -> {
                    // A positive count sets the unread flag to 1; a zero count leaves any earlier
                    // flag as it was and skips the redraw.
                    if (data.unreadMessageNum > 0) {
                        PrefHelper.getInstance().setUnreadNotification(1).apply();
                        updateMessageCount();
                    }
                }, throwable -> {
                    // should handle the error, otherwise, the app will crash
                });

        InternalService.getAchievement()
                .compose(SchedulerPolicy.apply())
                .subscribe(data -> {
                    // checkUnReceiveTask runs before the redraw, so the icons reflect any state it
                    // changes.
                    MessageTypeHelper.checkUnReceiveTask(data.powerCardList);
                    updateMessageCount();
                }, throwable -> {
                });

    }

    @Override
    protected String getScreenName() {
        return "AliveMainScreen";
    }

    @Override
    protected void onEntApp() {
    }

    @Override
    protected void updateMessageCount() {
        // The notification icon uses its "on" image while any unconfirmed message exists, and the
        // achievement icon uses its notification image while the ACN flag is set.
        if (Message.getUnconfirmedMessageSize() > 0) {
            ivNotification.setImageResource(R.drawable.ic_global_menu_message_on);
        } else {
            ivNotification.setImageResource(R.drawable.ic_global_menu_message_off);
        }

        boolean acnNotif = PrefHelper.getInstance().getACNNotif();
        ivAchievement.setImageResource(acnNotif ? R.drawable.achieve_notif_drawable : R.drawable.ic_achievement);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the selected tab again scrolls that page's fragment to the top. The position
        // indexes tabItems, and the fragment is cast to BaseFragment.
        if (tab != null && tab.getPosition() >= 0) {
            ((BaseFragment) tabItems.get(tab.getPosition()).getFragment()).scrollToTop();
        }
    }

    /**
     * Snaps vStartAlive to the next multiple of 90 degrees while scaling it from 1.2 back to 1
     * with an overshoot. For example, rotation 135 gives (int) 1.5 = 1 and so a target of 180, and
     * rotation 180 gives 270. Returns early when the view is null.
     */
    private void clearPreparingContent() {
        if (vStartAlive == null) {
            return;
        }

        // circle the rotation of view to the next 90 degree
        float targetRotation = 90f * ((int) (vStartAlive.getRotation() / 90f) + 1);

        vStartAlive.setScaleX(1.2f);
        vStartAlive.setScaleY(1.2f);
        vStartAlive.animate()
                .rotation(targetRotation)
                .scaleX(1)
                .scaleY(1)
                .setDuration(500)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    /**
     * An inner class so it can reach viewNoConnection: the banner shows whenever NetUtil reports
     * no network and hides otherwise.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtil.isNetworkAvailable(context)) {
                viewNoConnection.setVisibility(View.GONE);
            } else {
                viewNoConnection.setVisibility(View.VISIBLE);
            }
        }
    }
}
