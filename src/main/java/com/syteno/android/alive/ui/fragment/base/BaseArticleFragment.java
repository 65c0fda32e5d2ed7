/*
 * Turns article actions from a context menu and a share dialog into local edits, sync requests,
 * share intents and analytics events. Menu callbacks hide the shared context menu and, apart from
 * cancel, open a confirm, edit or report dialog passed to setDialog. onShareTo maps a numeric
 * target to a text intent, a clipboard copy, a Facebook or tweet composer, or a video download
 * followed by an upload intent. Each route that goes ahead requests a share-count update and logs
 * a share event. A CallbackManager made in onCreate gets activity results through
 * onActivityResult, so Facebook dialog results reach their callbacks.
 */
package com.syteno.android.alive.ui.fragment.base;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.mvp.BaseMvpFragment;
import com.syteno.android.alive.component.mvp.BasePresenter;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.ttc.ContentAuthorCreateTimeEvent;
import com.syteno.android.alive.network.DownloadFileHelper;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.PageFrom;
import com.syteno.android.alive.statistics.bean.Author;
import com.syteno.android.alive.statistics.bean.AuthorChallenge;
import com.syteno.android.alive.statistics.bean.ChallengeArticle;
import com.syteno.android.alive.statistics.bean.Share;
import com.syteno.android.alive.studio.ui.widget.PostingDialog;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.ui.widget.ArticleContextMenu;
import com.syteno.android.alive.ui.widget.ArticleContextMenuManager;
import com.syteno.android.alive.ui.widget.ShareDialog;
import com.syteno.android.alive.util.FileUtils;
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
import com.google.android.youtube.player.YouTubeIntents;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Define a common way of handling article-relating operations.
 */
