/*
 * Hosts the main feed screen: a two-column grid of explorer items and timeline articles, with
 * actions to like, follow, comment, edit, report, delete, download and share each article. Its
 * adapter is built only after the first layout, when the list width is known, so every adapter use
 * outside that callback checks for null. Two content observers, registered in onResume and removed
 * in onPause, push database changes into the adapter, while refresh and load-more calls ask
 * SyncAdapter for new data. Share and download actions read the shared selectedArticle field,
 * which the click handlers set and the permission callback reuses when it retries.
 */
package com.syteno.android.alive.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;
import com.syteno.android.alive.util.ShareAdaptive;
import com.syteno.android.alive.model.Explorer;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.network.DownloadFileHelper;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.studio.ui.widget.PostingDialog;
import com.syteno.android.alive.ui.adapter.ArticleDetailItemAnimator;
import com.syteno.android.alive.ui.adapter.ExplorerAdapter;
import com.syteno.android.alive.ui.adapter.OnArticleItemClickListener;
import com.syteno.android.alive.ui.widget.ArticleContextMenu;
import com.syteno.android.alive.ui.widget.ArticleContextMenuManager;
import com.syteno.android.alive.ui.widget.SpaceDecoration;
import com.syteno.android.alive.ui.widget.ShareDialog;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.youtube.player.YouTubeIntents;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.m4m.MediaFileInfo;
import org.m4m.android.AndroidMediaObjectFactory;

import timber.log.Timber;

/**
 * Explorer activity showing the explorer items and the timeline articles.
 */
