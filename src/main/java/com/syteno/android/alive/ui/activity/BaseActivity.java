/*
 * A base for app screens that binds optional toolbar, swipe-refresh, studio-button and reveal
 * views, and refreshes the message icon while the screen is resumed. It also runs the flow that
 * starts a new video. A create click goes through requestCreateVideo, which checks the storage
 * permission, then startCreatingVideo. That calls getOrCreateUploadEntry, which either shows a
 * dialog for an upload already under way or saves a fresh entry. openMediaGallery then plays a
 * reveal and launches the gallery. Observers are built in onCreate, registered in onResume and
 * unregistered in onPause, and setContentView binds the views, so every view field stays null
 * until a layout is set.
 */
package com.syteno.android.alive.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.AliveApplication;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.network.NetworkHelper;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.UUIDChallengeID;
import com.syteno.android.alive.statistics.bean.UploadOption;
import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.service.VideoRendererService;
import com.syteno.android.alive.studio.ui.activity.MediaGalleryActivity;
import com.syteno.android.alive.ui.activity.base.CommonActivity;
import com.syteno.android.alive.ui.view.RevealBackgroundView;
import com.syteno.android.alive.ui.widget.ArticleContextMenuManager;
import com.syteno.android.alive.ui.widget.MultiSwipeRefreshLayout;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.InfluenceTickerManager;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Subclasses supply getScreenName and may override requestDataLoad, requestDataRefresh and
 * canSwipeRefreshChildScrollUp to hook into the list, refresh and analytics behaviour set up here.
 */