public abstract class BaseArticleFragment<T extends BasePresenter> extends BaseMvpFragment<T>
        implements ShareDialog.OnShareDialogItemClickListener, ArticleContextMenu.OnArticleContextMenuItemClickListener {
    /**
     * Article that onShareTo reads; when it is null or has an empty viewPageUrl, every share
     * target is refused with a "cannot find video" message before the switch runs.
     */
    private Article article;
    /**
     * User key stored by setCurrentUserKey and returned by getCurrentUserKey; this class makes no
     * other use of it.
     */
    private String currentUserKey;
    /**
     * Shared by the Facebook share dialog in onShareTo and by ShareAdaptive in onShareToChallenge;
     * onActivityResult feeds it so their callbacks fire.
     */
    private CallbackManager callbackManager;

    protected String getCurrentUserKey() {
        return currentUserKey;
    }

    /**
     * Subclass hook: returning true makes onCreate register and onDestroy unregister this fragment
     * with the default EventBus, so the value must stay the same for the fragment's whole life or
     * the two calls won't pair up.
     */
    protected boolean useBus() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager only exists after onCreate; forwarding the result lets the Facebook share
        // dialog's outcome reach the FacebookCallback registered in onShareTo.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCancelClick(Article article) {
        ArticleContextMenuManager.getInstance().hideContextMenu();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before any share so registerCallback in onShareTo is never handed
        // null.
        initCallbackManager();
        if (useBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDeleteClick(final Article article) {
        ArticleContextMenuManager.getInstance().hideContextMenu();
        // Deletion happens only on the dialog's confirm button; dismissing the dialog leaves the
        // article alone.
        setDialog(UIUtils.showConfirmDeletionDialog(mContext, true, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Queues the delete through SyncAdapter rather than removing anything here.
                SyncAdapter.requestDeleteArticle(article.articleId);

                String pageId = PageFrom.getPageId(mContext);
                // The challenge event is logged only when the current page has an id; articleId
                // must parse as a decimal integer or Integer.parseInt throws, after the delete
                // request has already been made.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onModifyClick(final Article article) {
        ArticleContextMenuManager.getInstance().hideContextMenu();
        // Checked after hiding the menu so a null article still closes it but opens no editor.
        if (article == null) return;

        // article state: 1 = open, 2 = private
        BaseDialog editDialog = new PostingDialog.Builder(mContext).setEnableHd(false)
                .setPrevDescription(article.articleBody)
                .setPrivateMode(article.articleState == 2)
                .setOnPostClickListener(new PostingDialog.OnPostClickListener() {
                    @Override
                    public void onPostClick(PostingDialog postingDialog) {
                        // The old state is captured before the dialog's values overwrite the
                        // article, so the check below can tell whether privacy changed.
                        int prevArticleState = article.articleState;
                        article.articleBody = postingDialog.getDescription();
                        // A checked box always gives 2 and an unchecked one 1, whatever the
                        // previous value.
                        article.articleState = postingDialog.getIsPrivateChecked() ? 2 : 1;
                        // Saves the edit locally first, then asks SyncAdapter to push body and
                        // state.
                        article.save();

                        SyncAdapter.requestUpdateArticle(article.articleId, article.articleBody, article.articleState);
                        // Logs only on a privacy change, so editing the text alone sends no event;
                        // going from 1 to 2 logs action "98" with author and challenge, and going
                        // from 2 to 1 logs "99" with the author only.
                        if (prevArticleState != article.articleState) {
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
                })
                .build();
        setDialog(editDialog);
        editDialog.show();
    }

    @Override
    public void onReportClick(Article article) {
        // Unlike the other menu actions, the report dialog is shown before the menu is hidden.
        setDialog(UIUtils.showReportDialog(mContext, article.articleId, article.userKey, true));
        ArticleContextMenuManager.getInstance().hideContextMenu();
    }

    @Override
    public void onShareTo(int target) {
        // Every target needs the view-page URL, even the download targets that use hdVideoPath, so
        // a missing URL stops all of them.
        if (article == null || TextUtils.isEmpty(article.viewPageUrl)) {
            UIUtils.showCanNotFindVideo(mContext);
            return;
        }

        // Without challenge info, 0 is sent as the challenge id; with a challengeInfo whose
        // challengeId is 42, 42 goes to the share-count request and the Share payload.
        int challengeId = article.challengeInfo != null ? article.challengeInfo.challengeId : 0;
        // Each case passes its own target number to requestUpdateShareCount, while the number
        // inside the Share payload follows a separate numbering.
        switch (target) {
            // Plain-text share through the system chooser; the count and events are recorded as
            // soon as the chooser opens, whether or not the user picks an app.
            case 0:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, article.viewPageUrl);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, ""));

                TtcUtil.onEvent(111, JsonUtils.toJson(
                        new ContentAuthorCreateTimeEvent
                                (article.articleId, article.userKey, article.getRegDate())));
                SyncAdapter.requestUpdateShareCount(article.articleId, 0, challengeId);

                AliveAgent.logEvent("share", new EventBuilder()
                        .setPageID(PageFrom.getPageId(mContext))
                        .setActionID("63")
                        .setObjectID(article.articleId)
                        .setExtra(JsonUtils.toJson(new Share(article.userKey, 8, article.sourceForFP, challengeId)))
                        .build());

                break;
            case 1:
                // Without write permission or enough free space the share stops here; request code
                // 17 marks this target in the permission result.
                if (!checkWriteStoragePermission(17)) return;
                final int finalChallengeId = challengeId;
                // The hosting context must implement OnDownloadStateChangeListener or the cast
                // throws ClassCastException; the second listener handles completion.
                new DownloadFileHelper
                        .Builder()
                        .setUrl(article.hdVideoPath)
                        .setOutputPath(FileUtils.getVideoDownloadPath(article.hdVideoPath))
                        .addOnStateChangeListener((DownloadFileHelper.OnDownloadStateChangeListener) mContext)
                        .addOnStateChangeListener(new DownloadFileHelper.SimpleOnDownloadStateChangeListener() {
                            @Override
                            public void onDownloadComplete(@NonNull String filePath) {
                                // The downloaded file is registered as a media item; a null uri
                                // means that step failed and nothing is shared.
                                Uri uri = FileUtils.insertVideo(mContext, filePath);
                                if (uri == null) {
                                    UIUtils.showDownloadFailedMessage(mContext);
                                    return;
                                }
                                try {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("video/*");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // Pins the send to one app package; if it is not installed,
                                    // startActivity throws ActivityNotFoundException, caught
                                    // below, and no share is counted.
                                    intent.setPackage("com.instagram.android");
                                    startActivity(intent);

                                    TtcUtil.onEvent(111, JsonUtils.toJson(
                                            new ContentAuthorCreateTimeEvent
                                                    (article.articleId, article.userKey, article.getRegDate())));
                                    SyncAdapter.requestUpdateShareCount(article.articleId, 1, finalChallengeId);
                                    AliveAgent.logEvent("share", new EventBuilder()
                                            .setPageID(PageFrom.getPageId(mContext))
                                            .setActionID("63")
                                            .setObjectID(article.articleId)
                                            .setExtra(JsonUtils.toJson(new Share(article.userKey, 5, article.sourceForFP, finalChallengeId)))
                                            .build());
                                } catch (ActivityNotFoundException e) {
                                    Timber.e(e, e.toString());
                                    UIUtils.showCanNotFindInstagramApp(mContext);
                                }
                            }
                        })
                        .build()
                        .downloadStart();
                break;
            case 3:
                FacebookDialogBase<ShareContent, Sharer.Result> shareDialog =
                        new com.facebook.share.widget.ShareDialog((Activity) mContext);
                final int finalChallengeId1 = challengeId;
                // Each tap builds a fresh dialog and registers a new callback; counting happens
                // only in onSuccess, so a cancel or an error records nothing.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        TtcUtil.onEvent(111, JsonUtils.toJson(
                                new ContentAuthorCreateTimeEvent
                                        (article.articleId, article.userKey, article.getRegDate())));
                        SyncAdapter.requestUpdateShareCount(article.articleId, 3, finalChallengeId1);
                        AliveAgent.logEvent("share", new EventBuilder()
                                .setPageID(PageFrom.getPageId(mContext))
                                .setActionID("63")
                                .setObjectID(article.articleId)
                                .setExtra(JsonUtils.toJson(new Share(article.userKey, 1, article.sourceForFP, finalChallengeId1)))
                                .build());
                    }

                    @Override
                    public void onCancel() {
                        Timber.w("onFacebookShare Canceled");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Timber.w(e, "Facebook Share Error : %s", e.toString());
                    }
                });
                // When the dialog cannot show link content, nothing is shared and only a warning
                // is logged.
                if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(article.viewPageUrl))
                            .build();
                    shareDialog.show(linkContent);
                } else {
                    Timber.w("ShareDialog.canShow is false");
                }
                break;
            case 5:
                // A missing clipboard service makes the method return silently.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) return;

                ClipData clip = ClipData.newPlainText("Copied Share URL", article.viewPageUrl);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, R.string.message_copied_to_clipboard, Toast.LENGTH_SHORT).show();

                // This path requests the share count and logs the share event but sends no TtcUtil
                // event.
                SyncAdapter.requestUpdateShareCount(article.articleId, 5, challengeId);
                AliveAgent.logEvent("share", new EventBuilder()
                        .setPageID(PageFrom.getPageId(mContext))
                        .setActionID("63")
                        .setObjectID(article.articleId)
                        .setExtra(JsonUtils.toJson(new Share(article.userKey, 3, article.sourceForFP, challengeId)))
                        .build());

                break;
            case 6:
                // Same plain-text send as target 0 with a different chooser title, counted under
                // target 6.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_TEXT, article.viewPageUrl);
                startActivity(Intent.createChooser(emailIntent, "Send Email"));

                TtcUtil.onEvent(111, JsonUtils.toJson(
                        new ContentAuthorCreateTimeEvent
                                (article.articleId, article.userKey, article.getRegDate())));
                SyncAdapter.requestUpdateShareCount(article.articleId, 6, challengeId);
                AliveAgent.logEvent("share", new EventBuilder()
                        .setPageID(PageFrom.getPageId(mContext))
                        .setActionID("63")
                        .setObjectID(article.articleId)
                        .setExtra(JsonUtils.toJson(new Share(article.userKey, 6, article.sourceForFP, challengeId)))
                        .build());

                break;
            case 7:
                try {
                    // ACTION_VIEW with the SMS mime type and an sms_body extra; with no app to
                    // handle it the user gets a toast and nothing is counted.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.putExtra("sms_body", article.viewPageUrl);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(smsIntent);

                    TtcUtil.onEvent(111, JsonUtils.toJson(
                            new ContentAuthorCreateTimeEvent
                                    (article.articleId, article.userKey, article.getRegDate())));
                    SyncAdapter.requestUpdateShareCount(article.articleId, 7, challengeId);
                    AliveAgent.logEvent("share", new EventBuilder()
                            .setPageID(PageFrom.getPageId(mContext))
                            .setActionID("63")
                            .setObjectID(article.articleId)
                            .setExtra(JsonUtils.toJson(new Share(article.userKey, 7, article.sourceForFP, challengeId)))
                            .build());
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "Sorry, we can not find mms-sms application.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                try {
                    // new URL throws MalformedURLException before the composer shows; then only a
                    // warning is logged and nothing is counted.
                    new TweetComposer.Builder(mContext)
                            .url(new URL(article.viewPageUrl))
                            .show();

                    TtcUtil.onEvent(111, JsonUtils.toJson(
                            new ContentAuthorCreateTimeEvent
                                    (article.articleId, article.userKey, article.getRegDate())));
                    SyncAdapter.requestUpdateShareCount(article.articleId, 2, challengeId);
                    AliveAgent.logEvent("share", new EventBuilder()
                            .setPageID(PageFrom.getPageId(mContext))
                            .setActionID("63")
                            .setObjectID(article.articleId)
                            .setExtra(JsonUtils.toJson(new Share(article.userKey, 2, article.sourceForFP, challengeId)))
                            .build());
                } catch (MalformedURLException e) {
                    Timber.w(e, "Twitter Share Error : %s", e.toString());
                }
                break;
            case 4:
                // Same download path as target 1 under request code 18, ending in an upload intent
                // instead of a pinned send.
                if (!checkWriteStoragePermission(18)) return;
                final int finalChallengeId2 = challengeId;
                new DownloadFileHelper
                        .Builder()
                        .setUrl(article.hdVideoPath)
                        .setOutputPath(FileUtils.getVideoDownloadPath(article.hdVideoPath))
                        .addOnStateChangeListener((DownloadFileHelper.OnDownloadStateChangeListener) mContext)
                        .addOnStateChangeListener(new DownloadFileHelper.SimpleOnDownloadStateChangeListener() {
                            @Override
                            public void onDownloadComplete(@NonNull String filePath) {
                                Uri uri = FileUtils.insertVideo(mContext, filePath);
                                if (uri == null) {
                                    UIUtils.showDownloadFailedMessage(mContext);
                                    return;
                                }
                                // The upload intent starts only when some app can resolve it;
                                // otherwise a message is shown and nothing is counted.
                                if (YouTubeIntents.canResolveUploadIntent(mContext)) {
                                    Intent uploadIntent = YouTubeIntents.createUploadIntent(mContext, uri);
                                    startActivity(uploadIntent);

                                    TtcUtil.onEvent(111, JsonUtils.toJson(
                                            new ContentAuthorCreateTimeEvent
                                                    (article.articleId, article.userKey, article.getRegDate())));
                                    SyncAdapter.requestUpdateShareCount(article.articleId, 4, finalChallengeId2);
                                    AliveAgent.logEvent("share", new EventBuilder()
                                            .setPageID(PageFrom.getPageId(mContext))
                                            .setActionID("63")
                                            .setObjectID(article.articleId)
                                            .setExtra(JsonUtils.toJson(new Share(article.userKey, 4, article.sourceForFP, finalChallengeId2)))
                                            .build());
                                } else {
                                    UIUtils.showCanNotFindYoutubeApp(mContext);
                                }
                            }
                        })
                        .build()
                        .downloadStart();
                break;
            // Unknown targets do nothing.
            default:
                break;
        }
    }

    @Override
    public void onShareToChallenge(int shareTo, String viewPageUrl, ChallengeInfo data) {
        // Challenge shares are delegated entirely, passing the same callback manager so a Facebook
        // result there also arrives through onActivityResult.
        ShareAdaptive.shareTo(mContext, viewPageUrl, data, shareTo, callbackManager);
    }

    protected void setCurrentUserKey(String currentUserKey) {
        this.currentUserKey = currentUserKey;
    }

    private void initCallbackManager() {
        // A manager that already exists is kept, so callbacks registered on it survive a repeated
        // call.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
    }

    /**
     * Returns true only with write permission granted and getExternalStorageAvailableSpace
     * reporting at least 20; missing permission triggers a request with the given code and returns
     * false without checking space, and low space shows a message.
     */
    private boolean checkWriteStoragePermission(int permissionRequestCode) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            return false;
        } else if (FileUtils.getExternalStorageAvailableSpace() < 20) {
            UIUtils.showNotEnoughStorage(mContext);
            return false;
        }

        return true;
    }

    /**
     * Defaults for subclasses: content counts as non-empty, vertical scrolling is refused, and the
     * scroll, refresh and load-more hooks below do nothing.
     */
    @Override
    public boolean isEmptyContent() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void onPageScrolled() {
    }

    @Override
    public void onDataRefresh() {
    }

    @Override
    public void onDataLoadMore() {
    }

    /**
     * No-op here; BaseListArticleFragment overrides it to toggle its swipe-refresh layout.
     */
    protected void enableDisableSwipeRefresh(boolean enable) {
    }

}
