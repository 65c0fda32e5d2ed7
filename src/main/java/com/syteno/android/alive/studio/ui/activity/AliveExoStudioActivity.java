/*
 * Runs the video editor for one upload entry. It loads the entry, fills the object, filter, music
 * and clip-edit panels from the effect, filter, background-music and font managers, and plays the
 * entry's clips through AliveExoPlayer onto a GL surface that also applies the chosen filter.
 * Overlays are kept in drawingModels, capped at 15, and every progress or seek pushes the current
 * time into the seek bar, the filter and each overlay so they stay in step. A ScreenState value
 * decides which menus, flippers and editors are visible, and tab positions select that state. The
 * player is built in onResume through reloadPlayback and released in onPause, so every playback
 * change rebuilds it with the current clips and audio. Posting serializes the selections into JSON
 * on the entry, saves it, and hands the entry's UUID and output size to a rendering service before
 * finishing.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.torlelor.behavior.ui.ACNAdsCallback;
import com.torlelor.behavior.ui.ACNAdsInterstitial;
import com.torlelor.behavior.ui.ACNAdsRewardVideo;
import com.torlelor.behavior.ui.ACNRewardCallback;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.AliveApplication;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.network.DownloadFileHelper;
import com.syteno.android.alive.repository.data.DO.response.TTCAD;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.Back;
import com.syteno.android.alive.statistics.bean.Effect;
import com.syteno.android.alive.statistics.bean.Filter;
import com.syteno.android.alive.statistics.bean.Music;
import com.syteno.android.alive.statistics.bean.Text;
import com.syteno.android.alive.statistics.bean.VideoInfo;
import com.syteno.android.alive.statistics.bean.Voice;
import com.syteno.android.alive.studio.core.FastMuxAudioComposer;
import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.model.bgm.BgmManager;
import com.syteno.android.alive.studio.model.effect.CustomTextDrawingModel;
import com.syteno.android.alive.studio.model.effect.DrawingModel;
import com.syteno.android.alive.studio.model.effect.EffectGroup;
import com.syteno.android.alive.studio.model.effect.EffectManager;
import com.syteno.android.alive.studio.model.effect.EffectModel;
import com.syteno.android.alive.studio.model.effect.FontManager;
import com.syteno.android.alive.studio.model.effect.OverlayEffectDrawingModel;
import com.syteno.android.alive.studio.model.filter.BlendingFilter;
import com.syteno.android.alive.studio.model.filter.FilterManager;
import com.syteno.android.alive.studio.model.filter.FilterModel;
import com.syteno.android.alive.studio.model.upload.Bgm;
import com.syteno.android.alive.studio.model.upload.Resolution;
import com.syteno.android.alive.studio.model.upload.UploadData;
import com.syteno.android.alive.studio.service.VideoRendererService;
import com.syteno.android.alive.studio.ui.adapter.BgmAdapter;
import com.syteno.android.alive.studio.ui.adapter.FilterAdapter;
import com.syteno.android.alive.studio.ui.adapter.ObjectAdapter;
import com.syteno.android.alive.studio.ui.adapter.ObjectGroupAdapter;
import com.syteno.android.alive.studio.ui.adapter.ObjectPagerAdapter;
import com.syteno.android.alive.studio.ui.view.ObjectEditView;
import com.syteno.android.alive.studio.ui.view.renderer.GLVideoSurfaceView;
import com.syteno.android.alive.studio.ui.widget.AliveExoPlayer;
import com.syteno.android.alive.studio.ui.widget.AspectRatioFrameLayout;
import com.syteno.android.alive.studio.ui.widget.CenterSeekBar;
import com.syteno.android.alive.studio.ui.widget.EditTextDialog;
import com.syteno.android.alive.studio.ui.widget.MultipleEffectSelectDialog;
import com.syteno.android.alive.studio.ui.widget.PostingDialog;
import com.syteno.android.alive.studio.ui.widget.SmoothScrollLinearLayoutManager;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.MyNotificationActivity;
import com.syteno.android.alive.ui.dialog.TickerWidget;
import com.syteno.android.alive.ui.dialog.TickerWithWidget;
import com.syteno.android.alive.ui.widget.ObjectAdDialog;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.InfluenceTickerManager;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Implements the callbacks of the GL surface, the player, the seek bar, the object editor, the
 * list adapters, the filter and overlay loaders and the unlock dialog, so each of those components
 * reports back into this one activity, which holds all editing state.
 */
