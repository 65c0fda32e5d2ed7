/*
 * Hosts the shared behaviour for screens that list video articles. It handles clicks from article
 * rows, the article context menu and the share dialogs. A click that needs a later step stores the
 * article in currentArticle, and share-dialog items and permission results later read it back
 * through onShareTo or onDownloadClick. setContentView wraps the subclass layout in a common frame
 * that holds a circular progress view, binds views, and creates the Facebook CallbackManager that
 * onActivityResult forwards to. Each download started here reports both to this activity, which
 * drives the progress overlay, and to its own listener, which finishes the save, share or count
 * update.
 */
package com.syteno.android.alive.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.model.ttc.ContentAuthorCreateTimeEvent;
import com.syteno.android.alive.network.DownloadFileHelper;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.PageFrom;
import com.syteno.android.alive.statistics.bean.Author;
import com.syteno.android.alive.statistics.bean.AuthorChallenge;
import com.syteno.android.alive.statistics.bean.ChallengeArticle;
import com.syteno.android.alive.statistics.bean.Share;
import com.syteno.android.alive.studio.ui.widget.PostingDialog;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.adapter.LikeListener;
import com.syteno.android.alive.ui.adapter.OnArticleClickListener;
import com.syteno.android.alive.ui.dialog.NewShareCommonDialog;
import com.syteno.android.alive.ui.dialog.NewShareDialog;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.ui.widget.ArticleContextMenu;
import com.syteno.android.alive.ui.widget.ArticleContextMenuManager;
import com.syteno.android.alive.ui.widget.ShareDialog;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.HeatConstants;
import com.syteno.android.alive.util.HeatUtil;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.ShareAdaptive;
import com.syteno.android.alive.util.TtcUtil;
import com.syteno.android.alive.util.UIUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.youtube.player.YouTubeIntents;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

/**
 * Subclasses provide their own layout through setContentView. They inherit handlers for the four
 * listener interfaces implemented here: article clicks, context-menu items, share-dialog items and
 * download state changes.
 */