public abstract class BaseActivity extends CommonActivity
        implements MultiSwipeRefreshLayout.CanChildScrollUpCallback
{
    /**
     * Passed as the request code when MediaGalleryActivity is launched; onActivityResult here only
     * logs it, so handling the result is left to subclasses.
     */
    public static final int REQUEST_CODE_CREATE_VIDEO = 0xFF;
    public static final int RESULT_CODE_START_UPLOAD = 0xFE;

    /**
     * Pixel offsets added to the toolbar height in setupSwipeProgressViewOffset; they stay 0 if
     * bindViews never runs.
     */
    @BindDimen (R.dimen.swipe_refresh_progress_bar_start_margin)
    int mRefreshStartMargin;

    @BindDimen (R.dimen.swipe_refresh_progress_bar_end_margin)
    int mRefreshEndMargin;

    /**
     * Every bound view is optional because layouts may leave it out; each use below checks for
     * null first.
     */
    @BindView (R.id.toolbar_actionbar)
    @Nullable
    Toolbar tbToolbar;

    @BindView (R.id.toolbar_text)
    @Nullable
    TextView tvToolbarText;

    @BindView (R.id.swipe_refresh_layout)
    @Nullable
    SwipeRefreshLayout srlSwipeRefreshLayout;

    @BindView (R.id.start_alive_studio_button)
    @Nullable
    View vStartAlive;

    @BindView (R.id.reveal_background)
    @Nullable
    RevealBackgroundView rbvRevealBackground;

    /**
     * While this view is visible, onBackPressed ignores the back key.
     */
    @BindView (R.id.circle_progress_view_root)
    @Nullable
    View vProgressRoot;

    /**
     * Only the most recently set dialog is tracked; onDestroy dismisses it so it does not outlive
     * the activity window.
     */
    private Dialog dialog;
    /**
     * Null until onCreateOptionsMenu runs, so updateMessageCount skips the icon before the menu
     * exists.
     */
    private MenuItem messageMenuItem;
    /**
     * Built once in onCreate; onPause unregisters what onResume registered, so they fire only
     * while resumed.
     */
    private ContentObserver messageObserver;
    private ContentObserver networkErrorObserver;
    /**
     * Set by onCreateClick(boolean, int) and copied into the upload entry when the reveal
     * finishes. Calling onCreateClick() directly clears them.
     */
    private boolean challenge;
    private int challengeId;
    /**
     * Picks the white message icons in updateMessageCount; bindViews resets it to false, so a
     * subclass must call setupWhiteIcon(true) after binding.
     */
    private boolean whiteIcon;

    /**
     * Does nothing when the layout has no refresh view; otherwise a pull calls requestDataRefresh
     * and the spinner is pushed below the toolbar.
     */
    private void setupSwipeRefresh()
    {
        if (srlSwipeRefreshLayout == null)
        {
            return;
        }

        srlSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress);
        srlSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                requestDataRefresh();
            }
        });

        // Stays 0 without a toolbar, so the spinner then uses only the dimension margins.
        int toolbarHeight = 0;
        if (tbToolbar != null)
        {
            toolbarHeight = UIUtils.calculateActionBarSize(this);
        }
        setupSwipeProgressViewOffset(toolbarHeight);

        // Only the multi-child layout asks this activity whether its content can scroll up; a
        // plain SwipeRefreshLayout keeps its own check.
        if (srlSwipeRefreshLayout instanceof MultiSwipeRefreshLayout)
        {
            ((MultiSwipeRefreshLayout) srlSwipeRefreshLayout).setCanChildScrollUpCallback(this);
        }
    }

    private void setupToolbar()
    {
        if (tbToolbar != null)
        {
            setSupportActionBar(tbToolbar);
            setupToolbarButton();
        }
    }

    /**
     * A null entry means a previous upload is still pending and a dialog has already been shown,
     * so the gallery is not opened.
     */
    private void startCreatingVideo()
    {
        UploadEntry uploadEntry = getOrCreateUploadEntry(true);
        if (uploadEntry == null)
        {
            return;
        }
        openMediaGallery(uploadEntry);
    }

    /**
     * Binding must come first so the setup steps see the bound fields; the white-icon flag is
     * reset on every bind.
     */
    protected void bindViews()
    {
        ButterKnife.bind(this);
        setupToolbar();
        setupSwipeRefresh();
        setupWhiteIcon(false);
    }

    /**
     * With showDialog false, a pending entry only brings up the video message. With no pending
     * entry, it still clears preparing content, deletes internal files and saves a new entry under
     * a fresh UUID.
     */
    public void checkVideo()
    {
        getOrCreateUploadEntry(false);
    }

    /**
     * Scrolling near the list end calls requestDataLoad, which does nothing unless a subclass
     * overrides it.
     */
    protected void enableAutoLoadMore(RecyclerView recyclerView)
    {
        if (recyclerView == null)
        {
            return;
        }
        final UIUtils.EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new UIUtils.EndlessRecyclerOnScrollListener()
        {
            @Override
            public void onLoadMore()
            {
                requestDataLoad();
            }
        };
        recyclerView.removeOnScrollListener(endlessRecyclerOnScrollListener);
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
    }

    protected void enableDisableSwipeRefresh(boolean enable)
    {
        if (srlSwipeRefreshLayout != null)
        {
            srlSwipeRefreshLayout.setEnabled(enable);
        }
    }

    protected Toolbar getToolbar()
    {
        return tbToolbar;
    }

    protected TextView getToolbarText()
    {
        return tvToolbarText;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("requestCode %d, resultCode %d", requestCode, resultCode);
    }

    @Override
    public void onBackPressed()
    {
        // Back is swallowed while the progress view shows. Otherwise an open article context menu
        // is closed first, and only then does the default back handling run.
        if ((vProgressRoot != null) && (vProgressRoot.getVisibility() == View.VISIBLE))
        {
            // Do nothing
        }
        else if (ArticleContextMenuManager.getInstance().isContextMenuShowing())
        {
            ArticleContextMenuManager.getInstance().hideContextMenu();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initObservers();
    }

    /**
     * The challenge values are kept on the instance because they are only copied into the entry
     * later, when the reveal in openMediaGallery finishes, possibly after a permission prompt.
     */
    public void onCreateClick(boolean isChallenge, int challengeId)
    {
        this.challenge = isChallenge;
        this.challengeId = challengeId;
        requestCreateVideo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Stored before updateMessageCount so the call can set the icon right away.
        setMessageMenuItem(menu.findItem(R.id.menu_message));
        updateMessageCount();
        return true;
    }

    @Override
    protected void onDestroy()
    {
        if ((dialog != null) && dialog.isShowing())
        {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Bound to the studio button by the view binding; resets the challenge values so a plain video
     * is never marked as a challenge left over from an earlier call.
     */
    @OnClick (R.id.start_alive_studio_button)
    @Optional
    public void onCreateClick()
    {
        challenge = false;
        challengeId = 0;
        requestCreateVideo();
    }

    private void requestCreateVideo()
    {
        // Marked as not coming from a receive before either branch, so it holds whether or not a
        // permission prompt follows.
        InfluenceTickerManager.getInstance().setFromReceive(false);
        if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Request code 0 is the only code onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(BaseActivity.this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
        }
        else
        {
            startCreatingVideo();
        }
    }

    protected void onNetworkError()
    {
        UIUtils.showNetworkErrorMessage(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the message item is handled; false lets other menu handlers see every other item.
        switch (item.getItemId())
        {
            case R.id.menu_message:
            {
                MyNotificationActivity.startActivity(this);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        getContentResolver().unregisterContentObserver(messageObserver);
        getContentResolver().unregisterContentObserver(networkErrorObserver);

        // The context menu is hidden when pausing as well as on resume, so it never stays open
        // across a screen change.
        if (ArticleContextMenuManager.getInstance().isContextMenuShowing())
        {
            ArticleContextMenuManager.getInstance().hideContextMenu();
        }
    }
    
    protected void onRefreshingStateChanged(boolean refreshing)
    {
        if (srlSwipeRefreshLayout != null)
        {
            srlSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            // Answers the request made in requestCreateVideo; a grant resumes the create flow
            // without another click.
            case 0:
            {

                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    startCreatingVideo();
                }
                else
                {
                    // If access is denied or the request is cancelled, a dialog explains why
                    // storage is needed. When the system will no longer show a rationale (the user
                    // chose not to be asked again), its button leads to the settings dialog.
                    // Otherwise the button asks again through requestCreateVideo.
                    setDialog(UIUtils.showNeedStoragePermissionDialog(
                            this, new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                                    {
                                        setDialog(UIUtils.showStoragePermissionsSettingDialog(BaseActivity.this, false));
                                    }
                                    else
                                    {
                                        requestCreateVideo();
                                    }
                                }
                            }));
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The screen-view hit uses the subclass's getScreenName each time the screen resumes.
        AliveApplication application = (AliveApplication) getApplication();
        Tracker t = application.getDefaultTracker();
        t.setScreenName(getScreenName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Message changes during the pause were not observed, so the icon is recomputed here.
        updateMessageCount();

            // notifyForDescendants is false, so only changes notified on exactly these URIs reach
            // the observers.
            getContentResolver().registerContentObserver(Message.CONTENT_URI, false, messageObserver);
            getContentResolver().registerContentObserver(NetworkHelper.ERROR_URI, false, networkErrorObserver);

            if (ArticleContextMenuManager.getInstance().isContextMenuShowing())
            {
                ArticleContextMenuManager.getInstance().hideContextMenu();
            }

            // Undoes startRevealFromLocation, which hid the button and showed the reveal before
            // the gallery opened.
            if (vStartAlive != null)
            {
                vStartAlive.setVisibility(View.VISIBLE);
            }

            if (rbvRevealBackground != null)
            {
                rbvRevealBackground.setVisibility(View.INVISIBLE);
            }
    }

    protected abstract String getScreenName();

    protected void requestDataLoad()
    {
        // Do nothing
    }

    /**
     * The default only shows the spinner; nothing in this class turns it off, so an override must
     * call onRefreshingStateChanged(false) when its data arrives.
     */
    protected void requestDataRefresh()
    {
        onRefreshingStateChanged(true);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        bindViews();
    }

    /**
     * Skips bindViews, leaving every bound field null and the dimension margins 0, so all the
     * null-guarded setup here becomes a no-op unless bindViews is called later.
     */
    public void setContentViewWithoutBind(int layoutResID)
    {
        super.setContentView(layoutResID);
    }

    protected void setDialog(Dialog dialog)
    {
        this.dialog = dialog;
    }

    protected void setMessageMenuItem(MenuItem messageMenuItem)
    {
        this.messageMenuItem = messageMenuItem;
    }

    protected void setToolbarTextOnClickListener(View.OnClickListener onClickListener)
    {
        if (tvToolbarText != null)
        {
            tvToolbarText.setOnClickListener(onClickListener);
        }
    }

    protected void setupSwipeProgressViewOffset(int toolbarHeight)
    {
        if (srlSwipeRefreshLayout == null)
        {
            return;
        }

        // For example, margins of 16 and 64 px with a 56 px toolbar give a start of 72 and an end
        // of 120 px; false keeps the spinner from scaling.
        srlSwipeRefreshLayout.setProgressViewOffset(false, mRefreshStartMargin + toolbarHeight, mRefreshEndMargin + toolbarHeight);
    }

    /**
     * The default navigation icon closes the activity; subclasses override this to change it.
     */
    protected void setupToolbarButton()
    {
        if (tbToolbar != null)
        {
            tbToolbar.setNavigationIcon(R.drawable.ic_global_menu_back);
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });
        }
    }

    protected void setupToolbarText(String text)
    {
        if (tvToolbarText != null)
        {
            tvToolbarText.setVisibility(View.VISIBLE);
            tvToolbarText.setText(text);
        }
    }

    protected void setupWhiteIcon(boolean whiteIcon)
    {
        this.whiteIcon = whiteIcon;
    }

    protected void showCancelPreviousVideoDialog(final String uuid)
    {
        // Confirming discards the pending entry, and discardUploadEntry then opens the gallery for
        // a new one.
        dialog = UIUtils.showCancelPreviousVideoMessage(this, uuid, new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
            {
                discardUploadEntry(uuid);
            }
        });
    }

    protected void showVideoDialog()
    {
        dialog = UIUtils.showVideoMessage(this);
    }

    protected void updateMessageCount()
    {
        // The count is read even when there is no menu item yet.
        int messageCount = Message.getUnconfirmedMessageSize();
        if (messageMenuItem != null)
        {
            int messageIconResId;
            // Checked before the positive-count branch, which Integer.MAX_VALUE would otherwise
            // fall into, so that value gets its own icon.
            if (messageCount == Integer.MAX_VALUE)
            {
                messageIconResId = R.drawable.power_dot;
            }
            else if (messageCount > 0)
            {
                messageIconResId = whiteIcon ? R.drawable.ic_global_menu_message_on_white : R.drawable.ic_global_menu_message_on;
            }
            else
            {
                messageIconResId = whiteIcon ? R.drawable.ic_global_menu_message_off_white : R.drawable.ic_global_menu_message_off;
            }
            messageMenuItem.setIcon(messageIconResId);
        }
    }

    /**
     * Returning false means the content never counts as scrolled, so a pull always starts a
     * refresh while the layout is enabled.
     */
    @Override
    public boolean canSwipeRefreshChildScrollUp()
    {
        return false;
    }

    private void initObservers()
    {
        // new Handler() binds to the looper of the thread calling onCreate, so the icon update
        // runs on the main thread. The one-argument onChange forwards with a fixed URI so both
        // platform callbacks behave alike.
        messageObserver = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                onChange(selfChange, Message.CONTENT_URI);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri)
            {
                Timber.i("Content onChange: selfChange %s, uri: %s", selfChange, uri.toString());
                updateMessageCount();
            }
        };
        // Any change notified on the error URI shows the network error message through the
        // overridable onNetworkError.
        networkErrorObserver = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                onChange(selfChange, NetworkHelper.ERROR_URI);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri)
            {
                onNetworkError();
            }
        };
    }

    private void openMediaGallery(final UploadEntry uploadEntry)
    {
        // The touch location comes from the studio button, which may be null in layouts without
        // it.
        startRevealFromLocation(UIUtils.getTouchedLocation(vStartAlive), new RevealBackgroundView.OnStateChangeListener()
        {
            @Override
            public void onStateChange(int state)
            {
                // 2 is the reveal's finished state
                if (state == 2)
                {
                    // The challenge values are read at the moment the reveal finishes, so the last
                    // onCreateClick call before then decides them.
                    uploadEntry.isChallenge = challenge;
                    uploadEntry.challengeId = challengeId;
                    uploadEntry.squareSize = true;
                    uploadEntry.save();
                    MediaGalleryActivity.startActivityWithUploadEntryId(uploadEntry.uuid, 30000000L, BaseActivity.this, REQUEST_CODE_CREATE_VIDEO);

                    AliveAgent.logEvent("tab", new EventBuilder()
                            .setActionID("86")
                            .setObjectID("5")
                            .setExtra(JsonUtils.toJson(new UUIDChallengeID(uploadEntry.uuid, challengeId)))
                            .build());
                }
            }
        });
    }

    /**
     * A saved entry in one of the four listed statuses blocks a new video. With showDialog set, a
     * challenge entry gets the cancel-challenge dialog and any other entry gets the cancel-video
     * dialog; without it, only the video message shows. The method then returns null. Otherwise a
     * new entry is returned.
     */
    @Nullable
    private UploadEntry getOrCreateUploadEntry(boolean showDialog)
    {
        final String savedUploadEntryUUID = PrefHelper.getInstance().getSavedUploadEntryUUID();
        UploadEntry uploadEntry = UploadEntry.getUploadEntry(savedUploadEntryUUID);
        Timber.d("savedUploadEntryUUID : %s", savedUploadEntryUUID);
        if ((uploadEntry != null) && ((uploadEntry.status == 160)
                || (uploadEntry.status == 162)
                || (uploadEntry.status == 161)
                || (uploadEntry.status == 177)))
        {
            Timber.d("uploadEntry status : %d", uploadEntry.status);
            if (showDialog)
            {
                if (uploadEntry.isChallenge)
                {
                    showCancelChallengeDialog(uploadEntry.challengeId, savedUploadEntryUUID);
                }
                else
                {
                    showCancelPreviousVideoDialog(savedUploadEntryUUID);
                }
            }
            else
            {
                showVideoDialog();
            }
        }
        else
        {
            clearPreparingContent();

            final String uuid = Utils.generateUUID(true);
            // The new UUID is stored in preferences before the entry itself is saved.
            PrefHelper.getInstance().setSavedUploadEntryUUID(uuid).apply();
            FileUtils.deleteInternalFiles(this);

            uploadEntry = new UploadEntry(uuid);
            uploadEntry.save();
            Timber.d("video entry size %s", uploadEntry.getVideoEntryList().size());
            return uploadEntry;
        }
        return null;
    }

    private void startRevealFromLocation(final int[] atLocation, RevealBackgroundView.OnStateChangeListener listener)
    {
        if (rbvRevealBackground == null)
        {
            // Without a reveal view the listener is called with the finished state at once, so the
            // gallery still opens, just without animation.
            listener.onStateChange(2);
            return;
        }

        if (vStartAlive != null)
        {
            vStartAlive.setVisibility(View.INVISIBLE);
        }

        rbvRevealBackground.setVisibility(View.VISIBLE);
        // The reveal fills with opaque black.
        rbvRevealBackground.setFillPaintColor(0xFF000000);
        rbvRevealBackground.setOnStateChangeListener(listener);
        rbvRevealBackground.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
                {
                    @Override
                    public boolean onPreDraw()
                    {
                        // The animation starts on the first pre-draw so the view has been laid out
                        // and has a size. The listener removes itself first so the animation
                        // starts only once.
                        rbvRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                        rbvRevealBackground.startFromLocation(atLocation);
                        return true;
                    }
                });
    }

    private void showCancelChallengeDialog(final int challengeId, final String uuid)
    {
        dialog = UIUtils.showCancelChallengeVideoMessage(this, challengeId, uuid, new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
            {
                // The entry is discarded before the event is logged; discardUploadEntry also opens
                // the gallery for a new entry.
                discardUploadEntry(uuid);
                JSONObject object = new JSONObject();
                try
                {
                    object.put("challengeId", challengeId);
                    // The JSONException catch only prints the trace, so the event is still logged
                    // with whatever was put before the failure.
                    object.put("join", 1);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                AliveAgent.logEvent("video_edit", new EventBuilder()
                        .setPageID("141")
                        .setActionID("225")
                        .setObjectID(uuid)
                        .setExtra(object.toString())
                        .build());
            }
        });
    }

    /**
     * Rendering and upload are stopped before the entry is removed. A new entry is then created
     * and the gallery opened straight away, without the permission or pending-entry checks of
     * requestCreateVideo.
     */
    private void discardUploadEntry(String uuid)
    {
        // Video Render Service
        VideoRendererService.stopRenderingService(this);

        // Sync Adapter
        SyncAdapter.stopUploadArticle();

        clearPreparingContent();

        UploadEntry uploadEntry = UploadEntry.getUploadEntry(uuid);
        if (uploadEntry != null)
        {
            uploadEntry.remove();
        }

        // The saved UUID is cleared here and replaced by a new one after the discard event is
        // logged.
        PrefHelper.getInstance().setSavedUploadEntryUUID(null).apply();
        AliveAgent.logEvent("video_edit", new EventBuilder()
                .setActionID("160")
                .setObjectID(uuid)
                .setExtra(JsonUtils.toJson(new UploadOption(1)))
                .build());

        final String newUUID = Utils.generateUUID(true);
        PrefHelper.getInstance().setSavedUploadEntryUUID(newUUID).apply();
        FileUtils.deleteInternalFiles(this);

        UploadEntry newEntry = new UploadEntry(newUUID);
        newEntry.save();
        openMediaGallery(newEntry);
    }

    private void clearPreparingContent()
    {
        Article.deletePreparingArticle();
        Message.deletePreparingMessage();
        // Article listeners are notified on the userList path with descendants included, and
        // message listeners on the exact message URI, so open lists drop the deleted preparing
        // rows.
        getContentResolver().notifyChange(Article.CONTENT_URI.buildUpon().appendPath("userList").build(), null, true);
        getContentResolver().notifyChange(Message.CONTENT_URI, null, false);
    }
}