public class AliveExoStudioActivity extends FullScreenActivity implements GLVideoSurfaceView.OnSurfaceViewReadyCallback
        , AliveExoPlayer.VideoPlayerListener, AliveExoPlayer.BitmapPlayerListener, TabLayout.OnTabSelectedListener
        , CenterSeekBar.OnSeekBarChangeListener, CenterSeekBar.OnVideoClipActionListener
        , ObjectEditView.ObjectEditViewActionListener
        , FilterAdapter.FilterSelectListener, ObjectGroupAdapter.ObjectGroupSelectListener
        , ObjectAdapter.ObjectSelectListener, BgmAdapter.BgmSelectListener, BlendingFilter.OnErrorListener
        , OverlayEffectDrawingModel.OnErrorListener,
        ObjectAdDialog.ObjectAdListener {
    /**
     * Key shared by the launching intent extra and the saved-instance bundle, so both branches in
     * onCreate read the UUID the same way.
     */
    private static final String EXTRA_UPLOAD_ENTRY_UUID = "extra_upload_entry_uuid";

    /**
     * Editing modes. setScreenState shows option-flipper child 0 for PREVIEW and
     * EDIT_CLIP_PREVIEW, child 1 for EDIT_OBJECT and child 2 for EDIT_CLIP, and taps on the
     * drawing layer open overlays only in the two preview modes.
     */
    private enum ScreenState {
        PREVIEW, EDIT_OBJECT, EDIT_CLIP_PREVIEW, EDIT_CLIP
    }

    @BindView(R.id.alive_studio_entry_menu_root)
    View vMenuRoot;

    @BindView(R.id.alive_studio_entry_center_seek_bar)
    CenterSeekBar csbSeekBar;

    @BindView(R.id.alive_studio_entry_media_root)
    AspectRatioFrameLayout arflMediaRoot;

    @BindView(R.id.alive_studio_entry_gl_video)
    GLVideoSurfaceView glVideo;

    @BindView(R.id.alive_studio_entry_play_button)
    ImageButton ibPlay;

    @BindView(R.id.alive_studio_entry_mute_video_button)
    AppCompatCheckBox cbMuteVideo;

    @BindView(R.id.alive_studio_entry_aspect_ratio_text)
    TextView tvAspectRatio;

    @BindView(R.id.alive_studio_entry_drawing_layer)
    FrameLayout flDrawingLayer;

    @BindView(R.id.alive_studio_entry_option_flipper)
    ViewFlipper vfOptionMenuLayer;

    /**
     * Its displayed child index equals the selected tab position (0 objects, 1 filters, 2 music, 3
     * clip edit); selectTab keeps the two equal.
     */
    @BindView(R.id.alive_studio_entry_item_list_flipper)
    ViewFlipper vfItemListLayer;

    @BindView(R.id.alive_studio_entry_object_edit_view)
    ObjectEditView oevObjectEdit;

    @BindView(R.id.alive_studio_entry_filter_list)
    RecyclerView rvFilterList;

    @BindView(R.id.alive_studio_entry_tab)
    TabLayout tlOption;

    /**
     * Added to the item-list height when the object list's bottom placeholder is sized after the
     * first layout.
     */
    @BindDimen(R.dimen.alive_studio_option_height)
    int mOptionHeight;

    @BindView(R.id.alive_studio_entry_object_list_root)
    View vObjectListRoot;

    /**
     * Child 1 shows the object pager and child 0 hides it; its height is set once from its own
     * width after the first layout.
     */
    @BindView(R.id.alive_studio_entry_object_list_flipper)
    ViewFlipper vfObjectListLayer;

    @BindView(R.id.alive_studio_entry_object_group_list)
    RecyclerView rvObjectGroupList;

    @BindView(R.id.alive_studio_entry_object_list_pager)
    ViewPager vpObjectList;

    /**
     * Bottom spacer whose height is set after the first layout to the item-list height plus the
     * option bar height.
     */
    @BindView(R.id.alive_studio_entry_object_list_place_holder_bottom)
    Space sObjectListPlaceHolderBottom;

    @BindView(R.id.alive_studio_entry_bgm_list)
    RecyclerView rvBgmList;

    /**
     * Shown while background music is being composed, and hidden on completion, on compose error
     * and by showProcessingError.
     */
    @BindView(R.id.progress)
    View vProgress;

    private FilterAdapter filterAdapter;
    private ObjectGroupAdapter objectGroupAdapter;
    private ObjectPagerAdapter objectPagerAdapter;
    private BgmAdapter bgmAdapter;

    /**
     * Starts at 0, so a first selection of tab 0 is not logged; trackTabEvent only logs when the
     * index changes.
     */
    int lastTabIndex;

    private String entryUuid;
    private UploadEntry uploadEntry;
    /**
     * Audio picked in the audio gallery. When set it takes precedence over bgmFilePath in
     * preparePlayer, and starting a stock-track compose clears it.
     */
    private String customAudioPath;
    /**
     * Output file of FastMuxAudioComposer for the selected stock track; cleared when "normal" is
     * chosen or composing fails.
     */
    private String bgmFilePath;

    /**
     * Committed overlays in stacking order; onEditObjectConfirmClick re-adds their views in this
     * order. The overlay being edited is taken out while the editor holds it, and the initial
     * capacity matches the 15-overlay limit in onObjectSelected.
     */
    private List<DrawingModel> drawingModels;
    /**
     * Current mode; after initEditor's initial PREVIEW only setScreenState assigns it.
     */
    private ScreenState screenState;

    /**
     * Null whenever playback is released; pausePlayer, startPlayer and isPlayerPlaying all treat
     * null as "no playback".
     */
    private AliveExoPlayer player;
    /**
     * Cached entry length, refreshed by updateClipList; overlay limits, the too-short check and
     * overlay expiry compare against it.
     */
    private long totalDurationUs;
    /**
     * Last known playback position, set by progress callbacks and by seekPlayback. New overlays
     * start at this time and drawing-layer taps are hit-tested against it.
     */
    private long playbackTimeUs;

    /**
     * Set when the editor finishes initializing; trackMovieCreation reports the time elapsed since
     * then.
     */
    private long startTimeMs;

    /**
     * Non-null only while Facebook sharing is ticked in the posting dialog; onActivityResult
     * forwards login results to it.
     */
    private CallbackManager callbackManager;
    /**
     * Token copied into the entry on post; null when Facebook is unticked or the login or
     * permission request failed.
     */
    private AccessToken facebookAccessToken;
    /**
     * Created on the first Twitter authorization; onActivityResult forwards its results to it.
     */
    private TwitterAuthClient twitterAuthClient;
    /**
     * Session whose token and secret are copied into the entry on post; null after a failed
     * authorization.
     */
    private TwitterSession twitterSession;

    ACNAdsInterstitial interstitialAd;
    private ACNAdsRewardVideo rewardVideoAd;
    private ObjectAdDialog objectAdDialog;
    /**
     * Stays 0 unless the server reply carries adSwitchState 1. After posting, 1 opens the ad
     * upload screen, 2 requests an interstitial before the notification screen, and any other
     * value goes straight to the notification screen.
     */
    private int adType;
    /**
     * Main-thread handler for deferred UI work; onDestroy clears everything posted to it.
     */
    private Handler handler = new Handler();

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT passes the caller's pending result request on to this activity,
     * so its setResult reaches whoever started the caller. CLEAR_TOP with SINGLE_TOP reuses an
     * editor already on the back stack instead of stacking a second one, and the zero transition
     * removes the switch animation.
     */
    public static void startActivityWithForwardResult(final String entryUuid, final Activity activity) {
        Intent intent = new Intent(activity, AliveExoStudioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra(EXTRA_UPLOAD_ENTRY_UUID, entryUuid);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alive_exo_studio);
        // A fresh launch reads the UUID from the intent and a recreated activity reads it back
        // from onSaveInstanceState. loadUploadEntry, run inside initEditor, then replaces
        // entryUuid with the UUID stored in preferences.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            entryUuid = intent.getStringExtra(EXTRA_UPLOAD_ENTRY_UUID);
        } else {
            entryUuid = savedInstanceState.getString(EXTRA_UPLOAD_ENTRY_UUID);
        }

        // initEditor finishes the activity and returns early when no entry exists, which leaves
        // the adapters null; the check on objectGroupAdapter below relies on that.
        initEditor();

        syncEditFlag(true);

        initInterstitialAd();

        PrefHelper prefHelper = PrefHelper.getInstance();
        // When the editor was reached from a received invitation, the group matching the selected
        // category opens automatically; otherwise a one-time privilege ticker may be shown.
        boolean fromInvitation = InfluenceTickerManager.getInstance().isFromReceive();
        int categoryId = InfluenceTickerManager.getInstance().getSelectedCategoryId();
        if (fromInvitation && objectGroupAdapter != null){
            final int groupCount = objectGroupAdapter.getItemCount();
            int selectedGroupPosition = 0;
            // Starts at 1, so group position 0 is never auto-selected; selectedGroupPosition
            // staying 0 means no group matched the category.
            for (int position = 1; position < groupCount; position++) {
                final EffectGroup group = objectGroupAdapter.getObjectGroup(position);
                if (group.getCategoryId() == categoryId) {
                    selectedGroupPosition = position;
                    break;
                }
            }
            if (selectedGroupPosition > 0){
                final EffectGroup group = objectGroupAdapter.getObjectGroup(selectedGroupPosition);
                final int finalGroupPosition = selectedGroupPosition;
                // Deferred 300 ms through handler so the selection runs after the first layout and
                // is cancelled by onDestroy if the activity goes away first; the position is
                // copied into a final local for the lambda.
                handler.postDelayed(() -> onObjectGroupSelected(group, finalGroupPosition), 300);
            }
        } else if (prefHelper.isPrivilegeTickerToShow()){
            // Posted so the ticker is shown after the current layout pass; the preference is
            // cleared right away so it appears only once.
            handler.post(() -> new TickerWidget(this).show(vfItemListLayer));
            PrefHelper.getInstance().setPrivilegeTickerToShow(false).apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts such as the delayed group selection, so none of them run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    // Initialize Editor
    //////////////////////////////////////////////////////////////////////////////////////////////

    private void initEditor() {
        // Init DB
        try {
            // Each manager must be loaded before setupAdapters reads its lists. An IOException
            // from any of them shows an error message but does not stop the rest of
            // initialization.
            EffectManager.getInstance().init(this, true);
            FilterManager.getInstance().init(this);
            BgmManager.getInstance().init(this);
            FontManager.getInstance().init(this);
        } catch (IOException e) {
            showProcessingError(e, e.toString());
        }

        // Update Local Asset Variables
        drawingModels = new ArrayList<>(15);
        screenState = ScreenState.PREVIEW;

        // Load Data from DB
        loadUploadEntry();
        // Without a saved entry there is nothing to edit: the activity cancels and finishes before
        // any view is set up, so listeners, adapters and tabs stay uninitialized.
        if (uploadEntry == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // UI Update
        updateAspectRatio();

        // Order matters: adapters must exist before setupTabs, because setupTabs ends in
        // selectTab, which reads bgmAdapter's selection and drives the seek bar and flippers.
        setupListeners();
        setupAnimations();
        setupLayoutListener();
        setupAdapters();
        setupTabs();

        // Start of the editing session used by trackMovieCreation; e.g. set at 10,000 ms and
        // posted at 70,000 ms reports 60,000.
        startTimeMs = System.currentTimeMillis();
    }

    @SuppressLint("CheckResult")
    private void initInterstitialAd() {
        // Fetches the ad configuration asynchronously. Only a present config with adSwitchState 1
        // copies its adType; a missing config or an error is ignored and adType keeps 0.
        InternalService.videoAd()
                .compose(SchedulerPolicy.apply())
                .subscribe(
                        model -> {
                            TTCAD adConf = model.adConf;
                            if (adConf == null) {
                                return;
                            }
                            if (adConf.adSwitchState == 1) {
                                adType = adConf.adType;
                            }
                        }
                        , e -> {
                        }
                );
        // Runs immediately without waiting for the reply, so the interstitial object exists even
        // if the configuration never arrives.
        initInterstitialAd2();
    }

    private void initInterstitialAd2() {
        interstitialAd = new ACNAdsInterstitial();
        interstitialAd.init(this, getString(R.string.inter_ad_unit_id));
        // The interstitial is shown as soon as it loads; loading starts only from
        // requestInterstitialAd, which the post flow calls when adType is 2.
        interstitialAd.setAdsCallback(new ACNAdsCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    /**
     * False while no player exists, so onPlayClick then calls startPlayer, which also does nothing
     * without a player.
     */
    private boolean isPlayerPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * True when either an imported track or a composed stock track is set; the player combines it
     * with the mute checkbox to decide which audio is heard.
     */
    private boolean hasCustomAudio() {
        return !TextUtils.isEmpty(customAudioPath) || !TextUtils.isEmpty(bgmFilePath);
    }

    private void pausePlayer() {
        if (player != null) {
            player.playPauseExoPlayer(false);
        }
    }

    private void startPlayer() {
        if (player != null) {
            player.playPauseExoPlayer(true);
        }
    }

    /**
     * Sends the session length in milliseconds since initEditor as the event value to the
     * application's default analytics tracker.
     */
    private void trackMovieCreation() {
        final long consumeTimeMs = System.currentTimeMillis() - startTimeMs;
        ((AliveApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Create")
                .setAction("Create movie")
                .setValue(consumeTimeMs)
                .build());
    }

    /**
     * Builds the player lazily and reapplies listeners, mute state, clip list, audio source and
     * surface on every call, so calling it after any edit refreshes the player with the current
     * entry.
     */
    private void preparePlayer() {
        if (player == null) {
            player = new AliveExoPlayer(this);
        }
        player.setVideoPlayerListener(this);
        player.setBitmapPlayerListener(this);
        // A checked box keeps the clips' own audio, so the first argument is its inverse; the same
        // box maps to replaceOriginalAudio 0 when posting.
        player.setMute(!cbMuteVideo.isChecked(), hasCustomAudio());
        player.setVideoEntryList(uploadEntry.getVideoEntryList());
        // Imported audio wins over a composed stock track when both paths are set.
        player.setBgmPath(!TextUtils.isEmpty(customAudioPath) ? customAudioPath : bgmFilePath);
        // The surface may not exist yet; onSurfaceViewReady attaches it once the GL view reports
        // it is ready.
        player.setDisplay(glVideo.getSurface());

        // A dialog registered through setDialog may already be open, so playback is kept paused
        // beneath it.
        if (isDialogShowing()) {
            pausePlayer();
        }
    }

    /**
     * Square entries get ratio 1 and the others 16/9 (about 1.78), with the label matching the
     * ratio.
     */
    private void updateAspectRatio() {
        tvAspectRatio.setText(uploadEntry.squareSize ? R.string.alive_studio_video_ratio_1x1
                : R.string.alive_studio_video_ratio_16x9);
        arflMediaRoot.setAspectRatio(uploadEntry.squareSize ? 1F : 16F / 9F);
    }

    private void setupAdapters() {
        filterAdapter = new FilterAdapter(this);
        filterAdapter.setFilterSelectListener(this);
        filterAdapter.updateFilterList(FilterManager.getInstance().getFilterModelList());

        objectGroupAdapter = new ObjectGroupAdapter(this);
        objectGroupAdapter.setObjectGroupSelectListener(this);
        objectGroupAdapter.updateObjectGroupList(EffectManager.getInstance().getEffectGroupList());

        // The pager receives the same group list as the group adapter, but pager page n
        // corresponds to group position n + 1; the page listener and onObjectGroupSelected
        // translate between the two.
        objectPagerAdapter = new ObjectPagerAdapter(this,
                EffectManager.getInstance().getEffectGroupList());
        objectPagerAdapter.setObjectSelectListener(this);

        bgmAdapter = new BgmAdapter(this);
        bgmAdapter.setBgmSelectListener(this);
        bgmAdapter.updateBgmList(BgmManager.getInstance().getBgmModelList());

        // Orientation 0 is horizontal; all three lists scroll sideways through the same
        // smooth-scrolling manager.
        rvFilterList.setLayoutManager(new SmoothScrollLinearLayoutManager(
                this, 0, false));
        rvFilterList.setAdapter(filterAdapter);

        rvObjectGroupList.setLayoutManager(new SmoothScrollLinearLayoutManager(
                this, 0, false));
        rvObjectGroupList.setAdapter(objectGroupAdapter);

        vpObjectList.setAdapter(objectPagerAdapter);
        // Cleared first so running this setup again cannot stack duplicate page listeners.
        vpObjectList.clearOnPageChangeListeners();
        vpObjectList.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Notify object group adapter
                objectGroupAdapter.setSelectedGroupPosition(position + 1);

                // Page 0 is group position 1, so both the highlight and the scroll use position +
                // 1; e.g. swiping to page 2 highlights and scrolls to group 3.
                rvObjectGroupList.smoothScrollToPosition(position + 1);

                // Landing on the group named Privilege shows a ticker once, only while the stored
                // privilege ticker count is positive and its show flag has not been cleared.
                if ("Privilege".equals(objectGroupAdapter.getObjectGroup(position + 1).getName())){
                    PrefHelper prefHelper = PrefHelper.getInstance();
                    if (prefHelper.getPrivilegeTickerNum() > 0 && prefHelper.isPrivilegeTickerWithToShow()) {
                        new TickerWithWidget(AliveExoStudioActivity.this).show(vfItemListLayer);
                        prefHelper.setPrivilegeTickerWithToShow(false).apply();
                    }
                }

            }
        });

        rvBgmList.setLayoutManager(new SmoothScrollLinearLayoutManager(
                this, 0, false));
        rvBgmList.setAdapter(bgmAdapter);
    }

    private void setupListeners() {
        glVideo.setOnSurfaceViewReadyCallBack(this);
        oevObjectEdit.setObjectEditViewActionListener(this);
        csbSeekBar.setOnRangeSeekBarChangeListener(this);
        csbSeekBar.setOnVideoClipActionListener(this);
    }

    /**
     * The sizes below depend on measured widths and heights, which are zero before layout, so the
     * work waits for the first global layout and the listener removes itself so it runs only once.
     */
    private void setupLayoutListener() {
        vfItemListLayer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        vfItemListLayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The bottom placeholder spans the item list plus the option bar; e.g. a
                        // 300 px list and a 150 px bar give 450 px.
                        sObjectListPlaceHolderBottom.getLayoutParams().height = vfItemListLayer.getHeight()
                                + mOptionHeight;
                        sObjectListPlaceHolderBottom.invalidate();
                        // Five columns wide: three rows plus a third of a row
                        final int regularGridHeight = vfObjectListLayer.getWidth() / 5;
                        vfObjectListLayer.getLayoutParams().height = regularGridHeight
                                * 3
                                + regularGridHeight / 3;
                        vfObjectListLayer.invalidate();
                    }
                }
        );
    }

    @SuppressLint("InflateParams")
    private void setupTabs() {
        // Tabs already present means setup ran before, so nothing is added a second time.
        if (tlOption.getTabCount() != 0) {
            return;
        }
        // The selection listener is registered before the tabs are added.
        tlOption.addOnTabSelectedListener(this);
        ImageView filterView = (ImageView) LayoutInflater.from(this)
                .inflate(R.layout.view_tab_icon, null);
        filterView.setImageResource(R.drawable.ic_tab_alive_studio_filter);

        ImageView objectView = (ImageView) LayoutInflater.from(this)
                .inflate(R.layout.view_tab_icon, null);
        objectView.setImageResource(R.drawable.ic_tab_alive_studio_object);

        ImageView musicView = (ImageView) LayoutInflater.from(this)
                .inflate(R.layout.view_tab_icon, null);
        musicView.setImageResource(R.drawable.ic_tab_alive_studio_music);

        ImageView clipEditView = (ImageView) LayoutInflater.from(this)
                .inflate(R.layout.view_tab_icon, null);
        clipEditView.setImageResource(R.drawable.ic_tab_alive_studio_clip_edit);

        // The positions fixed here are what selectTab, onSelectClip and trackTabEvent compare
        // against: 0 objects, 1 filters, 2 music, 3 clip edit.
        tlOption.addTab(tlOption.newTab().setCustomView(objectView), 0);
        tlOption.addTab(tlOption.newTab().setCustomView(filterView), 1);
        tlOption.addTab(tlOption.newTab().setCustomView(musicView), 2);
        tlOption.addTab(tlOption.newTab().setCustomView(clipEditView), 3);

        // Applies the flipper, seek bar and screen state for whichever tab is selected after
        // insertion.
        selectTab(tlOption.getSelectedTabPosition());
    }

    // Activity Life Cycle
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();

        // The GL view resumes with the activity so its rendering and surface can be restored.
        glVideo.onResume();

        // Without an entry the editor only tries to load one and skips playback; a later resume
        // with an entry rebuilds the player.
        if (uploadEntry == null) {
            loadUploadEntry();
            return;
        } else {
            // Rebuilds the player that onPause released, using the current clips and audio.
            reloadPlayback();
        }

        // The reward ad exists only after an unlock was requested through onRequestObjectUnlock.
        if (rewardVideoAd != null) {
            rewardVideoAd.resume(this);
        }
    }

    @Override
    protected void onPause() {
        // Released before the GL view pauses, so no frames are sent to a surface that is being
        // torn down; onResume creates a new player.
        releasePlayer();

        glVideo.onPause();

        super.onPause();

        if (rewardVideoAd != null) {
            rewardVideoAd.pause(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the UUID across process death; onCreate reads it back with the same key.
        outState.putString(EXTRA_UPLOAD_ENTRY_UUID, entryUuid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("request code : %d, result code : %d", requestCode, resultCode);

        // Activity
        if (callbackManager != null) {
            // Facebook and Twitter login results arrive through this method; each helper is
            // non-null only after the matching share toggle started a login.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 32 is the invitation screen started from showInviteDialog. A successful
        // send stores the invitation unlock in preferences and redraws the group list with the new
        // unlock state.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK){
            final String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
            for (String id : ids) {
                Timber.d("onActivityResult: sent invitation %s", id);
            }
            // ids.length is the number of invitations sent, reported as the event value.
            trackInvitationSent(ids.length);
            // Update Unlock State of Object Group
            PrefHelper.getInstance().setObjectInvitesUnlocked(true).apply();
            // Update UI
            objectGroupAdapter.notifyDataSetChanged();
        }

        // Request code 18 is the audio gallery opened from onBgmSelected. Cancelling or returning
        // no data resets the music selection; otherwise the chosen audio path is stored.
        if (requestCode == 18){
            if (resultCode == Activity.RESULT_CANCELED || data == null) {
                bgmAdapter.resetSelectedBgmId();
            } else {
                // Playback is not rebuilt here; onResume, which runs after this callback, calls
                // reloadPlayback and picks up the new path.
                customAudioPath = data.getStringExtra("result_extra_audio_path");
            }
        }

        // Any cancelled result while the entry has no clips closes the editor, e.g. backing out of
        // the media gallery that reloadPlayback opens for an empty entry.
        if (resultCode == RESULT_CANCELED && Utils.isEmpty(uploadEntry.getVideoEntryList())) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A null state skips the mode handling: the edit flag is cleared and the normal back
        // behavior runs.
        if (screenState == null) {
            syncEditFlag(false);
            super.onBackPressed();
            return;
        }

        // EDIT_OBJECT leaves the overlay editor through the cancel path, EDIT_CLIP hands the press
        // to the seek bar's duration-bar click, and both preview modes ask before discarding the
        // whole entry.
        switch (screenState) {
            case EDIT_OBJECT:
                onObjectEditCancel(null);
                break;
            case EDIT_CLIP:
                csbSeekBar.onDurationBarClick();
                break;
            case PREVIEW:
            case EDIT_CLIP_PREVIEW:
                showSaveDialog();
                break;
            default:
                syncEditFlag(false);
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected String getScreenName() {
        return "VideoEditScreen";
    }

    // Options
    //////////////////////////////////////////////////////////////////////////////////////////////

    @OnClick(R.id.alive_studio_entry_aspect_ratio_text)
    public void onAspectRatioClick() {
        // Paused first so the player does not run while the view changes shape.
        pausePlayer();

        // The flag is flipped and saved immediately, so the stored entry, the filter id lookup and
        // the clip animations all follow the new shape.
        uploadEntry.squareSize = !uploadEntry.squareSize;
        uploadEntry.save();

        // Disabled until the posted runnable re-enables it, so a second tap cannot toggle again
        // before playback restarts.
        tvAspectRatio.setEnabled(false);
        tvAspectRatio.setText(uploadEntry.squareSize ? R.string.alive_studio_video_ratio_1x1
                : R.string.alive_studio_video_ratio_16x9);
        updateAspectRatio();
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID(uploadEntry.squareSize ? "67" : "68")
                        .setObjectID(entryUuid).build());
        // Posted to the GL view so the restart runs after the current main-thread work; seeking to
        // 0 with fromUser false also moves the player back to the start.
        glVideo.post(new Runnable() {
            @Override
            public void run() {
                seekPlayback(false, 0);
                startPlayer();
                tvAspectRatio.setEnabled(true);
            }
        });
        // Each clip recomputes its image animation for the new shape and is saved.
        for (VideoEntry videoEntry : uploadEntry.getVideoEntryList()) {
            videoEntry.updateImgAnimationType(uploadEntry.squareSize);
            videoEntry.save();
        }

        // The drawing layer has its new size only after relayout; then the size shared by all
        // overlays is updated and every overlay resets to it. The listener removes itself so it
        // runs once per toggle.
        flDrawingLayer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Re-compute x, y coordinate
                        flDrawingLayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        DrawingModel.updateScreenSize(flDrawingLayer.getWidth(),
                                flDrawingLayer.getHeight());
                        for (final DrawingModel model : drawingModels) {
                            model.reset();
                        }
                    }
                }
        );
    }

    @OnClick(R.id.alive_studio_entry_play_button)
    public void onPlayClick() {
        // Toggles playback; with no player both branches do nothing.
        if (!isPlayerPlaying()) {
            startPlayer();
        } else {
            pausePlayer();
        }
    }

    /**
     * Checked keeps the clips' own audio, so setMute receives the inverse; the logged Voice value
     * is 2 for checked and 1 for unchecked.
     */
    @OnCheckedChanged(R.id.alive_studio_entry_mute_video_button)
    public void onMuteVideoCheckedChanged(boolean checked) {
        if (player != null) {
            player.setMute(!checked, hasCustomAudio());
        }
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID("109")
                        .setObjectID(entryUuid)
                        .setExtra(JsonUtils.toJson(new Voice(checked ? 2 : 1)))
                        .build());
    }

    @OnClick(R.id.alive_studio_entry_close_button)
    public void onCloseClick() {
        // Closing asks the same discard question as pressing back in a preview mode.
        showSaveDialog();
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID("53")
                        .setObjectID(entryUuid).build());
    }

    @OnClick(R.id.alive_studio_entry_post_button)
    public void onPostClick() {
        // Entries shorter than 2,000,000 µs (2 s) cannot be posted; e.g. a 1.5 s entry only shows
        // the too-short message.
        if (uploadEntry.getTotalDurationUs() < 2000000L) {
            UIUtils.showTooShortToCreateMovieMessage(this);
            return;
        }
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID("45")
                        .setObjectID(entryUuid).build());

        // The menu is hidden while the posting dialog is open and restored by both the dismiss and
        // cancel listeners attached below.
        animateMenuVisibility(false);
        final PostingDialog dialog = new PostingDialog.Builder(this)
                .setEnableHd(true)
                .setPrivateMode(false)
                .setOnShareClickListener(new PostingDialog.OnShareClickListener() {
                    @Override
                    public void onFacebookCheckedChanged(final PostingDialog shareDialog,
                                                         final boolean checked) {
                        AliveAgent.logEvent("video_edit",
                                new EventBuilder().setPageID("109")
                                        .setActionID("113")
                                        .setObjectID(entryUuid).build());
                        // Unticking drops the token and the callback manager, so no Facebook token
                        // is uploaded and onActivityResult stops forwarding to Facebook.
                        if (!checked) {
                            facebookAccessToken = null;
                            callbackManager = null;
                            return;
                        }
                        // A new callback manager is created on each tick so the login callbacks
                        // registered below receive the results forwarded from onActivityResult.
                        callbackManager = CallbackManager.Factory.create();
                        facebookAccessToken = AccessToken.getCurrentAccessToken();
                        // 判斷 Facebook accessToken 是否存在及是否過期，否則要求登入
                        if (facebookAccessToken == null || facebookAccessToken.isExpired()
                                || !facebookAccessToken.getPermissions().contains("publish_actions")) {
                            // A missing or expired token needs a read-permission login first,
                            // whose success then asks for publish permission; a valid token
                            // lacking publish_actions goes straight to the publish request; a
                            // valid token that has it needs nothing more.
                            if (facebookAccessToken == null || facebookAccessToken.isExpired()){
                                LoginManager.getInstance().registerCallback(callbackManager,
                                        new FacebookCallback<LoginResult>() {
                                            @Override
                                            public void onSuccess(LoginResult loginResult) {
                                                Timber.d("Facebook Login onSuccess");

                                                requestFacebookPublish(shareDialog);
                                            }

                                            @Override
                                            public void onCancel() {
                                                Timber.d("Facebook Login onCancel");

                                                // A cancelled or failed login unticks Facebook in
                                                // the dialog so the toggle matches the missing
                                                // token.
                                                shareDialog.setFacebookUnchecked();
                                            }

                                            @Override
                                            public void onError(FacebookException e) {
                                                Timber.d("Facebook Login onError %s", e.toString());

                                                shareDialog.setFacebookUnchecked();
                                            }
                                        });
                                LoginManager.getInstance().logInWithReadPermissions(AliveExoStudioActivity.this,
                                        Collections.singletonList("public_profile"));
                            } else {
                                requestFacebookPublish(shareDialog);
                            }
                        } else {
                            Timber.d("Facebook AccessToken is valid");
                        }

                    }

                    @Override
                    public void onTwitterCheckedChanged(final PostingDialog shareDialog,
                                                        final boolean checked) {
                        AliveAgent.logEvent("video_edit",
                                new EventBuilder().setPageID("109")
                                        .setActionID("114")
                                        .setObjectID(entryUuid).build());
                        if (!checked) {
                            return;
                        }

                        // The active session counts as usable only when it has a token object with
                        // both a non-empty token and a non-empty secret.
                        twitterSession = (TwitterSession) TwitterCore.getInstance()
                                .getSessionManager().getActiveSession();
                        if (twitterSession == null || twitterSession.getAuthToken() == null
                                || TextUtils.isEmpty(twitterSession.getAuthToken().token)
                                || TextUtils.isEmpty(twitterSession.getAuthToken().secret)) {
                            Timber.d("Twitter session is NULL");

                            // An unusable session is cleared before a new authorization starts;
                            // its result comes back through onActivityResult forwarding to
                            // twitterAuthClient.
                            TwitterCore.getInstance().getSessionManager().clearActiveSession();
                            twitterAuthClient = new TwitterAuthClient();
                            twitterAuthClient.authorize(AliveExoStudioActivity.this, new Callback<TwitterSession>() {
                                @Override
                                public void success(Result<TwitterSession> result) {
                                    // An empty result is routed into failure, which clears the
                                    // session and unticks Twitter.
                                    if (result == null || result.data == null) {
                                        failure(new TwitterException("Twitter sessions is NULL"));
                                        return;
                                    }

                                    twitterSession = result.data;
                                    Timber.d("Twitter session success");
                                }

                                @Override
                                public void failure(TwitterException e) {
                                    Timber.d("Twitter login failure %s", e.toString());

                                    twitterSession = null;

                                    shareDialog.setTwitterUnchecked();
                                }
                            });
                        } else {
                            Timber.d("Twitter session success");
                        }
                    }

                    @Override
                    public void onYoutubeCheckedChanged(final PostingDialog dialog, final boolean checked) {
                    }

                    @Override
                    public void onPrivateCheckedChanged(final PostingDialog dialog, final boolean checked) {
                        AliveAgent.logEvent("video_edit",
                                new EventBuilder().setPageID("109")
                                        .setActionID("115")
                                        .setObjectID(entryUuid).build());
                    }

                    @Override
                    public void onHDCheckedChanged(final PostingDialog dialog, final boolean checked) {
                        AliveAgent.logEvent("video_edit",
                                new EventBuilder().setPageID("109")
                                        .setActionID("116")
                                        .setObjectID(entryUuid).build());
                    }

                    @Override
                    public void onHashTagClick() {
                        AliveAgent.logEvent("video_edit",
                                new EventBuilder().setPageID("109")
                                        .setActionID("117")
                                        .setObjectID(entryUuid).build());
                    }

                    // Registers a fresh callback on the same callback manager and asks for
                    // publish_actions. Success stores the returned token, which the post handler
                    // copies into the entry; cancel or error clears the token and unticks
                    // Facebook.
                    private void requestFacebookPublish(final PostingDialog shareDialog) {
                        LoginManager.getInstance().registerCallback(callbackManager,
                                new FacebookCallback<LoginResult>() {
                                    @Override
                                    public void onSuccess(LoginResult loginResult) {
                                        Timber.d("get Facebook publish permission onSuccess");
                                        facebookAccessToken = loginResult.getAccessToken();
                                    }

                                    @Override
                                    public void onCancel() {
                                        Timber.d("get Facebook publish permission onCancel");

                                        facebookAccessToken = null;

                                        shareDialog.setFacebookUnchecked();
                                    }

                                    @Override
                                    public void onError(FacebookException e) {
                                        Timber.d("get Facebook publish permission onError %s", e.toString());

                                        facebookAccessToken = null;

                                        shareDialog.setFacebookUnchecked();
                                    }
                                });
                        LoginManager.getInstance().logInWithPublishPermissions(AliveExoStudioActivity.this,
                                Collections.singletonList("publish_actions"));
                    }
                })
                .setOnPostClickListener(new PostingDialog.OnPostClickListener() {
                    @Override
                    public void onPostClick(final PostingDialog dialog) {
                        releasePlayer();// release player before render
                        // Status and description are written onto the entry before it is saved
                        // further down.
                        uploadEntry.status = 160;
                        uploadEntry.articleBody = dialog.getDescription();
                        // Tokens are copied only when present, so an unticked or failed service
                        // leaves the entry's token fields unchanged.
                        if (facebookAccessToken != null
                                && !TextUtils.isEmpty(facebookAccessToken.getToken())) {
                            uploadEntry.facebookToken = facebookAccessToken.getToken();
                        }
                        if (twitterSession != null && twitterSession.getAuthToken() != null) {
                            uploadEntry.twitterToken = twitterSession.getAuthToken().token;
                            uploadEntry.twitterSecret = twitterSession.getAuthToken().secret;
                        }
                        uploadEntry.isPrivate = dialog.getIsPrivateChecked();
                        // HD is supported when the device reports a 1080p camcorder profile and
                        // runs API 21 or later; this only limits square output.
                        boolean supportHD = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                        // These starting values are always overwritten by the branches below.
                        int outputWidth = 1280;
                        int outputHeight = 720;
                        // Square: 1024x1024 with HD ticked and supported, else 720x720. Wide:
                        // 1280x720 with HD ticked, else 854x480. E.g. a wide entry with HD
                        // unticked renders at 854x480.
                        if (uploadEntry.squareSize) {
                            if (dialog.getIsHDChecked() && supportHD) {
                                outputWidth = 1024;
                                outputHeight = 1024;
                            } else {
                                outputWidth = 720;
                                outputHeight = 720;
                            }
                        } else {
                            if (dialog.getIsHDChecked()) {
                                outputWidth = 1280;
                                outputHeight = 720;
                            } else {
                                outputWidth = 854;
                                outputHeight = 480;
                            }
                        }

                        // The filter id depends on both the selected filter name and the aspect;
                        // replaceOriginalAudio is 0 when the keep-audio checkbox is checked and 1
                        // otherwise; the resolution is the one chosen above.
                        final UploadData uploadData = new UploadData.Builder(AliveExoStudioActivity.this)
                                .setFilterId(FilterManager.getInstance().getFilterId(
                                        filterAdapter.getSelectedFilterName(), uploadEntry.squareSize))
                                .setBgmId(bgmAdapter.getSelectedBgmId())
                                .setCustomAudioPath(customAudioPath)
                                .setReplaceOriginalAudio(cbMuteVideo.isChecked() ? 0 : 1)
                                .setDrawingModelList(drawingModels)
                                .setResolution(new Resolution(outputWidth, outputHeight))
                                .build();

                        // JSON has no NaN or infinity literals and Gson refuses them by default,
                        // so Float values pass through this serializer before the upload data is
                        // stored as a string.
                        uploadEntry.uploadDataStr = new GsonBuilder()
                                // Write infinite and NaN floats as 0
                                .registerTypeAdapter(Float.class, new JsonSerializer<Float>() {
                                    @Override
                                    public JsonElement serialize(Float src, Type typeOfSrc,
                                                                 JsonSerializationContext context) {
                                        if (src.isInfinite() || src.isNaN()) {
                                            return new JsonPrimitive(0);
                                        }
                                        return new JsonPrimitive(src);
                                    }
                                }).create().toJson(uploadData);
                        // Saved before the service starts, because the service is given only the
                        // UUID and output size and must find the serialized data on the stored
                        // entry.
                        uploadEntry.save();
                        Timber.d("uploadData : %s", uploadEntry.uploadDataStr);

                        trackMovieCreation();

                        // Start Service
                        VideoRendererService.startRenderingAndUploading(AliveExoStudioActivity.this,
                                uploadEntry.uuid, outputWidth, outputHeight);
                        // finish only schedules teardown, so the tracking and navigation below
                        // still run after the result is set.
                        setResult(254, new Intent());
                        finish();

                        trackUpload(uploadData, uploadEntry.isPrivate);

                        // adType picks the next screen: 1 opens the ad upload screen, 2 requests
                        // the interstitial and opens the notification screen with an extra flag,
                        // anything else opens the notification screen directly.
                        boolean isAdUser = adType == 1;
                        if (isAdUser) {
                            Intents.toAdUpload(AliveExoStudioActivity.this);
                        } else {
                            boolean isGameLevel2 = adType == 2;
                            if (isGameLevel2) {
                                requestInterstitialAd();
                                MyNotificationActivity.startActivity(AliveExoStudioActivity.this, true, false);
                            } else {
                                MyNotificationActivity.startActivity(AliveExoStudioActivity.this,true);
                            }
                        }
                    }
                })
                .setOnCancelClickListener(new PostingDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        AliveAgent.logEvent("video_edit",
                                new EventBuilder().setPageID("109")
                                .setActionID("70")
                                .setObjectID(entryUuid).build());
                    }
                })
                .build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animateMenuVisibility(true);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                animateMenuVisibility(true);
            }
        });
        // Registered through setDialog, which pauses playback before the dialog shows.
        setDialog(dialog);
        dialog.show();
    }

    // Playback
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onVideoStateChanged(boolean playing, int playbackState) {
        // The button shows pause while playing and play otherwise.
        ibPlay.setImageResource(playing ? R.drawable.ic_studio_player_pause_small
                : R.drawable.ic_studio_player_play_small);
    }

    /**
     * Setting the field to null makes preparePlayer build a new player and turns the pause and
     * start helpers into no-ops until then.
     */
    private void releasePlayer() {
        if (player != null) {
            player.releaseExoPlayer();
            player = null;
        }
    }

    private void reloadPlayback() {
        // An entry with no clips has nothing to play: the player is released and the media gallery
        // opens through onAddClip so clips can be added.
        if (Utils.isEmpty(uploadEntry.getVideoEntryList())) {
            releasePlayer();
            onAddClip();
            return;
        }

        // The entry limit is 30,000,000 µs (30 s) and a new clip needs at least 6 s; e.g. 25 s
        // used leaves 5 s, so the add button is hidden.
        long remainingDurationUs = 30000000L
                - uploadEntry.getTotalDurationUs();
        csbSeekBar.toggleAddClipButton(remainingDurationUs >= 6000000L);

        // Posted to the GL view so the player is prepared after pending main-thread work; it then
        // refreshes the clip strip, drops overlays past the end, and reapplies the current tab.
        glVideo.post(new Runnable() {
            @Override
            public void run() {
                preparePlayer();
                updateClipList();
                selectTab(tlOption.getSelectedTabPosition());
            }
        });
    }

    // Objects
    //////////////////////////////////////////////////////////////////////////////////////////////

    @OnTouch(R.id.alive_studio_entry_drawing_layer)
    public boolean onDrawingLayoutTouch(final MotionEvent event) {

        // Prevent from pinch
        if (event.getPointerCount() > 1) {
            return false;
        }

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Only the preview modes open overlays; a touch in either editing mode passes
                // through untouched.
                switch (screenState) {
                    case PREVIEW:
                    case EDIT_CLIP_PREVIEW:
                        float px = event.getX();
                        float py = event.getY();
                        List<DrawingModel> drawingGroup = new ArrayList<>();
                        for (DrawingModel model : drawingModels) {
                            // An overlay is hit when it is active at the current playback time and
                            // covers the touch point.
                            if (model.contains(playbackTimeUs, px, py)) {
                                drawingGroup.add(model);
                            }
                        }

                        // Overlapping hits open a chooser, a single hit goes straight to the
                        // editor, and no hit does nothing.
                        if (drawingGroup.size() > 1) {
                            showMultipleEffectDialog(drawingGroup);
                        } else if (drawingGroup.size() == 1) {
                            editDrawingModel(drawingGroup.get(0));
                        }
                        break;
                }
                break;
        }

        // Handle locally when press to modify
        return false;
    }

    @Override
    public void onVideoProgress(final long progressTimeUs) {
        // Each progress tick moves the seek bar, the filter time and every overlay to the same
        // position, so they stay in step with the video.
        playbackTimeUs = progressTimeUs;
        csbSeekBar.updateProgress(progressTimeUs);
        glVideo.updateFilterTimeUs(progressTimeUs);
        for (int i = 0; i < drawingModels.size(); i++) {
            drawingModels.get(i).update(playbackTimeUs, true);
        }
    }

    @Override
    public void onDrag() {

    }

    @Override
    public void onObjectMove(final EffectModel effectModel) {
        // Text overlays and effect overlays are logged under different actions; effects also carry
        // their id and group name.
        if (effectModel.isEditableText()){
            AliveAgent.logEvent("video_edit",
                    new EventBuilder().setPageID("109")
                            .setActionID("157")
                            .setObjectID(entryUuid)
                            .setExtra(JsonUtils.toJson(new Text()))
                            .build()
            );
        } else {
            AliveAgent.logEvent("video_edit",
                    new EventBuilder().setPageID("109")
                            .setActionID("152")
                            .setObjectID(entryUuid)
                            .setExtra(JsonUtils.toJson(new Effect(
                                    effectModel.effectId,
                                    EffectManager.getInstance().findEffectGroupName(effectModel.effectId)
                            )))
                            .build()
            );
        }
    }

    @Override
    public void onObjectZoom(final EffectModel effectModel) {
        // Same split between text and effect overlays as onObjectMove, logged under the zoom
        // actions.
        if (effectModel.isEditableText()){
            AliveAgent.logEvent("video_edit",
                    new EventBuilder().setPageID("109")
                            .setActionID("156")
                            .setObjectID(entryUuid)
                            .setExtra(JsonUtils.toJson(new Text()))
                            .build()
            );
        } else {
            AliveAgent.logEvent("video_edit",
                    new EventBuilder().setPageID("109")
                            .setActionID("151")
                            .setObjectID(entryUuid)
                            .setExtra(JsonUtils.toJson(new Effect(
                                    effectModel.effectId,
                                    EffectManager.getInstance().findEffectGroupName(effectModel.effectId)
                            )))
                            .build()
            );
        }
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height, final int unAppliedRotationDegrees) {
        // The rotation the player did not apply is passed on so the GL view can rotate the frame
        // itself.
        glVideo.setVideoSize(width, height, unAppliedRotationDegrees);
    }

    @Override
    public void onBitmapProgress(double progressInSecond) {
        // Image clips are driven by these bitmap progress and change callbacks instead of video
        // frames, and the GL view draws them.
        glVideo.updateBitmapTimeSec(progressInSecond);
    }

    @Override
    public void onBitmapChanged(String bitmapUrl, int bitmapResId, double progressInSecond) {
        glVideo.setBitmap(bitmapUrl, bitmapResId, progressInSecond);
    }

    // Setup UI Components
    //////////////////////////////////////////////////////////////////////////////////////////////

    private void updateClipList() {
        // The total is refreshed before removeExpiredDrawings, which compares overlay end times
        // against it.
        totalDurationUs = uploadEntry.getTotalDurationUs();
        csbSeekBar.setVideoClipList(uploadEntry.getVideoEntryList(), totalDurationUs);
        removeExpiredDrawings();
    }

    private void loadUploadEntry() {
        // Does nothing once an entry is loaded, so repeated calls from onResume keep the current
        // entry.
        if (uploadEntry != null) {
            return;
        }
        // The UUID comes from preferences and replaces whatever entryUuid held; the lookup can
        // return null, which initEditor and onResume both check.
        entryUuid = PrefHelper.getInstance().getSavedUploadEntryUUID();
        uploadEntry = UploadEntry.getUploadEntry(entryUuid);
    }

    private void setupAnimations() {
        // Animations are set only when missing, so repeated setup keeps the existing ones.
        if (vfItemListLayer.getInAnimation() == null || vfItemListLayer.getOutAnimation() == null) {
            vfItemListLayer.setInAnimation(this, R.anim.slide_in_from_bottom);
            vfItemListLayer.setOutAnimation(this, R.anim.slide_out_to_bottom);
        }
        if (vfOptionMenuLayer.getInAnimation() == null || vfOptionMenuLayer.getOutAnimation() == null) {
            vfOptionMenuLayer.setInAnimation(this, R.anim.slide_in_from_bottom);
            vfOptionMenuLayer.setOutAnimation(this, R.anim.slide_out_to_bottom);
        }
        if (vfObjectListLayer.getInAnimation() == null || vfObjectListLayer.getOutAnimation() == null) {
            vfObjectListLayer.setInAnimation(this, R.anim.slide_in_from_bottom);
            vfObjectListLayer.setOutAnimation(this, R.anim.slide_out_to_bottom);
        }
    }

    // Dialogs
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void setDialog(Dialog dialog) {
        // Every dialog registered here pauses playback first; preparePlayer checks isDialogShowing
        // to keep it paused while one is open.
        pausePlayer();

        super.setDialog(dialog);
    }

    private void showSaveDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.alive_studio_save_video_title)
                .content(R.string.alive_studio_save_video_message)
                .positiveText(R.string.text_confirm)
                .negativeText(R.string.text_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Confirming discards the current entry: its saved UUID is cleared, the
                        // entry removed, the sync flag set to cancelled and the editor closed.
                        PrefHelper.getInstance().setSavedUploadEntryUUID(null).apply();
                        uploadEntry.remove();
                        syncEditFlag(false);
                        setResult(RESULT_CANCELED);
                        finish();
                        // Start over with a new square entry
                        final String newEntryUuid = Utils.generateUUID(true);
                        uploadEntry = new UploadEntry(newEntryUuid);
                        PrefHelper.getInstance().setSavedUploadEntryUUID(newEntryUuid).apply();
                        FileUtils.deleteInternalFiles(AliveExoStudioActivity.this);
                        uploadEntry.squareSize = true;
                        uploadEntry.save();
                        MediaGalleryActivity.startActivityWithUploadEntryId(uploadEntry.uuid, 30000000L,
                                AliveExoStudioActivity.this, 255);
                        // entryUuid still holds the discarded entry's UUID, so the event refers to
                        // it; Back(1) marks confirm and Back(2) cancel.
                        AliveAgent.logEvent("video_edit",
                                new EventBuilder().setPageID("109")
                                        .setActionID("168")
                                        .setObjectID(entryUuid)
                                        .setExtra(JsonUtils.toJson(new Back(1)))
                                        .build());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AliveAgent.logEvent("video_edit",
                                new EventBuilder().setPageID("109")
                                        .setActionID("168")
                                        .setObjectID(entryUuid)
                                        .setExtra(JsonUtils.toJson(new Back(2)))
                                        .build());
                    }
                })
                .show();
        setDialog(dialog);
    }

    private void showTooManyEffectsDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.alive_studio_too_many_effects_title)
                .content(R.string.alive_studio_too_many_effects_msg)
                .positiveText(R.string.option_ok)
                .show();
        setDialog(dialog);
    }

    private void requestInterstitialAd() {
        // Only starts loading; the callback set in initInterstitialAd2 shows the ad once it has
        // loaded.
        if (interstitialAd != null) {
            interstitialAd.requestAd();
        }
    }

    private void showInviteDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.alive_studio_invites_title)
                .content(R.string.alive_studio_invites_message)
                .positiveText(R.string.option_invites_positive)
                .negativeText(R.string.option_invites_negative)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        final Intent intent = new AppInviteInvitation.IntentBuilder(
                                getString(R.string.invitation_title))
                                .setGoogleAnalyticsTrackingId(getString(R.string.invitation_google_analytics_tracking_id))
                                .setMessage(getString(R.string.invitation_message))
                                .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                                .setCallToActionText(getString(R.string.invitation_cta))
                                .build();
                        // Request code 32 ties the result to the invitation branch of
                        // onActivityResult.
                        startActivityForResult(intent, 32);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
        setDialog(dialog);
    }

    private void showReviewDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.alive_studio_review_title)
                .content(R.string.alive_studio_review_message)
                .positiveText(R.string.alive_studio_review_positive)
                .negativeText(R.string.alive_studio_review_negative)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // The unlock is stored as soon as the user agrees, before any store page
                    // opens, and it stays even when no store or web page can be opened.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Update Unlock State of Object Group
                        PrefHelper.getInstance().setObjectUnlocked(true).apply();
                        // Update UI
                        objectGroupAdapter.notifyDataSetChanged();
                        // Web Redirect
                        final String installerMarketUrl = PrefHelper.getInstance().getInstallerMarketUrl();
                        if (TextUtils.isEmpty(installerMarketUrl)) {
                            dialog.dismiss();
                            return;
                        }
                        // The package name is appended to the configured store URL prefix.
                        final Uri marketUri = Uri.parse(installerMarketUrl + getPackageName());
                        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        // NO_HISTORY keeps the store page off the back stack once the user leaves
                        // it.
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                        try {
                            startActivity(marketIntent);
                        } catch (final ActivityNotFoundException e) {
                            final String installerWebUrl = PrefHelper.getInstance().getInstallerWebUrl();
                            if (TextUtils.isEmpty(installerWebUrl)) {
                                dialog.dismiss();
                                return;
                            }
                            final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(installerWebUrl + getPackageName()));
                            startActivity(webIntent);
                        }
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
        setDialog(dialog);
    }

    private void setObjectListVisible(boolean visible) {
        // Showing an already visible list returns early so the flipper does not replay its
        // slide-in.
        if (visible && vObjectListRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        vObjectListRoot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // Child 1 holds the object pager and child 0 is the empty state.
        vfObjectListLayer.setDisplayedChild(visible ? 1 : 0);
    }

    private void removeExpiredDrawings() {
        if (Utils.isEmpty(drawingModels)) {
            return;
        }
        Iterator<DrawingModel> iterator = drawingModels.iterator();
        while (iterator.hasNext()) {
            final DrawingModel model = iterator.next();
            // An overlay ending after the entry's end is removed and released; e.g. one starting
            // at 8 s and lasting 4 s ends at 12 s, so it is dropped when the entry shrinks to 10
            // s. The iterator's own remove avoids a ConcurrentModificationException.
            if (model.getInitialTimeUs() + model.getDurationUs() > totalDurationUs) {
                iterator.remove();
                model.release();
            }
        }
    }

    // Analytics
    //////////////////////////////////////////////////////////////////////////////////////////////

    private void trackInvitationSent(final int numberOfSentInvitations) {
        ((AliveApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Unlock effect")
                .setAction("Send invitation")
                .setValue(numberOfSentInvitations)
                .setLabel(Locale.getDefault().getCountry())
                .build());
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // On Component Performed
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAddClip() {
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID("52").setObjectID(entryUuid)
                        .build());

        // Remaining time is the 30 s limit minus the entry total; below 6 s the time-limit dialog
        // shows instead, e.g. 26 s used leaves 4 s.
        long remainingDurationUs = 30000000L
                - uploadEntry.getTotalDurationUs();
        if (remainingDurationUs < 6000000L) {
            setDialog(UIUtils.showTimeLimitMessage(this, remainingDurationUs));
            return;
        }

        // The gallery receives the remaining time so the new clips fit; its result comes back with
        // request code 16.
        MediaGalleryActivity.startActivityWithUploadEntryId(entryUuid, remainingDurationUs,
                this, 16);
    }

    @Override
    public void onStartDragClip() {
        // Playback pauses while a clip is dragged.
        pausePlayer();
    }

    @Override
    public void onStopDragClip(boolean positionChanged) {
        // Playback is rebuilt only when the clip order actually changed.
        if (positionChanged) {
            reloadPlayback();
        }
    }

    @Override
    public void onDragClip(int fromPosition, int toPosition) {
        List<VideoEntry> videoEntryList = uploadEntry.getVideoEntryList();

        // The two entries swap sequence numbers and each is saved; onStopDragClip then rebuilds
        // playback from the new order.
        VideoEntry fromVideoEntry = videoEntryList.get(fromPosition);
        fromVideoEntry.sequence = toPosition;
        fromVideoEntry.save();

        VideoEntry toVideoEntry = videoEntryList.get(toPosition);
        toVideoEntry.sequence = fromPosition;
        toVideoEntry.save();

        // Analytics
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID("111").setObjectID(entryUuid)
                        .build());
    }

    @Override
    public void onSeeking(boolean fromUser, long durationUs, int keyframeIndex,
                          List<Long> availableDurationList) {
        // A user drag moves the filter and overlays without seeking the player; in object-edit
        // mode the editor also gets the new time, keyframe index and allowed durations.
        seekPlayback(fromUser, durationUs);
        if (screenState == ScreenState.EDIT_OBJECT) {
            oevObjectEdit.updateSegmentTime(durationUs, keyframeIndex, availableDurationList);
        }
    }

    @Override
    public void onSelectClip(int position) {
        // Clip selection matters only on the clip tab (3). A negative position means nothing is
        // selected, so the menu returns and the mode becomes EDIT_CLIP_PREVIEW; otherwise the menu
        // hides and EDIT_CLIP shows the clip actions.
        if (tlOption.getSelectedTabPosition() != 3) {
            return;
        }
        animateMenuVisibility(position < 0);
        setScreenState(position < 0
                ? ScreenState.EDIT_CLIP_PREVIEW
                : ScreenState.EDIT_CLIP);
    }

    /**
     * Pauses, then moves the filter and every overlay to the target time; only seeks not started
     * by the user move the player itself.
     */
    private void seekPlayback(boolean fromUser, long durationUs) {
        playbackTimeUs = durationUs;
        pausePlayer();
        glVideo.updateFilterTimeUs(playbackTimeUs);
        for (int i = 0; i < drawingModels.size(); i++) {
            drawingModels.get(i).update(playbackTimeUs, true);
        }
        if (!fromUser && player != null) {
            player.seekTo(playbackTimeUs);
        }
    }

    @Override
    public void onSurfaceViewReady() {
        // Called when the GL surface becomes available; a player prepared earlier may have been
        // given no surface, so it is attached here.
        if (player == null) {
            return;
        }
        player.setDisplay(glVideo.getSurface());
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Tab Selection Actions
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }

        // Logged only when the position differs from the last logged tab.
        trackTabEvent(tab.getPosition());

        // Any open object list closes when switching tabs.
        onObjectGroupDeselected();

        final int position = tab.getPosition();
        // The clip tab shows a hint about editing clips each time it is selected.
        if (position == 3) {
            UIUtils.showTabToEditVideoClipsMessage(this);
        }
        selectTab(position);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Timber.d("onTabReselected");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Timber.d("onTabUnselected");
    }

    private void selectTab(int position) {
        // The item-list child follows the tab; it is hidden on the clip tab, where editing happens
        // on the seek bar.
        if (vfItemListLayer.getDisplayedChild() != position) {
            vfItemListLayer.setDisplayedChild(position);
            vfItemListLayer.setVisibility(position == 3 ? View.INVISIBLE : View.VISIBLE);
        }

        // The mute toggle appears only on the music tab and only when a track other than "normal"
        // is selected.
        cbMuteVideo.setVisibility(position == 2 && !"normal".equals(bgmAdapter.getSelectedBgmId())
                ? View.VISIBLE : View.INVISIBLE);

        // The seek bar enters clip-edit mode only on tab 3.
        csbSeekBar.setEditClipViewMode(position == 3);

        switch (position) {
            // 物件
            case 0:
                // 濾鏡
            case 1:
                // 音樂
            case 2:
                setScreenState(ScreenState.PREVIEW);
                break;
            // 剪輯
            case 3:
                setScreenState(ScreenState.EDIT_CLIP_PREVIEW);
                break;
        }
    }

    /**
     * The parameter shadows the field, so every check below reads the new state; the field is
     * assigned last.
     */
    private void setScreenState(ScreenState screenState) {
        // View Hierarchy
        final boolean editObjectMode = screenState == ScreenState.EDIT_OBJECT;
        // The top menu is visible in both preview modes and hidden while an overlay or a clip is
        // being edited.
        animateMenuVisibility(!editObjectMode && screenState != ScreenState.EDIT_CLIP);

        final long remainingDurationUs = 30000000L
                - uploadEntry.getTotalDurationUs();
        // Same 30 s limit and 6 s minimum as onAddClip; the button is also hidden while an overlay
        // is being edited.
        csbSeekBar.toggleAddClipButton(remainingDurationUs >= 6000000L
                && !editObjectMode);

        // Committed overlays are dimmed to half opacity and stop taking touches while one overlay
        // is in the editor.
        flDrawingLayer.setAlpha(editObjectMode ? 0.5F : 1F);
        flDrawingLayer.setEnabled(!editObjectMode);
        oevObjectEdit.setVisibility(editObjectMode ? View.VISIBLE : View.GONE);
        ibPlay.setVisibility(editObjectMode ? View.INVISIBLE : View.VISIBLE);

        // The item list shows only in PREVIEW and never on the clip tab.
        vfItemListLayer.setVisibility(screenState == ScreenState.PREVIEW
                && tlOption.getSelectedTabPosition() != 3
                ? View.VISIBLE : View.GONE);
        switch (screenState) {
            case PREVIEW:
                if (vfOptionMenuLayer.getDisplayedChild() != 0) {
                    vfOptionMenuLayer.setDisplayedChild(0);
                }
                // Returning to PREVIEW hides the range bar that editDrawingModel set up.
                csbSeekBar.hideRangeBar();
                break;
            case EDIT_CLIP_PREVIEW:
                if (vfOptionMenuLayer.getDisplayedChild() != 0) {
                    vfOptionMenuLayer.setDisplayedChild(0);
                }
                break;
            case EDIT_OBJECT:
                if (vfOptionMenuLayer.getDisplayedChild() != 1) {
                    vfOptionMenuLayer.setDisplayedChild(1);
                }
                break;
            case EDIT_CLIP:
                if (vfOptionMenuLayer.getDisplayedChild() != 2) {
                    vfOptionMenuLayer.setDisplayedChild(2);
                }
                break;
        }
        this.screenState = screenState;
    }

    private void animateMenuVisibility(final boolean visible) {
        // Slides the menu up by its own height to hide it and back to 0 to show it, over 100 ms;
        // e.g. a 120 px menu moves to -120. setListener replaces any earlier listener, and layout
        // is requested when the move ends.
        vMenuRoot.animate()
                .translationY(visible ? 0 : -vMenuRoot.getHeight())
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        vMenuRoot.requestLayout();
                    }
                })
                .start();
    }

    private void trackTabEvent(final int position) {
        // Repeated selections of the same tab are not logged.
        if (lastTabIndex == position) {
            return;
        }
        lastTabIndex = position;
        switch (position) {
            case 0:
                AliveAgent.logEvent("video_edit",
                        new EventBuilder().setPageID("109")
                                .setActionID("104")
                                .setObjectID(entryUuid).build());
                break;
            case 1:
                AliveAgent.logEvent("video_edit",
                        new EventBuilder().setPageID("109")
                                .setActionID("103")
                                .setObjectID(entryUuid).build());
                break;
            case 2:
                AliveAgent.logEvent("video_edit",
                        new EventBuilder().setPageID("109")
                                .setActionID("107")
                                .setObjectID(entryUuid).build());
                break;
            case 3:
                AliveAgent.logEvent("video_edit",
                        new EventBuilder().setPageID("109")
                                .setActionID("50")
                                .setObjectID(entryUuid).build());
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Object editing actions
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onObjectSelected(final String effectId) {

        // Playback pauses and the object list closes before any check, so a rejected selection
        // also leaves the list closed.
        pausePlayer();

        onObjectGroupDeselected();
        // At most 15 overlays: with 15 already placed, 15 + 1 > 15 shows the too-many dialog and
        // nothing is added.
        if (drawingModels.size() + 1 > 15) {
            showTooManyEffectsDialog();
            return;
        }

        EffectModel effectModel = EffectManager.getInstance().findEffectModel(effectId);
        if (effectModel != null) {
            // An effect whose minimum duration exceeds the whole entry cannot fit; e.g. a 5 s
            // minimum on a 4 s entry shows the too-short dialog. Ids not found in the manager skip
            // this check.
            long minimumDurationUs = effectModel.minimumDurationUs;
            if (minimumDurationUs > totalDurationUs) {
                showTooShortDialog(minimumDurationUs);
                return;
            }
        }

        // Custom text first goes through the text dialog, whose confirm opens the editor; other
        // effects are created at the current playback time and layer size and opened directly.
        if ("CustomText".equals(effectId)) {
            final CustomTextDrawingModel textDrawingModel = DrawingModel.createCustomText(
                    getString(R.string.alive_studio_default_custom_text),
                    flDrawingLayer.getWidth(),
                    flDrawingLayer.getHeight(),
                    playbackTimeUs
            );
            showEditTextDialog(textDrawingModel);
        } else {
            DrawingModel drawingModel = DrawingModel.create(this, flDrawingLayer.getWidth(),
                    flDrawingLayer.getHeight(), effectId, playbackTimeUs, this);
            editDrawingModel(drawingModel);

            AliveAgent.logEvent("video_edit",
                    new EventBuilder().setPageID("109")
                            .setActionID("105")
                            .setObjectID(entryUuid)
                            .setExtra(JsonUtils.toJson(new Effect(
                                    effectId,
                                    EffectManager.getInstance().findEffectGroupName(effectId)
                            )))
                            .build());
        }
    }

    private void editDrawingModel(DrawingModel drawingModel) {
        // Switches to EDIT_OBJECT first so menus, drawing layer and seek bar change before the
        // editor opens.
        setScreenState(ScreenState.EDIT_OBJECT);

        // The overlay is checked against the current entry length before editing.
        drawingModel.checkLimitation(totalDurationUs);

        // The index is taken before removal so confirming reinserts the overlay at the same
        // stacking position; a new overlay gives -1 and is appended on confirm.
        int objectIndex = drawingModels.indexOf(drawingModel);
        long jumpTimeUs = drawingModel.getInitialTimeUs();
        // Playback jumps to the overlay's start so the editor opens at its first frame, and the
        // seek bar shows that position.
        seekPlayback(false, jumpTimeUs);
        csbSeekBar.updateProgress(jumpTimeUs);

        // While edited, the overlay leaves the list and its parent view, so only the editor shows
        // it and it is neither hit-tested nor moved by progress callbacks.
        drawingModels.remove(drawingModel);
        drawingModel.removeFromParent();
        oevObjectEdit.show(drawingModel, objectIndex);

        // The range bar gets the overlay's duration, the effect's minimum and maximum, the start
        // time and keyframe states; the last flag is true for effects that are not fullscreen.
        csbSeekBar.setRange(drawingModel.getDurationUs(),
                drawingModel.getEffectModel().minimumDurationUs,
                drawingModel.getEffectModel().maximumDurationUs, jumpTimeUs,
                drawingModel.getKeyFrameStatusList(),
                !drawingModel.getEffectModel().isFullscreen());
    }

    private void showMultipleEffectDialog(final List<DrawingModel> drawingGroup) {
        // Lists every overlay under the touch; picking one opens it in the editor, cancelling does
        // nothing.
        final MultipleEffectSelectDialog dialog = new MultipleEffectSelectDialog(this, drawingGroup);
        dialog.setCallback(new MultipleEffectSelectDialog.Callback() {
            @Override
            public void onEffectSelected(MultipleEffectSelectDialog dialog, DrawingModel drawingModel) {
                editDrawingModel(drawingModel);
            }

            @Override
            public void onCanceled(final MultipleEffectSelectDialog dialog) {

            }
        });
        dialog.show();
        setDialog(dialog);
    }

    private void showEditTextDialog(final CustomTextDrawingModel textDrawingModel) {
        // Confirming the text opens the text overlay in the editor.
        final EditTextDialog dialog = new EditTextDialog(this, textDrawingModel);
        dialog.setCallback(new EditTextDialog.Callback() {
            @Override
            public void onConfirm(CustomTextDrawingModel textDrawingModel) {
                editDrawingModel(textDrawingModel);
            }
        });
        dialog.show();
        setDialog(dialog);
    }

    private void showTooShortDialog(long minimumDurationUs) {
        final String totalDurationLabel = StudioUtils.durationToString(totalDurationUs, true);
        // The message shows the entry length and the effect's minimum length.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.alive_studio_oops_title)
                .content(R.string.alive_studio_video_duration_too_short_to_add_effect_msg_format,
                        StudioUtils.durationToString(totalDurationUs, false),
                        StudioUtils.durationToString(minimumDurationUs, false)
                )
                .positiveText(R.string.option_ok)
                .show();
        setDialog(dialog);
    }

    private void showProcessingError(@Nullable Exception exception, String message) {
        // Logs the failure, tells the user and hides the progress spinner so the screen is not
        // left looking busy.
        Timber.w(exception, "Processing Error occur : %s", message);
        UIUtils.showProcessingErrorMessage(this);
        vProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTextEditStart() {
        // The current text overlay is committed first, which puts it back in drawingModels at its
        // index; the text dialog's confirm then sends it through editDrawingModel again.
        onEditObjectConfirmClick();
        showEditTextDialog((CustomTextDrawingModel) oevObjectEdit.getDrawingModel());
    }

    @Override
    public void onObjectEditCancel(final EffectModel effectModel) {
        // Hides the range bar and reapplies the tab state, which leaves EDIT_OBJECT; the back
        // button passes null, so nothing is logged then.
        csbSeekBar.hideRangeBar();
        selectTab(tlOption.getSelectedTabPosition());
        if (effectModel != null){
            if (effectModel.isEditableText()){
                AliveAgent.logEvent("video_edit",
                        new EventBuilder().setPageID("109")
                                .setActionID("158")
                                .setObjectID(entryUuid)
                                .setExtra(JsonUtils.toJson(new Text()))
                                .build());
            } else {
                AliveAgent.logEvent("video_edit",
                        new EventBuilder().setPageID("109")
                                .setActionID("153")
                                .setObjectID(entryUuid)
                                .setExtra(JsonUtils.toJson(new Effect(
                                        effectModel.effectId,
                                        EffectManager.getInstance().findEffectGroupName(effectModel.effectId)
                                )))
                                .build());
            }
        }
    }

    @OnClick(R.id.alive_studio_entry_object_edit_confirm_button)
    public void onEditObjectConfirmClick() {
        csbSeekBar.hideRangeBar();
        selectTab(tlOption.getSelectedTabPosition());
        // The editor's overlay is attached to the layer and reinserted at its saved index, or
        // appended when the index is -1.
        final DrawingModel drawingModel = oevObjectEdit.getDrawingModel();
        drawingModel.setup(flDrawingLayer);
        int objectIndex = oevObjectEdit.getObjectIndex();
        if (objectIndex == -1) {
            drawingModels.add(drawingModel); // add at end by default
        } else {
            drawingModels.add(objectIndex, drawingModel); // add at correct position
        }
        // All views are removed and every overlay re-attached in list order, so the on-screen
        // stacking matches drawingModels.
        flDrawingLayer.removeAllViews();
        for (DrawingModel model : drawingModels) {
            model.setup(flDrawingLayer);
        }
        // Playback restarts at the overlay's start so the result can be watched at once.
        seekPlayback(false, drawingModel.getInitialTimeUs());
        startPlayer();

        final EffectModel effectModel = drawingModel.getEffectModel();
        if (effectModel.isEditableText()){
            final DrawingModel drawingModel1 = oevObjectEdit.getDrawingModel();

            if (drawingModel1 instanceof CustomTextDrawingModel) {
                CustomTextDrawingModel textDrawingModel = (CustomTextDrawingModel) drawingModel1;
                // The second field is "0" when the text still equals the default text and "1" once
                // it was changed.
                final String json = JsonUtils.toJson(new Text("0", textDrawingModel.getCustomTextStyle()
                        .getText().equals(getString(R.string.alive_studio_default_custom_text)) ? "0" : "1"));
                AliveAgent.logEvent("video_edit",
                        new EventBuilder().setPageID("109")
                                .setActionID("159")
                                .setObjectID(entryUuid)
                                .setExtra(json)
                                .build());
            }
        } else {
            AliveAgent.logEvent("video_edit",
                    new EventBuilder().setPageID("109")
                            .setActionID("154")
                            .setObjectID(entryUuid)
                            .setExtra(JsonUtils.toJson(new Effect(
                                    effectModel.effectId,
                                    EffectManager.getInstance().findEffectGroupName(effectModel.effectId)
                            )))
                            .build());
        }
    }

    @Override
    public void onUpdateObjectKeyFrame(final List<Boolean> keyFrameStatusList) {
        csbSeekBar.updateSegmentStatus(keyFrameStatusList);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Filter selection actions
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onFilterSelected(FilterModel filter, int position) {
        // The id is looked up from the adapter's current selection and the entry's aspect, so
        // square and wide entries can report different ids for the same filter.
        final String selectedFilterId = FilterManager.getInstance()
                .getFilterId(filterAdapter.getSelectedFilterName(), uploadEntry.squareSize);
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID("146")
                        .setObjectID(entryUuid)
                        .setExtra(JsonUtils.toJson(new Filter(selectedFilterId)))
                        .build());

        // The GL view gets the filter built from the model, and playback resumes to show it.
        glVideo.setFilter(FilterManager.getInstance().getFilter(filter, this));
        startPlayer();

        // The first item needs no centering scroll.
        if (position == 0) {
            return;
        }
        // Scroll to Center
        rvFilterList.smoothScrollToPosition(position);
    }

    @Override
    public void onRequestFilterDownload(final FilterModel filterModel) {
        // Downloads into the internal filter path derived from the resource name; the adapter
        // shows progress from each model's downloadInProgress flag.
        final String filterPath = FileUtils.getInternalFilterPath(this, filterModel.resourceName);
        DownloadFileHelper downloadHelper = new DownloadFileHelper.Builder()
                .setUrl(filterModel.getServerResourcePath())
                .setOutputPath(filterPath)
                .addOnStateChangeListener(new DownloadFileHelper.OnDownloadStateChangeListener() {
                    @Override
                    public void onDownloadComplete(@NonNull String filePath) {
                        Timber.d("onDownloadComplete %s", filePath);

                        // Adapter refreshes are posted to the list so they run on the main thread;
                        // without an adapter only the flag is updated.
                        filterModel.downloadInProgress = false;
                        if (filterAdapter == null) {
                            return;
                        }
                        rvFilterList.post(new Runnable() {
                            @Override
                            public void run() {
                                filterAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDownloadError(final Exception exception) {
                        Timber.e(exception, exception.toString());

                        // A failed download's file is deleted and the in-progress flag cleared
                        // before the list refreshes.
                        FileUtils.deleteFile(FileUtils.getInternalFilterPath
                                (AliveExoStudioActivity.this, filterModel.resourceName));
                        filterModel.downloadInProgress = false;
                        if (filterAdapter == null) {
                            return;
                        }
                        rvFilterList.post(new Runnable() {
                            @Override
                            public void run() {
                                filterAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDownloadProgress(final int progressPercentage) {
                        Timber.d("onDownloadProgress %s", progressPercentage);
                    }

                    @Override
                    public void onDownloadStart() {
                        Timber.d("onDownloadStart");

                        filterModel.downloadInProgress = true;
                        if (filterAdapter == null) {
                            return;
                        }
                        rvFilterList.post(new Runnable() {
                            @Override
                            public void run() {
                                filterAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                })
                .build();
        downloadHelper.downloadStart();
    }

    @Override
    public void onLoadBlendingFilterError(final FilterModel filterModel) {
        // The cached filter file that failed to load is deleted; the message and the switch to the
        // empty filter run on the main thread because this callback may come from another thread.
        FileUtils.deleteFile(FileUtils.getInternalFilterPath(this, filterModel.resourceName));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.showProcessingErrorMessage(AliveExoStudioActivity.this);
                filterAdapter.selectedEmptyFilter();
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Effect selection actions
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onLockedObjectSelected(final boolean isReviewRequired) {
        // Review-gated groups ask for a store review and the rest ask for invitations; both paths
        // store an unlock in preferences and redraw the group list.
        if (isReviewRequired) {
            showReviewDialog();
        } else {
            showInviteDialog();
        }
    }

    @Override
    public void onObjectGroupSelected(EffectGroup objectGroup, int position) {
        // The CustomText group has no object grid and starts a text overlay directly.
        if ("CustomText".equals(objectGroup.getName())){
            onObjectSelected("CustomText");
            AliveAgent.logEvent("video_edit",
                    new EventBuilder().setPageID("109")
                            .setActionID("155")
                            .setObjectID(entryUuid)
                            .setExtra(JsonUtils.toJson(new Text()))
                            .build());
        } else {
            // The event extra carries the group's category id and 1 or 0 for its new flag.
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(
                    "effectCategory", objectGroup.getCategoryId());
            jsonObject.addProperty(
                    "isNew", objectGroup.isNew() ? 1 : 0);
            AliveAgent.logEvent("video_edit",
                    new EventBuilder().setPageID("109")
                            .setActionID("274")
                            .setObjectID(entryUuid)
                            .setExtra(jsonObject.toString())
                            .build());

            // Playback pauses and the menu slides away while the object grid is open.
            pausePlayer();
            animateMenuVisibility(false);
            setObjectListVisible(true);

            rvObjectGroupList.smoothScrollToPosition(position);
            // Group position n shows pager page n - 1; e.g. group 3 opens page 2. The page is
            // changed only when it differs, so the page listener does not fire needlessly.
            if (vpObjectList.getCurrentItem() != position - 1) {
                vpObjectList.setCurrentItem(position - 1, true);
            }
        }
    }

    @Override
    public void onObjectGroupDeselected() {
        // Restores the menu, hides the object grid and clears the group highlight.
        animateMenuVisibility(true);
        setObjectListVisible(false);
        objectGroupAdapter.deselectObjectGroup();
    }

    @OnClick(R.id.alive_studio_entry_object_list_root)
    public void onObjectListRootClick() {
        onObjectGroupDeselected();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Bgm selection actions
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onBgmSelected(String bgmId, int position) {
        // Open Audio Gallery Activity
        if ("custom".equals(bgmId)) {
            // "custom" opens the audio gallery with limit 30000 and request code 18;
            // onActivityResult stores the picked path.
            AudioGalleryActivity.startActivityWithExtra(30000,
                    18, this);

            AliveAgent.logEvent("video_edit",
                    new EventBuilder().setPageID("109")
                            .setActionID("108")
                            .setObjectID(entryUuid)
                            .setExtra(JsonUtils.toJson(new Music("import")))
                            .build());

            return;
        }

        // Items after the first are scrolled toward the center.
        if (position != 0) { // scroll to center
            rvBgmList.smoothScrollToPosition(position);
        }

        // "normal" clears both audio sources and rebuilds playback with the clips' own audio only.
        if ("normal".equals(bgmAdapter.getSelectedBgmId())) {
            // Reset flag
            customAudioPath = null;
            bgmFilePath = null;
            reloadPlayback();
        } else {
            // Tracking bgm action
            AliveAgent.logEvent("video_edit",
                    new EventBuilder().setPageID("109")
                            .setActionID("108")
                            .setObjectID(entryUuid)
                            .setExtra(JsonUtils.toJson(new Music(bgmId)))
                            .build());

            // Mux track
            final String bgmFileName = BgmManager.getInstance().getBgmPath(bgmAdapter.getSelectedBgmId());
            // The selected track is resolved to a file and muxed to the entry length in seconds;
            // e.g. 12,500,000 µs gives 12.5.
            final String audioPath = StudioUtils.getBgmFilePath(this, bgmFileName);
            new FastMuxAudioComposer.Builder(this)
                    .setAudioPath(audioPath)
                    .setDurationSec((double) uploadEntry.getTotalDurationUs() / 1000000D)
                    .setBgmVideoListener(new FastMuxAudioComposer.ComposerBgmVideoListener() {
                        @Override
                        public void onComposeBgmVideoStart() {
                            // Clearing customAudioPath lets the composed track play, since
                            // imported audio otherwise takes precedence in preparePlayer.
                            vProgress.setVisibility(View.VISIBLE);
                            pausePlayer();
                            customAudioPath = null;
                        }

                        @Override
                        public void onComposeBgmVideoComplete(String videoFilePath) {
                            vProgress.setVisibility(View.INVISIBLE);
                            // The composed file becomes the audio source and playback is rebuilt
                            // with it.
                            bgmFilePath = videoFilePath;
                            reloadPlayback();
                        }

                        @Override
                        public void onComposeBgmVideoError() {
                            vProgress.setVisibility(View.INVISIBLE);
                            // On failure no stock track is kept and the music selection resets.
                            bgmFilePath = null;
                            bgmAdapter.resetSelectedBgmId();
                        }
                    })
                    .build().start();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Delete/Cut/Duplicate actions
    //////////////////////////////////////////////////////////////////////////////////////////////

    @OnClick(R.id.alive_studio_entry_edit_cut_button)
    public void onEditClipCutClick() {
        // Logged under the "video" category and before the selection is validated.
        AliveAgent.logEvent("video",
                new EventBuilder().setPageID("109")
                        .setActionID("92").setObjectID(entryUuid)
                        .build());

        int position = csbSeekBar.getSelectedClipPosition();
        // Does nothing when no clip is selected or the index lies outside the clip list.
        if (position < 0 || position >= uploadEntry.getVideoEntryList().size()) {
            return;
        }

        VideoEntry videoEntry = uploadEntry.getVideoEntryList().get(position);
        // The cut clip is replaced by its edit, so its own length is added back; e.g. 28 s used
        // with a 5 s clip allows 7 s. Under 2 s left shows the limit message instead.
        long remainingDurationUs = 30000000L
                - uploadEntry.getTotalDurationUs() + videoEntry.getDurationUs();
        if (remainingDurationUs < 2000000L) {
            UIUtils.showTimeLimitMessage(this, remainingDurationUs);
            return;
        }

        // The edit screen gets request code 17, the clip's sequence, the allowed length and the
        // aspect.
        EditVideoActivity.startActivityWithExtra(17, entryUuid,
                videoEntry.sequence, remainingDurationUs, uploadEntry.squareSize, this);
    }

    @OnClick(R.id.alive_studio_entry_edit_delete_button)
    public void onEditClipDeleteClick() {
        int currentIndex = csbSeekBar.getSelectedClipPosition();
        // The selected clip is removed and playback rebuilt; reloadPlayback drops overlays that
        // now run past the end and opens the gallery when no clips remain.
        uploadEntry.removeVideoEntry(currentIndex);
        selectTab(tlOption.getSelectedTabPosition());

        reloadPlayback();

        // Tracking
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID("110").setObjectID(entryUuid)
                        .build());
    }

    @OnClick(R.id.alive_studio_entry_edit_duplicate_button)
    public void onEditClipDuplicateClick() {
        int clipPosition = csbSeekBar.getSelectedClipPosition();
        // A negative position means no clip is selected.
        if (clipPosition < 0) {
            return;
        }
        VideoEntry sourceVideoEntry = uploadEntry.getVideoEntryList().get(clipPosition);
        final long remainingUs =
                30000000L - uploadEntry.getTotalDurationUs();
        // The copy must fit in full; e.g. 27 s used and a 4 s clip leave 3 s, so the limit message
        // shows.
        if (remainingUs < sourceVideoEntry.getDurationUs()) {
            UIUtils.showTimeLimitMessage(this, remainingUs);
            return;
        }
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID("64").setObjectID(entryUuid)
                        .build());
        duplicateClip(sourceVideoEntry);
    }

    private void duplicateClip(final VideoEntry videoEntry) {
        // The copy takes the source's sequence number, source path, segment range and image
        // animation, and playback is rebuilt with it.
        final int newVideoEntryPosition = videoEntry.sequence;
        VideoEntry newVideoEntry =
                new VideoEntry.Builder(videoEntry.uuid).setSequence(newVideoEntryPosition)
                        .setSourcePath(videoEntry.sourcePath)
                        .setSegStartTimeUs(videoEntry.segStartTimeUs)
                        .setSegEndTimeUs(videoEntry.segEndTimeUs)
                        .setImgAnimationType(videoEntry.imgAnimationType).build();
        uploadEntry.insertVideoEntry(newVideoEntryPosition, newVideoEntry);
        reloadPlayback();
    }

    // Sync adapter
    //////////////////////////////////////////////////////////////////////////////////////////////

    private void syncEditFlag(boolean start) {
        // Start is sent from onCreate; cancel when the editor is left by back or by discarding the
        // entry.
        if (start) {
            SyncAdapter.requestUpdateEditStartFlag();
        } else {
            SyncAdapter.requestUpdateEditCancelFlag();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Analytics
    //////////////////////////////////////////////////////////////////////////////////////////////

    private void trackUpload(UploadData uploadData, boolean isSharePrivate) {
        // Effect ids of all non-text overlays; stays null when there are only text overlays or
        // none at all.
        List<String> materialList = null;
        for (DrawingModel model : drawingModels) {
            if (model instanceof CustomTextDrawingModel) {
                continue;
            }
            if (materialList == null) {
                materialList = new ArrayList<>();
            }
            materialList.add(model.getEffectModel().effectId);
        }

        String musicId = null;
        Bgm bgm = uploadData.bgm;
        if (bgm != null) {
            // A background track with no id while imported audio exists is reported as "import".
            musicId = bgm.bgmId == null
                    && !TextUtils.isEmpty(customAudioPath)
                    ? "import" : bgm.bgmId;
        }
        // challengeId falls back to 0 when no entry is loaded.
        VideoInfo videoInfo = new VideoInfo(uploadData.filterId, materialList, null, musicId ,
                isSharePrivate ? 1 : 0,
                uploadEntry==null ? 0 : uploadEntry.challengeId);
        // tracking finish edit video
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID("56").setObjectID(entryUuid)
                        .setExtra(JsonUtils.toJson(videoInfo)).build());
    }

    @Override
    public void unlock(final EffectModel effectModel) {
        // Called from the unlock dialog after onRequestObjectUnlock created rewardVideoAd; it
        // starts loading the reward video.
        rewardVideoAd.requestAds();
        AliveAgent.logEvent("video_edit",
                new EventBuilder().setPageID("109")
                        .setActionID("172")
                        .setObjectID(entryUuid)
                        .setExtra(JsonUtils.toJson(new Effect(
                                effectModel.effectId,
                                EffectManager.getInstance().findEffectGroupName(effectModel.effectId)
                        )))
                        .build());
    }

    @Override
    public void onRequestObjectUnlock(EffectModel effectModel, ObjectAdapter objectAdapter) {
        // Each unlock request creates a new dialog and reward ad, replacing earlier ones. The ad's
        // load callback shows it and closes the dialog; finishing the video then asks the server
        // to unlock the effect.
        final ObjectAdDialog dialog = new ObjectAdDialog(this);
        dialog.setObjectAdListener(this);
        dialog.init(effectModel, objectAdapter);
        dialog.show();

        objectAdDialog = dialog;

        rewardVideoAd = new ACNAdsRewardVideo();
        rewardVideoAd.init(this, getString(R.string.video_ad_unit_id));
        rewardVideoAd.setRewardedCallback(new ACNRewardCallback() {
            @Override
            public void onRewardedVideoAdLoaded() {
                super.onRewardedVideoAdLoaded();

                rewardVideoAd.show();

                dialog.dismiss();
            }

            @Override
            public void onRewardedVideoCompleted() {
                super.onRewardedVideoCompleted();

                requestUnlock(effectModel, objectAdapter);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void requestUnlock(EffectModel effectModel, ObjectAdapter objectAdapter) {
        // The effect id is sent as an integer, so it must be numeric. On success the unlock flag
        // is cleared on both the passed model and the manager's copy, the list refreshed and the
        // unlock dialog closed; errors are ignored.
        InternalService.unlockEffect(Integer.parseInt(effectModel.effectId))
                .compose(SchedulerPolicy.apply())
                .subscribe(
                        model -> {
                            effectModel.setUnlockRequired(0);
                            EffectManager.getInstance().findEffectModel(effectModel.effectId)
                                    .setUnlockRequired(0);
                            objectAdapter.notifyDataSetChanged();

                            if (objectAdDialog != null && objectAdDialog.isShowing()) {
                                objectAdDialog.dismiss();
                            }
                        }
                        , e -> {

                        }
                );
    }

    @Override
    public void onRequestObjectDownload(final EffectModel effectModel) {
        // Same download flow as filters, using the effect path and refreshing the pager adapter
        // through posts to the pager.
        final String downloadPath =
                FileUtils.getInternalEffectPath(this, effectModel.getEffectResName());
        DownloadFileHelper downloadHelper = new DownloadFileHelper.Builder()
                .setUrl(effectModel.getServerResourcePath())
                .setOutputPath(downloadPath)
                .addOnStateChangeListener(new DownloadFileHelper.OnDownloadStateChangeListener() {
                    @Override
                    public void onDownloadComplete(@NonNull final String filePath) {
                        Timber.d("onDownloadComplete %s", filePath);

                        effectModel.downloadInProgress = false;

                        vpObjectList.post(new Runnable() {
                            @Override
                            public void run() {
                                objectPagerAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDownloadError(final Exception exception) {
                        Timber.e(exception, exception.toString());

                        // The failed effect file is deleted and the in-progress flag cleared
                        // before the pager refreshes.
                        FileUtils.deleteFile(FileUtils.getInternalEffectPath(
                                AliveExoStudioActivity.this, effectModel.getEffectResName()));
                        effectModel.downloadInProgress = false;

                        vpObjectList.post(new Runnable() {
                            @Override
                            public void run() {
                                objectPagerAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDownloadProgress(final int progressPercentage) {
                        Timber.d("onDownloadProgress %s", progressPercentage);
                    }

                    @Override
                    public void onDownloadStart() {
                        Timber.d("onDownloadStart");

                        effectModel.downloadInProgress = true;

                        vpObjectList.post(new Runnable() {
                            @Override
                            public void run() {
                                objectPagerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                })
                .build();
        downloadHelper.downloadStart();
    }

    @Override
    public void onLoadEffectModelError(final EffectModel effectModel) {
        // The message is shown on the main thread because this callback may arrive on another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.showProcessingErrorMessage(AliveExoStudioActivity.this);
            }
        });
        // Only effects that need a download have their cached file deleted and the pager
        // refreshed.
        if (effectModel.isDownloadRequired()) {
            FileUtils.deleteFile(
                    FileUtils.getInternalEffectPath(this, effectModel.getEffectResName()));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    objectPagerAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
