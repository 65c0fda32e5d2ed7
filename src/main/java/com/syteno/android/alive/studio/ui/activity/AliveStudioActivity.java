/*
 * Runs the video editor screen: after a reveal animation it loads the saved upload entry, merges
 * its clips with background audio through FastComposer, and plays the result on a GL surface with
 * filters and timed drawing effects on top. Clip and audio edits change the entry and call
 * composeVideo, whose completion callback rebuilds the player, reloads the media duration and
 * prunes drawings that no longer fit. Effects pass through an object editor before joining the
 * drawing list. The editMode field, switched by setEditMode, decides which menus and overlays
 * show. Posting stores the options as JSON and starts rendering.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.AliveApplication;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.network.DownloadFileHelper;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.studio.core.FastComposer;
import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.model.bgm.BgmLibrary;
import com.syteno.android.alive.studio.model.effect.CustomTextDrawingModel;
import com.syteno.android.alive.studio.model.effect.DrawingModel;
import com.syteno.android.alive.studio.model.effect.EffectGroup;
import com.syteno.android.alive.studio.model.effect.EffectLibrary;
import com.syteno.android.alive.studio.model.effect.EffectModel;
import com.syteno.android.alive.studio.model.effect.FontLibrary;
import com.syteno.android.alive.studio.model.effect.OverlayEffectDrawingModel;
import com.syteno.android.alive.studio.model.filter.BlendingFilter;
import com.syteno.android.alive.studio.model.filter.FilterLibrary;
import com.syteno.android.alive.studio.model.filter.FilterModel;
import com.syteno.android.alive.studio.ui.adapter.BgmAdapter;
import com.syteno.android.alive.studio.ui.adapter.FilterAdapter;
import com.syteno.android.alive.studio.ui.adapter.ObjectAdapter;
import com.syteno.android.alive.studio.ui.adapter.ObjectGroupAdapter;
import com.syteno.android.alive.studio.ui.view.GLMediaSurfaceView;
import com.syteno.android.alive.studio.ui.view.ObjectEditView;
import com.syteno.android.alive.studio.ui.widget.CenterSeekBar;
import com.syteno.android.alive.studio.ui.widget.DoubleAudioTrackVideoPlayer;
import com.syteno.android.alive.studio.ui.widget.EditTextDialog;
import com.syteno.android.alive.studio.ui.widget.MultipleEffectSelectDialog;
import com.syteno.android.alive.studio.ui.widget.PostingDialog;
import com.syteno.android.alive.studio.ui.widget.RatioFrameLayout;
import com.syteno.android.alive.studio.ui.widget.SmoothScrollLinearLayoutManager;
import com.syteno.android.alive.studio.upload.RenderingService;
import com.syteno.android.alive.studio.upload.UploadData;
import com.syteno.android.alive.ui.view.RevealBackgroundView;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.m4m.MediaFileInfo;
import org.m4m.Uri;
import org.m4m.android.AndroidMediaObjectFactory;

import timber.log.Timber;

import unnamed.EditMode;

/**
 * The listener interfaces are implemented by the activity itself and registered with `this` in
 * bindListeners, setupVideoPlayer, setupLists, setupOptionTabs and the composer builder, so
 * callbacks read and update the shared fields below rather than passing state around.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class AliveStudioActivity extends FullScreenActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, TabLayout.OnTabSelectedListener,
        FastComposer.FastComposerListener, OverlayEffectDrawingModel.OnErrorListener, BlendingFilter.OnErrorListener, BgmAdapter.BgmSelectListener,
        FilterAdapter.FilterSelectListener, ObjectAdapter.ObjectSelectListener, ObjectGroupAdapter.ObjectGroupSelectListener, GLMediaSurfaceView.OnSurfaceViewReadyCallback,
        ObjectEditView.ObjectEditViewActionListener, CenterSeekBar.OnSeekBarChangeListener, CenterSeekBar.OnVideoClipActionListener,
        DoubleAudioTrackVideoPlayer.OnVideoProgressListener, DoubleAudioTrackVideoPlayer.OnVideoStopListener {
    // Key used both for the intent extra set by startActivityWithRequestCode and for the
    // saved-instance-state bundle, so a recreated activity reads the uuid the same way a fresh one
    // does.
    private static final String ARG_UPLOAD_ENTRY_UUID = "extra_upload_entry_uuid";
    // Key for the reveal origin, used for both the intent extra and the saved-instance-state
    // bundle.
    private static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.rl_reveal_background)
    RevealBackgroundView rbvRevealBackground;
    @BindView(R.id.v_content_root)
    View vContentRoot;
    @BindView(R.id.rfl_media_root)
    RatioFrameLayout rflMediaRoot;
    @BindView(R.id.gl_media)
    GLMediaSurfaceView glMedia;
    @BindView(R.id.fl_drawing_layer)
    FrameLayout flDrawingLayer;
    @BindView(R.id.oev_object_edit)
    ObjectEditView oevObjectEdit;
    @BindView(R.id.v_progress)
    View vProgress;

    @BindView(R.id.ib_play)
    ImageButton ibPlay;
    @BindView(R.id.cb_mute_video)
    AppCompatCheckBox cbMuteVideo;
    @BindView(R.id.v_menu_root)
    View vMenuRoot;
    @BindView(R.id.vf_option_menu_layer)
    ViewFlipper vfOptionMenuLayer;
    @BindView(R.id.tl_option)
    TabLayout tlOption;
    @BindView(R.id.vf_item_list_layer)
    ViewFlipper vfItemListLayer;
    @BindView(R.id.rv_filter_list)
    RecyclerView rvFilterList;
    @BindView(R.id.rv_bgm_list)
    RecyclerView rvBgmList;
    @BindView(R.id.rv_object_group_list)
    RecyclerView rvObjectGroupList;
    @BindView(R.id.csb_seek_bar)
    CenterSeekBar csbSeekBar;

    @BindView(R.id.v_object_list_root)
    View vObjectListRoot;
    @BindView(R.id.vf_object_list_layer)
    ViewFlipper vfObjectListLayer;
    @BindView(R.id.rv_object_list)
    RecyclerView rvObjectList;

    // The adapters are created in setupLists; their selections (filter name, BGM id) are read back
    // later by composeVideo, selectOptionTab, onFastComposerComplete and the posting dialog.
    FilterAdapter filterAdapter;
    private ObjectGroupAdapter objectGroupAdapter;
    ObjectAdapter objectAdapter;
    BgmAdapter bgmAdapter;

    // The entry being edited; null until loadUploadEntry finds it, and several handlers guard on
    // it through isUploadEntryMissing.
    UploadEntry uploadEntry;
    // Audio picked in the audio gallery (request code 18); when non-empty, composeVideo uses it in
    // place of the bundled BGM asset, and choosing any other BGM clears it.
    String customAudioPath;
    // Confirmed drawing effects over the video, capped at 15 by onObjectSelected; a model being
    // edited is taken out of this list until its edit is confirmed.
    List<DrawingModel> drawingModels;
    // Current UI mode; null until initialize sets PREVIEW, and onBackPressed treats null as plain
    // back navigation.
    private EditMode editMode;

    // Latest playback position, written by seekTo and onVideoProgress; new effects start at it and
    // taps hit-test drawings at it.
    private long playbackTimeUs;

    // True while a compose runs or after a non-cancelled activity result; onResume consumes it to
    // skip one compose.
    private boolean composing;
    // Length of the last composed output, 0 when it could not be read; drawings must end within
    // it.
    private long mediaDurationUs;
    private String entryUuid;
    // Path of the latest composer output, handed to the player in initialize.
    private String outputVideoPath;
    private DoubleAudioTrackVideoPlayer videoPlayer;
    // Wall-clock start of the editing session in ms, set at the end of initialize and read by
    // sendCreationAnalytics.
    private long creationStartMs;

    @Override
    protected String getScreenName() {
        return "VideoEditScreen";
    }

    // Launches the editor for a result. SINGLE_TOP with CLEAR_TOP reuses an existing editor
    // instance in the task and clears activities above it instead of stacking a second copy; the
    // zero transition leaves the entrance animation to the reveal background.
    public static void startActivityWithRequestCode(String uploadEntryUUID, int[] startingLocation, Activity startingActivity, int requestCode) {
        final Intent intent = new Intent(startingActivity, AliveStudioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARG_REVEAL_START_LOCATION, startingLocation);
        intent.putExtra(ARG_UPLOAD_ENTRY_UUID, uploadEntryUUID);
        startingActivity.startActivityForResult(intent, requestCode);
        startingActivity.overridePendingTransition(0, 0); // (Optional) Use a null transition
    }

    // Only restores arguments and arms the reveal; the heavier setup in initialize waits until the
    // reveal listener reports state 2.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alive_studio);

        // A fresh launch reads the uuid and reveal origin from the intent, a recreated activity
        // from the bundle written in onSaveInstanceState. loadUploadEntry later replaces entryUuid
        // with the uuid stored in PrefHelper.
        if (savedInstanceState == null) {
            revealStartLocation = getIntent().getIntArrayExtra(ARG_REVEAL_START_LOCATION);
            entryUuid = getIntent().getStringExtra(ARG_UPLOAD_ENTRY_UUID);
        } else {
            revealStartLocation = savedInstanceState.getIntArray(ARG_REVEAL_START_LOCATION);
            entryUuid = savedInstanceState.getString(ARG_UPLOAD_ENTRY_UUID);
        }

        setupRevealBackground(savedInstanceState, new RevealBackgroundView.OnStateChangeListener() {
            @Override
            public void onStateChange(int state) {
                // state 2: reveal animation finished
                if (state == 2) {
                    // Once revealed, the content and GL surface become visible and the editor is
                    // initialized; any other state keeps them hidden behind the dark background.
                    vContentRoot.setVisibility(View.VISIBLE);
                    glMedia.setVisibility(View.VISIBLE);
                    flRoot.setBackgroundColor(ContextCompat.getColor(AliveStudioActivity.this, R.color.textview_color_yellow));
                    initialize();
                } else {
                    vContentRoot.setVisibility(View.INVISIBLE);
                    glMedia.setVisibility(View.INVISIBLE);
                    flRoot.setBackgroundColor(ContextCompat.getColor(AliveStudioActivity.this, R.color.alive_third_color_dark));
                }
            }
        });
        SyncAdapter.requestUpdateEditStartFlag();
    }

    // Writes the same two keys that onCreate reads when savedInstanceState is non-null.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putIntArray(ARG_REVEAL_START_LOCATION, revealStartLocation);
        outState.putString(ARG_UPLOAD_ENTRY_UUID, entryUuid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume once an entry is loaded. onPause stopped playback, so the video is
        // normally recomposed here. onActivityResult runs before onResume, though, and a
        // non-cancelled result sets composing (and, when data came back, already starts its own
        // compose), so this resume only clears the flag.
        if (uploadEntry != null) {
            if (composing) {
                composing = false;
            } else {
                composeVideo();
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops rather than pauses, so coming back relies on onResume recomposing and preparing
        // the player again.
        stopPlayback();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // A null mode means initialize has not run yet, so back just leaves after flagging the
        // cancel.
        if (editMode == null) {
            SyncAdapter.requestUpdateEditCancelFlag();
            super.onBackPressed();
        } else {
            switch (editMode) {
                case EDIT_OBJECT:
                    onCancelEdit();
                    break;
                case EDIT_CLIP:
                    // In clip edit mode back is routed to the seek bar's duration-bar click
                    // handler instead of leaving the screen.
                    csbSeekBar.onDurationBarClick();
                    break;
                // Both preview modes ask before leaving, because the exit dialog can either keep
                // or discard the entry.
                case PREVIEW:
                case EDIT_CLIP_PREVIEW:
                    showExitDialog();
                    break;
                default:
                    SyncAdapter.requestUpdateEditCancelFlag();
                    super.onBackPressed();
                    break;
            }
        }
    }

    @Override
    protected void setDialog(Dialog dialog) {
        // Each dialog registered through this override pauses playback before the base class
        // receives it.
        pause();
        super.setDialog(dialog);
    }

    /**
     * ****************************************************************************
     * Private Helper Methods
     * ****************************************************************************
     */
    private void setupRevealBackground(Bundle savedInstanceState, RevealBackgroundView.OnStateChangeListener listener) {
        rbvRevealBackground.setFillPaintColor(Color.BLACK);
        rbvRevealBackground.setOnStateChangeListener(listener);
        // The listener is registered before branching. On a fresh launch the reveal starts on the
        // first pre-draw pass, after layout, and the listener removes itself so the animation
        // starts only once. After recreation, or once the reveal has finished, the view jumps
        // straight to its final frame.
        if (savedInstanceState == null && !revealFinished) {
            rbvRevealBackground.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            rbvRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                            rbvRevealBackground.startFromLocation(revealStartLocation);
                            return true;
                        }
                    });
        } else {
            rbvRevealBackground.setToFinishedFrame();
            revealFinished = true;
        }
    }

    // Runs each time the reveal reaches state 2. The libraries are loaded first because setupLists
    // reads their models; an IOException is reported but setup continues. The media factory is
    // created once and reused for every MediaFileInfo probe.
    final void initialize() {
        try {
            EffectLibrary.init(this);
            FilterLibrary.init(this);
            FontLibrary.init(this);
            BgmLibrary.init(this);
        } catch (IOException e) {
            showProcessingError(e, e.toString());
        }

        if (mediaObjectFactory == null) {
            mediaObjectFactory = new AndroidMediaObjectFactory(this);
        }

        revealFinished = false;
        composing = false;

        // Capacity matches the 15-effect cap enforced in onObjectSelected.
        drawingModels = new ArrayList<>(15);
        editMode = EditMode.PREVIEW;

        // loadUploadEntry may call finish(), which does not return from this method, so the setup
        // steps below still run.
        loadUploadEntry();
        applySquareMode();

        bindListeners();
        setupAnimations();
        // Configured with the last output path, one audio track and no mute; once the compose
        // below completes, onFastComposerComplete calls setupVideoPlayer again with the new file.
        setupVideoPlayer(outputVideoPath, 1, false);
        setupLists();
        setupOptionTabs();

        composeVideo();
        creationStartMs = System.currentTimeMillis();
    }

    // The uuid comes from PrefHelper rather than the intent extra. With no matching entry the
    // screen closes as cancelled and uploadEntry stays null, which callers detect.
    private void loadUploadEntry() {
        entryUuid = PrefHelper.getInstance().getSavedUploadEntryUUID();
        uploadEntry = UploadEntry.getUploadEntry(entryUuid);
        if (uploadEntry == null) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    // Applies the entry's isSquared flag to both the media frame and the object editor; nothing
    // changes when the entry is missing.
    private void applySquareMode() {
        if (!isUploadEntryMissing()) {
            boolean isSquared = uploadEntry.isSquared;
            rflMediaRoot.setSquare(isSquared);
            oevObjectEdit.setSquareMode(isSquared);
        }
    }

    // Reuses a single player instance and reapplies track count, mute, path and all four listeners
    // on each call; the first argument is what goes to setVideoPath.
    private void setupVideoPlayer(String audioFilePath, int maxAudioTrackCount, boolean mute) {
        if (videoPlayer == null) {
            videoPlayer = new DoubleAudioTrackVideoPlayer(this);
        }
        videoPlayer.setAudioTrackCount(maxAudioTrackCount);
        videoPlayer.setMute(mute);
        videoPlayer.setVideoPath(audioFilePath);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnVideoSizeChangedListener(this);
        videoPlayer.setOnProgressListener(this);
        videoPlayer.setOnVideoStopListener(this);
    }

    private void bindListeners() {
        glMedia.setOnSurfaceViewReadyCallBack(this);
        oevObjectEdit.setObjectEditViewActionListener(this);
        csbSeekBar.setOnRangeSeekBarChangeListener(this);
        csbSeekBar.setOnVideoClipActionListener(this);
    }

    // Each flipper gets slide-in-right and slide-out-left animations only if one is missing, so a
    // repeated initialize leaves them as they are.
    private void setupAnimations() {
        // 1 - ItemListLayer
        if (vfItemListLayer.getInAnimation() == null || vfItemListLayer.getOutAnimation() == null) {
            vfItemListLayer.setInAnimation(this, R.anim.slide_in_right);
            vfItemListLayer.setOutAnimation(this, R.anim.slide_out_left);
        }

        // 2 - OptionMenuLayer
        if (vfOptionMenuLayer.getInAnimation() == null || vfOptionMenuLayer.getOutAnimation() == null) {
            vfOptionMenuLayer.setInAnimation(this, R.anim.slide_in_right);
            vfOptionMenuLayer.setOutAnimation(this, R.anim.slide_out_left);
        }

        // 3 - ObjectListLayer
        if (vfObjectListLayer.getInAnimation() == null || vfObjectListLayer.getOutAnimation() == null) {
            vfObjectListLayer.setInAnimation(this, R.anim.slide_in_right);
            vfObjectListLayer.setOutAnimation(this, R.anim.slide_out_left);
        }
    }

    // Tabs are built only once; a repeated initialize finds them present and does not add the
    // listener again. The views are inflated in one order but added at positions 0 BGM, 1 filter,
    // 2 effect, 3 clip edit, and those positions index vfItemListLayer and the checks in
    // selectOptionTab, onSelectClip and onTabSelected.
    @SuppressLint("InflateParams")
    private void setupOptionTabs() {
        if (tlOption.getTabCount() == 0) {
            tlOption.addOnTabSelectedListener(this);

            ImageView addBgmTab = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_alive_studio_menu_tab_layout, null);
            addBgmTab.setImageResource(R.drawable.ic_bgm);
            ImageView effectTab = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_alive_studio_menu_tab_layout, null);
            effectTab.setImageResource(R.drawable.ic_effect);
            ImageView filterTab = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_alive_studio_menu_tab_layout, null);
            filterTab.setImageResource(R.drawable.ic_filter);
            ImageView editClipTab = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_alive_studio_menu_tab_layout, null);
            editClipTab.setImageResource(R.drawable.ic_edit);

            tlOption.addTab(tlOption.newTab().setCustomView(addBgmTab), 0);
            tlOption.addTab(tlOption.newTab().setCustomView(filterTab), 1);
            tlOption.addTab(tlOption.newTab().setCustomView(effectTab), 2);
            tlOption.addTab(tlOption.newTab().setCustomView(editClipTab), 3);

            // Syncs the flippers and the edit mode with whichever tab is selected after the adds.
            selectOptionTab(tlOption.getSelectedTabPosition());
        }
    }

    // Filter, group and BGM adapters are filled from the libraries loaded in initialize; the
    // object adapter starts empty and is filled when a group is picked in onObjectGroupSelected.
    private void setupLists() {
        filterAdapter = new FilterAdapter(this);
        filterAdapter.setFilterSelectListener(this);
        filterAdapter.updateFilterList(FilterLibrary.getInstance().getFilterModels());

        objectGroupAdapter = new ObjectGroupAdapter(this);
        objectGroupAdapter.setObjectGroupSelectListener(this);
        objectGroupAdapter.updateObjectGroupList(EffectLibrary.getEffectGroups());

        objectAdapter = new ObjectAdapter(this);
        objectAdapter.setObjectSelectListener(this);

        bgmAdapter = new BgmAdapter(this);
        bgmAdapter.setBgmSelectListener(this);
        bgmAdapter.updateBgmList(BgmLibrary.getInstance().getBgmModelList());

        rvFilterList.setLayoutManager(new SmoothScrollLinearLayoutManager(this, SmoothScrollLinearLayoutManager.HORIZONTAL, false));
        rvFilterList.setAdapter(filterAdapter);

        rvObjectGroupList.setLayoutManager(new SmoothScrollLinearLayoutManager(this, SmoothScrollLinearLayoutManager.HORIZONTAL, false));
        rvObjectGroupList.setAdapter(objectGroupAdapter);

        rvObjectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvObjectList.setAdapter(objectAdapter);

        rvBgmList.setLayoutManager(new SmoothScrollLinearLayoutManager(this, SmoothScrollLinearLayoutManager.HORIZONTAL, false));
        rvBgmList.setAdapter(bgmAdapter);
    }

    // Appends a clip: the output file is probed first, and if its info cannot be read the file is
    // deleted and the error is reported through the catch. The sequence equals the current list
    // size, so with 3 clips the new one gets sequence 3; its filter id is set to -1.
    private void addVideoEntry(String outputFilePath, String sourceFilePath, long segStartTimeUs, long segEndTimeUs) {
        try {
            MediaFileInfo outputMediaFileInfo = StudioUtils.trySetupMediaInfo(mediaObjectFactory, new Uri(outputFilePath));
            if (outputMediaFileInfo == null) {
                FileUtils.deleteFile(outputFilePath);
                throw new IOException("outputFileInfo is null");
            }

            VideoEntry entry = new VideoEntry.Builder(entryUuid)
                    .setSequence(uploadEntry.getVideoEntryList().size())
                    .setPath(outputFilePath)
                    .setSourcePath(sourceFilePath)
                    .setDurationUs(outputMediaFileInfo.getDurationInMicroSec())
                    .setSegStartTimeUs(segStartTimeUs)
                    .setSegEndTimeUs(segEndTimeUs)
                    .setFilterId(-1)
                    .build();

            uploadEntry.insertVideoEntry(entry);
        } catch (IOException e) {
            showProcessingError(e, e.toString());
        }
    }

    // Replaces the clip at index after trimming, probing the trimmed file the same way as
    // addVideoEntry; unlike there, no filter id is set on the builder.
    private void replaceVideoEntry(int index, String outputFilePath, String sourceFilePath, long segStartTimeUs, long segEndTimeUs) {
        try {
            MediaFileInfo outputMediaFileInfo = StudioUtils.trySetupMediaInfo(mediaObjectFactory, new Uri(outputFilePath));
            if (outputMediaFileInfo == null) {
                FileUtils.deleteFile(outputFilePath);
                throw new IOException("outputFileInfo is null");
            }

            VideoEntry entry = new VideoEntry.Builder(entryUuid)
                    .setSequence(index)
                    .setPath(outputFilePath)
                    .setSourcePath(sourceFilePath)
                    .setDurationUs(outputMediaFileInfo.getDurationInMicroSec())
                    .setSegStartTimeUs(segStartTimeUs)
                    .setSegEndTimeUs(segEndTimeUs)
                    .build();

            uploadEntry.updateVideoEntry(entry);
        } catch (IOException e) {
            showProcessingError(e, e.toString());
        }
    }

    // Copies the clip file in the background to a new internal path named by a fresh uuid. On
    // success the copy is inserted right after the original (sequence 2 yields a copy at 3) with
    // the same source and segment bounds, and the video is recomposed; the spinner shown here is
    // hidden by onPrepared, or by showProcessingError on failure.
    private void duplicateVideoEntry(final VideoEntry entry) {
        vProgress.setVisibility(View.VISIBLE);
        String duplicatedVideoPath = FileUtils.getInternalVideoPath(this, Utils.generateUUID(true));

        FileUtils.DuplicateTask duplicateTask = new FileUtils.DuplicateTask(entry.path, duplicatedVideoPath, new FileUtils.DuplicateTask.Listener() {
            @Override
            public void onSuccess(String duplicatedVideoPath) {
                int newIndex = entry.sequence + 1;
                VideoEntry newEntry = new VideoEntry.Builder(entry.uuid)
                        .setSequence(newIndex)
                        .setPath(duplicatedVideoPath)
                        .setSourcePath(entry.sourcePath)
                        .setDurationUs(entry.durationUs)
                        .setSegStartTimeUs(entry.segStartTimeUs)
                        .setSegEndTimeUs(entry.segEndTimeUs)
                        .build();

                uploadEntry.insertVideoEntry(newIndex, newEntry);
                composeVideo();
            }

            @Override
            public void onFailed(IOException e) {
                showProcessingError(e, e.toString());
            }
        });
        duplicateTask.execute();
    }

    // Central refresh after clip and audio edits. With no entry or no clips the duration is reset,
    // the surface hidden, playback stopped and the clip picker opened. Otherwise the clips are
    // merged with the custom audio if one is set, or else with the selected bundled BGM asset
    // copied to a temporary aac file; FastComposer reports back through the onFastComposer
    // callbacks.
    final void composeVideo() {
        if (uploadEntry == null || Utils.isEmpty(uploadEntry.getVideoEntryList())) {
            loadMediaDuration("");
            glMedia.setAlpha(0.0f);
            stopPlayback();
            onAddClip();
        } else {
            // The total is capped at 30,000,000 µs (30 s), and the add-clip button stays enabled
            // only while at least 3 s remain: 26 s used leaves 4 s and keeps it on, 28 s leaves 2
            // s and turns it off.
            long durationUs = 30000000L;
            csbSeekBar.toggleAddClipButton(durationUs - uploadEntry.getTotalDurationUs() >= 3000000L);

            if (!TextUtils.isEmpty(customAudioPath)) {
                new FastComposer.Builder(FileUtils.getInternalVideoOutputPath(this))
                        .setVideoList(uploadEntry.getVideoPathList())
                        .setBgm(customAudioPath)
                        .setListener(this)
                        .build()
                        .executeCompose();
            } else {
                String audioFilePath = null;
                File bgmFile = null;
                try {
                    InputStream inputStream = getAssets().open(BgmLibrary.getInstance().getBgmPath(bgmAdapter.getSelectedBgmId()));
                    // create new temporary file
                    bgmFile = FileUtils.createFileFromInputStream(inputStream, FileUtils.getInternalAudioPath(AliveStudioActivity.this, "temp", "aac"));
                } catch (IOException e) {
                    Timber.w(e, "BgmFile is empty : %s", e.toString());
                } finally {
                    // The compose runs from finally, so the video is still built when copying the
                    // asset fails; audioFilePath then stays null and the composer gets no BGM
                    // path.
                    if (bgmFile != null && bgmFile.exists()) {
                        audioFilePath = bgmFile.getAbsolutePath();
                    }
                    new FastComposer.Builder(FileUtils.getInternalVideoOutputPath(this))
                            .setVideoList(uploadEntry.getVideoPathList())
                            .setBgm(audioFilePath)
                            .setListener(this)
                            .build()
                            .executeCompose();
                }
            }
        }
    }

    // Reads the composed file's length, falling back to 0 on IOException. The finally block
    // refreshes the seek bar's clip list (an empty list when there is no entry) and prunes
    // drawings against the new duration.
    private void loadMediaDuration(String outputFilePath) {
        try {
            MediaFileInfo outputMediaFileInfo = new MediaFileInfo(mediaObjectFactory);
            outputMediaFileInfo.setUri(new Uri(outputFilePath));
            mediaDurationUs = outputMediaFileInfo.getDurationInMicroSec();
        } catch (IOException e) {
            mediaDurationUs = 0;
            Timber.w(e, e.toString());
        } finally {
            csbSeekBar.setVideoClipList(uploadEntry != null ? uploadEntry.getVideoEntryList() : new ArrayList<VideoEntry>(), mediaDurationUs);
            removeExpiredDrawings();
        }
    }

    // Keeps the item-list flipper on the child matching the tab and hides it on the clip tab (3).
    // Tabs 0 to 2 use PREVIEW and tab 3 EDIT_CLIP_PREVIEW, and the seek bar switches to its
    // clip-edit view only for tab 3.
    private void selectOptionTab(int position) {
        if (vfItemListLayer.getDisplayedChild() != position) {
            vfItemListLayer.setDisplayedChild(position);
            vfItemListLayer.setVisibility(position == 3 ? View.INVISIBLE : View.VISIBLE);
        }
        // The mute checkbox appears only on tab 0, and only when a BGM other than "normal" is
        // selected.
        cbMuteVideo.setVisibility(position == 0 && !"normal".equals(bgmAdapter.getSelectedBgmId()) ? View.VISIBLE : View.INVISIBLE);
        csbSeekBar.setEditClipViewMode(position == 3);

        switch (position) {
            case 0:
            case 1:
            case 2:
                setEditMode(EditMode.PREVIEW);
                break;
            case 3:
                setEditMode(EditMode.EDIT_CLIP_PREVIEW);
                break;
        }
    }

    // Option menu children are 0 for both preview modes, 1 for object editing and 2 for clip
    // editing; the guards avoid re-running the flip animation when the child already shows.
    // PREVIEW also hides the seek bar's range bar.
    private void setEditMode(EditMode newEditMode) {
        this.editMode = newEditMode;
        switch (newEditMode) {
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
            case PREVIEW:
                if (vfOptionMenuLayer.getDisplayedChild() != 0) {
                    vfOptionMenuLayer.setDisplayedChild(0);
                }
                csbSeekBar.hideRangeBar();
                break;
            case EDIT_CLIP_PREVIEW:
                if (vfOptionMenuLayer.getDisplayedChild() != 0) {
                    vfOptionMenuLayer.setDisplayedChild(0);
                }
                break;

        }

        // In EDIT_OBJECT the menu slides away, the drawing layer and play button hide and the edit
        // view shows; other modes reverse this. The item list shows only in PREVIEW on tabs other
        // than 3, which overrides the visibility selectOptionTab set earlier.
        setMenuVisible(editMode != EditMode.EDIT_OBJECT);
        flDrawingLayer.setVisibility(editMode == EditMode.EDIT_OBJECT ? View.INVISIBLE : View.VISIBLE);
        oevObjectEdit.setVisibility(editMode == EditMode.EDIT_OBJECT ? View.VISIBLE : View.INVISIBLE);
        ibPlay.setVisibility(editMode != EditMode.EDIT_OBJECT ? View.VISIBLE : View.INVISIBLE);
        vfItemListLayer.setVisibility(editMode == EditMode.PREVIEW ? tlOption.getSelectedTabPosition() == 3 ? View.GONE : View.VISIBLE : View.GONE);
    }

    // Slides the menu up by its own height to hide it and back to 0 to show it, over 100 ms.
    private void setMenuVisible(boolean isVisible) {
        vMenuRoot.animate()
                .translationY(isVisible ? 0 : -vMenuRoot.getHeight())
                .setDuration(100)
                .start();
    }

    // Hiding always applies; showing is skipped when the list is already visible, so a second
    // group tap does not flip the layer again. Child 1 goes with a shown list and child 0 with a
    // hidden one.
    private void setObjectListVisible(boolean isVisible) {
        if (!isVisible || vObjectListRoot.getVisibility() != View.VISIBLE) {
            vObjectListRoot.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            vfObjectListLayer.setDisplayedChild(isVisible ? 1 : 0);
        }
    }

    // Drops and releases each drawing whose end (start plus duration) passes the media length: a 3
    // s effect at 8 s ends at 11 s and is removed once the video is 10 s long. Removal goes
    // through the iterator so the loop survives the list shrinking.
    private void removeExpiredDrawings() {
        Iterator iterator = drawingModels.iterator();
        while (iterator.hasNext()) {
            DrawingModel drawingModel = (DrawingModel) iterator.next();
            if (drawingModel.getInitialTimeUs() + drawingModel.getDurationUs() > mediaDurationUs) {
                iterator.remove();
                drawingModel.release();
            }
        }
    }

    // Opens a drawing in the object editor: it is checked against the media length, the seek bar
    // range is set from its duration, the effect's minimum and maximum, its start and its key
    // frames, and playback seeks to its start. It then leaves drawingModels and its parent view,
    // so only the edit view shows it until onEditObjectConfirmClick adds it back.
    private void editDrawingModel(DrawingModel drawingModel, boolean isNew) {
        setEditMode(EditMode.EDIT_OBJECT);

        drawingModel.checkLimitation(mediaDurationUs);
        long startTimeUs = drawingModel.getInitialTimeUs();
        // The final argument is true only for effects that are not fullscreen.
        csbSeekBar.setRange(drawingModel.getDurationUs(), drawingModel.getEffectModel().minimumDurationUs, drawingModel.getEffectModel().maximumDurationUs, startTimeUs, drawingModel.getKeyFrameStatusList(), !drawingModel.getEffectModel().isFullscreen());
        csbSeekBar.updateProgress(startTimeUs);
        seekTo(startTimeUs);

        // remove existing drawing model before show edit view
        drawingModels.remove(drawingModel);
        drawingModel.removeFromParent();

        oevObjectEdit.show(drawingModel, isNew);
    }

    // Shown when a tap hits more than one drawing; picking one opens it for editing and cancelling
    // changes nothing. Registering it through setDialog pauses playback.
    private void showMultipleEffectDialog(List<DrawingModel> drawingModels) {
        MultipleEffectSelectDialog multipleEffectSelectDialog = new MultipleEffectSelectDialog(this, drawingModels);
        multipleEffectSelectDialog.setCallback(new MultipleEffectSelectDialog.Callback() {
            @Override
            public void onEffectSelected(MultipleEffectSelectDialog dialog, DrawingModel drawingModel) {
                editDrawingModel(drawingModel, false);
            }

            @Override
            public void onCanceled(MultipleEffectSelectDialog dialog) {
                // empty
            }
        });
        multipleEffectSelectDialog.show();
        setDialog(multipleEffectSelectDialog);
    }

    // The text dialog edits the model first; confirming passes it to the object editor with the
    // isNew flag given here.
    private void showEditTextDialog(CustomTextDrawingModel drawingModel, final boolean isNew) {
        EditTextDialog editTextDialog = new EditTextDialog(this, drawingModel);
        editTextDialog.setCallback(new EditTextDialog.Callback() {
            @Override
            public void onConfirm(CustomTextDrawingModel drawingModel) {
                editDrawingModel(drawingModel, isNew);
            }
        });
        editTextDialog.show();
        setDialog(editTextDialog);
    }

    // Shown when another effect would exceed the 15-effect cap.
    private void showErrorDialog() {
        setDialog(new MaterialDialog.Builder(this)
                .title(R.string.error)
                .content(R.string.alive_media_studio_edit_text_limit_tooltip)
                .positiveText(R.string.ok)
                .show());
    }

    // Shows the video length next to the effect's minimum length, both formatted by StudioUtils.
    private void showDurationDialog(long minimumDurationUs) {
        StudioUtils.durationToString(mediaDurationUs, true);
        setDialog(new MaterialDialog.Builder(this)
                .title(R.string.alive_media_studio_duration_dialog_title)
                .content(R.string.alive_media_studio_duration_dialog_message, StudioUtils.durationToString(mediaDurationUs, false), StudioUtils.durationToString(minimumDurationUs, false))
                .positiveText(R.string.ok)
                .show());
    }

    // Positive flags the cancel and leaves with the saved entry untouched; negative also clears
    // the saved uuid in PrefHelper and removes the entry before leaving. Both return
    // RESULT_CANCELED.
    private void showExitDialog() {
        setDialog(new MaterialDialog.Builder(this)
                .title(R.string.alive_media_studio_btn_close_confirm_title)
                .content(R.string.alive_media_studio_btn_close_confirm_message)
                .positiveText(R.string.alive_media_studio_btn_close_confirm_positive)
                .negativeText(R.string.alive_media_studio_btn_close_confirm_negative)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SyncAdapter.requestUpdateEditCancelFlag();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        PrefHelper.getInstance()
                                .setSavedUploadEntryUUID(null)
                                .apply();
                        uploadEntry.remove();
                        SyncAdapter.requestUpdateEditCancelFlag();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show());
    }

    // Logs the error, shows the generic processing message and hides the spinner, so a failed step
    // does not leave it visible.
    private void showProcessingError(@Nullable Exception exception, String error) {
        Timber.w(exception, "Processing Error occur : %s", error);
        UIUtils.showProcessingErrorMessage(this);
        vProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * ****************************************************************************
     * Interface Implementation
     * ****************************************************************************
     */
    // OnClickListener
    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        // Same exit dialog that back shows in the preview modes.
        showExitDialog();
    }

    @OnClick(R.id.tv_post)
    public void onPostClick() {
        // Posting needs at least 2,000,000 µs (2 s) of clips in total.
        if (uploadEntry.getTotalDurationUs() < 2000000L) {
            UIUtils.showTooShortToCreateMovieMessage(AliveStudioActivity.this);
        } else {
            // The menu hides while the posting dialog is up; both the dismiss and cancel listeners
            // slide it back.
            setMenuVisible(false);

            final PostingDialog postingDialog = UIUtils.getPostingDialog(this, "", false, true);
            setDialog(postingDialog);
            postingDialog.setButtonListener(new PostingDialog.ButtonListener() {
                @Override
                public void onPost(String body, boolean isPrivate, boolean isHighQuality) {
                    // Playback is stopped and the entry is filled and saved before the rendering
                    // service is started with its uuid.
                    stopPlayback();
                    if (!isUploadEntryMissing()) {
                        uploadEntry.status = 160;
                        uploadEntry.articleBody = body;
                        uploadEntry.isPrivate = isPrivate;

                        // The filter id is looked up from the selected filter's name together with
                        // the square flag, and replaceOriginalAudio is 0 when the mute box is
                        // checked, 1 otherwise. The whole object is stored as JSON in
                        // uploadDataStr.
                        UploadData data = new UploadData.Builder(AliveStudioActivity.this)
                                .setFilterId(FilterLibrary.getInstance()
                                        .getFilterId(filterAdapter.getSelectedFilterName(), uploadEntry.isSquared))
                                .setBgmId(bgmAdapter.getSelectedBgmId())
                                .setCustomAudioPath(customAudioPath)
                                .setReplaceOriginalAudio(cbMuteVideo.isChecked() ? 0 : 1)
                                .setDrawingModelList(drawingModels)
                                .setIsSquared(uploadEntry.isSquared)
                                .setIsHighQuality(isHighQuality)
                                .build();
                        uploadEntry.uploadDataStr = new Gson().toJson(data);
                        uploadEntry.save();

                        Timber.d("uploadData : %s", uploadEntry.uploadDataStr);

                        RenderingService.startRenderingAndUploading(AliveStudioActivity.this, uploadEntry.uuid, uploadEntry.isSquared, isHighQuality);

                        // Result code 254 with an empty intent; analytics go out before finish,
                        // measuring the session up to the post.
                        setResult(254, new Intent());
                        sendCreationAnalytics();
                        finish();
                    }
                }
            });
            postingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setMenuVisible(true);
                }
            });
            postingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    setMenuVisible(true);
                }
            });
            setDialog(postingDialog);
            postingDialog.show();
        }
    }

    // OnCheckedChangeListener
    @OnCheckedChanged(R.id.cb_mute_video)
    public void onMuteVideoCheckedChanged(boolean checked) {
        // Player mute is the inverse of the box, the same mapping onFastComposerComplete uses.
        if (videoPlayer != null) {
            videoPlayer.setMute(!checked);
        }
    }

    // OnClickListener
    @OnClick({R.id.v_object_list_cancel_arrow, R.id.v_object_list_empty_area})
    public void onObjectListRootClick() {
        // The cancel arrow and the empty area both close the object list exactly as deselecting a
        // group does.
        onObjectGroupDeselected();
    }

    // OnClickListener
    @OnClick(R.id.ib_confirm)
    public void onEditObjectConfirmClick() {
        // Confirms the edit: resets the mode through the current tab, puts the edited model back
        // into drawingModels and onto the drawing layer, then plays from its start.
        csbSeekBar.hideRangeBar();
        selectOptionTab(tlOption.getSelectedTabPosition());

        DrawingModel drawingModel = oevObjectEdit.getDrawingModel();
        drawingModels.add(drawingModel);
        drawingModel.setup(flDrawingLayer);

        seekTo(drawingModel.getInitialTimeUs());
        play();
    }

    @OnClick(R.id.ib_cut)
    public void onEditClipCutClick() {
        // A negative position means no clip is selected and nothing happens. The length checked is
        // the source file's, since the trim screen is opened on videoEntry.sourcePath.
        int pos = csbSeekBar.getSelectedClipPosition();
        if (pos >= 0) {
            VideoEntry videoEntry = uploadEntry.getVideoEntryList().get(pos);

            MediaFileInfo mediaFileInfo = new MediaFileInfo(mediaObjectFactory);
            try {
                mediaFileInfo.setUri(new Uri(videoEntry.sourcePath));
                long videoDuration = mediaFileInfo.getDurationInMicroSec();

                // Sources shorter than 1 s are refused for trimming.
                if (videoDuration < 1000000L) {
                    UIUtils.showTooShortToEditMessage(AliveStudioActivity.this);
                } else {
                    // This clip's current length is added back because it gets replaced: with 25 s
                    // used and a 4 s clip, 9 s remain for the trimmed version. Under 1 s remaining
                    // shows the time limit message.
                    long remainDurationUs = 30000000L - uploadEntry.getTotalDurationUs() + videoEntry.durationUs;

                    if (remainDurationUs < 1000000L) {
                        UIUtils.showTimeLimitMessage(AliveStudioActivity.this, remainDurationUs);
                    } else {
                        // Request code 17 routes the result to replaceVideoEntry in
                        // onActivityResult; the trim length is bounded below by 1 s and above by
                        // the shorter of the source length and the remaining budget.
                        TrimVideoActivity.startActivityWithExtra(
                                17,
                                videoEntry.sourcePath, uploadEntry.isSquared, videoEntry.sequence,
                                1000000L, Math.min(videoDuration, remainDurationUs),
                                videoEntry.segStartTimeUs, videoEntry.segEndTimeUs, AliveStudioActivity.this);
                    }
                }
            } catch (IOException e) {
                UIUtils.showProcessingErrorMessage(AliveStudioActivity.this);
                Timber.w(e, e.toString());
            }
        }

    }

    @OnClick(R.id.ib_duplicate)
    public void onEditClipDuplicateClick() {
        // A duplicate adds the whole clip length, so it must fit in what is left of 30 s: with 24
        // s used, a 7 s clip is refused (6 s left) while a 5 s clip is copied.
        int pos = csbSeekBar.getSelectedClipPosition();
        if (pos >= 0) {
            VideoEntry videoEntry = uploadEntry.getVideoEntryList().get(pos);
            long remainDurationUs = 30000000L - uploadEntry.getTotalDurationUs();

            if (remainDurationUs < videoEntry.durationUs) {
                UIUtils.showTimeLimitMessage(AliveStudioActivity.this, remainDurationUs);
            } else {
                duplicateVideoEntry(videoEntry);
            }
        }
    }

    @OnClick(R.id.ib_delete)
    public void onEditClipDeleteClick() {
        // Removes the selected clip, resets the mode through the current tab and recomposes.
        uploadEntry.removeVideoEntry(csbSeekBar.getSelectedClipPosition());
        selectOptionTab(tlOption.getSelectedTabPosition());
        composeVideo();
    }

    // Handles the screens this activity launches: 16 from onAddClip (clip picker), 17 from the cut
    // button (trim) and 18 from the custom BGM choice (audio gallery).
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("request code : %d, result code : %d", requestCode, resultCode);
        // Cancelling the audio gallery while no custom audio is stored resets the adapter's BGM
        // selection.
        if (18 == requestCode && Activity.RESULT_CANCELED == resultCode && TextUtils.isEmpty(customAudioPath)) {
            bgmAdapter.resetSelectedBgmId();
        }

        // Sets composing for onResume, which runs after this method, so a non-cancelled result
        // suppresses the compose there.
        composing = resultCode != Activity.RESULT_CANCELED;

        if (data != null && composing) {
            // Result codes 32 and 33 add each returned clip with zero segment bounds; 34 also
            // applies the returned segment start and end to each clip. Both path arrays are read
            // by the same index, so the source array must be at least as long as the output array.
            if (16 == requestCode) {
                switch (resultCode) {
                    case 32: {
                        String[] outputVideoPaths = data.getStringArrayExtra("result_extra_output_video_paths");
                        String[] sourceVideoPaths = data.getStringArrayExtra("result_extra_source_paths");
                        for (int i = 0; i < outputVideoPaths.length; i++) {
                            addVideoEntry(outputVideoPaths[i], sourceVideoPaths[i], 0, 0);
                        }
                        break;
                    }
                    case 33: {
                        String[] outputVideoPaths = data.getStringArrayExtra("result_extra_output_video_paths");
                        String[] sourceVideoPaths = data.getStringArrayExtra("result_extra_source_paths");
                        for (int i = 0; i < outputVideoPaths.length; i++) {
                            addVideoEntry(outputVideoPaths[i], sourceVideoPaths[i], 0, 0);
                        }
                        break;
                    }
                    case 34: {
                        String[] outputVideoPaths = data.getStringArrayExtra("result_extra_output_video_paths");
                        String[] sourceVideoPaths = data.getStringArrayExtra("result_extra_source_paths");
                        long segmentStartTimeUs = data.getLongExtra("result_extra_segment_start_time_us", 0);
                        long segmentEndTimeUs = data.getLongExtra("result_extra_segment_end_time_us", 0);
                        for (int i = 0; i < outputVideoPaths.length; i++) {
                            addVideoEntry(outputVideoPaths[i], sourceVideoPaths[i], segmentStartTimeUs, segmentEndTimeUs);
                        }
                        break;
                    }
                }
            } else if (17 == requestCode) {
                String outputVideoPath = data.getStringExtra("result_extra_trimmed_video_path");
                String sourceVideoPath = data.getStringExtra("result_extra_source_video_path");
                // Defaults to -1 when the extra is absent.
                int index = data.getIntExtra("result_extra_source_video_index", -1);
                long segmentStartTimeUs = data.getLongExtra("result_extra_segment_start_time_us", 0);
                long segmentEndTimeUs = data.getLongExtra("result_extra_segment_end_time_us", 0);
                replaceVideoEntry(index, outputVideoPath, sourceVideoPath, segmentStartTimeUs, segmentEndTimeUs);
            } else if (18 == requestCode) {
                // Stores the picked audio; the composeVideo call below then uses it in place of
                // the bundled BGM.
                customAudioPath = data.getStringExtra("result_extra_audio_path");
            }
            composeVideo();
        } else if (Utils.isEmpty(uploadEntry.getVideoEntryList())) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    // OnTouchListener
    @OnTouch(R.id.fl_drawing_layer)
    public boolean onDrawingLayoutTouch(MotionEvent event) {
        // Only a single-finger down event is hit-tested, and only in the two preview modes.
        // Drawings are tested at the current playback time; several hits open a chooser, one hit
        // opens the editor directly. Returning false leaves the event unconsumed.
        if (event.getPointerCount() <= 1 && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            switch (editMode) {
                case PREVIEW:
                case EDIT_CLIP_PREVIEW:
                    float x = event.getX();
                    float y = event.getY();
                    List<DrawingModel> underDrawingModels = new ArrayList<>();
                    for (DrawingModel drawingModel : drawingModels) {
                        if (drawingModel.contains(playbackTimeUs, x, y)) {
                            underDrawingModels.add(drawingModel);
                        }
                    }

                    if (underDrawingModels.size() > 1) {
                        showMultipleEffectDialog(underDrawingModels);
                    } else if (underDrawingModels.size() == 1) {
                        editDrawingModel(underDrawingModels.get(0), false);
                    }
                    break;
            }
        }
        return false;
    }

    // Swaps the icon to pause before starting; these playback helpers do nothing while the player
    // is null.
    private void play() {
        if (videoPlayer != null) {
            ibPlay.setImageResource(R.drawable.ic_pause);
            videoPlayer.start();
        }
    }

    // The player is paused only when it is playing, but the icon is reset to play either way.
    private void pause() {
        if (videoPlayer != null) {
            ibPlay.setImageResource(R.drawable.ic_play);
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
        }
    }

    // Unlike pause, this calls stopPlayback on the player, and the icon returns to play.
    final void stopPlayback() {
        if (videoPlayer != null) {
            ibPlay.setImageResource(R.drawable.ic_play);
            videoPlayer.stopPlayback();
        }
    }

    private boolean isPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    // Pauses first, then moves the GL view, the stored position and each drawing to the new time
    // before seeking the player, so overlays are already at the target time. The GL view and
    // player receive the value divided by 1000.
    private void seekTo(long timeUs) {
        if (videoPlayer != null) {
            pause();
            glMedia.updateTime((int) timeUs / 1000);
            playbackTimeUs = timeUs;

            for (int i = 0; i < drawingModels.size(); i++) {
                drawingModels.get(i).update(timeUs, true);
            }

            videoPlayer.seekTo((int) timeUs / 1000);
        }
    }

    // Sends the time since initialize, in ms, as the value of a Create / Create movie analytics
    // event.
    final void sendCreationAnalytics() {
        long creationDuration = System.currentTimeMillis() - creationStartMs;
        Timber.d("Creation duration in milli sec %s", creationDuration);

        AliveApplication application = (AliveApplication) getApplication();
        Tracker tracker = application.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Create")
                .setAction("Create movie")
                .setValue(creationDuration)
                .build());
    }

    // When the entry is null it calls loadUploadEntry again, which finishes the activity if the
    // entry is still absent, and reports missing for this call even if the reload found it.
    final boolean isUploadEntryMissing() {
        boolean isMissing = false;
        if (uploadEntry == null) {
            loadUploadEntry();
            isMissing = true;
        }

        return isMissing;
    }

    /**
     * ****************************************************************************
     * Clip add
     * ****************************************************************************
     */
    @Override
    public void onAddClip() {
        // Opens the clip picker only when at least 3 s of the 30 s budget remain, passing the
        // remaining length and the existing durations; with less, a time-limit dialog goes through
        // setDialog. Request code 16 brings the picks back to onActivityResult.
        if (!isUploadEntryMissing()) {
            long limitDurationUs = 30000000L - uploadEntry.getTotalDurationUs();
            if (limitDurationUs < 3000000L) {
                setDialog(UIUtils.showTimeLimitMessage(AliveStudioActivity.this, limitDurationUs));
            } else {
                CameraGalleryActivity.startActivityWithRequestCode(AliveStudioActivity.this, uploadEntry.isSquared, limitDurationUs, uploadEntry.getDurations(), 16);
            }
        }
    }

    /**
     * ****************************************************************************
     * Clip select
     * ****************************************************************************
     */
    @Override
    public void onSelectClip(int position) {
        // Clip selection matters only on the clip tab. A negative position means the selection was
        // cleared, bringing back the menu and EDIT_CLIP_PREVIEW; otherwise the menu hides and
        // EDIT_CLIP shows the clip tools.
        if (tlOption.getSelectedTabPosition() == 3) {
            setMenuVisible(position < 0);
            setEditMode(position < 0 ? EditMode.EDIT_CLIP_PREVIEW : EditMode.EDIT_CLIP);
        }
    }

    /**
     * ****************************************************************************
     * Clip drag
     * ****************************************************************************
     */
    @Override
    public void onStartDragClip() {
        // Playback pauses while clips are being reordered.
        pause();
    }

    @Override
    public void onDragClip(int fromPosition, int toPosition) {
        // Swaps entries in the entry's list for each drag step; the video is recomposed only when
        // the drag ends with needUpdate.
        Collections.swap(uploadEntry.getVideoEntryList(), fromPosition, toPosition);
    }

    @Override
    public void onStopDragClip(boolean needUpdate) {
        if (needUpdate) {
            composeVideo();
        }
    }

    /**
     * ****************************************************************************
     * ObjectEditView.ObjectEditViewActionListener
     * ****************************************************************************
     */
    @Override
    public void onStartEditText() {
        // Confirms first, putting the model back into drawingModels and the layer, then opens the
        // text dialog; its confirm sends the model to editDrawingModel again as an existing model.
        onEditObjectConfirmClick();
        showEditTextDialog((CustomTextDrawingModel) oevObjectEdit.getDrawingModel(), false);
    }

    @Override
    public void onCancelEdit() {
        // Leaves object editing by hiding the range bar and restoring the mode of the current tab.
        csbSeekBar.hideRangeBar();
        selectOptionTab(tlOption.getSelectedTabPosition());
    }

    @Override
    public void onUpdateKeyFrame(List<Boolean> keyFrameList) {
        // Forwards key frame changes from the edit view to the seek bar's segment display.
        csbSeekBar.updateSegmentStatus(keyFrameList);
    }

    /**
     * ****************************************************************************
     * TabLayout.OnTabSelectedListener
     * ****************************************************************************
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any open object list closes first; tab 3 also calls
        // UIUtils.showTabToEditVideoClipsMessage before the views switch.
        if (tab != null) {
            onObjectGroupDeselected();
            final int position = tab.getPosition();
            if (position == 3) {
                UIUtils.showTabToEditVideoClipsMessage(AliveStudioActivity.this);
            }
            selectOptionTab(position);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Timber.d("onTabUnselected");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Timber.d("onTabReselected");
    }

    /**
     * ****************************************************************************
     * GLMediaSurfaceView.OnSurfaceViewReadyCallback
     * ****************************************************************************
     */
    @Override
    public void onSurfaceViewReady() {
        // The surface is attached here and again in onPrepared, each time only if valid, so the
        // player gets it whichever of the two events comes later.
        if (videoPlayer != null && glMedia != null) {
            Surface surface = glMedia.getSurface();
            if (surface != null && surface.isValid()) {
                videoPlayer.setSurface(surface);
            }
        }
    }

    /**
     * ****************************************************************************
     * FilterSelectListener
     * ****************************************************************************
     */
    @Override
    public void onFilterSelected(FilterModel filter, int position) {
        // Applies the GL filter built by the library (with this activity as its error listener)
        // and restarts playback; scrolling is skipped for the first item.
        glMedia.setFilter(FilterLibrary.getInstance().getFilter(filter, this));
        play();
        if (position != 0) {
            rvFilterList.smoothScrollToPosition(position);
        }
    }

    // Downloads the filter into its internal path. downloadInProgress is set on start and cleared
    // on completion or error, refreshing the adapter each time, and a failed download deletes the
    // partial file.
    @Override
    public void onRequestFilterDownload(final FilterModel model) {
        String filePath = FileUtils.getInternalFilterPath(this, model.resourceName);

        DownloadFileHelper helper = new DownloadFileHelper.Builder().setUrl(model.serverResourcePath)
                .setOutputPath(filePath)
                .setFileName(model.resourceName)
                .addOnStateChangeListener(new DownloadFileHelper.OnDownloadStateChangeListener() {
                    @Override
                    public void onDownloadStart() {
                        Timber.d("onDownloadStart");
                        model.downloadInProgress = true;
                        if (filterAdapter != null) {
                            filterAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        Timber.d("onDownloadProgress %s", progress);
                    }

                    @Override
                    public void onDownloadComplete(String filePath) {
                        Timber.d("onDownloadComplete %s", filePath);
                        model.downloadInProgress = false;
                        if (filterAdapter != null) {
                            filterAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDownloadError(Exception exception) {
                        Timber.e(exception, exception.toString());
                        FileUtils.deleteFile(FileUtils.getInternalFilterPath(AliveStudioActivity.this, model.resourceName));
                        model.downloadInProgress = false;
                        if (filterAdapter != null) {
                            filterAdapter.notifyDataSetChanged();
                        }
                        Timber.e(exception, exception.toString());
                    }

                })
                .build();

        helper.downloadFilter();
    }

    // The broken filter file is deleted on the calling thread, while the message and the fallback
    // to the empty filter are posted to the UI thread.
    @Override
    public void onLoadBlendingFilterError(final FilterModel filterModel) {
        FileUtils.deleteFile(FileUtils.getInternalFilterPath(this, filterModel.resourceName));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.showProcessingErrorMessage(AliveStudioActivity.this);
                filterAdapter.selectedEmptyFilter();
            }
        });
    }

    /**
     * ****************************************************************************
     * BgmSelectListener
     * ****************************************************************************
     */
    @Override
    public void onBgmSelected(String bgmId, int position) {
        // The "custom" entry opens the audio gallery with request code 18 and leaves recomposing
        // to onActivityResult; any other id clears the custom audio and recomposes with that
        // bundled track.
        if (!isUploadEntryMissing()) {
            if ("custom".equals(bgmId)) {
                AudioGalleryActivity.startActivityWithExtra(30000, 18, this);
            } else {
                customAudioPath = null;
                if (position != 0) {
                    rvBgmList.smoothScrollToPosition(position);
                }
                composeVideo();
            }
        }
    }

    /**
     * ****************************************************************************
     * ObjectGroupSelectListener
     * ****************************************************************************
     */
    @Override
    public void onObjectGroupSelected(EffectGroup group, int position) {
        // The CustomText group has no item list and goes straight to object selection; other
        // groups pause playback, hide the menu and show their effects scrolled to the start.
        if ("CustomText".equals(group.getName())) {
            onObjectSelected("CustomText");
        } else {
            pause();
            setMenuVisible(false);
            setObjectListVisible(true);
            objectAdapter.updateObjectList(group.getEffectModels());
            rvObjectGroupList.smoothScrollToPosition(position);
            rvObjectList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onObjectGroupDeselected() {
        // Brings the menu back, hides the object list and clears the group highlight.
        setMenuVisible(true);
        setObjectListVisible(false);
        objectGroupAdapter.deselectObjectGroup();
    }

    @Override
    public void onObjectSelected(String effectName) {
        pause();

        onObjectGroupDeselected();

        // At most 15 drawings: with 15 placed, 15 + 1 > 15 shows the error dialog.
        if (drawingModels.size() + 1 > 15) {
            showErrorDialog();
        } else {
            EffectModel effectModel = EffectLibrary.findEffectModel(effectName);
            // An effect whose minimum duration exceeds the video length is refused, for example a
            // 5 s minimum on a 4 s video. A null model skips this check.
            if (effectModel != null && effectModel.minimumDurationUs > mediaDurationUs) {
                showDurationDialog(effectModel.minimumDurationUs);
            } else {
                // Text effects pass through the text dialog first; other effects open in the
                // object editor at once. Both start at the current playback time and are sized to
                // the drawing layer.
                if ("CustomText".equals(effectName)) {
                    CustomTextDrawingModel drawingModel = DrawingModel.createCustomText(getString(R.string.alive_media_studio_text_hint), flDrawingLayer.getWidth(), flDrawingLayer.getHeight(), playbackTimeUs);
                    showEditTextDialog(drawingModel, true);
                } else {
                    editDrawingModel(DrawingModel.create(this, flDrawingLayer.getWidth(), flDrawingLayer.getHeight(), effectName, playbackTimeUs, this), true);
                }
            }
        }
    }

    // Same download flow as for filters, for effect images under the internal effect path and
    // refreshing the object adapter.
    @Override
    public void onRequestObjectDownload(final EffectModel model) {
        final String filePath = FileUtils.getInternalEffectPath(this, model.imageResourceName);

        DownloadFileHelper helper = new DownloadFileHelper.Builder().setUrl(model.serverResourcePath)
                .setOutputPath(filePath)
                .setFileName(model.imageResourceName)
                .addOnStateChangeListener(new DownloadFileHelper.OnDownloadStateChangeListener() {
                    @Override
                    public void onDownloadStart() {
                        Timber.d("onDownloadStart");
                        model.downloadInProgress = true;
                        if (objectAdapter != null) {
                            objectAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        Timber.d("onDownloadProgress %s", progress);
                    }

                    @Override
                    public void onDownloadComplete(String filePath) {
                        Timber.d("onDownloadComplete %s", filePath);
                        model.downloadInProgress = false;
                        if (objectAdapter != null) {
                            objectAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDownloadError(Exception exception) {
                        Timber.e(exception, exception.toString());
                        FileUtils.deleteFile(FileUtils.getInternalEffectPath(AliveStudioActivity.this, model.imageResourceName));
                        model.downloadInProgress = false;
                        if (objectAdapter != null) {
                            objectAdapter.notifyDataSetChanged();
                        }
                        Timber.e(exception, exception.toString());
                    }

                })
                .build();

        helper.downloadEffect();
    }

    // Deletes the broken effect image on the calling thread and posts the message and list refresh
    // to the UI thread.
    @Override
    public void onLoadEffectModelError(final EffectModel effectModel) {
        FileUtils.deleteFile(FileUtils.getInternalEffectPath(this, effectModel.imageResourceName));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.showProcessingErrorMessage(AliveStudioActivity.this);
                objectAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * ****************************************************************************
     * MediaPlayer.OnPreparedListener
     * ****************************************************************************
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepared player reveals the surface, hides the spinner, attaches the surface if valid
        // and starts playing.
        glMedia.setAlpha(1.0f);
        vProgress.setVisibility(View.INVISIBLE);
        if (videoPlayer != null && glMedia != null) {
            Surface surface = glMedia.getSurface();
            if (surface != null && surface.isValid()) {
                videoPlayer.setSurface(surface);
            }
            play();
        }
    }

    /**
     * ****************************************************************************
     * MediaPlayer.OnVideoSizeChangedListener
     * ****************************************************************************
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Forwards the player's video width and height to the GL view.
        if (glMedia != null) {
            glMedia.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
        }
    }

    /**
     * ****************************************************************************
     * Video progress and seeking
     * ****************************************************************************
     */
    @Override
    public void onVideoProgress(long timeMillis) {
        // The value is handled like seekTo's microsecond time: stored in playbackTimeUs, passed to
        // the seek bar, divided by 1000 for the GL view and pushed to each drawing.
        playbackTimeUs = timeMillis;
        csbSeekBar.updateProgress(timeMillis);
        glMedia.updateTime(timeMillis / 1000);

        for (int i = 0; i < drawingModels.size(); i++) {
            drawingModels.get(i).update(timeMillis, true);
        }
    }

    @Override
    public void onVideoStop() {
        // When playback stops, pause restores the play icon.
        pause();
    }

    @Override
    public void onSeeking(long timeMillis, int currentIndex, List<Long> durations) {
        // Seeking from the bar moves playback and the drawings; while an object is being edited,
        // the edit view also gets the segment index and durations.
        seekTo(timeMillis);
        if (editMode == EditMode.EDIT_OBJECT) {
            oevObjectEdit.updateSegmentTime(timeMillis, currentIndex, durations);
        }
    }

    /**
     * ****************************************************************************
     * FastComposerListener
     * ****************************************************************************
     */
    @Override
    public void onFastComposerStart() {
        // Marks a compose in progress, shows the spinner and stops the current player while the
        // new output is built.
        composing = true;
        vProgress.setVisibility(View.VISIBLE);
        stopPlayback();
    }

    @Override
    public void onFastComposerComplete(String videoFilePath) {
        composing = false;
        // Two audio tracks are requested unless the BGM id is "normal". The player is reset to the
        // new file with mute as the inverse of the box, then the duration is reloaded (pruning
        // drawings past it) and the mode is reapplied for the current tab.
        int maxAudioTrackCount = "normal".equals(bgmAdapter.getSelectedBgmId()) ? 1 : 2;
        outputVideoPath = videoFilePath;

        setupVideoPlayer(videoFilePath, maxAudioTrackCount, !cbMuteVideo.isChecked());
        loadMediaDuration(videoFilePath);
        selectOptionTab(tlOption.getSelectedTabPosition());
    }

    @Override
    public void onFastComposerError(String message) {
        // Clears the flag so the next resume recomposes, then reports the error and hides the
        // spinner.
        composing = false;
        showProcessingError(null, message);
    }

    /**
     * ****************************************************************************
     * Member Variables
     * ****************************************************************************
     */
    private boolean revealFinished;
    // Reveal origin from the launch intent, kept across recreation through onSaveInstanceState.
    int[] revealStartLocation;
    // Created on first initialize and shared by the media-info probes in this activity.
    private AndroidMediaObjectFactory mediaObjectFactory;
}