@Deprecated
public class ExplorerActivity extends BaseDrawerActivity implements ExplorerAdapter.OnExplorerItemClickListener,
    OnArticleItemClickListener, ArticleContextMenu.OnArticleContextMenuItemClickListener,
    ShareDialog.OnShareDialogItemClickListener {

  // ***************************************
  // private fields
  // ***************************************
  @BindView(R.id.rv_explorer) RecyclerView rvExplorer;
  @BindView(R.id.dp_progress) DonutProgress dpProgress;

  /**
   * Stays null until the first global layout of rvExplorer, because the adapter needs the list
   * width; any callback that can run earlier must check it.
   */
  @Nullable ExplorerAdapter explorerAdapter;
  /**
   * Handed to the adapter so its pagers can turn swipe-to-refresh off while one of them is being
   * dragged.
   */
  ViewPager.SimpleOnPageChangeListener pageChangeListener;

  /**
   * Built in setupHeaderView and used both to register the timeline observer and as the uri its
   * one-argument onChange passes on.
   */
  Uri timelineUri;
  private ContentObserver explorerObserver;
  private ContentObserver timelineObserver;

  /**
   * Also receives results in onActivityResult, which delivers them to the callbacks registered in
   * onFacebookShare and to ShareAdaptive.
   */
  private CallbackManager callbackManager;

  /**
   * Set by the share, Instagram, Facebook and download clicks and then read by every share method
   * and by the permission result handler. The shares from onShareTo and the permission retries
   * assume a click has already set it.
   */
  Article selectedArticle;

  // ***************************************
  // public static methods
  // ***************************************

  public static PendingIntent startActivityWithMessageAction(Context context) {
    // CLEAR_TOP with SINGLE_TOP reuses an instance already on the stack and delivers the intent to
    // onNewIntent, which opens the message screen for this action.
    Intent intent = new Intent(context, ExplorerActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an instance already on the stack and delivers the intent to
    // onNewIntent. Every action string set here is handled there, and onCreate passes a new
    // instance's starting intent to it as well.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setAction("action_message_alive");
    return PendingIntent.getActivity(context, 0, intent, 0);
  }

  public static PendingIntent startActivityWithArticleAction(Context context, String articleId) {
    Intent intent = new Intent(context, ExplorerActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setAction("action_article_alive");
    intent.putExtra("extra_article_id", articleId);
    // The request code comes from the id's hash, so each article gets its own PendingIntent. For
    // example, ids "a1" and "b2" give different codes, and a later notification does not replace
    // an earlier one's intent. A null id hashes the string "null".
    return PendingIntent.getActivity(context, String.valueOf(articleId).hashCode(), intent, 0);
  }

  public static PendingIntent startActivityWithCancelUploadAction(Context context, String uuid) {
    Intent intent = new Intent(context, ExplorerActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setAction("action_cancel_upload");
    intent.putExtra("extra_uuid", uuid);
    // As with the article action, the uuid's hash keeps PendingIntents for different uploads
    // apart. onNewIntent reads the uuid back from the extra.
    return PendingIntent.getActivity(context, String.valueOf(uuid).hashCode(), intent, 0);
  }

  public static void startActivityWithFinishAction(Activity activity) {
    Intent intent = new Intent(activity, ExplorerActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // onNewIntent sends this action to the splash screen and finishes this activity.
    intent.setAction("action_finish_alive");
    activity.startActivity(intent);
  }

  public static void startActivityWithLogoutAction(Activity activity) {
    Intent intent = new Intent(activity, ExplorerActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // onNewIntent handles this action exactly like the finish action: it starts the splash screen
    // and finishes.
    intent.setAction("action_logout_alive");
    activity.startActivity(intent);
  }

  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, ExplorerActivity.class);
    // With no action set, onNewIntent does nothing, so this only brings the feed to the front and
    // clears any activities above it.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    activity.startActivity(intent);
  }

  // ***************************************
  // constructors and callbacks
  // ***************************************

  @Override
  protected String getScreenName() {
    return "DiscoverScreen";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_explorer);

    // Creates the observers before anything else, so that onResume, which runs after onCreate,
    // always has non-null observers to register.
    setupHeaderView();
    setupToolbarText(getString(R.string.feed_title).toUpperCase());
    setToolbarTextOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the toolbar title scrolls the feed back to the top.
        rvExplorer.smoothScrollToPosition(0);
      }
    });

    initPageListener();
    initRecyclerView();
    initCallbackManager();
    requestUserBadgeSync();
    // Every launch starts with a full refresh. This clears the stored timeline and syncs the first
    // page again.
    requestDataRefresh();
    // The launch intent is handled only on a fresh start. When the activity is recreated from
    // saved state, its action, such as opening an article or finishing, is not run a second time.
    if (savedInstanceState == null) {
      onNewIntent(getIntent());
    }
  }

  private void setupHeaderView() {
    // The Handler is created on the main thread, so onChange runs there and can update the adapter
    // directly.
    explorerObserver = new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange) {
        // The one-argument form carries no uri, so it passes the explorer uri on to the
        // two-argument form. Both paths then stop the refresh spinner and reload the list.
        this.onChange(selfChange, Explorer.CONTENT_URI);
      }
      @Override
      public void onChange(boolean selfChange, Uri uri) {
        Timber.i("Content onChange, selfChange: %s, uri: %s", selfChange, uri.toString());
        onRefreshingStateChanged(false);
        if (explorerAdapter != null) {
          explorerAdapter.updateExplorer(Explorer.getExplorerList());
        }
      }
    };
    // Gives a child path of the article uri, for example CONTENT_URI/timeline. The observer is
    // registered with descendants, so it also sees changes under this path.
    timelineUri = Article.CONTENT_URI.buildUpon().appendPath("timeline").build();
    timelineObserver = new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange) {
        // Passes timelineUri on, so the log line in the two-argument form always has a uri to
        // print.
        this.onChange(selfChange, timelineUri);
      }
      @Override
      public void onChange(boolean selfChange, Uri uri) {
        Timber.i("Content onChange, selfChange: %s, uri: %s", selfChange, uri.toString());
        onRefreshingStateChanged(false);
        if (explorerAdapter != null) {
          // Reloads every stored "timeline" article from the database, not only the changed rows.
          explorerAdapter.updateFeedArticleList(Article.getTypedArticleList("timeline"));
        }
      }
    };
  }

  private void initPageListener() {
    pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
        // Swipe-to-refresh is allowed only while the pager is idle, so a sideways drag cannot also
        // start a pull-to-refresh.
        enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
      }
    };
  }

  private void initRecyclerView() {
    rvExplorer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removing the listener first makes this setup run once, even though global layout fires
        // again on every layout pass.
        rvExplorer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // The measured width is available only after layout, which is why the adapter is built
        // here and not in onCreate.
        int spanWidth = rvExplorer.getWidth();
        explorerAdapter = new ExplorerAdapter(ExplorerActivity.this, spanWidth, pageChangeListener);
        explorerAdapter.setOnExplorerItemClickListener(ExplorerActivity.this);
        explorerAdapter.setOnArticleItemClickListener(ExplorerActivity.this);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
          @Override
          public boolean supportsPredictiveItemAnimations() {
            // Turning off predictive animations lets ArticleDetailItemAnimator handle item changes
            // with simple animations on the staggered grid.
            return false;
          }
        };
        rvExplorer.setLayoutManager(staggeredGridLayoutManager);

        int spanInPixels = UIUtils.dpToPx(2);
        rvExplorer.addItemDecoration(new SpaceDecoration(spanInPixels));
        rvExplorer.setItemAnimator(new ArticleDetailItemAnimator());
        rvExplorer.setAdapter(explorerAdapter);
        rvExplorer.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              // The visible position is reported only once scrolling settles, not on every frame
              // of a fling.
              explorerAdapter.updateVisibleItemPosition(UIUtils.findVisibleItemPosition(rvExplorer));
            }
          }
        });

      }
    });
    // Runs at once and does not wait for the layout callback. It gets the RecyclerView itself, not
    // the adapter.
    enableAutoLoadMore(rvExplorer);
  }

  private void initCallbackManager() {
    callbackManager = CallbackManager.Factory.create();
  }

  private void requestUserBadgeSync() {
    SyncAdapter.requestSyncUserBadgeInfo();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registration is paired with the unregister calls in onPause, so the observers only update
    // the list while the screen is in front.
    getContentResolver().registerContentObserver(Explorer.CONTENT_URI, true, explorerObserver);
    getContentResolver().registerContentObserver(timelineUri, true, timelineObserver);
    if (explorerAdapter != null) {
      // Changes made while paused were not observed, so both lists are reloaded in full when the
      // screen comes back.
      explorerAdapter.updateExplorer(Explorer.getExplorerList());
      explorerAdapter.updateFeedArticleList(Article.getTypedArticleList("timeline"));
      explorerAdapter.updateVisibleItemPosition(UIUtils.findVisibleItemPosition(rvExplorer));
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops any spinner still showing, since observer callbacks that would stop it no longer
    // arrive after unregistering.
    onRefreshingStateChanged(false);
    getContentResolver().unregisterContentObserver(explorerObserver);
    getContentResolver().unregisterContentObserver(timelineObserver);
    if (explorerAdapter != null) {
      // -1 means no item is visible. onResume computes the real position again.
      explorerAdapter.updateVisibleItemPosition(-1);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    String action = intent.getAction();
    Timber.d("getAction() : %s", action);
    // process the action delivered with the new intent
    if (!TextUtils.isEmpty(action)) {
      // Unknown actions, and intents with no action, such as the one from startActivity(Activity),
      // fall through and do nothing.
      switch (action) {
        case "action_message_alive":
          MessageActivity.startActivity(this);
          break;
        case "action_article_alive":
          // Passes an empty string as the second argument and opens the article screen on top of
          // the feed.
          ArticleActivity.startActivityWithArticleId(intent.getStringExtra("extra_article_id"), "", this);
          break;
        case "action_cancel_upload":
          showCancelPreviousVideoDialog(intent.getStringExtra("extra_uuid"));
          break;
        case "action_finish_alive":
          SplashScreenActivity.startActivity(this);
          // Finishing after starting the splash screen removes the feed from the back stack. The
          // logout case below does the same.
          this.finish();
          break;
        case "action_logout_alive":
          SplashScreenActivity.startActivity(this);
          this.finish();
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void requestDataRefresh() {
    super.requestDataRefresh();
    // Turns auto load-more back on, in case paging had stopped on an earlier list.
    enableAutoLoadMore(rvExplorer);
    SyncAdapter.requestSyncExplorer();
    // The stored timeline is emptied before page one is requested. Until the sync writes new rows,
    // the observer shows an empty feed and not stale articles mixed with fresh ones.
    Article.deleteAllTypedArticle("timeline");
    // An empty last id with 0 asks for the first page. requestDataLoad uses a real id with -1 to
    // page onward.
    SyncAdapter.requestSyncArticleList("timeline", "", 0);
  }

  @Override
  protected void requestDataLoad() {
    String lastArticleId = Article.getTypedLastArticleId("timeline");
    // With no stored timeline articles there is no id to page from, so no load is requested.
    if (!TextUtils.isEmpty(lastArticleId)) {
      SyncAdapter.requestSyncArticleList("timeline", lastArticleId, -1);
    }
  }

  @Override
  public boolean canSwipeRefreshChildScrollUp() {
    // -1 checks scrolling upward, so this is true while the list is not at the top.
    // Pull-to-refresh is only possible at the top.
    return rvExplorer.canScrollVertically(-1);
  }

  @Override
  public boolean setupBackButton() {
    return false;
  }

  // ***************************************
  // nested class/interface implementations
  // ***************************************
  @Override
  public void onArticleClick(String articleId, String articleType, String articleStatus) {
    TypedArticleActivity.startActivityWithArticleInfo(this, articleId, articleType, articleStatus);
  }

  @Override
  public void onProfileClick(View v, String userKey) {
    UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v), userKey, this);
  }

  @Override
  public void onThumbnailClick(View view, String articleId) {
    SyncAdapter.requestUpdateViewCount(articleId);
  }

  @Override
  public void onVideoClick(View view, String articleId, int currentPosition) {
    VideoPlayerActivity.startPlayerActivityWithStartingPoint(Article.getArticle(articleId), currentPosition, this);
  }

  @Override
  public void onFollowClick(View v, String opUserKey, boolean isFollowing) {
    // The follow state is flipped in the local database first, then the same new value is sent to
    // the server. The stored row changes before the sync finishes.
    UserInfo.updateFollowUser(opUserKey, !isFollowing);
    SyncAdapter.requestUpdateFollow(opUserKey, !isFollowing);
  }

  @Override
  public void onMoreClick(View v, String articleId) {
    Article article = Article.getArticle(articleId);
    if (article!= null) {
      String myUserKey = PrefHelper.getInstance().getUserKey();
      // Without a stored user key no menu is shown. The boolean tells the menu whether the current
      // user owns the article.
      if (!TextUtils.isEmpty(myUserKey)) {
        ArticleContextMenuManager.getInstance().toggleContextMenuFromView(v, myUserKey.equals(article.userKey), article, this);
      }
    }
  }

  @Override
  public void onLikeCountClick(View v, String articleId) {
    LikedUserActivity.startActivity(articleId, this);
  }

  @Override
  public void onLikeClick(Article article) {
    // Flips the like flag, saves it locally and redraws only that article in the adapter before
    // asking the server to update.
    article.setDoILikeIt(!article.doILikeIt);
    article.save();
    if (explorerAdapter != null) {
      explorerAdapter.updateLikedArticle(article);
    }
    SyncAdapter.requestUpdateDoILikeIt(article.articleId);
  }

  @Override
  public void onCommentClick(View view, String articleId) {
    // Uses the touch location's y value, index 1. The last argument is true only when the tapped
    // view is an ImageButton.
    CommentActivity.startArticleDetailActivityFromLocation(UIUtils.getTouchedLocation(view)[1], articleId, view instanceof ImageButton, this);
  }

  @Override
  public void onShareClick(View view, String articleId) {
    if (explorerAdapter != null) {
      // Clears the visible item position, as onPause does, before a share dialog opens over the
      // feed.
      explorerAdapter.updateVisibleItemPosition(-1);
    }
    Article article = Article.getArticle(articleId);
    // Even link-only shares from this dialog need an HD video path. Without one the user sees the
    // not-found message instead.
    if (article != null && !TextUtils.isEmpty(article.hdVideoPath)) {
      selectedArticle = article;
      ShareDialog shareDialog = new ShareDialog(this, article);
      shareDialog.setOnShareDialogItemClickListener(this);
      shareDialog.show();
      // Passes the dialog to the inherited setDialog.
      setDialog(shareDialog);
    } else {
      UIUtils.showCanNotFindVideo(this);
    }
  }

  @Override
  public void onInstagramClick(Article article) {
    if (explorerAdapter != null) {
      explorerAdapter.updateVisibleItemPosition(-1);
    }
    // Stores the article so the permission retry for request code 17 can share it again.
    selectedArticle = article;
    onInstagramShare();
  }

  @Override
  public void onFacebookClick(Article article) {
    if (explorerAdapter != null) {
      explorerAdapter.updateVisibleItemPosition(-1);
    }
    // onFacebookShare and its success callback both read the article from this field.
    selectedArticle = article;
    onFacebookShare();
  }

  @Override
  public void onDownloadClick(View view, String articleId) {
    if (explorerAdapter != null) {
      explorerAdapter.updateVisibleItemPosition(-1);
    }
    // Looks the article up again by id. A null or missing video path goes to the not-found
    // message.
    selectedArticle = Article.getArticle(articleId);
    if (selectedArticle != null && !TextUtils.isEmpty(selectedArticle.hdVideoPath)) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        // Request code 16 sends the result to onRequestPermissionsResult. That method calls
        // onDownloadClick again with selectedArticle's id once access is granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 16);
        return;
      }
      // Capturing the article lets the completion callback count the share for the article the
      // download began with, even if selectedArticle changes during the download.
      final Article sharedArticle = selectedArticle;

      new DownloadFileHelper.Builder()
          .setUrl(selectedArticle.hdVideoPath)
          .setOutputPath(Utils.getOutputPath(selectedArticle.hdVideoPath))
          .addOnStateChangeListener(new DownloadFileHelper.OnDownloadStateChangeListener() {
            @Override
            public void onDownloadStart() {
              if (vProgressRoot != null) {
                vProgressRoot.setVisibility(View.VISIBLE);
                dpProgress.setMax(100);
                dpProgress.setProgress(0);
              }
              // show start downloading message
              UIUtils.showStartDownloadingMessage(ExplorerActivity.this);
            }

            @Override
            public void onDownloadProgress(final int percentage) {
              Timber.d("download progress %s", percentage);
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Clamps the value to the maximum of 100 set at start. For example, a report of
                  // 104 shows as 100. Posting to the UI thread lets the callback come from any
                  // thread.
                  dpProgress.setProgress(Math.min(dpProgress.getMax(), percentage));
                }
              });
            }

            @Override
            public void onDownloadComplete(String filePath) {
              if (vProgressRoot != null) {
                vProgressRoot.setVisibility(View.INVISIBLE);
              }
              UIUtils.showDownloadCompleteMessage(ExplorerActivity.this);
              // share download
              SyncAdapter.requestUpdateShareCount(sharedArticle.articleId, 8, 0);
            }

            @Override
            public void onDownloadError(Exception e) {
              Timber.e(e, e.toString());
              if (vProgressRoot != null) {
                vProgressRoot.setVisibility(View.INVISIBLE);
              }
              UIUtils.showDownloadFailedMessage(ExplorerActivity.this);
            }
          })
          .build()
          .downloadStart();
    } else {
      UIUtils.showCanNotFindVideo(this);
    }
  }

  @Override
  public void onModifyClick(Article clicked) {
    // Reads the id from the clicked article and then loads a fresh copy from the database, so the
    // dialog shows stored values.
    String articleId = clicked.articleId;
    if (explorerAdapter != null) {
      explorerAdapter.updateVisibleItemPosition(-1);
    }
    ArticleContextMenuManager.getInstance().hideContextMenu();
    final Article article = Article.getArticle(articleId);
    if (article != null) {
      PostingDialog postingDialog = new PostingDialog.Builder(this).setPrevDescription(article.articleBody)
          .setPrivateMode(article.articleState == 2).setEnableHd(false).setOnPostClickListener(new PostingDialog.OnPostClickListener() {
        @Override
        public void onPostClick(PostingDialog dialog) {
          String articleBody = dialog.getDescription();
          boolean isPublished = dialog.getIsPrivateChecked();
          article.articleBody = articleBody;
          // Stores 2 when the private box is checked, otherwise 1. The local row is saved first,
          // then the same body and state are sent for sync.
          article.articleState = isPublished ? 2 : 1;
          article.save();
          SyncAdapter.requestUpdateArticle(article.articleId, articleBody, isPublished ? 2 : 1);
        }
      }).build();
      setDialog(postingDialog);
      postingDialog.show();
    }
  }

  @Override
  public void onReportClick(Article clicked) {
    String articleId = clicked.articleId;
    if (explorerAdapter != null) {
      explorerAdapter.updateVisibleItemPosition(-1);
    }
    MaterialDialog dialog = UIUtils.showReportDialog(this, articleId, true);
    setDialog(dialog);
    ArticleContextMenuManager.getInstance().hideContextMenu();
  }

  @Override
  public void onDeleteClick(Article clicked) {
    final String articleId = clicked.articleId;
    if (explorerAdapter != null) {
      explorerAdapter.updateVisibleItemPosition(-1);
    }
    ArticleContextMenuManager.getInstance().hideContextMenu();
    MaterialDialog dialog = UIUtils.showConfirmDeletionDialog(this, true, new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The deletion is only sent for sync here. The row is not removed locally in this method.
        SyncAdapter.requestDeleteArticle(articleId);
      }
    });
    setDialog(dialog);
  }

  @Override
  public void onCancelClick(Article clicked) {
    ArticleContextMenuManager.getInstance().hideContextMenu();
  }

  @Override
  public void onShareTo(int shareScene) {
    // Each case number matches the scene number its share method reports to
    // requestUpdateShareCount. Any number outside 1 to 7 goes to onMore, which reports 0.
    switch (shareScene) {
      case 1: onInstagramShare(); break;
      case 2: onTwitterShare(); break;
      case 3: onFacebookShare(); break;
      case 4: onYoutubeShare(); break;
      case 5: onUrlShare(); break;
      case 6: onMailShare(); break;
      case 7: onMessageShare(); break;
      default: onMore(); break;
    }
  }

  @Override
  public void onShareToChallenge(int shareScene, String viewPageUrl, ChallengeInfo challengeInfo) {
    // Challenge shares go entirely through ShareAdaptive. It gets the Facebook callbackManager so
    // that results arriving in onActivityResult reach it.
    ShareAdaptive.shareTo(this, viewPageUrl, challengeInfo, shareScene, callbackManager);
  }

  public void onFacebookShare() {
    com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(this);

    // A new callback is registered on a new dialog each time. The share count goes up only on
    // success, with scene 3.
    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
      @Override
      public void onSuccess(Sharer.Result result) {
        onShareResult(result);
      }

      @Override
      public void onCancel() {
        Timber.w("onFacebookShare Canceled");
      }

      @Override
      public void onError(FacebookException exception) {
        Timber.w(exception, "Facebook Share Error : %s", exception.toString());
      }

      public void onShareResult(Sharer.Result result) {
        SyncAdapter.requestUpdateShareCount(selectedArticle.articleId, 3, 0);
      }
    });

    // If the platform cannot show a link share, nothing is shown and only a warning is logged.
    if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
      ShareLinkContent linkContent = new ShareLinkContent.Builder()
          .setContentUrl(Uri.parse(selectedArticle.viewPageUrl))
          .build();

      shareDialog.show(linkContent);
    } else {
      Timber.w("ShareDialog.canShow is false");
    }
  }

  public void onTwitterShare() {
    try {
      // A malformed viewPageUrl throws before the composer shows, so the share count is not
      // updated in that case.
      TweetComposer.Builder builder = new TweetComposer.Builder(this).url(new URL(selectedArticle.viewPageUrl));
      builder.show();
      SyncAdapter.requestUpdateShareCount(selectedArticle.articleId, 2, 0);
    } catch (MalformedURLException e) {
      Timber.w(e, "Twitter Share Error : %s", e.toString());
    }
  }

  public void onInstagramShare() {
    // Same steps as onDownloadClick, but with request code 17. When the download finishes, the
    // file is handed to Instagram.
    if (selectedArticle != null && !TextUtils.isEmpty(selectedArticle.hdVideoPath)) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
          return;
      }
      final Article sharedArticle = selectedArticle;

      new DownloadFileHelper.Builder()
          .setUrl(selectedArticle.hdVideoPath)
          .setOutputPath(Utils.getOutputPath(selectedArticle.hdVideoPath))
          .addOnStateChangeListener(new DownloadFileHelper.OnDownloadStateChangeListener() {
            @Override
            public void onDownloadStart() {
              if (vProgressRoot != null) {
                vProgressRoot.setVisibility(View.VISIBLE);
                dpProgress.setMax(100);
                dpProgress.setProgress(0);
              }
              // show start downloading message
              UIUtils.showStartDownloadingMessage(ExplorerActivity.this);
            }

            @Override
            public void onDownloadProgress(final int percentage) {
              Timber.d("download progress %s", percentage);
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  dpProgress.setProgress(Math.min(dpProgress.getMax(), percentage));
                }
              });
            }

            @Override
            public void onDownloadComplete(String filePath) {
              if (vProgressRoot != null) {
                vProgressRoot.setVisibility(View.INVISIBLE);
              }
              // An empty path means there is no file to share. The progress view is hidden and
              // nothing else happens.
              if (!TextUtils.isEmpty(filePath)) {
                UIUtils.showDownloadCompleteMessage(ExplorerActivity.this);
                SyncAdapter.requestUpdateShareCount(sharedArticle.articleId, 1, 0);
                // Shares a file uri to the local copy and targets the Instagram package directly
                // through setPackage.
                Uri uri = Uri.fromFile(new File(filePath));
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                shareIntent.setPackage("com.instagram.android");
                startActivity(shareIntent);
              }
            }

            @Override
            public void onDownloadError(Exception e) {
              Timber.e(e, e.toString());
              if (vProgressRoot != null) {
                vProgressRoot.setVisibility(View.INVISIBLE);
              }
              UIUtils.showDownloadFailedMessage(ExplorerActivity.this);
            }
          })
          .build()
          .downloadStart();
    } else {
      UIUtils.showCanNotFindVideo(this);
    }
  }

  public void onYoutubeShare() {
    // Follows the download pattern with request code 18. The finished file must be added to the
    // media store before YouTube can be asked to upload it.
    if (selectedArticle != null && !TextUtils.isEmpty(selectedArticle.hdVideoPath)) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 18);
          return;
      }
      final Article sharedArticle = selectedArticle;

      new DownloadFileHelper.Builder()
          .setUrl(selectedArticle.hdVideoPath)
          .setOutputPath(Utils.getOutputPath(selectedArticle.hdVideoPath))
          .addOnStateChangeListener(new DownloadFileHelper.OnDownloadStateChangeListener() {
            @Override
            public void onDownloadStart() {
              if (vProgressRoot != null) {
                vProgressRoot.setVisibility(View.VISIBLE);
                dpProgress.setMax(100);
                dpProgress.setProgress(0);
              }
              // show start downloading message
              UIUtils.showStartDownloadingMessage(ExplorerActivity.this);
            }

            @Override
            public void onDownloadProgress(final int percentage) {
              Timber.d("progress %s", percentage);
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  dpProgress.setProgress(Math.min(dpProgress.getMax(), percentage));
                }
              });
            }

            @Override
            public void onDownloadComplete(String filePath) {
              if (vProgressRoot != null) {
                vProgressRoot.setVisibility(View.INVISIBLE);
              }
              if (!TextUtils.isEmpty(filePath)) {
                UIUtils.showDownloadCompleteMessage(ExplorerActivity.this);
                SyncAdapter.requestUpdateShareCount(sharedArticle.articleId, 4, 0);

                try {
                  MediaFileInfo mediaFileInfo = new MediaFileInfo(new AndroidMediaObjectFactory(ExplorerActivity.this));
                  mediaFileInfo.setUri(new org.m4m.Uri(filePath));

                  // The media info reports microseconds, so dividing by 1000 gives milliseconds.
                  // For example, 15,000,000 µs becomes 15,000 ms before the cast to int for
                  // insertVideo.
                  long durationMs = mediaFileInfo.getDurationInMicroSec()/1000L;
                  android.net.Uri uri = FileUtils.insertVideo(getContentResolver(), filePath, (int) durationMs);
                  // The upload starts only if the file got a media store uri and an app can handle
                  // the YouTube upload intent. Otherwise nothing more happens.
                  if (uri != null && YouTubeIntents.canResolveUploadIntent(ExplorerActivity.this)) {
                    Intent uploadIntent = YouTubeIntents.createUploadIntent(ExplorerActivity.this, uri);
                    startActivity(uploadIntent);
                  }
                } catch (IOException e) {
                  Timber.e(e, e.toString());
                }
              }
            }

            @Override
            public void onDownloadError(Exception e) {
              Timber.e(e, e.toString());
              if (vProgressRoot != null) {
                vProgressRoot.setVisibility(View.INVISIBLE);
              }
              UIUtils.showDownloadFailedMessage(ExplorerActivity.this);
            }
          })
          .build()
          .downloadStart();
    } else {
      UIUtils.showCanNotFindVideo(this);
    }
  }

  public void onMailShare() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, selectedArticle.viewPageUrl);
    // The chooser lets the user pick any app that accepts plain text, not only mail clients.
    startActivity(Intent.createChooser(intent, "Send Email"));
    SyncAdapter.requestUpdateShareCount(selectedArticle.articleId, 6, 0);
  }

  public void onMessageShare() {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // The link goes in the sms_body extra with the mms-sms type. If no app handles it, the catch
      // shows a toast and the count is not updated.
      intent.putExtra("sms_body", selectedArticle.viewPageUrl);
      intent.setType("vnd.android-dir/mms-sms");
      startActivity(intent);
      SyncAdapter.requestUpdateShareCount(selectedArticle.articleId, 7, 0);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this, "Sorry, we can not find mms-sms application.", Toast.LENGTH_SHORT).show();
    }
  }

  public void onUrlShare() {
    ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Copied Share URL", selectedArticle.viewPageUrl);
    // Puts the link on the clipboard as plain text with a label, then confirms with a toast.
    clipboard.setPrimaryClip(clip);
    Toast.makeText(this, R.string.copied_share_url, Toast.LENGTH_SHORT).show();
    SyncAdapter.requestUpdateShareCount(selectedArticle.articleId, 5, 0);
  }

  public void onMore() {
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_TEXT, selectedArticle.viewPageUrl);
    shareIntent.setType("text/plain");
    // Starts ACTION_SEND directly, without a chooser, and counts the share with scene 0.
    startActivity(shareIntent);
    SyncAdapter.requestUpdateShareCount(selectedArticle.articleId, 0, 0);
  }

  // ***************************************
  // override methods
  // ***************************************
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Each request code maps back to the action that asked for permission. A grant repeats that
    // action using selectedArticle; a denial or cancel shows the permission dialog.
    switch (requestCode) {
      case 16:
        // if request is cancelled, result array is empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // The view is null on this retry; onDownloadClick only uses the article id.
          onDownloadClick(null, selectedArticle.articleId);
        } else {
          Timber.d("Write External Storage permission denied");
          setDialog(UIUtils.showNeedPermissionDialog(this, false));
        }
        return;
      case 17:
        // if request is cancelled, result array is empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          onInstagramShare();
        } else {
          Timber.d("Write External Storage permission denied");
          setDialog(UIUtils.showNeedPermissionDialog(this, false));
        }
        return;
      case 18:
        // if request is cancelled, result array is empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          onYoutubeShare();
        } else {
          Timber.d("Write External Storage permission denied");
          setDialog(UIUtils.showNeedPermissionDialog(this, false));
        }
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (callbackManager != null) {
      // The Facebook share dialog reports its result through this activity result. Forwarding it
      // here is what triggers the callbacks registered in onFacebookShare.
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }
}
