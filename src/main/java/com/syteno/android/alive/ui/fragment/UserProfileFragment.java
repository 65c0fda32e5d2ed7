/*
 * Shows the signed-in user's profile: a header with name, bio, follower, following and power
 * counts, avatar, cover and badge, above a list of the user's posted or loved articles. The top
 * tabs pick which list is shown and the option tabs switch it between grid and list. onCreate
 * reads the user key and registers for EventBus events. onCreateView binds views and builds the
 * tabs and adapter. onResume asks SyncAdapterAgent for the current tab's first page, stores the
 * list and its cursor, then re-enters refreshArticleList(false) to push the cached list into the
 * adapter. fetchUserInfo loads, saves and binds the profile, and preference changes later re-bind
 * the edited fields.
 */
package com.syteno.android.alive.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.model.event.ArticleEvent;
import com.syteno.android.alive.model.event.CommentEvent;
import com.syteno.android.alive.model.event.DeleteArticleEvent;
import com.syteno.android.alive.model.event.DeleteCommentEvent;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.repository.service.SyncAdapterAgent;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.Author;
import com.syteno.android.alive.statistics.bean.AuthorAIChallengeId;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.ArticleActivity;
import com.syteno.android.alive.ui.activity.BaseActivity;
import com.syteno.android.alive.ui.activity.FollowUserActivity;
import com.syteno.android.alive.ui.activity.ImageDetailActivity;
import com.syteno.android.alive.ui.activity.MyInfluenceActivity;
import com.syteno.android.alive.ui.activity.ProfileSettingsActivity;
import com.syteno.android.alive.ui.activity.UserProfileActivity;
import com.syteno.android.alive.ui.adapter.ArticleItemAnimator;
import com.syteno.android.alive.ui.adapter.ArticleSummaryAdapter;
import com.syteno.android.alive.ui.adapter.OnArticleClickListener;
import com.syteno.android.alive.ui.adapter.OnSummaryItemClickListener;
import com.syteno.android.alive.ui.widget.SummaryItemDecoration;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.UserUtil;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class UserProfileFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
    TabLayout.OnTabSelectedListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    OnSummaryItemClickListener {
  /**
   * States for contentState: UNSPECIFIED until the first local list refresh, which sets EMPTY or
   * NON_EMPTY; the profile GIF is only started in the NON_EMPTY state.
   */
  public static final int UNSPECIFIED = 0;
  public static final int EMPTY = 1;
  public static final int NON_EMPTY = 2;
  @BindColor(R.color.style_color_accent_light)
  int cAccentLight;
  @BindView(R.id.fragment_user_profile_entry_header_cover_image)
  ImageView ivProfileCoverImage;
  @BindView(R.id.fragment_user_profile_entry_header_profile_image)
  ImageView ivProfileImage;
  @BindView(R.id.user_profile_entry_header_power)
  ImageView ivPower;
  @BindView(R.id.fragment_user_profile_entry_header_user_name)
  TextView tvProfileUserName;
  @BindView(R.id.fragment_user_profile_entry_header_about_me_text)
  TextView tvProfileAboutMe;
  @BindView(R.id.user_profile_entry_header_video_count)
  TextView tvVideoCount;
  @BindView(R.id.user_profile_entry_header_video_option)
  TabLayout tlVideoOption;
  @BindView(R.id.user_profile_entry_header_followers_count)
  TextView tvFollowersCount;
  @BindView(R.id.user_profile_entry_header_power_count)
  TextView tvPowerCount;
  @BindView(R.id.user_profile_entry_header_following_count)
  TextView tvFollowingCount;
  @BindView(R.id.user_profile_entry_tab)
  TabLayout tlUserProfileTabs;
  @BindView(R.id.fragment_user_profile_entry_article_list)
  RecyclerView rvUserProfile;
  @BindView(R.id.fragment_user_profile_entry_header_profile_info_container)
  View vProfileInfoContainer;
  @BindView(R.id.fragment_user_profile_entry_invites_button)
  View vInvitesButton;
  @BindView(R.id.iv_hat)
  ImageView ivHat;
  @BindView(R.id.ablHeaderRoot)
  AppBarLayout ablHeaderRoot;
  @BindView(R.id.tv_top)
  TextView tvTop;
  /**
   * Null until fetchUserInfo finds a saved record for userKey; while null, bindUserInfo starts a
   * full refresh, onTabSelected ignores taps and isEmptyContent reports empty.
   */
  @Nullable
  private UserInfo userInfo;
  /**
   * Set in onAttach only when the host context implements the interface; it is told whether the
   * posts list is empty, never about the loves list.
   */
  private PostArticleListener postArticleListener;
  /**
   * Read once in onCreate from PrefHelper; when it is null, fetchUserInfo returns without a
   * request.
   */
  private String userKey;
  private ArticleSummaryAdapter summaryAdapter;
  /**
   * Each list is replaced by a first-page refresh and appended to by load-more; it stays null
   * until its tab has loaded once.
   */
  private List<Article> postArticles;
  private List<Article> favoriteArticles;
  /**
   * Each cursor holds the articleId of the last article in its list and is sent as the paging
   * position for the next page; while empty, onDataLoadMore does nothing for that tab.
   */
  private String postListCursor;
  private String favoriteListCursor;
  /**
   * True only when the app bar offset is 0, i.e. fully expanded; canScrollVertically returns its
   * negation.
   */
  private boolean appBarExpanded;
  private boolean profilePicEmpty;
  /**
   * Limits the placeholder GIF to one play between pauses: loadProfileGif sets it and onPause
   * clears it.
   */
  private boolean gifPlayed;
  private int contentState = UNSPECIFIED;

  /**
   * The host activity must implement OnArticleClickListener because of the cast below. The initial
   * view type reads the option tabs, which onCreateView sets up first with the list tab selected,
   * so the adapter starts in LIST mode.
   */
  private void setupRecyclerView() {
    summaryAdapter = new ArticleSummaryAdapter(getActivity());
    summaryAdapter.setOnSummaryItemClickListener(this);
    summaryAdapter.setOnArticleItemClickListener((OnArticleClickListener) getActivity());
    summaryAdapter.setOnDownloadClickListener(article -> AliveAgent.logEvent("share",
        new EventBuilder().setPageID("110").setActionID("94").setObjectID(article.articleId)
            .setExtra(JsonUtils.toJson(new Author(article.userKey))).build()));
    summaryAdapter.setOnLikeClickListener(article -> AliveAgent.logEvent("video",
        new EventBuilder().setPageID("110").setActionID("97").setObjectID(article.articleId)
            .setExtra(JsonUtils.toJson(new AuthorAIChallengeId(article.userKey, article.sourceForFP,
                article.challengeId()))).build()));
    summaryAdapter.setProfileType(true);
    summaryAdapter.updateViewType(tlVideoOption.getSelectedTabPosition() == 0 ? ArticleSummaryAdapter.ViewType.GRID
        : ArticleSummaryAdapter.ViewType.LIST);

    // Three columns: item types 2 and 3 fill one cell each, so three fit per row, while every
    // other type takes all three spans and sits on its own row.
    GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        int viewType = summaryAdapter.getItemViewType(position);
        // View types 2 and 3 take one column, all others span the full row
        if (viewType != 2 && viewType != 3) {
          return 3;
        }
        return 1;
      }
    });
    rvUserProfile.setLayoutManager(manager);
    rvUserProfile.addItemDecoration(new SummaryItemDecoration(UIUtils.dpToPx(1)));
    rvUserProfile.setItemAnimator(new ArticleItemAnimator());
    // Visible-item tracking is recomputed only when scrolling settles, not on every frame; onPause
    // and onPageScrolled reset it by passing -1.
    rvUserProfile.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          summaryAdapter.updateVisibleItemPosition();
        }
      }
    });
    rvUserProfile.setAdapter(summaryAdapter);
  }

  /**
   * Hidden entirely (GONE, no reserved space) when PrefHelper reports Play services unavailable.
   */
  private void updateInvitesButton() {
    vInvitesButton.setVisibility(PrefHelper.getInstance().isPlayServiceAvailable() ? View.VISIBLE : View.GONE);
  }

  @SuppressLint("InflateParams") private void setupTabs() {
    // Check if tabs have been added
    if (tlUserProfileTabs.getTabCount() != 0) {
      return;
    }

    // The listener is attached before tab 0 is added as selected, so onTabSelected runs at once;
    // it returns early then because summaryAdapter and userInfo are still null.
    tlUserProfileTabs.addOnTabSelectedListener(this);
    tlUserProfileTabs.addTab(tlUserProfileTabs.newTab().setText(R.string.user_profile_post), 0, true);
    tlUserProfileTabs.addTab(tlUserProfileTabs.newTab().setText(R.string.user_profile_loves), 1);
  }

  private void setupVideoOptionTabs() {
    // The listener is added before the tabs, so selection changes made while adding them reach it;
    // its null check skips them because the adapter is created later in onCreateView.
    tlVideoOption.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null || summaryAdapter == null) {
          return;
        }
        // The logged object ID comes from the posts/loves tabs ("1" for posts, "2" otherwise),
        // while the view type below follows this option tab's position.
        AliveAgent.logEvent("profile", new EventBuilder().setPageID("110").setActionID("120")
            .setObjectID(tlUserProfileTabs.getSelectedTabPosition() == 0 ? "1" : "2").build());

        summaryAdapter.updateViewType(tab.getPosition() == 0 ? ArticleSummaryAdapter.ViewType.GRID : ArticleSummaryAdapter.ViewType.LIST);
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override public void onTabReselected(TabLayout.Tab tab) {
      }
    });
    tlVideoOption.addTab(tlVideoOption.newTab().setIcon(R.drawable.ic_user_profile_video_option_grid),
        0);
    // Added with selected set to true, so the list icon ends up as the initial selection.
    tlVideoOption.addTab(tlVideoOption.newTab().setIcon(R.drawable.ic_user_profile_video_option_list),
        1, true);
  }

  /**
   * Runs only when the list has content, no profile picture is set, and the GIF has not played
   * since the last pause. It is called from both bindUserInfo and refreshArticleList, so it starts
   * whenever the later of the two supplies the missing condition. gifPlayed is set right after the
   * request is issued, so repeated calls during loading do not restart it.
   */
  private void loadProfileGif() {
    if (contentState != NON_EMPTY || gifPlayed || !profilePicEmpty) {
      return;
    }
    GlideApp.with(this).load(R.drawable.gif_face).placeholder(R.drawable.ic_default_user)
        .listener(new RequestListener<Drawable>() {
          @Override public boolean onResourceReady(Drawable drawable, Object model, Target glideTarget, DataSource dataSource, boolean isFirstResource) {
            if (drawable instanceof GifDrawable) {
              GifDrawable gifDrawable = (GifDrawable) drawable;
              // Plays once; when it ends the view switches to the static default avatar and the
              // callback unregisters itself so it cannot fire again on that drawable.
              gifDrawable.setLoopCount(1);
              gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                  super.onAnimationEnd(drawable);
                  ivProfileImage.setImageResource(R.drawable.ic_default_user);
                  gifDrawable.unregisterAnimationCallback(this);
                }
              });
            }
            // Returning false in both callbacks lets Glide place the drawable (or the placeholder)
            // into the ImageView itself.
            return false;
          }

          @Override public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
            return false;
          }
        }).into(ivProfileImage);
    gifPlayed = true;
  }

  private void bindUserInfo() {
    // Returns silently when any header view is unbound, e.g. when a response arrives while the
    // fragment has no view.
    if (tvProfileUserName == null
        || tvProfileAboutMe == null
        || tvFollowersCount == null
        || tvFollowingCount == null
        || tvVideoCount == null
        || tlUserProfileTabs == null
        || vProfileInfoContainer == null
        || ivProfileImage == null
        || ivProfileCoverImage == null) {
      return;
    }

    UserInfo profile = userInfo;
    // With no profile loaded, a full refresh is started; fetchUserInfo calls back into this method
    // after saving, or stops if no record is found, so this does not loop.
    if (profile == null) {
      onDataRefresh();
      return;
    }

    tvProfileUserName.setText(profile.userName);
    // The count follows the top tab: articleCount for posts (tab 0), likedArticleCount for loves;
    // onTabSelected updates it the same way.
    tvVideoCount.setText(Utils.numberFormat(
        tlUserProfileTabs.getSelectedTabPosition() == 0 ? userInfo.articleCount : userInfo.likedArticleCount));
    // Rising star takes precedence over rank; otherwise a positive powerRank, e.g. 5, is shown
    // through the topN string with 5 as its argument, and a rank of 0 or less hides the badge.
    if (userInfo.risingStar) {
      tvTop.setVisibility(View.VISIBLE);
      tvTop.setText(R.string.name_rising_star);
    } else if (userInfo.powerRank > 0) {
      tvTop.setVisibility(View.VISIBLE);
      tvTop.setText(getString(R.string.topN, userInfo.powerRank));
    } else {
      tvTop.setVisibility(View.GONE);
    }
    tvPowerCount.setText(Utils.number5Format(userInfo.powerScore));
    GlideApp.with(this).load(userInfo.powerLvSmallIcon).into(ivPower);
    if (TextUtils.isEmpty(profile.aboutMe)) {
      tvProfileAboutMe.setVisibility(View.GONE);
    } else {
      tvProfileAboutMe.setVisibility(View.VISIBLE);
      tvProfileAboutMe.setText(profile.aboutMe);
    }

    // Set cover image once the container has been laid out
    vProfileInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            // Removed first so the cover loads only once; the container size is read here because
            // it is only valid after layout, and Glide decodes the cover to exactly that size.
            vProfileInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            GlideApp.with(getContext())
                .load(userInfo.backgroundPicPath)
                .override(vProfileInfoContainer.getWidth(), vProfileInfoContainer.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_default_profile_cover)
                .error(R.drawable.bg_default_profile_cover)
                .into(ivProfileCoverImage);
          }
        });

    // Saved for loadProfileGif: an empty large picture path plays the placeholder GIF, otherwise
    // the picture is loaded circle-cropped.
    profilePicEmpty = TextUtils.isEmpty(profile.largeProfilePicPath);
    if (profilePicEmpty) {
      loadProfileGif();
    } else {
      GlideApp.with(this)
          .load(profile.largeProfilePicPath)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.drawable.ic_default_user)
          .error(R.drawable.ic_default_user)
          .circleCrop()
          .into(ivProfileImage);
    }
    // Stores the path, empty or not, under the view's own id as key; onProfileImageClick reads it
    // to choose between the change-picture dialog and the full-screen viewer.
    ivProfileImage.setTag(R.id.fragment_user_profile_entry_header_profile_image,
        profile.largeProfilePicPath);
    tvFollowersCount.setText(Utils.numberFormat(profile.followerCount));
    tvFollowingCount.setText(Utils.numberFormat(profile.followingCount));
  }

  public static BaseFragment newInstance(int position) {
    UserProfileFragment fragment = new UserProfileFragment();
    Bundle                    args     = new Bundle();
    args.putInt("fragment_extra_position", position);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Reports scrollable only while the app bar is at least partly collapsed.
   */
  @Override public boolean canScrollVertically() {
    return !appBarExpanded;
  }

  /**
   * Reads the article lists from local storage through Article rather than the cached fields. The
   * posts tab also counts as empty while any preparing article exists. With unbound tabs it falls
   * back to the loves list, and any missing userInfo makes the result empty.
   */
  @Override public boolean isEmptyContent() {
    boolean isPostTabIndex = tlUserProfileTabs != null && tlUserProfileTabs.getSelectedTabPosition() == 0;
    List<Article> data = isPostTabIndex
        ? Article.getUserPostArticleList(userKey)
        : Article.getUserLikedArticleList(userKey);
    boolean empty = isPostTabIndex
        ? (Utils.isEmpty(data) || Article.isExistPreparingArticle())
        : Utils.isEmpty(data);
    return userInfo == null || empty;
  }

  @OnClick(R.id.profile_acn_button) public void onAcnClick() {
    Intents.gotoACN(mContext);
  }

  /**
   * Request code 16 comes from the invites dialog and 1 from onPowerClick. Sent invitation IDs are
   * only logged, while returning from the influence screen refetches the profile whatever the
   * result code.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (16 == requestCode) {
      if (resultCode == Activity.RESULT_OK) {
        // Get the invitation IDs of all sent messages
        String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);

        for (String id : ids) {
          Timber.d("onActivityResult: sent invitation %s", id);
        }
      }
    } else if (1 == requestCode) {
      fetchUserInfo();
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof PostArticleListener) {
      postArticleListener = (PostArticleListener) context;
    }
  }

  /**
   * Registered in onCreate, so events reach the adapter on the main thread as long as the fragment
   * exists.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onCommentEvent(CommentEvent event) {
    summaryAdapter.updateArticleComment(event.getArticleId(), event.getCommentId(), event.getUserName(),
        event.getUserKey(), event.getComment(), event.getAddHeatScore(), event.getParentId());
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    loadUserKey();
    // Unregistered in onDestroy, so the subscription spans view re-creation.
    EventBus.getDefault().register(this);
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View     view     = inflater.inflate(R.layout.fragment_user_profile, container, false);
    mUnBinder = ButterKnife.bind(this, view);
    // Order matters: option tabs come before setupRecyclerView because the adapter's initial view
    // type reads their selection, and both tab setups run while summaryAdapter is null so their
    // first selection callbacks return early.
    registerAppBarListener();
    updateInvitesButton();
    setupTabs();
    setupVideoOptionTabs();
    setupRecyclerView();
    return view;
  }

  /**
   * Appends the next page of the current tab's list. With cursor "a20" (the last article loaded),
   * the request asks for what follows it, the result is appended, and the cursor moves to the new
   * last articleId before the adapter is refreshed from the cache. Errors only clear the
   * refreshing indicator.
   */
  @Override public void onDataLoadMore() {
    switch (tlUserProfileTabs.getSelectedTabPosition()) {
      case 0:
        if (TextUtils.isEmpty(postListCursor)) {
          return;
        }
        SyncAdapterAgent.tryGetUserPostList(userKey, postListCursor, data -> {
          postArticles.addAll(data);
          if (postArticles.size() > 0) {
            postListCursor = postArticles.get(postArticles.size() - 1).articleId;
          }
          onRefreshingStateChanged(false);
          refreshArticleList(false);
        }, error -> {
          onRefreshingStateChanged(false);
        });
        break;
      case 1:
        if (TextUtils.isEmpty(favoriteListCursor)) {
          return;
        }
        SyncAdapterAgent.tryGetUserFavoriteList(userKey, favoriteListCursor,data -> {
          favoriteArticles.addAll(data);
          if (favoriteArticles.size() > 0) {
            favoriteListCursor = favoriteArticles.get(favoriteArticles.size() - 1).articleId;
          }
          onRefreshingStateChanged(false);
          refreshArticleList(false);
        }, error -> {
          onRefreshingStateChanged(false);
        });
        break;
    }
  }

  /**
   * Refetches the profile and reloads the current tab's first page, with "" as the cursor,
   * replacing the cached list rather than appending.
   */
  @Override public void onDataRefresh() {
    fetchUserInfo();

    switch (tlUserProfileTabs.getSelectedTabPosition()) {
      case 0:
        SyncAdapterAgent.tryGetUserPostList(userKey, "", data -> {
          postArticles = data;
          if (postArticles.size() > 0) {
            postListCursor = postArticles.get(postArticles.size() - 1).articleId;
          }
          onRefreshingStateChanged(false);
          refreshArticleList(false);
        }, error -> {
          onRefreshingStateChanged(false);
        });
        break;
      case 1:
        SyncAdapterAgent.tryGetUserFavoriteList(userKey, "", data -> {
          favoriteArticles = data;
          if (favoriteArticles.size() > 0) {
            favoriteListCursor = favoriteArticles.get(favoriteArticles.size() - 1).articleId;
          }
          onRefreshingStateChanged(false);
          refreshArticleList(false);
        }, error -> {
          onRefreshingStateChanged(false);
        });
        break;
    }
    enableAutoLoadMore(rvUserProfile);
  }

  /**
   * Adapter changes from deletion, comment and modify events run on the main thread, so they can
   * touch views directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onDeleteArticleEvent(DeleteArticleEvent event) {
    summaryAdapter.deleteArticle(event.getArticleId());
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onDeleteCommentEvent(DeleteCommentEvent event) {
    summaryAdapter.deleteComment(event.getArticleId(), event.getCommentId(), event.getReduceHeatScore());
  }

  @Override public void onDestroy() {
    // Undoes the registration made in onResume; EventBus is released after super.onDestroy.
    PrefHelper.getInstance().unregisterOnSharedPreferenceChangedListener(this);
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @OnClick({ R.id.fragment_user_profile_entry_header_followers_label,
      R.id.fragment_user_profile_entry_header_followers_count }) public void onFollowersClick() {
    AliveAgent.logEvent("profile", new EventBuilder().setPageID("110").setActionID("118").build());
    // The boolean selects the followers list (true) versus the following list (false, in
    // onFollowingsClick).
    FollowUserActivity.startActivityWithUserKey(userKey, true, getActivity());
  }

  @OnClick({ R.id.fragment_user_profile_entry_header_following_count,
      R.id.fragment_user_profile_entry_header_following_label }) public void onFollowingsClick() {
    AliveAgent.logEvent("profile", new EventBuilder().setPageID("110").setActionID("119").build());
    FollowUserActivity.startActivityWithUserKey(userKey, false, getActivity());
  }

  /**
   * Does nothing without a context; otherwise it asks for confirmation and, on the positive
   * button, starts the Play services invite flow with request code 16, handled in
   * onActivityResult.
   */
  @OnClick(R.id.fragment_user_profile_entry_invites_button) public void onInvitesClick() {
    if (getContext() == null) {
      return;
    }

    AliveAgent.logEvent("profile", new EventBuilder().setPageID("110").setActionID("57").build());

    setDialog(new MaterialDialog.Builder(getContext()).title(R.string.user_profile_invites_title)
        .content(R.string.user_profile_invites_message)
        .positiveText(R.string.option_invites_positive)
        .negativeText(R.string.option_invites_negative)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setGoogleAnalyticsTrackingId(getString(R.string.invitation_google_analytics_tracking_id))
                .setMessage(getString(R.string.invitation_message))
                .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                .setCallToActionText(getString(R.string.invitation_cta))
                .build();
            startActivityForResult(intent, 16);
            dialog.dismiss();
          }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
      @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
      }
    }).show());
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onModifyArticleEvent(ArticleEvent event) {
    // Any article change redraws every item instead of updating one position.
    summaryAdapter.notifyDataSetChanged();
  }

  @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // AppBarLayout reports 0 when fully expanded and negative values while collapsing, so any
    // scroll of the header clears the flag.
    appBarExpanded = verticalOffset == 0;
  }

  @Override public void onPageScrolled() {
    if (summaryAdapter != null) {
      summaryAdapter.updateVisibleItemPosition(-1);
    }
  }

  /**
   * Clears the visible-item position and lets the profile GIF play again after the next resume's
   * refresh.
   */
  @Override public void onPause() {
    super.onPause();
    if (summaryAdapter != null) {
      summaryAdapter.updateVisibleItemPosition(-1);
    }
    gifPlayed = false;
  }

  @OnClick({ R.id.fragment_user_profile_entry_header_power_label,
      R.id.fragment_user_profile_entry_header_power_count }) public void onPowerClick() {
    startActivityForResult(new Intent(mContext, MyInfluenceActivity.class), 1);
    AliveAgent.logEvent("profile", new EventBuilder().setPageID("110").setActionID("175").build());
  }

  @OnClick(R.id.fragment_user_profile_entry_header_profile_image) public void onProfileImageClick(View view) {
    // The tag set in bindUserInfo decides: no picture path opens the change-picture dialog,
    // otherwise the image opens full screen.
    String imageUrl = (String) view.getTag(R.id.fragment_user_profile_entry_header_profile_image);
    if (TextUtils.isEmpty(imageUrl)) {
      UIUtils.showChangeProfileDialog(mContext);
    } else {
      ImageDetailActivity.startActivityWithUri(imageUrl, true, getActivity());
    }
  }

  /**
   * Re-registers for preference changes and reloads only the current tab's list from the server;
   * the header is not refetched here.
   */
  @Override public void onResume() {
    super.onResume();

    PrefHelper.getInstance().registerOnSharedPreferenceChangedListener(this);
    refreshArticleList(true);
  }

  @OnClick(R.id.fragment_user_profile_entry_header_options) public void onSettingClick() {
    ProfileSettingsActivity.startActivityWithExtra(getActivity());
    AliveAgent.logEvent("setting", new EventBuilder().setPageID("110").setActionID("124").build());
  }

  /**
   * Edits to any of the five profile keys copy all five values from PrefHelper into the in-memory
   * profile and redraw the header. Other keys and a null key are ignored, and nothing happens
   * before a profile is loaded.
   */
  @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (key == null) {
      return;
    }
    switch (key) {
      case "userName":
      case "aboutMe":
      case "userProfileLargePicPath":
      case "userProfileSmallPicPath":
      case "userProfileCoverPicPath":
        // update local data
        if (userInfo == null) {
          return;
        }
        userInfo.userName = PrefHelper.getInstance().getUserName();
        userInfo.aboutMe = PrefHelper.getInstance().getAboutMe();
        userInfo.profilePicPath = PrefHelper.getInstance().getProfileSmallPicPath();
        userInfo.largeProfilePicPath = PrefHelper.getInstance().getProfileLargePicPath();
        userInfo.backgroundPicPath = PrefHelper.getInstance().getProfileCoverPicPath();

        // display new info
        bindUserInfo();
        break;
      default:
        /* NO-OP */
    }
  }

  /**
   * Both the local record and the sync request receive the inverse of the follow flag passed by
   * the adapter.
   */
  @Override public void onSummaryFollowClick(View v, String userKey, boolean follow) {
    UserInfo.updateFollowUser(userKey, !follow);
    SyncAdapter.requestUpdateFollow(userKey, !follow);
  }

  /**
   * Tapping one's own avatar shakes the enclosing item (the view's grandparent) instead of opening
   * the profile screen.
   */
  @Override public void onSummaryProfileClick(View view, String userKey) {
    String userKeySaved = PrefHelper.getInstance().getUserKey();
    if (!TextUtils.isEmpty(userKeySaved) && userKeySaved.equals(userKey)) {
      View word = (View) view.getParent().getParent();
      word.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_error));
      return;
    }
    UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(view), userKey, getActivity());
  }

  /**
   * An Integer tag marks a placeholder item: if it equals the no-posts string id and the host is a
   * BaseActivity, the create flow starts, and other Integer tags do nothing. A null view or any
   * other tag opens the article.
   */
  @Override public void onSummaryThumbnailClick(View view, String articleId) {
    if (view != null && view.getTag() instanceof Integer) {
      if ((int) view.getTag() == R.string.user_profile_no_posts && getActivity() instanceof BaseActivity) {
        ((BaseActivity) getActivity()).onCreateClick();
      }
    } else {
      ArticleActivity.startActivityWithArticleId(articleId, PrefHelper.getInstance().getUserKey(), getActivity());
    }
  }

  /**
   * Ignored until both the adapter and the profile exist. Otherwise it clears the list, reloads
   * the new tab from the server, recolors a custom title view if the tab has one, and switches the
   * header count and logged action to that tab.
   */
  @Override public void onTabSelected(TabLayout.Tab tab) {
    if (summaryAdapter == null || userInfo == null) {
      return;
    }
    summaryAdapter.clearArticleList();
    refreshArticleList(true);

    int position = tab.getPosition();
    View customView = tab.getCustomView();
    if (customView != null && getContext() != null) {
      TextView title = customView.findViewById(R.id.user_profile_entry_tab_layout_title);
      title.setTextColor(ContextCompat.getColor(getContext(), R.color.style_color_accent_light));
    }

    switch (position) {
      case 0:
        tvVideoCount.setText(Utils.numberFormat(userInfo.articleCount));
        AliveAgent.logEvent("profile", new EventBuilder().setPageID("110")
            .setActionID("58")
            .build());
        break;
      case 1:
        tvVideoCount.setText(Utils.numberFormat(userInfo.likedArticleCount));
        AliveAgent.logEvent("profile", new EventBuilder().setPageID("110")
            .setActionID("60")
            .build());
        break;
      default:
        /* NO-OP */
    }
    enableAutoLoadMore(rvUserProfile);
  }

  /**
   * Reverts a custom title view to the normal text color; the tabs built in setupTabs are
   * text-only, so getCustomView returns null for them.
   */
  @Override public void onTabUnselected(TabLayout.Tab tab) {
    if (tab == null) {
      return;
    }
    View customView = tab.getCustomView();
    if (customView != null && getContext() != null) {
      TextView title = customView.findViewById(R.id.user_profile_entry_tab_layout_title);
      title.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_light));
    }
  }

  @Override public void onTabReselected(TabLayout.Tab tab) {

  }

  @OnClick(R.id.tv_top) void onTopClick() {

    // Rising stars open the rising screen; everyone else, including before the profile has loaded,
    // opens the influence screen.
    if (userInfo != null && userInfo.risingStar) {
      Intents.toRising(mContext);
    } else {
      Intents.toInfluence(mContext);
    }
    AliveAgent.logEvent("profile", new EventBuilder().setPageID("110").setActionID("176").build());
  }

  @Override public void scrollToTop() {
    // Expands the header with animation as well, so the first item is not left under a collapsed
    // app bar.
    ablHeaderRoot.setExpanded(true, true);
    rvUserProfile.smoothScrollToPosition(0);
  }

  /**
   * Fetches the profile, converts it with UserUtil.transform, stamps it with userKey and saves it,
   * then tells a FragmentStateChangeListener host that a sync response arrived. Errors are
   * ignored.
   */
  @SuppressLint("CheckResult") private void fetchUserInfo() {
    if (userKey == null) {
      return;
    }

    InternalService.getUser(1, userKey)
        .compose(SchedulerPolicy.apply())
        .subscribe(response -> {
              UserInfo userInfo = UserUtil.transform(response);
              userInfo.userKey = userKey;
              userInfo.save();

              if (getActivity() instanceof FragmentStateChangeListener) {
                ((FragmentStateChangeListener) getActivity()).onSyncResponse();
              }
              // Reloads the saved record into the field; the lambda's local userInfo shadows the
              // field, so the power fields below copy from the transformed response onto the
              // reloaded record.
              this.userInfo = UserInfo.getUserInfo(userKey);
              if (this.userInfo == null) {
                return;
              }
              this.userInfo.powerRank = userInfo.powerRank;
              this.userInfo.powerLvBigIcon = userInfo.powerLvBigIcon;
              this.userInfo.powerLvSmallIcon = userInfo.powerLvSmallIcon;
              this.userInfo.powerScore = userInfo.powerScore;
              this.userInfo.risingStar = userInfo.risingStar;

              // Writes the profile back to preferences, including the response's email
              // verification flags, then binds the header and loads the hat image from the
              // response.
              PrefHelper.getInstance()
                  .setUserName(this.userInfo.userName)
                  .setAboutMe(this.userInfo.aboutMe)
                  .setUserProfileSmallPicPath(this.userInfo.profilePicPath)
                  .setUserProfileLargePicPath(this.userInfo.largeProfilePicPath)
                  .setUserProfileCoverPicPath(this.userInfo.backgroundPicPath)
                  .setUserPowerSmallPicPath(this.userInfo.powerLvSmallIcon)
                  .setEmailVerify(response.verifyEmail)
                  .setEmailState(response.emailVerifyState)
                  .apply();
              bindUserInfo();
              loadHatImage(response.activityHatPath);
            },
            throwable -> {
            });
  }

  /**
   * Unlike newInstance(int), this leaves the fragment without arguments.
   */
  public static BaseFragment newInstance() {
    return new UserProfileFragment();
  }

  private void loadUserKey() {
    userKey = PrefHelper.getInstance().getUserKey();
  }

  private void registerAppBarListener() {
    ablHeaderRoot.addOnOffsetChangedListener(this);
  }

  private void loadHatImage(String url) {
    if (ivHat == null) {
      return;
    }
    GlideApp.with(this).load(url).into(ivHat);
  }

  /**
   * With loadFromServer true, fetches the current tab's first page, stores it and its cursor,
   * notifies the host, and re-enters with false; errors are ignored. With false, it only pushes
   * the cached list into the adapter and updates the empty-state UI.
   */
  private void refreshArticleList(boolean loadFromServer) {
    if (summaryAdapter == null || tlUserProfileTabs == null) {
      return;
    }

    final boolean isPostTabIndex = tlUserProfileTabs.getSelectedTabPosition() == 0;
    if (loadFromServer) {
      if (tlUserProfileTabs.getSelectedTabPosition() == 0) {
        SyncAdapterAgent.tryGetUserPostList(userKey, "",data -> {
          postArticles = data;
          if (postArticles.size() > 0) {
            postListCursor = postArticles.get(postArticles.size() - 1).articleId;
          }
          if (getActivity() instanceof FragmentStateChangeListener) {
            ((FragmentStateChangeListener) getActivity()).onSyncResponse();
          }
          refreshArticleList(false);
        }, error -> {
        });
      } else {
        SyncAdapterAgent.tryGetUserFavoriteList(userKey, "",data -> {
          favoriteArticles = data;
          if (favoriteArticles.size() > 0) {
            favoriteListCursor = favoriteArticles.get(favoriteArticles.size() - 1).articleId;
          }
          if (getActivity() instanceof FragmentStateChangeListener) {
            ((FragmentStateChangeListener) getActivity()).onSyncResponse();
          }
          refreshArticleList(false);
        }, error -> {
        });
      }
    } else {

      List<Article> data = isPostTabIndex ? postArticles : favoriteArticles;

      final boolean empty = Utils.isEmpty(data);
      // For example, a posts tab with zero articles gives EMPTY: the host listener gets true, the
      // app bar is deactivated and forced open, and nested scrolling is disabled so the header
      // cannot collapse over an empty list.
      contentState = empty ? EMPTY : NON_EMPTY;
      loadProfileGif();

      if (isPostTabIndex && postArticleListener != null) {
        postArticleListener.isEmptyArticle(empty);
      }

      ablHeaderRoot.setActivated(!empty);
      rvUserProfile.setNestedScrollingEnabled(!empty);
      if (empty) {
        ablHeaderRoot.setExpanded(true);
      }

      summaryAdapter.updateArticleList(isPostTabIndex, data);
      // Posted so the visible-item update runs after the adapter change is laid out, and only
      // while the fragment is marked visible to the user.
      rvUserProfile.post(() -> {
        if (getUserVisibleHint()) {
          summaryAdapter.updateVisibleItemPosition();
        }
      });
    }
  }

  /**
   * Implemented by a host context to learn whether the signed-in user's posts list is empty after
   * each local refresh of that tab.
   */
  public interface PostArticleListener {
    void isEmptyArticle(boolean isEmpty);
  }
}
