/*
 * Base activity for screens that show articles, handling their actions in one place: profile,
 * like, follow, comment, edit, report, delete, download and share. Subclass layouts are inflated
 * into a shared frame that holds a circular download progress view, and the class listens to its
 * own downloads to drive that view. The article field carries the chosen article from the click
 * that opens a share or download to the later share-target choice, permission result or download
 * callback. Storage permission requests use codes 16, 17 and 18, which onRequestPermissionsResult
 * maps back to download, Instagram and YouTube so the action runs again once access is granted.
 */
package com.syteno.android.alive.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.model.ttc.ContentAuthorCreateTimeEvent;
import com.syteno.android.alive.network.DownloadFileHelper;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.PageFrom;
import com.syteno.android.alive.statistics.bean.Author;
import com.syteno.android.alive.statistics.bean.Share;
import com.syteno.android.alive.studio.ui.widget.PostingDialog;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.adapter.LikeListener;
import com.syteno.android.alive.ui.adapter.OnArticleClickListener;
import com.syteno.android.alive.ui.widget.ArticleContextMenu;
import com.syteno.android.alive.ui.widget.ArticleContextMenuManager;
import com.syteno.android.alive.ui.widget.ShareDialog;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.TtcUtil;
import com.syteno.android.alive.util.UIUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.youtube.player.YouTubeIntents;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

