/*
 * Shows one user's profile. startActivityFromLocation opens it from a tapped point; onCreate
 * decides between MINE and OTHER by comparing the key with the signed-in user's key, then sets up
 * the tabs, the list and the reveal. When the reveal first finishes, requestDataRefresh fetches
 * the UserInfo through InternalService to bind the header, and loads the first page of the
 * selected tab through SyncAdapterAgent; later pages use the last loaded article's id as the
 * cursor. Follow and block change userInfo in memory, write through UserInfo, queue the change
 * with SyncAdapter and then rebind the buttons.
 */
package com.syteno.android.alive.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.model.influence.InfluenceUserInfo;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.repository.service.SyncAdapterAgent;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.adapter.ArticleItemAnimator;
import com.syteno.android.alive.ui.adapter.ArticleSummaryAdapter;
import com.syteno.android.alive.ui.adapter.OnSummaryItemClickListener;
import com.syteno.android.alive.ui.view.RevealBackgroundView;
import com.syteno.android.alive.ui.widget.SummaryItemDecoration;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.UserUtil;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Profile of any user: header (pictures, name, about, counts, power), follow and block for other
 * users, and the user's posts and loves in a grid or a list. It opens with a circle revealed from
 * the tapped point.
 */
public class UserProfileActivity extends NewBaseArticleActivity
        implements AppBarLayout.OnOffsetChangedListener, TabLayout.OnTabSelectedListener,
        OnSummaryItemClickListener {

    /**
     * Extras keys, used both in the Intent and in the saved instance state.
     */
    public static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";
    public static final String ARG_USER_KEY = "user_key";

    /**
     * Whose profile this is: the signed-in user's own (page 110) or another user's (page 111).
     */
    public enum ProfilePageType {
        MINE, OTHER
    }

    /**
     * Set in onCreate. It decides the screen name, the adapter's profile type, whether follow and
     * block show, and what the picture and power taps do.
     */
    public ProfilePageType mProfilePageType = ProfilePageType.OTHER;

    AppBarLayout ablHeaderRoot;
    CollapsingToolbarLayout ctlToolbar;
    RevealBackgroundView vRevealBackground;
    View vUserProfileRoot;
    ImageView ivProfileCoverImage;
    View vProfileInfoContainer;
    ImageView ivProfileImage;
    ImageView ivPower;
    TextView tvFollowUser;
    ImageView ivBlock;
    TextView tvProfileUserName;
    TextView tvProfileAboutMe;
    TextView tvFollowersCount;
    TextView tvFollowingCount;
    TabLayout tlUserProfileTabs;
    TabLayout tlVideoOption;
    RecyclerView rvUserProfile;
    ImageView ivHat;
    TextView tvVideoCount;
    TextView tvTop;
    TextView tvPowerCount;

    /**
     * From the saved state or the Intent; if neither carries it, it stays null, and fetchUserInfo
     * and tab changes do nothing.
     */
    private String userKey;
    /**
     * Screen point the reveal circle grows from; null means the reveal is skipped.
     */
    private int[] revealStartLocation;
    @Nullable
    private UserInfo userInfo;
    private ArticleSummaryAdapter summaryAdapter;
    /**
     * One list per tab: a first page replaces it and later pages are appended.
     */
    private List<Article> postArticles;
    private List<Article> favoriteArticles;
    /**
     * Id of the last article loaded for that tab; null after an empty page, which stops further
     * paging.
     */
    private String postListCursor;
    private String favoriteListCursor;
    /**
     * Follows the app bar's offset and decides canSwipeRefreshChildScrollUp.
     */
    private boolean appBarExpanded = true;
    /**
     * Makes sure the first data refresh runs only once, even if the reveal finishes again.
     */
    private boolean revealed;

    /**
     * Opens the profile of the user, revealed from the given screen point.
     */
    public static void startActivityFromLocation(int[] startingLocation, String userKey, Activity startingActivity) {
        // A null activity or an empty key opens nothing.
        if (startingActivity == null || TextUtils.isEmpty(userKey)) {
            return;
        }
        Intent intent = new Intent(startingActivity, UserProfileActivity.class);
        intent.putExtra(ARG_REVEAL_START_LOCATION, startingLocation);
        intent.putExtra(ARG_USER_KEY, userKey);
        startingActivity.startActivity(intent);
        // Zero animations disable the system transition, leaving the reveal as the only one.
        startingActivity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Saved state comes before the Intent, so a recreated screen keeps the same user and
        // point.
        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (source != null) {
            userKey = source.getString(ARG_USER_KEY);
            revealStartLocation = source.getIntArray(ARG_REVEAL_START_LOCATION);
        }
        String loginUserKey = PrefHelper.getInstance().getUserKey();
        setCurrentUserKey(loginUserKey);
        // An empty signed-in key always gives OTHER.
        mProfilePageType = !TextUtils.isEmpty(loginUserKey) && loginUserKey.equals(userKey)
                ? ProfilePageType.MINE : ProfilePageType.OTHER;

        ablHeaderRoot.addOnOffsetChangedListener(this);
        // Hidden until bindRelation runs after the user info arrives.
        tvFollowUser.setVisibility(View.GONE);
        ivBlock.setVisibility(View.GONE);
        setupTabs();
        // Must run before setupRecyclerView, which reads the selected video-option tab.
        setupVideoOptionTabs();
        setupRecyclerView();
        setupRevealBackground(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_USER_KEY, userKey);
        // Both are saved so that onCreate can restore them.
        outState.putIntArray(ARG_REVEAL_START_LOCATION, revealStartLocation);
    }

    @Override
    protected String getScreenName() {
        return mProfilePageType == ProfilePageType.MINE ? "MY_PROFILE_SCREEN" : "USER_PROFILE_SCREEN";
    }

    /**
     * The content shows once the circle has covered the screen; a restored screen skips the
     * animation.
     */
    private void setupRevealBackground(Bundle savedInstanceState) {
        vRevealBackground.setFillPaintColor(Color.WHITE);
        // Content stays invisible while the circle grows and is shown once it is finished.
        vRevealBackground.setOnStateChangeListener(state -> {
            if (state == RevealBackgroundView.STATE_FINISHED) {
                vUserProfileRoot.setVisibility(View.VISIBLE);
                rvUserProfile.setVisibility(View.VISIBLE);
                vRevealBackground.setVisibility(View.GONE);
                // Each finish shows the content, but the data refresh starts only the first time.
                if (!revealed) {
                    revealed = true;
                    requestDataRefresh();
                }
            } else {
                vUserProfileRoot.setVisibility(View.INVISIBLE);
                rvUserProfile.setVisibility(View.INVISIBLE);
            }
        });
        if (savedInstanceState == null && revealStartLocation != null) {
            // Waits until the view has been laid out and has a size; the listener removes itself,
            // so the reveal starts once, and returning true lets the frame draw.
            vRevealBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                    vRevealBackground.startFromLocation(revealStartLocation);
                    return true;
                }
            });
        } else {
            // A restored screen, or one without a start point, jumps straight to the finished
            // state and so triggers the first refresh through the listener.
            vRevealBackground.setToFinishedFrame();
        }
    }

    private void setupTabs() {
        // The listener is added after the tabs, so the initial selection of the post tab does not
        // trigger onTabSelected.
        tlUserProfileTabs.addTab(tlUserProfileTabs.newTab().setText(R.string.user_profile_post), 0, true);
        tlUserProfileTabs.addTab(tlUserProfileTabs.newTab().setText(R.string.user_profile_loves), 1);
        tlUserProfileTabs.addOnTabSelectedListener(this);
    }

    private void setupVideoOptionTabs() {
        tlVideoOption.addTab(tlVideoOption.newTab().setIcon(R.drawable.ic_user_profile_video_option_grid), 0);
        // The list layout, at position 1, is selected by default.
        tlVideoOption.addTab(tlVideoOption.newTab().setIcon(R.drawable.ic_user_profile_video_option_list), 1, true);
        tlVideoOption.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || summaryAdapter == null) {
                    return;
                }
                // Position 0 is the grid and position 1 the list.
                summaryAdapter.updateViewType(tab.getPosition() == 0
                        ? ArticleSummaryAdapter.ViewType.GRID : ArticleSummaryAdapter.ViewType.LIST);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupRecyclerView() {
        summaryAdapter = new ArticleSummaryAdapter(this);
        summaryAdapter.setOnSummaryItemClickListener(this);
        summaryAdapter.setOnArticleItemClickListener(this);
        summaryAdapter.setProfileType(mProfilePageType == ProfilePageType.MINE);
        summaryAdapter.updateViewType(tlVideoOption.getSelectedTabPosition() == 0
                ? ArticleSummaryAdapter.ViewType.GRID : ArticleSummaryAdapter.ViewType.LIST);

        // Grid items take one of three columns; every other row spans the full width.
        GridLayoutManager manager = new GridLayoutManager(this, ArticleSummaryAdapter.SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any type other than the two grid video types takes all SPAN_COUNT columns.
                int viewType = summaryAdapter.getItemViewType(position);
                if (viewType != ArticleSummaryAdapter.TYPE_GRID_VIDEO
                        && viewType != ArticleSummaryAdapter.TYPE_GRID_VIDEO_PREPARING) {
                    return ArticleSummaryAdapter.SPAN_COUNT;
                }
                return 1;
            }
        });
        rvUserProfile.setLayoutManager(manager);
        rvUserProfile.addItemDecoration(new SummaryItemDecoration(UIUtils.dpToPx(1)));
        rvUserProfile.setItemAnimator(new ArticleItemAnimator());
        rvUserProfile.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter is told which items are visible only when scrolling settles, not on
                // every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    summaryAdapter.updateVisibleItemPosition();
                }
            }
        });
        rvUserProfile.setAdapter(summaryAdapter);
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Reports the list as able to scroll up whenever the header is not fully expanded.
        return !appBarExpanded;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully expanded; any other offset counts as collapsed.
        appBarExpanded = verticalOffset == 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (summaryAdapter != null) {
            // On pause the adapter gets -1 in place of a visible position.
            summaryAdapter.updateVisibleItemPosition(-1);
        }
    }

    @Override
    protected void requestDataRefresh() {
        // A refresh reloads the user info and the first page of the selected tab, then turns on
        // auto load-more for the list.
        super.requestDataRefresh();
        fetchUserInfo();
        loadArticles(true);
        enableAutoLoadMore(rvUserProfile);
    }

    @Override
    protected void requestDataLoad() {
        // Loads the next page of the selected tab; loadArticles does nothing once its cursor is
        // empty.
        loadArticles(false);
    }

    @SuppressLint("CheckResult")
    private void fetchUserInfo() {
        // No request is made without a user key.
        if (userKey == null) {
            return;
        }
        InternalService.getUser(1, userKey)
                .compose(SchedulerPolicy.apply())
                .subscribe(response -> {
                    UserInfo info = UserUtil.transform(response);
                    // The key of this screen is stored on the info before it is saved locally.
                    info.userKey = userKey;
                    info.save();
                    userInfo = info;
                    // Both success and error end the refreshing state.
                    onRefreshingStateChanged(false);
                    bindUserInfo();
                    // The hat image comes from the raw response, not from the transformed
                    // UserInfo.
                    GlideApp.with(this).load(response.activityHatPath).into(ivHat);
                }, throwable -> onRefreshingStateChanged(false));
    }

    /**
     * First page (replacing the list) or the next page of the selected tab.
     */
    private void loadArticles(boolean firstPage) {
        // The tab selected at call time picks which list and cursor are used and which loader is
        // called.
        final boolean postTab = tlUserProfileTabs.getSelectedTabPosition() == 0;
        // A first page is requested with an empty cursor; later pages use the tab's saved cursor.
        String cursor = firstPage ? "" : (postTab ? postListCursor : favoriteListCursor);
        // With no cursor (the end was reached, or nothing loaded yet) there is no request.
        if (!firstPage && TextUtils.isEmpty(cursor)) {
            return;
        }
        if (postTab) {
            SyncAdapterAgent.tryGetUserPostList(userKey, cursor, data -> {
                // A first page, or a page arriving while no list exists yet, becomes the list
                // itself.
                if (firstPage || postArticles == null) {
                    postArticles = data;
                } else {
                    postArticles.addAll(data);
                }
                if (!Utils.isEmpty(data)) {
                    // The cursor is the id of the last article in the whole list. Example: pages
                    // [a, b, c] then [d, e] leave the cursor at e; an empty page sets it to null.
                    postListCursor = postArticles.get(postArticles.size() - 1).articleId;
                } else {
                    postListCursor = null;
                }
                showArticles();
            }, error -> onRefreshingStateChanged(false));
        } else {
            SyncAdapterAgent.tryGetUserFavoriteList(userKey, cursor, data -> {
                if (firstPage || favoriteArticles == null) {
                    favoriteArticles = data;
                } else {
                    favoriteArticles.addAll(data);
                }
                if (!Utils.isEmpty(data)) {
                    favoriteListCursor = favoriteArticles.get(favoriteArticles.size() - 1).articleId;
                } else {
                    favoriteListCursor = null;
                }
                showArticles();
            }, error -> onRefreshingStateChanged(false));
        }
    }

    private void showArticles() {
        // The refreshing state ends whenever a page arrives, even if the adapter is missing.
        onRefreshingStateChanged(false);
        if (summaryAdapter == null) {
            return;
        }
        boolean postTab = tlUserProfileTabs.getSelectedTabPosition() == 0;
        // Reads the tab selected at this moment, not the one the request was made for.
        List<Article> data = postTab ? postArticles : favoriteArticles;
        boolean empty = Utils.isEmpty(data);
        // an empty list keeps the header open
        rvUserProfile.setNestedScrollingEnabled(!empty);
        if (empty) {
            ablHeaderRoot.setExpanded(true);
        }
        // Posted, so the visible items are updated only after the adapter change has been handled.
        summaryAdapter.updateArticleList(postTab, data);
        rvUserProfile.post(() -> summaryAdapter.updateVisibleItemPosition());
    }

    private void bindUserInfo() {
        UserInfo profile = userInfo;
        // Does nothing until the user info has loaded.
        if (profile == null || tvProfileUserName == null) {
            return;
        }
        tvProfileUserName.setText(profile.userName);
        if (ctlToolbar != null) {
            ctlToolbar.setTitle(profile.userName);
        }
        if (TextUtils.isEmpty(profile.aboutMe)) {
            tvProfileAboutMe.setVisibility(View.GONE);
        } else {
            tvProfileAboutMe.setVisibility(View.VISIBLE);
            tvProfileAboutMe.setText(profile.aboutMe);
        }
        // The count follows the selected tab: posts on tab 0, loves otherwise.
        tvVideoCount.setText(Utils.numberFormat(tlUserProfileTabs.getSelectedTabPosition() == 0
                ? profile.articleCount : profile.likedArticleCount));
        tvFollowersCount.setText(Utils.numberFormat(profile.followerCount));
        tvFollowingCount.setText(Utils.numberFormat(profile.followingCount));
        tvPowerCount.setText(Utils.number5Format(profile.powerScore));
        GlideApp.with(this).load(profile.powerLvSmallIcon).into(ivPower);
        // Rising star takes priority over a rank; a rank of 0 or less hides the label.
        if (profile.risingStar) {
            tvTop.setVisibility(View.VISIBLE);
            tvTop.setText(R.string.name_rising_star);
        } else if (profile.powerRank > 0) {
            tvTop.setVisibility(View.VISIBLE);
            tvTop.setText(getString(R.string.topN, profile.powerRank));
        } else {
            tvTop.setVisibility(View.GONE);
        }

        GlideApp.with(this)
                .load(profile.backgroundPicPath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_default_profile_cover)
                .error(R.drawable.bg_default_profile_cover)
                .into(ivProfileCoverImage);
        GlideApp.with(this)
                .load(profile.largeProfilePicPath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .circleCrop()
                .into(ivProfileImage);
        // The tag stores the picture URL for onProfileImageClick; it is empty or null when the
        // user has no picture.
        ivProfileImage.setTag(R.id.user_profile_entry_header_profile_image, profile.largeProfilePicPath);
        bindRelation();
    }

    /**
     * Follow and block apply to other users only; a blocked user shows the block mark (tap to
     * unblock) instead of the follow button.
     */
    private void bindRelation() {
        // On the user's own profile, or before the info loads, both buttons are hidden.
        if (userInfo == null || mProfilePageType == ProfilePageType.MINE) {
            tvFollowUser.setVisibility(View.GONE);
            ivBlock.setVisibility(View.GONE);
            return;
        }
        ivBlock.setVisibility(View.VISIBLE);
        ivBlock.setActivated(userInfo.isBlocked);
        tvFollowUser.setVisibility(userInfo.isBlocked ? View.GONE : View.VISIBLE);
        tvFollowUser.setText(userInfo.doIFollowUser ? R.string.following : R.string.follow);
        tvFollowUser.setSelected(userInfo.doIFollowUser);
    }

    void onProfileImageClick(View view) {
        // The tag is set by bindUserInfo; before that it is null and is treated as empty.
        String imageUrl = (String) view.getTag(R.id.user_profile_entry_header_profile_image);
        boolean mine = mProfilePageType == ProfilePageType.MINE;
        // Without a picture, only the user's own profile offers the change dialog; on other
        // profiles the tap does nothing.
        if (TextUtils.isEmpty(imageUrl)) {
            if (mine) {
                setDialog(UIUtils.showChangeProfileDialog(this));
            }
        } else {
            ImageDetailActivity.startActivityWithUri(imageUrl, mine, this);
        }
    }

    void onFollowClick() {
        if (userInfo == null) {
            return;
        }
        // The change is applied at once, without waiting for a server answer: memory, local store
        // and a queued sync. Example: following at 10 followers shows 11; unfollowing at 0 stays
        // at 0.
        boolean follow = !userInfo.doIFollowUser;
        userInfo.doIFollowUser = follow;
        userInfo.followerCount = Math.max(0, userInfo.followerCount + (follow ? 1 : -1));
        UserInfo.updateFollowUser(userKey, follow);
        SyncAdapter.requestUpdateFollow(userKey, follow);
        tvFollowersCount.setText(Utils.numberFormat(userInfo.followerCount));
        bindRelation();
    }

    void onBlockClick() {
        if (userInfo == null) {
            return;
        }
        // Unblocking happens at once; blocking asks for confirmation first.
        if (userInfo.isBlocked) {
            setBlocked(false);
            return;
        }
        setDialog(new MaterialDialog.Builder(this)
                .content(R.string.user_profile_block_message)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setBlocked(true);
                    }
                })
                .show());
    }

    private void setBlocked(boolean blocked) {
        // Writes the local store and queues the sync before changing the in-memory state.
        UserInfo.blockUnblockUser(userKey, blocked);
        SyncAdapter.requestBlockuser(userKey, blocked);
        userInfo.isBlocked = blocked;
        // blocking and unblocking both end the follow
        if (userInfo.doIFollowUser) {
            // The count drops only when the user was being followed, and never below 0.
            userInfo.doIFollowUser = false;
            userInfo.followerCount = Math.max(0, userInfo.followerCount - 1);
            tvFollowersCount.setText(Utils.numberFormat(userInfo.followerCount));
        }
        bindRelation();
    }

    void onFollowersClick() {
        // true opens the followers list and false the followings.
        FollowUserActivity.startActivityWithUserKey(userKey, true, this);
    }

    void onFollowingsClick() {
        FollowUserActivity.startActivityWithUserKey(userKey, false, this);
    }

    void onTopClick() {
        // A rising star opens the rising list; every other case, including info that has not
        // loaded, opens the influence ranking.
        if (userInfo != null && userInfo.risingStar) {
            Intents.toRising(this);
        } else {
            Intents.toInfluence(this);
        }
    }

    void onPowerClick() {
        // The user's own profile opens its own influence page; for other users the loaded info is
        // needed to build an InfluenceUserInfo.
        if (mProfilePageType == ProfilePageType.MINE) {
            Intents.toMyInfluence(this);
        } else if (userInfo != null) {
            Intents.toOtherInfluence(this, userKey, new InfluenceUserInfo(userInfo.userName,
                    userInfo.largeProfilePicPath, userInfo.powerScore, userInfo.powerLvBigIcon, userInfo.powerLv));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Ignored before setup or without a user key.
        if (summaryAdapter == null || userKey == null) {
            return;
        }
        // Clears the list so the old tab's items do not show while the new first page loads.
        summaryAdapter.clearArticleList();
        if (userInfo != null) {
            tvVideoCount.setText(Utils.numberFormat(tab.getPosition() == 0
                    ? userInfo.articleCount : userInfo.likedArticleCount));
        }
        loadArticles(true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab expands the header and scrolls back to the top.
        ablHeaderRoot.setExpanded(true, true);
        rvUserProfile.smoothScrollToPosition(0);
    }

    @Override
    public void onSummaryProfileClick(View view, String key) {
        // Tapping this same user's avatar shakes the row instead of opening the same profile
        // again.
        if (key != null && key.equals(userKey)) {
            // The row is taken as the grandparent of the tapped view, so this depends on the item
            // layout.
            View row = (View) view.getParent().getParent();
            row.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            return;
        }
        startActivityFromLocation(UIUtils.getTouchedLocation(view), key, this);
    }

    @Override
    public void onSummaryThumbnailClick(View view, String articleId) {
        // An Integer tag marks a placeholder rather than an article; every such tap returns here.
        if (view != null && view.getTag() instanceof Integer) {
            // the "no posts" placeholder of the own profile starts a new video
            if ((int) view.getTag() == R.string.user_profile_no_posts) {
                onCreateClick();
            }
            return;
        }
        ArticleActivity.startActivityWithArticleId(articleId, userKey, this);
    }

    @Override
    public void onSummaryFollowClick(View view, String key, boolean follow) {
        // follow is the current state, so the new state is its negation; this screen's userInfo is
        // not changed.
        UserInfo.updateFollowUser(key, !follow);
        SyncAdapter.requestUpdateFollow(key, !follow);
    }
}
