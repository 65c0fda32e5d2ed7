/*
 * Lets the user pick videos and images from two gallery tabs within a time budget in microseconds,
 * then turns the picks into clip entries of an upload entry. The launcher passes the upload entry
 * id and the budget as extras, and they are kept across recreation through the saved state. Each
 * tap arrives in onMediaSelected, which toggles the shared selectedUris list, pushes it to the
 * registered fragments and enables or disables the confirm button. Confirm runs ProcessMediaTask
 * off the main thread. The task sizes each clip and saves it through addVideoEntry, then either
 * starts AliveExoStudioActivity or returns RESULT_OK.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.ui.adapter.MediaAdapter;
import com.syteno.android.alive.studio.ui.fragment.AudioGalleryFragment;
import com.syteno.android.alive.studio.ui.fragment.BaseGalleryFragment;
import com.syteno.android.alive.studio.ui.fragment.VideoGalleryFragment;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.m4m.MediaFileInfo;

import timber.log.Timber;

public class MediaGalleryActivity extends FullScreenActivity implements TabLayout.OnTabSelectedListener,
        BaseGalleryFragment.FragmentStateChangeListener, MediaAdapter.OnMediaSelectedListener {
    /**
     * These keys are used both for the launch intent extras and for the saved instance state
     * bundle.
     */
    private static final String EXTRA_UPLOAD_ENTRY_ID = "extra_upload_entry_id";
    private static final String EXTRA_MAXIMUM_DURATION_USEC = "extra_maximum_duration_usec";

    @BindView(R.id.media_gallery_entry_tab) TabLayout tlGalleryTab;
    @BindView(R.id.media_gallery_entry_view_pager) ViewPager vpGallery;
    @BindView(R.id.media_gallery_entry_confirm_button) ImageButton ibConfirm;
    @BindView(R.id.progress_logo) View vProgressLogo;

    /**
     * Live gallery fragments keyed by the position read from their arguments. onFragmentCreated
     * and onFragmentDetached fill and empty it, so a missing key means that page has no fragment
     * right now.
     */
    private final SparseArray<BaseGalleryFragment> fragments = new SparseArray<>();
    /**
     * Picks in tap order. It holds no duplicates because a second tap on the same uri removes it.
     * ProcessMediaTask reads it as the list of files to process.
     */
    private final List<Uri> selectedUris = new ArrayList<>();

    private String uploadEntryId;
    /**
     * Budget in microseconds for all picks together; 0 when the extra is absent.
     */
    private long maximumDurationUsec;

    /**
     * Maps page 0 to videos and page 1 to images, and builds the matching custom tab views.
     */
    private class GalleryPagerAdapter extends FragmentPagerAdapter {
        GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Any position other than 0 or 1 throws; getCount keeps the pager to these two.
            switch (position) {
                case 0:
                    return VideoGalleryFragment.newInstance(position);
                case 1:
                    return AudioGalleryFragment.newInstance(position);
                default:
                    throw new RuntimeException("there is no type that matches the type "
                            + position + " + make sure your using types correctly");
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @SuppressLint("InflateParams")
        View createTabView(int position) {
            // Inflated with no parent because the TabLayout attaches it as the tab's custom view.
            LinearLayout tabCustomView = (LinearLayout) LayoutInflater.from(MediaGalleryActivity.this)
                    .inflate(R.layout.view_tab_icon_text, null);
            ImageView tabIcon = tabCustomView.findViewById(R.id.icon_text_tab_icon);
            TextView tabText = tabCustomView.findViewById(R.id.icon_text_tab_text);

            // Page 0 starts in the accent colour because it is the tab selected first;
            // onTabSelected and onTabUnselected swap the colours afterwards.
            switch (position) {
                case 0:
                    tabIcon.setImageResource(R.drawable.ic_tab_gallery_video);
                    tabText.setText(R.string.gallery_tab_title_video);
                    tabText.setTextColor(ContextCompat.getColor(MediaGalleryActivity.this, R.color.style_color_accent_light));
                    break;
                case 1:
                    tabIcon.setImageResource(R.drawable.ic_tab_gallery_photo);
                    tabText.setText(R.string.gallery_tab_title_photo);
                    tabText.setTextColor(ContextCompat.getColor(MediaGalleryActivity.this, R.color.text_color_light));
                    break;
            }

            return tabCustomView;
        }
    }

    /**
     * Holds the activity weakly so a finished activity can be collected while the task runs; each
     * callback stops early once the reference is gone.
     */
    private static class ProcessMediaTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<MediaGalleryActivity> activityRef;

        ProcessMediaTask(MediaGalleryActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            MediaGalleryActivity activity = activityRef.get();
            if (activity == null) {
                return null;
            }

            // Parallel lists: every path that is kept, and the duration in microseconds given to
            // it at the same index.
            List<String> durationExceedPathList = new ArrayList<>();
            List<Long> durationList = new ArrayList<>();
            List<String> pathList = FileUtils.getPathList(activity, activity.selectedUris);
            // remainUsec starts at the budget and loses the length of each image or short clip;
            // exceedTotalUsec sums the lengths of the long clips.
            long remainUsec = activity.maximumDurationUsec;
            long exceedTotalUsec = 0;

            for (int i = 0; i < pathList.size(); i++) {
                String filePath = pathList.get(i);

                // Images get a fixed 2,000,000 µs (2 s) slot taken from the budget.
                if (StudioUtils.isImageType(filePath)) {
                    durationExceedPathList.add(filePath);
                    durationList.add(2000000L);
                    remainUsec -= 2000000L;
                    continue;
                }

                MediaFileInfo mediaFileInfo = StudioUtils.trySetupMediaInfo(activity, filePath);
                // Files whose media info can't be read are left out of both lists.
                if (mediaFileInfo == null) continue;

                long duration = mediaFileInfo.getDurationInMicroSec();
                // Clips up to 2 s keep their full length and use up the shared budget. Clips over
                // 2 s are counted in exceedTotalUsec instead and are rescaled below.
                if (duration <= 2000000L) {
                    durationExceedPathList.add(filePath);
                    durationList.add(duration);
                    remainUsec -= duration;
                } else {
                    durationExceedPathList.add(filePath);
                    durationList.add(duration);
                    exceedTotalUsec += duration;
                }
            }

            // With no picks it returns false, so onPostExecute hides the progress view and
            // re-enables confirm.
            if (Utils.isEmpty(activity.selectedUris)) {
                return false;
            }

            // Clips longer than 2s share the remaining time in proportion, but never drop below 2s
            for (int i = 0; i < durationExceedPathList.size(); i++) {
                long duration = durationList.get(i);
                if (duration > 2000000L) {
                    // Example with a 30 s budget and picks of an image, a 1.5 s clip, a 10 s clip
                    // and a 20 s clip. remainUsec = 30,000,000 - 2,000,000 - 1,500,000 =
                    // 26,500,000 and exceedTotalUsec = 30,000,000. The 10 s clip gets 26,500,000 *
                    // 10,000,000 / 30,000,000 = 8,833,333 and the 20 s clip gets 17,666,666. The
                    // outer min stops a clip from growing past its own length.
                    durationList.set(i, Math.min(duration, Math.max((remainUsec * duration / exceedTotalUsec), 2000000L)));
                }

                // Entries are added in pick order, short and long alike, because addVideoEntry
                // numbers each one by the current list size.
                activity.addVideoEntry(durationExceedPathList.get(i), durationList.get(i));
            }

            return true;
        }

        @Override
        protected void onPreExecute() {
            MediaGalleryActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // The progress view is hidden again only on the false path, since success finishes the
            // activity.
            activity.vProgressLogo.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            MediaGalleryActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (!result) {
                activity.vProgressLogo.setVisibility(View.GONE);
                activity.setConfirmEnabled(true);
                return;
            }

            // A budget of exactly 30,000,000 µs (30 s) passes the upload entry id on to
            // AliveExoStudioActivity. Any other budget just returns RESULT_OK to the caller.
            if (activity.maximumDurationUsec == 30000000L) {
                AliveExoStudioActivity.startActivityWithForwardResult(activity.uploadEntryId, activity);
            } else {
                activity.setResult(RESULT_OK);
            }

            activity.finish();
            // Zero animations, so the screen closes without a transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    private void setupViewPager() {
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(getSupportFragmentManager());

        vpGallery.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive off screen, where they can
        // still receive selection updates.
        vpGallery.setOffscreenPageLimit(2);

        // setupWithViewPager creates the tabs from the adapter, so custom views can only be set
        // after it; the loop replaces each default tab view.
        tlGalleryTab.setupWithViewPager(vpGallery);
        tlGalleryTab.addOnTabSelectedListener(this);
        for (int i = 0; i < tlGalleryTab.getTabCount(); i++) {
            TabLayout.Tab tab = tlGalleryTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.createTabView(i));
            }
        }
    }

    /**
     * The caller gets the outcome in onActivityResult under requestCode; maximumDurationUsec is
     * the budget in microseconds.
     */
    public static void startActivityWithUploadEntryId(String uploadEntryId,
                                                      long maximumDurationUsec,
                                                      Activity activity,
                                                      int requestCode) {
        Intent intent = new Intent(activity, MediaGalleryActivity.class);
        intent.putExtra(EXTRA_UPLOAD_ENTRY_ID, uploadEntryId);
        intent.putExtra(EXTRA_MAXIMUM_DURATION_USEC, maximumDurationUsec);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.media_gallery_entry_cancel_button)
    public void onBackClick() {
        // Logs the same analytics event as the system back press below, after finish has been
        // requested.
        setResult(RESULT_CANCELED);
        finish();
        AliveAgent.logEvent("video_edit",
                new EventBuilder()
                        .setPageID("109")
                        .setActionID("69")
                        .setObjectID(uploadEntryId)
                        .build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AliveAgent.logEvent("video_edit",
                new EventBuilder()
                        .setPageID("109")
                        .setActionID("69")
                        .setObjectID(uploadEntryId)
                        .build());
    }

    @OnClick(R.id.media_gallery_entry_confirm_button)
    public void onConfirmClick() {
        // Avoid to click several times
        setConfirmEnabled(false);

        // With nothing picked, the button stays disabled until onMediaSelected enables it again.
        if (Utils.isEmpty(selectedUris)) {
            return;
        }

        AliveAgent.logEvent("video_edit",
                new EventBuilder()
                        .setPageID("109")
                        .setActionID("44")
                        .setObjectID(uploadEntryId)
                        .build());

        startMediaProcessing();
    }

    @Override
    protected String getScreenName() {
        return "MediaGalleryScreen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_gallery);

        // A fresh launch reads the extras; after recreation the values come from
        // onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            uploadEntryId = getIntent().getStringExtra(EXTRA_UPLOAD_ENTRY_ID);
            maximumDurationUsec = getIntent().getLongExtra(EXTRA_MAXIMUM_DURATION_USEC, 0);
        } else {
            uploadEntryId = savedInstanceState.getString(EXTRA_UPLOAD_ENTRY_ID);
            maximumDurationUsec = savedInstanceState.getLong(EXTRA_MAXIMUM_DURATION_USEC);
        }

        setupViewPager();
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(EXTRA_UPLOAD_ENTRY_ID, uploadEntryId);
        savedInstanceState.putLong(EXTRA_MAXIMUM_DURATION_USEC, maximumDurationUsec);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) return;

        //noinspection ConstantConditions
        if (tab.getCustomView() == null) return;

        TextView tabText = tab.getCustomView().findViewById(R.id.icon_text_tab_text);
        tabText.setTextColor(ContextCompat.getColor(this, R.color.style_color_accent_light));

        // Position 0 (videos) and position 1 (images) log different action ids.
        String actionId = tab.getPosition() == 0 ? "100" : "101";

        AliveAgent.logEvent("video_edit",
                new EventBuilder()
                        .setPageID("109")
                        .setActionID(actionId)
                        .setObjectID(uploadEntryId)
                        .build());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab == null) return;
        //noinspection ConstantConditions
        if (tab.getCustomView() == null) return;

        TextView tabText = tab.getCustomView().findViewById(R.id.icon_text_tab_text);
        tabText.setTextColor(ContextCompat.getColor(this, R.color.text_color_light));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Timber.d("onTabReselected");
    }

    @Override
    public void onFragmentCreated(final BaseGalleryFragment fragment) {
        // Fragments without arguments are not tracked, so they get no selection updates.
        if (fragment.getArguments() == null) return;
        fragments.put(fragment.getArguments().getInt("fragment_extra_position"), fragment);
    }

    @Override
    public void onFragmentDetached(final BaseGalleryFragment fragment) {
        if (fragment.getArguments() == null) return;
        fragments.remove(fragment.getArguments().getInt("fragment_extra_position"));
    }

    @Override
    public void onMediaSelected(final Uri uri) {
        if (uri == null) return;

        // A second tap on a picked uri removes it; the budget check below applies only when
        // adding.
        if (selectedUris.contains(uri)) {
            selectedUris.remove(uri);
            refreshFragmentSelections();
            setConfirmEnabled(!Utils.isEmpty(selectedUris));
            return;
        }

        if (!canAddMoreMedia()) {
            return;
        }

        // The format check needs a file path, so the uri is resolved first; an unsupported file is
        // refused with a message and not added.
        final String absolutePath = FileUtils.getPath(this, uri);
        if(!StudioUtils.isSupportedFormat(this, absolutePath)){
            UIUtils.showUnsupportedFormatMessage(this);
            return;
        }

        selectedUris.add(uri);

        refreshFragmentSelections();
        setConfirmEnabled(!Utils.isEmpty(selectedUris));

        AliveAgent.logEvent("video_edit",
                new EventBuilder()
                        .setPageID("109")
                        .setActionID("41")
                        .setObjectID(uploadEntryId)
                        .build());
    }

    /**
     * Walks both positions and skips any page whose fragment isn't registered.
     */
    private void refreshFragmentSelections() {
        for (int i = 0; i < 2; i++) {
            BaseGalleryFragment showFragment = fragments.get(i);
            if (showFragment == null) continue;

            showFragment.updateSelectedMediaList(selectedUris);
        }
    }

    private void startMediaProcessing() {
        new ProcessMediaTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setConfirmEnabled(boolean enabled) {
        ibConfirm.setEnabled(enabled);
        // A disabled button is drawn at 20% opacity.
        ibConfirm.setAlpha(enabled ? 1.0f : 0.2f);
    }

    private void addVideoEntry(String pathStr, long durationUsec) {
        // If the upload entry can't be found by id, the clip is dropped. Each clip spans 0 to
        // durationUsec of its source and takes the next sequence number after the existing
        // entries.
        UploadEntry uploadEntry = UploadEntry.getUploadEntry(uploadEntryId);
        if (uploadEntry == null) return;

        VideoEntry videoEntry = new VideoEntry.Builder(uploadEntryId)
                .setSequence(uploadEntry.getVideoEntryList().size())
                .setSourcePath(pathStr)
                .setSegStartTimeUs(0)
                .setSegEndTimeUs(durationUsec)
                .setImgAnimationType(VideoEntry.generateAnimationType(uploadEntry.squareSize, pathStr))
                .build();

        videoEntry.save();
        uploadEntry.insertVideoEntry(videoEntry);
    }

    private boolean canAddMoreMedia() {
        // Each pick counts as 2,000,000 µs whatever its real length. With a 30 s budget and 13
        // picks, 30,000,000 - 26,000,000 = 4,000,000, which allows one more. With 14 picks the
        // remainder is 2,000,000, which refuses, so at most 14 items fit.
        long remainUsec = maximumDurationUsec - ((long) selectedUris.size()) * 2000000L;

        if (remainUsec <= 2000000L) {
            UIUtils.showTimeLimitMessage(this, remainUsec);
            return false;
        }

        return true;
    }
}