public abstract class BaseArticleActivity extends BaseActivity implements
        DownloadFileHelper.OnDownloadStateChangeListener,
        OnArticleClickListener,
        ArticleContextMenu.OnArticleContextMenuItemClickListener,
        ShareDialog.OnShareDialogItemClickListener {


    /**
     * Circular download progress from the base frame layout, filled in by bindViews in
     * setContentView. It is null-checked in the download callbacks because binding may not have
     * run.
     */
    @BindView(R.id.circle_progress_view)
    DonutProgress dpProgress;


    /**
     * Article picked by the last share, Instagram or download click. onShareTo, the permission
     * retries and the download-complete callback read this field, so it must be set before any of
     * them runs.
     */
    private Article article;
    /**
     * Receives Facebook share results. It is created only in setContentView(int), which is why
     * onActivityResult checks it for null before forwarding.
     */
    private CallbackManager callbackManager;
    /**
     * Set and read only by subclasses through the accessors below; no code here reads it.
     */
    private String currentUserKey;


    /**
     * Wraps every subclass layout in the shared article frame. The subclass layout is attached
     * under content_root, and views are bound only afterwards, so a single bind pass resolves both
     * the base progress view and the subclass views.
     */
    @Override
    public void setContentView(int layoutResID) {
        // The frame is set without binding, because binding now would run before the subclass
        // views exist.
        super.setContentViewWithoutBind(R.layout.activity_article_base);
        ViewGroup contentRoot = (ViewGroup) findViewById(R.id.content_root);
        LayoutInflater.from(this).inflate(layoutResID, contentRoot, true);
        bindViews();
        // The callback manager must exist before a Facebook share registers its callback in
        // onShareTo.
        ensureCallbackManager();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the visible context menu only closes the menu
        if (ArticleContextMenuManager.getInstance().isContextMenuShowing()) {
            // The menu rectangle and the raw touch point are both screen coordinates, so they can
            // be compared directly.
            View contextMenuView = ArticleContextMenuManager.getInstance().getContextMenuView();
            Rect viewRect = new Rect();
            contextMenuView.getGlobalVisibleRect(viewRect);

            if (!viewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                ArticleContextMenuManager.getInstance().hideContextMenu();
                // Consuming the event stops the tap that closes the menu from also reaching the
                // view under it.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates the Facebook callback manager only once, so calling setContentView again keeps the
     * same manager and the callbacks already registered with it.
     */
    private void ensureCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
    }

    protected void setCurrentUserKey(String currentUserKey) {
        this.currentUserKey = currentUserKey;
    }

    protected String getCurrentUserKey() {
        return currentUserKey;
    }

    /**
     * Returns true only when write access is granted and enough space is free. When access is
     * missing it requests it with the given code, and onRequestPermissionsResult uses that code to
     * pick which action to retry. Both false paths leave the caller to return without doing
     * anything.
     */
    private boolean checkStoragePermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }

        // The space comes from FileUtils and is compared against a fixed 20; below that a message
        // is shown instead of starting a download.
        if (FileUtils.getExternalStorageAvailableSpace() < 20L) {
            UIUtils.showNotEnoughStorage(this);
            return false;
        }
        return true;
    }


    @Override
    public void onProfileClick(View v, final String userKey) {
        // Opens the profile animated from where the clicked view sits on screen.
        UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v), userKey, this);
    }

    @Override
    public void onThumbnailClick(View v, String articleId) {
        // Only asks the sync adapter to update the view count; no screen is opened here.
        SyncAdapter.requestUpdateViewCount(articleId);
    }

    /**
     * isFollow is the state before the click, so both the local user record and the sync request
     * get its negation: a click while following (true) sends false.
     */
    @Override
    public void onFollowClick(View v, final String userKey, boolean isFollow) {
        UserInfo.updateFollowUser(userKey, !isFollow);
        SyncAdapter.requestUpdateFollow(userKey, !isFollow);
    }

    /**
     * Shows the context menu only for a logged-in user; with no stored user key the click does
     * nothing.
     */
    @Override
    public void onMoreClick(View v, Article article) {
        if (article == null) {
            return;
        }

        String myUserKey = PrefHelper.getInstance().getUserKey();
        if (TextUtils.isEmpty(myUserKey)) {
            return;
        }

        // The flag is true when the viewer wrote the article, which lets the menu offer owner
        // actions.
        ArticleContextMenuManager.getInstance().toggleContextMenuFromView(
                v, myUserKey.equals(article.userKey), article, this);
    }

    @Override
    public void onLikeCountClick(View v, String articleId) {
        LikedUserActivity.startActivity(articleId, this);
    }

    /**
     * Flips the like flag and saves it locally first, then queues the server update, so the list
     * shows the new state before the sync finishes.
     */
    @Override
    public void onLikeClick(Article article, LikeListener listener) {
        article.setDoILikeIt(!article.doILikeIt);
        article.save();

        SyncAdapter.requestUpdateDoILikeIt(article.articleId);
    }

    @Override
    public void onCommentClick(View v, String articleId, int articleState, String creatorKey) {
        Intents.toComment(this, articleId, articleState, creatorKey, null);
    }

    /**
     * The share dialog is offered only for articles with an HD video path, although the share
     * targets themselves check viewPageUrl.
     */
    @Override
    public void onShareClick(View v, Article article) {
        if (article == null || TextUtils.isEmpty(article.hdVideoPath)) {
            UIUtils.showCanNotFindVideo(this);
            return;
        }

        // Stored so that onShareTo, called back from the dialog, knows which article to share.
        this.article = article;
        ShareDialog shareDialog = new ShareDialog(this, article);
        shareDialog.setOnShareDialogItemClickListener(this);
        shareDialog.show();
        // Handing the dialog to setDialog lets the base activity keep track of it.
        setDialog(shareDialog);
    }

    /**
     * Skips the dialog and goes straight to the Instagram target. The second argument, 2, is the
     * source value logged only by the Instagram branch.
     */
    @Override
    public void onShareInsClick(View v, Article article) {
        if (article == null || TextUtils.isEmpty(article.hdVideoPath)) {
            UIUtils.showCanNotFindVideo(this);
            return;
        }

        this.article = article;
        // Instagram share
        onShareTo(1, 2);
    }

    /**
     * The field is assigned before the null check, so a permission retry through
     * onRequestPermissionsResult can call back here with the same article.
     */
    @Override
    public void onDownloadClick(View v, Article article) {
        this.article = article;
        if (this.article == null || TextUtils.isEmpty(this.article.hdVideoPath)) {
            UIUtils.showCanNotFindVideo(this);
            return;
        }

        // Code 16 makes a granted permission call this method again.
        if (!checkStoragePermission(16)) {
            return;
        }

        // Two listeners are attached: the activity itself for the progress view, and an inner one
        // for the completion message and share-count update.
        new DownloadFileHelper.Builder()
                .setUrl(this.article.hdVideoPath)
                .setOutputPath(FileUtils.getVideoDownloadPath(this.article.hdVideoPath))
                .addOnStateChangeListener(this)
                .addOnStateChangeListener(new DownloadFileHelper.SimpleOnDownloadStateChangeListener() {
                    @Override
                    public void onDownloadStart() {
                    }

                    @Override
                    public void onDownloadComplete(@NonNull String filePath) {
                        UIUtils.showDownloadCompleteMessage(BaseArticleActivity.this);
                        // Reads the article field when the download ends, not when it began, and
                        // reports share type 8 for a download.
                        SyncAdapter.requestUpdateShareCount(BaseArticleActivity.this.article.articleId, 8, 0);
                    }
                })
                .build()
                .downloadStart();
    }

    /**
     * The context menu is hidden before the null check, so even a null article closes it.
     */
    @Override
    public void onModifyClick(final Article article) {
        ArticleContextMenuManager.getInstance().hideContextMenu();

        if (article == null) {
            return;
        }

        // articleState: 2 = private, 1 = public
        final PostingDialog postingDialog = new PostingDialog.Builder(this)
                .setEnableHd(false)
                .setPrevDescription(article.articleBody)
                .setPrivateMode(article.articleState == 2)
                .setOnPostClickListener(new PostingDialog.OnPostClickListener() {
                    @Override
                    public void onPostClick(PostingDialog dialog) {
                        // The old state is kept before the dialog values overwrite it; without it
                        // the change could not be detected for logging.
                        int originalArticleState = article.articleState;

                        article.articleBody = dialog.getDescription();
                        // A checked private box maps to state 2 and an unchecked one to 1,
                        // matching the starting value passed to setPrivateMode.
                        article.articleState = dialog.getIsPrivateChecked() ? 2 : 1;
                        article.save();
                        SyncAdapter.requestUpdateArticle(article.articleId, article.articleBody, article.articleState);
                        // An event is logged only when visibility actually changes, with a
                        // different action ID for each direction. Editing only the description
                        // saves and syncs but logs nothing.
                        if (originalArticleState != article.articleState) {
                            if (article.articleState == 2) {
                                AliveAgent.logEvent("video_edit", new EventBuilder()
                                        .setPageID("115")
                                        .setActionID("98")
                                        .setObjectID(article.articleId)
                                        .setExtra(JsonUtils.toJson(new Author(article.userKey)))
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
                })
                .build();
        setDialog(postingDialog);
        postingDialog.show();
    }

    /**
     * The report dialog is shown before the menu is hidden; the article is passed in by the menu
     * and used without a null check.
     */
    @Override
    public void onReportClick(final Article article) {
        setDialog(UIUtils.showReportDialog(this, article.articleId, article.userKey, true));
        ArticleContextMenuManager.getInstance().hideContextMenu();
    }

    /**
     * Deletion is requested only from the confirm callback; cancelling the dialog leaves the
     * article as it was.
     */
    @Override
    public void onDeleteClick(final Article article) {
        ArticleContextMenuManager.getInstance().hideContextMenu();
        setDialog(UIUtils.showConfirmDeletionDialog(this, true, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                SyncAdapter.requestDeleteArticle(article.articleId);
            }
        }));
    }

    @Override
    public void onCancelClick(Article article) {
        ArticleContextMenuManager.getInstance().hideContextMenu();
    }

    /**
     * Share-dialog entry point; the source is 0 whenever a target is chosen from the dialog or
     * retried after a permission grant.
     */
    @Override
    public void onShareTo(int type) {
        onShareTo(type, 0);
    }

    /**
     * Dispatches to one share target by type code. Each successful branch asks the sync adapter to
     * raise the share count with the same code as the case, and logs a share event whose Share
     * code is a separate value, for example 1 for Facebook under case 3 and 8 for plain text under
     * case 0. Every branch needs viewPageUrl, even those that share the downloaded HD video.
     */
    public void onShareTo(int type, final int source) {
        if (article == null || TextUtils.isEmpty(article.viewPageUrl)) {
            UIUtils.showCanNotFindVideo(this);
            return;
        }

        switch (type) {
            case 3: // Facebook
                com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(this);
                // The callback is registered before the dialog is shown. Results arrive through
                // onActivityResult, which forwards them to callbackManager.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        onShareResult(result);
                    }

                    // Helper inside the callback rather than an override; the counting and logging
                    // run only after Facebook reports success.
                    public void onShareResult(Sharer.Result result) {
                        TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
                                article.articleId, article.userKey, article.getRegDate())));

                        SyncAdapter.requestUpdateShareCount(article.articleId, 3, 0);
                        AliveAgent.logEvent("share", new EventBuilder()
                                .setPageID(PageFrom.getPageId(BaseArticleActivity.this))
                                .setActionID("63")
                                .setObjectID(article.articleId)
                                .setExtra(JsonUtils.toJson(new Share(article.userKey,
                                        1, article.sourceForFP)))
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

                // When the Facebook dialog cannot show link content, nothing is shared or counted
                // and only a warning is logged.
                if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(article.viewPageUrl))
                            .build();
                    shareDialog.show(linkContent);
                } else {
                    Timber.w("ShareDialog.canShow is false");
                }
                break;

            case 2: // Twitter
                // Building the URL can throw before the composer opens; then nothing is counted.
                // On success the share is counted as soon as the composer is shown, not when the
                // tweet is sent.
                try {
                    new TweetComposer.Builder(this)
                            .url(new URL(article.viewPageUrl))
                            .show();
                    TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
                            article.articleId, article.userKey, article.getRegDate())));

                    SyncAdapter.requestUpdateShareCount(article.articleId, 2, 0);
                    AliveAgent.logEvent("share", new EventBuilder()
                            .setPageID(PageFrom.getPageId(this))
                            .setActionID("63")
                            .setObjectID(article.articleId)
                            .setExtra(JsonUtils.toJson(new Share(article.userKey,
                                    2, article.sourceForFP)))
                            .build());
                } catch (MalformedURLException e) {
                    Timber.w(e, "Twitter Share Error : %s", e.toString());
                }
                break;

            case 6: // E-mail
                // Sends the page URL as plain text through a chooser, so any app that accepts
                // ACTION_SEND text can handle it.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_TEXT, article.viewPageUrl);
                startActivity(Intent.createChooser(emailIntent, "Send Email"));

                TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
                        article.articleId, article.userKey, article.getRegDate())));

                SyncAdapter.requestUpdateShareCount(article.articleId, 6, 0);
                AliveAgent.logEvent("share", new EventBuilder()
                        .setPageID(PageFrom.getPageId(this))
                        .setActionID("63")
                        .setObjectID(article.articleId)
                        .setExtra(JsonUtils.toJson(new Share(article.userKey,
                                6, article.sourceForFP)))
                        .build());
                break;

            case 7: // SMS
                // If no SMS app resolves the intent, startActivity throws and the counting lines
                // are skipped, so only a started SMS share is counted.
                try {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.putExtra("sms_body", article.viewPageUrl);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(smsIntent);

                    TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
                            article.articleId, article.userKey, article.getRegDate())));

                    SyncAdapter.requestUpdateShareCount(article.articleId, 7, 0);
                    AliveAgent.logEvent("share", new EventBuilder()
                            .setPageID(PageFrom.getPageId(this))
                            .setActionID("63")
                            .setObjectID(article.articleId)
                            .setExtra(JsonUtils.toJson(new Share(article.userKey,
                                    7, article.sourceForFP)))
                            .build());
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Sorry, we can not find mms-sms application.", Toast.LENGTH_SHORT).show();
                }
                break;

            case 1: // Instagram
                // Code 17 makes a granted permission call onShareTo(1) again, which passes source
                // 0 rather than the original value.
                if (!checkStoragePermission(17)) {
                    return;
                }

                new DownloadFileHelper.Builder()
                        .setUrl(article.hdVideoPath)
                        .setOutputPath(FileUtils.getVideoDownloadPath(article.hdVideoPath))
                        .addOnStateChangeListener(this)
                        .addOnStateChangeListener(new DownloadFileHelper.SimpleOnDownloadStateChangeListener() {
                            @Override
                            public void onDownloadComplete(@NonNull String filePath) {
                                // The downloaded file is registered as a video to get a content
                                // Uri the Instagram app can read; a null Uri is treated as a
                                // failed download.
                                Uri contentUri = FileUtils.insertVideo(BaseArticleActivity.this, filePath);
                                if (contentUri == null) {
                                    UIUtils.showDownloadFailedMessage(BaseArticleActivity.this);
                                    return;
                                }

                                try {
                                    Intent insIntent = new Intent(Intent.ACTION_SEND);
                                    insIntent.setType("video/*");
                                    // The callback runs off an activity click path, so a new-task
                                    // flag is added. setPackage limits the share to the Instagram
                                    // app, and when that app is missing the catch shows a message
                                    // instead.
                                    insIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    insIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                    insIntent.setPackage("com.instagram.android");
                                    startActivity(insIntent);

                                    TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
                                            article.articleId, article.userKey, article.getRegDate())));

                                    SyncAdapter.requestUpdateShareCount(article.articleId, 1, 0);
                                    // Only this branch logs the source argument, using the
                                    // five-value Share constructor.
                                    AliveAgent.logEvent("share", new EventBuilder()
                                            .setPageID(PageFrom.getPageId(BaseArticleActivity.this))
                                            .setActionID("63")
                                            .setObjectID(article.articleId)
                                            .setExtra(JsonUtils.toJson(new Share(article.userKey,
                                                    5, source, article.sourceForFP, 0)))
                                            .build());
                                } catch (ActivityNotFoundException e) {
                                    Timber.e(e, e.toString());
                                    UIUtils.showCanNotFindInstagramApp(BaseArticleActivity.this);
                                }
                            }
                        })
                        .build()
                        .downloadStart();
                break;

            case 5: // Copy share URL
                // A null clipboard ends the call without any count or log. This branch sends no
                // TtcUtil event, unlike the other targets.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) {
                    return;
                }
                clipboard.setPrimaryClip(ClipData.newPlainText("Copied Share URL", article.viewPageUrl));
                Toast.makeText(this, R.string.message_copied_to_clipboard, Toast.LENGTH_SHORT).show();

                SyncAdapter.requestUpdateShareCount(article.articleId, 5, 0);
                AliveAgent.logEvent("share", new EventBuilder()
                        .setPageID(PageFrom.getPageId(this))
                        .setActionID("63")
                        .setObjectID(article.articleId)
                        .setExtra(JsonUtils.toJson(new Share(article.userKey,
                                3, article.sourceForFP)))
                        .build());
                break;

            case 4: // YouTube
                // Code 18 makes a granted permission call onShareTo(4) again.
                if (!checkStoragePermission(18)) {
                    return;
                }

                new DownloadFileHelper.Builder()
                        .setUrl(article.hdVideoPath)
                        .setOutputPath(FileUtils.getVideoDownloadPath(article.hdVideoPath))
                        .addOnStateChangeListener(this)
                        .addOnStateChangeListener(new DownloadFileHelper.SimpleOnDownloadStateChangeListener() {
                            @Override
                            public void onDownloadComplete(@NonNull String filePath) {
                                Uri contentUri = FileUtils.insertVideo(BaseArticleActivity.this, filePath);
                                if (contentUri == null) {
                                    UIUtils.showDownloadFailedMessage(BaseArticleActivity.this);
                                    return;
                                }

                                // The upload intent is started only when some app can resolve it;
                                // otherwise a message is shown and nothing is counted.
                                if (YouTubeIntents.canResolveUploadIntent(BaseArticleActivity.this)) {
                                    Intent ytbIntent = YouTubeIntents.createUploadIntent(BaseArticleActivity.this, contentUri);
                                    startActivity(ytbIntent);

                                    TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
                                            article.articleId, article.userKey, article.getRegDate())));

                                    SyncAdapter.requestUpdateShareCount(article.articleId, 4, 0);
                                    AliveAgent.logEvent("share", new EventBuilder()
                                            .setPageID(PageFrom.getPageId(BaseArticleActivity.this))
                                            .setActionID("63")
                                            .setObjectID(article.articleId)
                                            .setExtra(JsonUtils.toJson(new Share(article.userKey,
                                                    4, article.sourceForFP)))
                                            .build());
                                } else {
                                    UIUtils.showCanNotFindYoutubeApp(BaseArticleActivity.this);
                                }
                            }
                        })
                        .build()
                        .downloadStart();
                break;

            // Uses the system ACTION_SEND handling without a chooser and without catching
            // ActivityNotFoundException.
            case 0: // Plain text share of the page URL
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, article.viewPageUrl);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

                TtcUtil.onEvent(111, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(
                        article.articleId, article.userKey, article.getRegDate())));

                SyncAdapter.requestUpdateShareCount(article.articleId, 0, 0);
                AliveAgent.logEvent("share", new EventBuilder()
                        .setPageID(PageFrom.getPageId(this))
                        .setActionID("63")
                        .setObjectID(article.articleId)
                        .setExtra(JsonUtils.toJson(new Share(article.userKey,
                                8, article.sourceForFP)))
                        .build());
                break;

            default:
                break;
        }
    }

    /**
     * Resets the progress view for a new download, with max 100, so the progress values are read
     * as percentages.
     */
    @Override
    public void onDownloadStart() {
        if (vProgressRoot == null || dpProgress == null) {
            return;
        }

        vProgressRoot.setVisibility(View.VISIBLE);
        dpProgress.setMax(100);
        dpProgress.setProgress(0);
    }

    @Override
    public void onDownloadProgress(int progress) {
        Timber.d("progress %s", progress);
        if (dpProgress != null) {
            // Values above the max are clamped: a report of 130 with max 100 shows 100.
            dpProgress.setProgress(Math.min(dpProgress.getMax(), progress));
        }
    }

    /**
     * Only hides the progress view; completion messages and share logic belong to the per-call
     * listeners added with the builder.
     */
    @Override
    public void onDownloadComplete(@NonNull String filePath) {
        if (vProgressRoot != null) {
            vProgressRoot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDownloadError(Exception e) {
        Timber.e(e, e.toString());
        if (vProgressRoot != null) {
            vProgressRoot.setVisibility(View.INVISIBLE);
        }
        UIUtils.showDownloadFailedMessage(this);
    }

    /**
     * Matches the request codes from checkStoragePermission: 16 download, 17 Instagram, 18
     * YouTube. An empty grantResults array, as when the request is interrupted, counts as a
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 16: // download
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onDownloadClick(null, article);
                } else {
                    // After a denial a dialog explains the need. If the system will no longer show
                    // the rationale, the settings dialog is opened instead of asking again;
                    // otherwise the action is retried, which requests the permission again.
                    setDialog(UIUtils.showNeedStoragePermissionDialog(this, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(BaseArticleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                setDialog(UIUtils.showStoragePermissionsSettingDialog(BaseArticleActivity.this, false));
                            } else {
                                onDownloadClick(null, article);
                            }
                        }
                    }));
                }
                break;

            case 17: // Instagram share
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onShareTo(1);
                } else {
                    setDialog(UIUtils.showNeedStoragePermissionDialog(this, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(BaseArticleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                setDialog(UIUtils.showStoragePermissionsSettingDialog(BaseArticleActivity.this, false));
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
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(BaseArticleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                setDialog(UIUtils.showStoragePermissionsSettingDialog(BaseArticleActivity.this, false));
                            } else {
                                onShareTo(4);
                            }
                        }
                    }));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Results must be forwarded to the Facebook callback manager, or the callback registered in
     * onShareTo never receives a share outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


}