@SuppressWarnings("ALL")
public abstract class NewBaseArticleActivity extends BaseActivity
    implements
    OnArticleClickListener,
    ArticleContextMenu.OnArticleContextMenuItemClickListener,
    ShareDialog.OnShareDialogItemClickListener,
    DownloadFileHelper.OnDownloadStateChangeListener {

  /**
   * Used only to log the heat score returned after a successful like.
   */
  private static final Logger logger = LoggerFactory.getLogger(NewBaseArticleActivity.class);

  /**
   * Bound by ButterKnife when bindViews runs inside setContentView and null before that, so every
   * use below checks it for null first.
   */
  @BindView(R.id.circle_progress_view) DonutProgress dpProgress;

  /**
   * Last article picked for sharing or downloading. onDownloadClick, onShareInsClick and
   * onShareClick set it, onShareTo reads it, and the permission-result retries reuse it after the
   * system dialog returns.
   */
  private Article currentArticle;
  /**
   * Only read and written through the protected getter and setter. onMoreClick uses a local of the
   * same name taken from PrefHelper instead of this field.
   */
  private String currentUserKey;

  /**
   * Created once by clearPreparingContent during setContentView. Until then it is null, so
   * onActivityResult skips forwarding and the Facebook share registers its callback on it.
   */
  private CallbackManager callbackManager;

  /**
   * While the article context menu is showing, a touch whose raw screen point falls outside the
   * menu's visible rectangle closes the menu and is consumed, so it never reaches the view
   * underneath. Touches inside the menu, or any touch while no menu is showing, go through normal
   * dispatch.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ArticleContextMenuManager.getInstance().isContextMenuShowing()) {
      View anchorView = ArticleContextMenuManager.getInstance().getContextMenuView();
      Rect rect = new Rect();
      // getGlobalVisibleRect gives screen coordinates, which match getRawX and getRawY. The raw
      // floats are truncated to int before the containment test.
      anchorView.getGlobalVisibleRect(rect);
      if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
        ArticleContextMenuManager.getInstance().hideContextMenu();
        return true;
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Lets subclasses read the key stored through setCurrentUserKey.
   */
  protected String getCurrentUserKey() {
    return this.currentUserKey;
  }

  /**
   * super runs first, then the result is handed to the Facebook CallbackManager so the share
   * dialog opened in onShareTo type 3 can deliver success, cancel or error to its registered
   * callback.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (callbackManager != null) {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Cancel in the context menu only closes the menu. It does not touch currentArticle.
   */
  @Override
  public void onCancelClick(Article article) {
    ArticleContextMenuManager.getInstance().hideContextMenu();
  }

  /**
   * Opens the comment screen for the article and passes null as the last argument.
   */
  @Override
  public void onCommentClick(View v, String articleId, int commentCount, String articleUserKey) {
    Intents.toComment(this, articleId, commentCount, articleUserKey, null);
  }

  /**
   * Closes the menu, then picks the confirm dialog: the challenge variant when challengeInfo
   * exists with a non-zero id, otherwise the plain deletion dialog. Confirming either one requests
   * deletion through SyncAdapter. When the page id is non-empty, it also logs the same "challenge"
   * event with action 250. articleId must be numeric, because Integer.parseInt throws
   * NumberFormatException otherwise.
   */
  @Override
  public void onDeleteClick(final Article article) {
    ArticleContextMenuManager.getInstance().hideContextMenu();
    ChallengeInfo challengeInfo = article.challengeInfo;
    if (challengeInfo != null && challengeInfo.challengeId != 0) {
      setDialog(UIUtils.showConfirmDeleteChallengeDialog(this, challengeInfo.name, new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          SyncAdapter.requestDeleteArticle(article.articleId);
          String pageId = PageFrom.getPageId(NewBaseArticleActivity.this);
          if (!TextUtils.isEmpty(pageId)) {
            AliveAgent.logEvent("challenge", new EventBuilder()
                .setPageID(pageId)
                .setActionID("250")
                .setExtra(JsonUtils.toJson(new ChallengeArticle(article.challengeId(), Integer.parseInt(article.articleId))))
                .build());
          }
        }
      }));
    } else {
      setDialog(UIUtils.showConfirmDeletionDialog(this, true, new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          SyncAdapter.requestDeleteArticle(article.articleId);
          String pageId = PageFrom.getPageId(NewBaseArticleActivity.this);
          if (!TextUtils.isEmpty(pageId)) {
            AliveAgent.logEvent("challenge", new EventBuilder()
                .setPageID(pageId)
                .setActionID("250")
                .setExtra(JsonUtils.toJson(new ChallengeArticle(article.challengeId(), Integer.parseInt(article.articleId))))
                .build());
          }
        }
      }));
    }
  }

  /**
   * The article is stored before any check. If storage permission has to be requested,
   * onRequestPermissionsResult case 16 calls back with currentArticle and repeats this method. A
   * null article or an empty hdVideoPath only shows the can't-find-video message.
   */
  @Override
  public void onDownloadClick(View v, Article article) {
    this.currentArticle = article;

    if (this.currentArticle == null || TextUtils.isEmpty(this.currentArticle.hdVideoPath)) {
      UIUtils.showCanNotFindVideo(this);
      return;
    }

    // False means either the permission prompt was just raised, and the retry comes from the
    // result callback, or free space is below the threshold. Both stop here without downloading.
    if (!checkStoragePermission(16)) {
      return;
    }

    // Initial download helper
    final String downloadArticleId = this.currentArticle.articleId;
    // This activity is registered to drive the progress overlay. The anonymous listener adds the
    // success message and a share-count request with 8 and 0 for the downloaded article. The
    // helper writes to the path FileUtils derives from the same URL.
    final DownloadFileHelper downloadHelper = new DownloadFileHelper.Builder()
        .setUrl(this.currentArticle.hdVideoPath)
        .setOutputPath(FileUtils.getVideoDownloadPath(this.currentArticle.hdVideoPath))
        .addOnStateChangeListener(this)
        .addOnStateChangeListener(new DownloadFileHelper.SimpleOnDownloadStateChangeListener() {
          @Override
          public void onDownloadStart() {
            // Nothing to do
          }

          @Override
          public void onDownloadComplete(@NonNull String savePath) {
            UIUtils.showDownloadCompleteMessage(NewBaseArticleActivity.this);
            // Uses the article id captured when this download was started.
            SyncAdapter.requestUpdateShareCount(downloadArticleId,
                                                8,
                                                0);
          }
        })
        .build();

    // Start download
    downloadHelper.downloadStart();
  }

  /**
   * Activity-level completion for every download started here, whether plain, Instagram or
   * YouTube. It only hides the overlay. INVISIBLE keeps the overlay's layout space.
   */
  @Override
  public void onDownloadComplete(@NonNull String savePath) {
    if (vProgressRoot != null) {
      vProgressRoot.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Runs for any failed download started here, since each helper registers this activity. It logs
   * the exception, hides the overlay and shows the failure message. No share or count request
   * follows a failed download.
   */
  @Override
  public void onDownloadError(Exception ex) {
    Timber.e(ex, ex.toString());

    if (vProgressRoot != null) {
      vProgressRoot.setVisibility(View.INVISIBLE);
    }
    UIUtils.showDownloadFailedMessage(this);
  }

  /**
   * Clamps the value to the view's maximum. With the max of 100 set in onDownloadStart, a reported
   * 130 shows as 100 and 45 shows as 45. Values below the maximum, including negatives, pass
   * through unchanged.
   */
  @Override
  public void onDownloadProgress(int progress) {
    Timber.d("progress %s", progress);
    if (dpProgress != null) {
      dpProgress.setProgress(Math.min(dpProgress.getMax(), progress));
    }
  }

  /**
   * Resets the view to 0 out of 100 on every start so a previous download's progress never carries
   * over. If either view is missing, the overlay is not shown at all.
   */
  @Override
  public void onDownloadStart() {
    if (vProgressRoot != null && dpProgress != null) {
      vProgressRoot.setVisibility(View.VISIBLE);
      dpProgress.setMax(100);
      dpProgress.setProgress(0);
    }
  }

  /**
   * isFollowed is the state before the click, and both the local update and the sync request get
   * its opposite. For example, isFollowed true sends false to both, which unfollows.
   */
  @Override
  public void onFollowClick(View v, String articleUserKey, boolean isFollowed) {
    UserInfo.updateFollowUser(articleUserKey, !isFollowed);
    SyncAdapter.requestUpdateFollow(articleUserKey, !isFollowed);
  }

  /**
   * Optimistic toggle: the flipped flag is saved locally before any network call. For example,
   * doILikeIt false becomes true and is saved, then like() is called. Both error handlers are
   * empty, so the saved flag stays as toggled whatever the server answers. articleId must parse as
   * an int.
   */
  @Override
  public void onLikeClick(final Article article, final LikeListener callback) {
    article.setDoILikeIt(!article.doILikeIt);
    article.save();
    if (article.doILikeIt) {
      InternalService.like(Integer.parseInt(article.articleId))
          .compose(SchedulerPolicy.apply())
          .subscribe(data -> {
            // The global flag is overwritten on every successful like, so a later reply with
            // alertVerifyEmail other than 1 clears it again.
            HeatConstants.alertEmailVerify = data.alertVerifyEmail == 1;
            if (data.alertVerifyEmail == 1) {
              HeatUtil.showEmailWarn(NewBaseArticleActivity.this);
            }
            // The callback is optional. Without it, the returned heat score is neither passed on
            // nor logged.
            if (callback != null) {
              callback.onLike(data.addHeatScore);
              logger.debug("add score={}", data.addHeatScore);
            }
          }, throwable -> {
          });
    } else {
      // Unlike is fire-and-forget: both the result and any error are ignored.
      InternalService.unlike(Integer.parseInt(article.articleId))
          .compose(SchedulerPolicy.apply())
          .subscribe(data10205 -> {
          }, throwable -> {
          });
    }
  }

  /**
   * Opens the list of users who liked the article.
   */
  @Override
  public void onLikeCountClick(View v, String articleId) {
    LikedUserActivity.startActivity(articleId, this);
  }

  /**
   * Closes the menu and ignores a null article. The posting dialog opens with HD disabled, the
   * current body prefilled, and the private switch on when articleState is 2.
   */
  @Override
  public void onModifyClick(final Article article) {
    ArticleContextMenuManager.getInstance().hideContextMenu();

    if (article == null) {
      return;
    }

    final BaseDialog dialog = new PostingDialog.Builder(this)
        .setEnableHd(false)
        .setPrevDescription(article.articleBody)
        .setPrivateMode(article.articleState == 2)
        .setOnPostClickListener(new PostingDialog.OnPostClickListener() {
          @Override
          public void onPostClick(PostingDialog dialog) {
            // The old state is kept before it is overwritten so the change can be detected after
            // saving.
            int articleState = article.articleState;
            article.articleBody = dialog.getDescription();
            // 2 = private, 1 = public
            article.articleState = dialog.getIsPrivateChecked() ? 2 : 1;
            // The local copy is saved first, then the server update is requested with the new body
            // and state.
            article.save();
            SyncAdapter.requestUpdateArticle(article.articleId, article.articleBody, article.articleState);
            // Events fire only when visibility actually changes. Switching to private logs action
            // 98 with author and challenge. Switching to public logs action 99 with the author
            // only. Editing only the text logs nothing.
            if (articleState != article.articleState) {
              if (article.articleState == 2) {
                AliveAgent.logEvent("video_edit", new EventBuilder()
                    .setPageID("115")
                    .setActionID("98")
                    .setObjectID(article.articleId)
                    .setExtra(JsonUtils.toJson(new AuthorChallenge(article.userKey, article.challengeId())))
                    .build());
              } else if (article.articleState == 1) {
                AliveAgent.logEvent("video_edit", new EventBuilder()
                    .setPageID("115")
                    .setActionID("99")
                    .setObjectID(article.articleId)
                    .setExtra(JsonUtils.toJson(new Author(article.userKey)))
                    .build());
              }
            }
          }
        }).build();
    // The dialog is built without being shown, so it is shown explicitly here after being handed
    // to setDialog.
    setDialog(dialog);
    dialog.show();
  }

  /**
   * A null article is ignored, and a user with no stored key gets no menu at all. The second
   * argument tells the menu whether the article belongs to the signed-in user, by comparing that
   * key with article.userKey.
   */
  @Override
  public void onMoreClick(View v, Article article) {
    if (article == null) {
      return;
    }

    // Do nothing while currentUserKey is empty
    String currentUserKey = PrefHelper.getInstance().getUserKey();
    if (TextUtils.isEmpty(currentUserKey)) {
      return;
    }

    ArticleContextMenuManager.getInstance().toggleContextMenuFromView(
        v,
        currentUserKey.equals(article.userKey),
        article,
        this
    );
  }

  /**
   * Opens the profile using the screen location of the touched view.
   */
  @Override
  public void onProfileClick(View v, String userKey) {
    UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v), userKey, this);
  }

  /**
   * Opens the report dialog for the article with true as the last argument, then closes the
   * context menu.
   */
  @Override
  public void onReportClick(Article article) {
    BaseDialog dialog =
        UIUtils.showReportDialog(NewBaseArticleActivity.this, article.articleId, article.userKey, true);
    setDialog(dialog);
    ArticleContextMenuManager.getInstance().hideContextMenu();
  }

  /**
   * The request codes match the checkStoragePermission calls: 17 for Instagram, 18 for YouTube and
   * 16 for download. On a grant, the original action is repeated. An empty grantResults counts as
   * denied. On denial, an explanation dialog appears. Its button leads to the settings dialog when
   * the system will no longer show the prompt, or otherwise repeats the action, which calls
   * checkStoragePermission again and prompts again.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      case 17: // Instagram share
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // The Instagram retry goes through onShareTo(1), which passes 0 as the Instagram share
          // source whatever the original call used.
          onShareTo(1);
        } else {
          setDialog(UIUtils.showNeedStoragePermissionDialog(this, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              if (!ActivityCompat.shouldShowRequestPermissionRationale(NewBaseArticleActivity.this,
                                                                       Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // User has denied this permission and check never ask again, so direct users to the Settings
                setDialog(UIUtils.showStoragePermissionsSettingDialog(NewBaseArticleActivity.this, false));
              } else {
                onShareTo(1);
              }
            }
          }));
        }
        break;

      case 18: // YouTube share
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          onShareTo(4);
        } else {
          setDialog(UIUtils.showNeedStoragePermissionDialog(this, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              if (!ActivityCompat.shouldShowRequestPermissionRationale(NewBaseArticleActivity.this,
                                                                       Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // User has denied this permission and check never ask again, so direct users to the Settings
                setDialog(UIUtils.showStoragePermissionsSettingDialog(NewBaseArticleActivity.this, false));
              } else {
                onShareTo(4);
              }
            }
          }));
        }
        break;

      case 16: // Download
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // onDownloadClick never reads its View argument, so passing null is accepted. The
          // article comes from the value stored before the prompt.
          onDownloadClick(null, currentArticle);
        } else {
          setDialog(UIUtils.showNeedStoragePermissionDialog(this, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              if (!ActivityCompat.shouldShowRequestPermissionRationale(NewBaseArticleActivity.this,
                                                                       Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // User has denied this permission and check never ask again, so direct users to the Settings
                setDialog(UIUtils.showStoragePermissionsSettingDialog(NewBaseArticleActivity.this, false));
              } else {
                onDownloadClick(null, currentArticle);
              }
            }
          }));
        }
        break;
    }
  }

  /**
   * Shows the challenge share dialog with this activity as its item listener. Unlike the article
   * share paths, it does not set currentArticle.
   */
  public void onShareClick(View v, ChallengeInfo challengeInfo, String challengeViewPageUrl) {
    NewShareCommonDialog dialog = new NewShareCommonDialog(this, challengeInfo, challengeViewPageUrl);
    dialog.setOnShareDialogItemClickListener(this);
    dialog.show();
    setDialog(dialog);
  }

  /**
   * Applies the same checks as onShareClick, stores the article, and goes straight to the
   * Instagram branch with 2 as the Instagram share source, skipping the share dialog.
   */
  @Override
  public void onShareInsClick(View v, Article article) {
    if (article == null || TextUtils.isEmpty(article.hdVideoPath)) {
      UIUtils.showCanNotFindVideo(this);
      return;
    }
    currentArticle = article;
    onShareTo(1, 2);
  }

  /**
   * Dialog-driven shares use 0 as the Instagram share source.
   */
  @Override
  public void onShareTo(int type) {
    onShareTo(type, 0);
  }

  /**
   * Challenge shares are handed to ShareAdaptive together with the Facebook CallbackManager.
   * currentArticle is neither read nor changed.
   */
  @Override
  public void onShareToChallenge(int type, String url, ChallengeInfo challengeInfo) {
    ShareAdaptive.shareTo(NewBaseArticleActivity.this, url, challengeInfo, type, callbackManager);
  }

  /**
   * A thumbnail tap only requests a view-count update.
   */
  @Override
  public void onThumbnailClick(View v, String articleId) {
    SyncAdapter.requestUpdateViewCount(articleId);
  }

  /**
   * layoutResID is not passed to super. The common frame is set without binding, the subclass
   * layout is inflated into content_root, and binding runs once over the combined tree so that
   * dpProgress and the subclass's fields are both found. Binding before the inflate would leave
   * the subclass's views unbound.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentViewWithoutBind(R.layout.activity_article_base);
    ViewGroup contentRoot = (ViewGroup) findViewById(R.id.content_root);
    LayoutInflater.from(this).inflate(layoutResID, contentRoot, true);
    bindViews();

    // The CallbackManager is created here, so any Facebook share or forwarded result depends on
    // setContentView having run.
    clearPreparingContent();
  }

  /**
   * Stores the key that getCurrentUserKey returns.
   */
  protected void setCurrentUserKey(String currentUserKey) {
    this.currentUserKey = currentUserKey;
  }

  /**
   * Creates the CallbackManager only on the first call, so later setContentView calls keep the
   * existing one and any callbacks registered on it.
   */
  private void clearPreparingContent() {
    if (callbackManager == null) {
      callbackManager = CallbackManager.Factory.create();
    }
  }

  /**
   * Returns true only when the permission is already granted and available space is at least 20.
   * For example, if the permission is not granted, it raises the system prompt with requestCode
   * and returns false, and the answer later reaches onRequestPermissionsResult with that code. If
   * the permission is granted but space is 10, it shows the not-enough-storage message and returns
   * false.
   */
  private boolean checkStoragePermission(int requestCode) {
    boolean permissionRequestResult = false;
    if (ContextCompat.checkSelfPermission(NewBaseArticleActivity.this,
                                          Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(
          NewBaseArticleActivity.this,
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          requestCode
      );
    } else {
      if (FileUtils.getExternalStorageAvailableSpace() < 20) {
        UIUtils.showNotEnoughStorage(this);
      } else {
        permissionRequestResult = true;
      }
    }
    return permissionRequestResult;
  }

  /**
   * Share Article to the specified target with tracking
   */
  @SuppressWarnings("WeakerAccess")
  public void onShareTo(final int type, final int shareSourceForInstagram) {
    // A missing article shows the can't-find-video message for every share type, including report
    // and copy link.
    if (currentArticle == null) {
      UIUtils.showCanNotFindVideo(NewBaseArticleActivity.this);
      return;
    }

    // Picks the URL. With challengeInfo null the id is 0 and viewPageUrl is used. With id 7 and a
    // non-empty challengeViewPageUrl, the challenge URL wins. With id 7 and an empty challenge
    // URL, it falls back to viewPageUrl. If the chosen URL is still empty, nothing is shared.
    String pageUrl = this.currentArticle.viewPageUrl;
    ChallengeInfo challengeInfo = this.currentArticle.challengeInfo;
    int challengeId = challengeInfo != null ? challengeInfo.challengeId : 0;
    if (challengeId > 0 && !TextUtils.isEmpty(this.currentArticle.challengeViewPageUrl)) {
      pageUrl = this.currentArticle.challengeViewPageUrl;
    }

    if (TextUtils.isEmpty(pageUrl)) {
      UIUtils.showCanNotFindVideo(NewBaseArticleActivity.this);
      return;
    }

    // Type values not listed below do nothing. Every share event uses action 63. The second
    // argument to Share is a per-channel value that differs from type; Facebook, type 3, logs 1.
    switch (type) {
      // The events are logged as soon as the chooser opens, whether or not the user completes a
      // share. This branch requests no share-count update.
      case 0: // Generic share chooser
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, pageUrl);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, ""));

        TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
            currentArticle.articleId,
            currentArticle.userKey,
            currentArticle.getRegDate())));
        AliveAgent.logEvent("share", new EventBuilder()
            .setPageID(PageFrom.getPageId(NewBaseArticleActivity.this))
            .setActionID("63")
            .setObjectID(currentArticle.articleId)
            .setExtra(JsonUtils.toJson(new Share(currentArticle.userKey,
                                                 8,
                                                 currentArticle.sourceForFP,
                                                 challengeId)))
            .build());
        break;

      // Tracking and the share-count request happen only in onSuccess, and they read
      // currentArticle at the moment the callback fires. Cancel and error are only logged.
      case 3: // Facebook
        final int finalChallengeId = challengeId;
        final FacebookDialogBase<ShareContent, Sharer.Result> shareDialog =
            new com.facebook.share.widget.ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
          @Override
          public void onSuccess(Sharer.Result result) {
            TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
                currentArticle.articleId,
                currentArticle.userKey,
                currentArticle.getRegDate())));
            SyncAdapter.requestUpdateShareCount(currentArticle.articleId,
                                                3,
                                                finalChallengeId);
            AliveAgent.logEvent("share", new EventBuilder()
                .setPageID(PageFrom.getPageId(NewBaseArticleActivity.this))
                .setActionID("63")
                .setObjectID(currentArticle.articleId)
                .setExtra(JsonUtils.toJson(new Share(currentArticle.userKey,
                                                     1,
                                                     currentArticle.sourceForFP,
                                                     finalChallengeId)))
                .build());
          }

          @Override
          public void onCancel() {
            Timber.w("onFacebookShare Canceled");
          }

          @Override
          public void onError(FacebookException error) {
            Timber.w(error, "Facebook Share Error : %s", error.toString());
          }
        });

        // If the platform dialog cannot show link content, only a warning is logged, and the
        // callback stays registered without anything being shown.
        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
          ShareLinkContent content = new ShareLinkContent.Builder()
              .setContentUrl(Uri.parse(pageUrl))
              .build();
          shareDialog.show(content);
        } else {
          Timber.w("ShareDialog.canShow is false");
        }
        break;

      // new URL validates pageUrl. A malformed URL jumps to the catch block, which skips the
      // composer and all tracking.
      case 2: // Twitter
        try {
          final URL url = new URL(pageUrl);
          new TweetComposer.Builder(this)
              .url(url)
              .show();

          TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
              currentArticle.articleId,
              currentArticle.userKey,
              currentArticle.getRegDate())));
          SyncAdapter.requestUpdateShareCount(currentArticle.articleId,
                                              2,
                                              challengeId);
          AliveAgent.logEvent("share", new EventBuilder()
              .setPageID(PageFrom.getPageId(NewBaseArticleActivity.this))
              .setActionID("63")
              .setObjectID(currentArticle.articleId)
              .setExtra(JsonUtils.toJson(new Share(currentArticle.userKey,
                                                   2,
                                                   currentArticle.sourceForFP,
                                                   challengeId)))
              .build());
        } catch (MalformedURLException e) {
          Timber.w(e, "Twitter Share Error : %s", e.toString());
        }
        break;

      // Storage permission is needed because the video is downloaded before it is handed to
      // Instagram. Code 17 routes the permission answer back to case 1.
      case 1: // Instagram
        // Check external storage permission first
        if (!checkStoragePermission(17)) {
          return;
        }

        // Initial download helper
        final int finalChallengeId1 = challengeId;
        // The article is captured so the completion listener, which can run after currentArticle
        // has changed, reports the article that was actually downloaded.
        final Article instagramArticle = currentArticle;
        DownloadFileHelper downloadHelper = new DownloadFileHelper.Builder()
            .setUrl(currentArticle.hdVideoPath)
            .setOutputPath(FileUtils.getVideoDownloadPath(currentArticle.hdVideoPath))
            .addOnStateChangeListener(this)
            .addOnStateChangeListener(new DownloadFileHelper.SimpleOnDownloadStateChangeListener() {
              @Override
              public void onDownloadComplete(@NonNull String savePath) {
                // The saved file is registered and a content Uri is returned. A null Uri shows the
                // failure message and shares nothing.
                Uri uri = FileUtils.insertVideo(NewBaseArticleActivity.this, savePath);
                if (uri == null) {
                  UIUtils.showDownloadFailedMessage(NewBaseArticleActivity.this);
                  return;
                }

                // The intent is limited to the Instagram package. ActivityNotFoundException shows
                // the missing-app message, and because tracking sits inside the try block, it is
                // recorded only after startActivity succeeds. This branch's Share event also
                // carries shareSourceForInstagram.
                try {
                  Intent intent = new Intent(Intent.ACTION_SEND);
                  intent.setType("video/*");
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.putExtra(Intent.EXTRA_STREAM, uri);
                  intent.setPackage("com.instagram.android");

                  startActivity(intent);

                  TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
                      instagramArticle.articleId,
                      instagramArticle.userKey,
                      instagramArticle.getRegDate())));
                  SyncAdapter.requestUpdateShareCount(instagramArticle.articleId,
                                                      1,
                                                      finalChallengeId1);
                  AliveAgent.logEvent("share", new EventBuilder()
                      .setPageID(PageFrom.getPageId(NewBaseArticleActivity.this))
                      .setActionID("63")
                      .setObjectID(instagramArticle.articleId)
                      .setExtra(JsonUtils.toJson(new Share(instagramArticle.userKey,
                                                           5,
                                                           shareSourceForInstagram,
                                                           instagramArticle.sourceForFP,
                                                           finalChallengeId1)))
                      .build());
                } catch (ActivityNotFoundException e) {
                  Timber.e(e, e.toString());
                  UIUtils.showCanNotFindInstagramApp(NewBaseArticleActivity.this);
                }
              }
            })
            .build();

        // Start download
        downloadHelper.downloadStart();
        break;

      // Same download-then-share pattern as Instagram, using code 18 for the permission retry and
      // a captured article for the completion listener.
      case 4: // YouTube
        // Check external storage permission first
        if (!checkStoragePermission(18)) {
          return;
        }

        // Initial download helper
        final int finalChallengeId2 = challengeId;
        final Article youtubeArticle = currentArticle;
        DownloadFileHelper youtubeDownloadHelper = new DownloadFileHelper.Builder()
            .setUrl(currentArticle.hdVideoPath)
            .setOutputPath(FileUtils.getVideoDownloadPath(currentArticle.hdVideoPath))
            .addOnStateChangeListener(this)
            .addOnStateChangeListener(new DownloadFileHelper.SimpleOnDownloadStateChangeListener() {
              @Override
              public void onDownloadComplete(@NonNull String savePath) {
                Uri uri = FileUtils.insertVideo(NewBaseArticleActivity.this, savePath);
                if (uri == null) {
                  UIUtils.showDownloadFailedMessage(NewBaseArticleActivity.this);
                  return;
                }
                // Add this video from Youtube upload page
                if (YouTubeIntents.canResolveUploadIntent(NewBaseArticleActivity.this)) {
                  Intent intent = YouTubeIntents.createUploadIntent(NewBaseArticleActivity.this, uri);
                  startActivity(intent);

                  // Event Tracking
                  TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
                      youtubeArticle.articleId,
                      youtubeArticle.userKey,
                      youtubeArticle.getRegDate())));
                  SyncAdapter.requestUpdateShareCount(youtubeArticle.articleId,
                                                      4,
                                                      finalChallengeId2);
                  AliveAgent.logEvent("share", new EventBuilder()
                      .setPageID(PageFrom.getPageId(NewBaseArticleActivity.this))
                      .setActionID("63")
                      .setObjectID(youtubeArticle.articleId)
                      .setExtra(JsonUtils.toJson(new Share(youtubeArticle.userKey,
                                                           4,
                                                           youtubeArticle.sourceForFP,
                                                           finalChallengeId2)))
                      .build());
                } else {
                  UIUtils.showCanNotFindYoutubeApp(NewBaseArticleActivity.this);
                }
              }
            })
            .build();

        // Start download
        youtubeDownloadHelper.downloadStart();
        break;

      // A null clipboard service returns with no toast and no tracking. This branch sends a share
      // count and a share event but no TtcUtil event.
      case 5: // Copy link
        ClipboardManager clipboard = (ClipboardManager) NewBaseArticleActivity.this.getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null) {
          return;
        }
        ClipData clip = ClipData.newPlainText("Copied Share URL", pageUrl);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, R.string.message_copied_to_clipboard, Toast.LENGTH_SHORT).show();

        SyncAdapter.requestUpdateShareCount(currentArticle.articleId,
                                            5,
                                            challengeId);
        AliveAgent.logEvent("share", new EventBuilder()
            .setPageID(PageFrom.getPageId(NewBaseArticleActivity.this))
            .setActionID("63")
            .setObjectID(currentArticle.articleId)
            .setExtra(JsonUtils.toJson(new Share(currentArticle.userKey,
                                                 3,
                                                 currentArticle.sourceForFP,
                                                 challengeId)))
            .build());
        break;

      // ACTION_SEND with text/plain lists every app that accepts shared text, not only mail apps.
      // The chooser is titled "Send Email", and tracking fires as soon as it opens.
      case 6: // Email
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, pageUrl);
        startActivity(Intent.createChooser(emailIntent, "Send Email"));

        TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
            currentArticle.articleId,
            currentArticle.userKey,
            currentArticle.getRegDate())));
        SyncAdapter.requestUpdateShareCount(currentArticle.articleId,
                                            6,
                                            challengeId);
        AliveAgent.logEvent("share", new EventBuilder()
            .setPageID(PageFrom.getPageId(NewBaseArticleActivity.this))
            .setActionID("63")
            .setObjectID(currentArticle.articleId)
            .setExtra(JsonUtils.toJson(new Share(currentArticle.userKey,
                                                 6,
                                                 currentArticle.sourceForFP,
                                                 challengeId)))
            .build());
        break;

      // Uses ACTION_VIEW with the mms-sms type and the "sms_body" extra. ActivityNotFoundException
      // shows a toast, and tracking runs only after startActivity succeeds.
      case 7: // SMS / MMS
        try {
          Intent msgIntent = new Intent(Intent.ACTION_VIEW);
          msgIntent.putExtra("sms_body", pageUrl);
          msgIntent.setType("vnd.android-dir/mms-sms");
          startActivity(msgIntent);

          TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
              currentArticle.articleId,
              currentArticle.userKey,
              currentArticle.getRegDate())));
          SyncAdapter.requestUpdateShareCount(currentArticle.articleId,
                                              7,
                                              challengeId);
          AliveAgent.logEvent("share", new EventBuilder()
              .setPageID(PageFrom.getPageId(NewBaseArticleActivity.this))
              .setActionID("63")
              .setObjectID(currentArticle.articleId)
              .setExtra(JsonUtils.toJson(new Share(currentArticle.userKey,
                                                   7,
                                                   currentArticle.sourceForFP,
                                                   challengeId)))
              .build());
        } catch (ActivityNotFoundException ex) {
          Toast.makeText(this, "Sorry, we can not find mms-sms application.", Toast.LENGTH_SHORT).show();
        }
        break;

      // resolveActivity is checked first, so a missing WhatsApp shows a toast instead of throwing.
      // This branch requests only the share count and logs no events.
      case 9: // WhatsApp
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, pageUrl);
        intent.setPackage("com.whatsapp");
        intent.setType("text/plain");
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);

          SyncAdapter.requestUpdateShareCount(currentArticle.articleId,
                                              9,
                                              challengeId);
        } else {
          Toast.makeText(this, "Sorry, we can not find whatsapp application.", Toast.LENGTH_SHORT).show();
        }
        break;

      // Report reuses the same report dialog as the context menu, for currentArticle.
      case Integer.MAX_VALUE: // Report
        BaseDialog dialog =
            UIUtils.showReportDialog(NewBaseArticleActivity.this, currentArticle.articleId, currentArticle.userKey, true);
        setDialog(dialog);
        break;
    }
  }

  /**
   * The two-argument form always uses the older ShareDialog.
   */
  @Override
  public void onShareClick(View v, Article article) {
    onShareClick(v, article, false);
  }

  /**
   * A null article or empty hdVideoPath shows the can't-find-video message. currentArticle is
   * stored before the dialog opens, because this activity is the dialog's item listener and
   * onShareTo reads currentArticle when an item is chosen. useNewDialog picks NewShareDialog or
   * ShareDialog.
   */
  @Override
  public void onShareClick(View v, Article article, boolean useNewDialog) {
    if (article == null || TextUtils.isEmpty(article.hdVideoPath)) {
      UIUtils.showCanNotFindVideo(this);
      return;
    }
    currentArticle = article;
    if (useNewDialog) {
      NewShareDialog dialog = new NewShareDialog(this, article);
      dialog.setOnShareDialogItemClickListener(this);
      dialog.show();
      setDialog(dialog);
    } else {
      ShareDialog dialog = new ShareDialog(this, article);
      dialog.setOnShareDialogItemClickListener(this);
      dialog.show();
      setDialog(dialog);
    }
  }

}
