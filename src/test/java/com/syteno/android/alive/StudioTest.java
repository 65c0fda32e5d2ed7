/*
 * Robolectric tests that drive the app's video studio against a StubServer and check what the
 * server ends up holding. Each test gets a fresh stub server, and the app's HTTP client is pointed
 * at it through a system property. openStudio fakes the device's media in three places: temp
 * files, shadow metadata and extractor entries, and the DeviceMedia provider. It then logs in,
 * dismisses the first dialog, picks both videos and follows to the studio. Robolectric only
 * records sync requests and service starts, so runSync and startService run the SyncAdapter and
 * VideoRendererService by hand. Each must come after the app has made its request. Tests share the
 * static DeviceMedia lists, PrefHelper's saved upload UUID and the server's State.
 */
package com.syteno.android.alive;

import static com.syteno.android.alive.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.BaseColumns;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.MyNotificationActivity;
import com.syteno.android.alive.ui.activity.MyProfileActivity;
import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.service.AccountAuthenticatorService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.model.effect.EffectManager;
import com.syteno.android.alive.studio.service.VideoRendererService;
import com.syteno.android.alive.studio.ui.activity.AliveExoStudioActivity;
import com.syteno.android.alive.studio.ui.activity.AudioGalleryActivity;
import com.syteno.android.alive.studio.ui.activity.EditVideoActivity;
import com.syteno.android.alive.studio.ui.activity.MediaGalleryActivity;
import com.syteno.android.alive.studio.ui.fragment.VideoGalleryFragment;
import com.syteno.android.alive.studio.ui.util.OverlayEffectBitmapCache;
import com.syteno.android.alive.ui.widget.ObjectAdDialog;
import com.syteno.android.alive.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** The studio from the main screen's create button to a posted video, and its effect unlocks. */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {

    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // A new stub per test keeps accounts, articles and uploaded files from one test out of the
        // next.
        server = StubServer.start();
        // The property named by OkHttpClientFactory.SERVER_PROPERTY carries the stub's base URL,
        // which posted URLs later start with.
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so any permission check for reading external storage passes without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so no later test inherits a URL to a stopped server.
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void pickedVideosAreEditedAndPostedAndTheServerMakesThemPublic() throws Exception {
        Activity studio = openStudio();
        // Consumes the sync the app requested while the studio opened. The wait below depends on
        // that sync reaching the server.
        runSync();
        State.Account mina = server.state().accountByEmail("mina@example.com");
        waitFor(() -> mina.editing);
        TabLayout tabs = studio.findViewById(R.id.alive_studio_entry_tab);

        // the second clip, selected on the clip tab, is cut to its shortest (2 s)
        tabs.getTabAt(3).select();
        // The thumbnail strip holds one child per picked clip, so two are expected.
        RecyclerView clips = studio.findViewById(R.id.center_seek_bar_entry_duration_bar_thumbnails);
        waitFor(() -> clips.getChildCount() == 2);
        clips.getChildAt(1).performClick();
        studio.findViewById(R.id.alive_studio_entry_edit_clip_cut).performClick();
        // AppRun.follow returns the activity that the studio just started; the assertion pins it
        // as the cut screen.
        Activity cut = AppRun.follow(studio);
        assertEquals(EditVideoActivity.class, cut.getClass());
        View end = cut.findViewById(R.id.center_range_seek_bar_entry_segment_bar_thumb_end);
        // The gesture on the end thumb goes down at x=500, moves at t=10 ms and lifts at t=20 ms,
        // both at x=0. Dragging the end to the left edge shrinks the segment as far as it goes,
        // which the check below expects to be about 2 s.
        end.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 0, 0));
        end.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 0, 0));
        end.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.idle(1);
        cut.findViewById(R.id.edit_video_entry_confirm_button).performClick();
        // The confirm click finishes the cut screen only after work is done, so the test waits
        // rather than asserting at once.
        waitFor(cut::isFinishing);
        assertSame(studio, AppRun.follow(cut));
        // Clips are looked up by the UUID PrefHelper saved for the current upload.
        List<VideoEntry> entries = VideoEntry.getVideoEntryList(PrefHelper.getInstance().getSavedUploadEntryUUID());
        // The first clip is untouched and keeps the 3000 ms that deviceReads reports, which is
        // 3,000,000 µs. The second must land within 50,000 µs of 2 s.
        assertEquals(3000000L, entries.get(0).getDurationUs());
        assertEquals(2000000L, entries.get(1).getDurationUs(), 50000);

        // music from the device through the custom tile
        tabs.getTabAt(2).select();
        // Two tiles are expected; the icon of the second one opens the device's music picker.
        RecyclerView music = studio.findViewById(R.id.alive_studio_entry_bgm_list);
        waitFor(() -> music.getChildCount() == 2);
        music.getChildAt(1).findViewById(R.id.item_bgm_icon).performClick();
        // The start intent is peeked before follow consumes it, because receiveResult below needs
        // the same intent to match the request.
        Intent pickMusic = shadowOf(studio).peekNextStartedActivity();
        Activity songs = AppRun.follow(studio);
        assertEquals(AudioGalleryActivity.class, songs.getClass());
        RecyclerView songList = songs.findViewById(R.id.audio_gallery_entry_audio_list);
        // DeviceMedia lists exactly one song (id 11), so the picker shows one row.
        waitFor(() -> songList.getChildCount() == 1);
        songList.getChildAt(0).findViewById(R.id.item_audio_root).performClick();
        ViewGroup waveform = songs.findViewById(R.id.audio_gallery_entry_audio_waveform_root);
        // The waveform container gains a child once the chosen song has been loaded; confirming
        // earlier would have nothing to return.
        waitFor(() -> waveform.getChildCount() == 1);
        songs.findViewById(R.id.audio_gallery_entry_confirm).performClick();
        waitFor(songs::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        assertSame(studio, AppRun.follow(songs));
        // Hands the picker's result code and data to the studio as onActivityResult. Robolectric
        // does not pass the result along by itself.
        shadowOf(studio).receiveResult(pickMusic, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());

        // a bundled object, then one downloaded from the server
        tabs.getTabAt(0).select();
        objectList(studio).getChildAt(0).findViewById(R.id.item_object_icon).performClick();
        studio.findViewById(R.id.alive_studio_entry_object_edit_confirm).performClick();
        // objectList clicks the group again and re-reads the pager, so the list is fetched afresh
        // after the first object was confirmed.
        RecyclerView objects = objectList(studio);
        // The third object starts with its download marker shown. The first click downloads it;
        // the second click, once both marker and progress are gone, places it.
        assertEquals(View.VISIBLE, objects.getChildAt(2).findViewById(R.id.item_object_download).getVisibility());
        objects.getChildAt(2).findViewById(R.id.item_object_icon).performClick();
        waitFor(() -> objects.getChildAt(2).findViewById(R.id.item_object_download).getVisibility() == View.GONE
                && objects.getChildAt(2).findViewById(R.id.item_object_download_progress).getVisibility() == View.GONE);
        objects.getChildAt(2).findViewById(R.id.item_object_icon).performClick();
        studio.findViewById(R.id.alive_studio_entry_object_edit_confirm).performClick();
        // Both placed effects, 1001 and 1003, must have bitmaps cached under the same second
        // argument before posting.
        waitFor(() -> OverlayEffectBitmapCache.getInstance(app).containsBitmap("1001", 2)
                && OverlayEffectBitmapCache.getInstance(app).containsBitmap("1003", 2));

        // the grayscale filter
        tabs.getTabAt(1).select();
        RecyclerView filters = studio.findViewById(R.id.alive_studio_entry_filter_list);
        // Waiting for no pending adapter updates keeps the click from landing on a row that is
        // about to be rebound.
        waitFor(() -> filters.getChildCount() == 3 && !filters.hasPendingAdapterUpdates());
        filters.getChildAt(1).findViewById(R.id.item_filter_icon).performClick();
        // The expected filter id depends on the upload's squareSize: "mono_square" for a square
        // upload, otherwise "mono".
        String filterId = UploadEntry.getUploadEntry(PrefHelper.getInstance().getSavedUploadEntryUUID()).squareSize
                ? "mono_square" : "mono";

        // The article count before posting lets the wait below spot the new article, even if the
        // account already had some.
        int before = server.state().articlesOf(mina.userKey).size();
        studio.findViewById(R.id.alive_studio_entry_post_button).performClick();

        // Draining the main looper lets the posting dialog appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog posting = ShadowDialog.getLatestDialog();
        ((EditText) posting.findViewById(R.id.posting_dialog_description_text)).setText("Evening waves #sea #calm");
        posting.findViewById(R.id.posting_dialog_post_button).performClick();
        // The post asks for the renderer service; this runs it, since Robolectric only records the
        // start.
        startService(VideoRendererService.class);

        // Waits for a new article whose state field reads 1, not merely for its creation.
        waitFor(() -> server.state().articlesOf(mina.userKey).size() > before
                && last(server.state().articlesOf(mina.userKey)).state == 1);
        State.Article posted = last(server.state().articlesOf(mina.userKey));
        assertEquals("Evening waves #sea #calm", posted.body);
        // The tags come from the body's hashtags, in the order they appear, without the '#'.
        assertEquals(Arrays.asList("sea", "calm"), posted.tags);
        // The stub stores files by path, so the base-URL prefix is cut from the posted URL. For
        // example, base + "/v/1.mp4" becomes "/v/1.mp4".
        assertNotNull(server.state().file(posted.videoUrl.substring(server.baseUrl().length())));
        // The script file is JSON, and its fields record the edits made above.
        JsonObject script = new Gson().fromJson(new String(server.state().file(
                posted.scriptUrl.substring(server.baseUrl().length())).bytes, StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(filterId, script.get("filterId").getAsString());
        assertEquals("temp_audio.mp3", script.getAsJsonObject("bgm").get("tempFile").getAsString());
        // The effects keep placement order: the bundled 1001 first, then the downloaded 1003.
        assertEquals("1001", script.getAsJsonArray("effects").get(0).getAsJsonObject().get("effectId").getAsString());
        assertEquals("1003", script.getAsJsonArray("effects").get(1).getAsJsonObject().get("effectId").getAsString());
        // The saved upload UUID is cleared once the post completes.
        waitFor(() -> PrefHelper.getInstance().getSavedUploadEntryUUID() == null);

        Activity progress = AppRun.follow(studio);
        assertEquals(MyNotificationActivity.class, progress.getClass());
        // From the notification screen, the profile is opened through the app's own intent helper;
        // the new article's body must then show on it.
        Intents.toMyProfile(progress);
        Activity profile = AppRun.follow(progress);
        assertEquals(MyProfileActivity.class, profile.getClass());
        waitFor(() -> AppRun.visibleTexts(profile).contains("Evening waves #sea #calm"));
    }

    @Test
    public void aLockedEffectUnlocksThroughTheServer() throws Exception {
        Activity studio = openStudio();
        RecyclerView objects = objectList(studio);
        // The second object is shown as locked before anything is unlocked.
        assertEquals(View.VISIBLE, objects.getChildAt(1).findViewById(R.id.item_object_locked).getVisibility());

        objects.getChildAt(1).findViewById(R.id.item_object_icon).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof ObjectAdDialog);
        // Idling lets the dialog finish building before its unlock button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        unlock.findViewById(R.id.fl_unlock).performClick();

        State.Account mina = server.state().accountByEmail("mina@example.com");
        // Success is checked on both sides: the server records 1002 for the account, and
        // EffectManager stops requiring an unlock for it.
        waitFor(() -> mina.unlockedEffects.contains("1002"));
        waitFor(() -> !EffectManager.getInstance().findEffectModel("1002").isUnlockRequired());
    }

    @Test
    public void cancellingAPendingUploadClearsItAndStopsItsUpload() {
        // No deviceMedia here, since the test never reaches the gallery's contents.
        AppRun.logIn(server.state(), "mina@example.com");
        // A saved upload whose status is 161 and whose UUID the prefs point to is what the create
        // button sees as pending.
        UploadEntry pending = new UploadEntry("pending-upload");
        pending.status = 161;
        pending.save();
        VideoEntry otherClip = new VideoEntry();   // a clip of another upload
        otherClip.uuid = "other-upload";
        otherClip.save();
        // The saved UUID makes the create button treat this upload as pending and ask before
        // starting anew.
        PrefHelper.getInstance().setSavedUploadEntryUUID("pending-upload").apply();
        Activity main = AppRun.launch();
        closeAnnouncement();

        main.findViewById(R.id.start_alive_studio_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog must request a sync whose extras name STOP_UPLOAD_ARTICLE.
        assertEquals("STOP_UPLOAD_ARTICLE", syncStatus().syncExtras.getString("alive_sync_request_type"));

        assertEquals(MediaGalleryActivity.class, AppRun.follow(main).getClass());
        // Only the pending upload is removed: the clip saved under another UUID stays. A new entry
        // is saved and its UUID stored.
        assertNull(UploadEntry.getUploadEntry("pending-upload"));
        assertEquals(1, VideoEntry.getVideoEntryList("other-upload").size());
        String fresh = PrefHelper.getInstance().getSavedUploadEntryUUID();
        assertNotNull(UploadEntry.getUploadEntry(fresh));
    }

    // ---- helpers ----

    /** From the logged-in start: the create button, the gallery's two videos picked and confirmed, the studio. */
    private Activity openStudio() throws Exception {
        // The provider and shadow metadata must be in place before the gallery first queries
        // media.
        deviceMedia();
        AppRun.logIn(server.state(), "mina@example.com");
        Activity main = AppRun.launch();
        closeAnnouncement();

        main.findViewById(R.id.start_alive_studio_button).performClick();
        Activity gallery = AppRun.follow(main);
        assertEquals(MediaGalleryActivity.class, gallery.getClass());
        // The video gallery fragment's root view is the RecyclerView of thumbnails.
        RecyclerView videos = (RecyclerView) fragment(gallery, VideoGalleryFragment.class).getView();
        waitFor(() -> videos.getChildCount() == 2);
        videos.getChildAt(0).findViewById(R.id.media_thumbnail_image).performClick();
        videos.getChildAt(1).findViewById(R.id.media_thumbnail_image).performClick();
        gallery.findViewById(R.id.media_gallery_entry_confirm_button).performClick();
        // The studio may start after the confirm click returns, so the test waits until an
        // activity start is recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Activity studio = AppRun.follow(gallery);
        assertEquals(AliveExoStudioActivity.class, studio.getClass());
        return studio;
    }

    /** The main screen's announcement (10504) shows first; a user closes it. */
    private static void closeAnnouncement() {
        // Waits for any dialog to show, then dismisses the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The objects of the object tab's first group, opened. */
    private static RecyclerView objectList(Activity studio) {
        RecyclerView groups = studio.findViewById(R.id.alive_studio_entry_object_group_list);
        // Two group icons are expected; the one at index 1 is clicked to open its objects.
        waitFor(() -> groups.getChildCount() == 2 && !groups.hasPendingAdapterUpdates());
        groups.getChildAt(1).findViewById(R.id.item_object_group_icon_image).performClick();
        ViewPager pager = studio.findViewById(R.id.alive_studio_entry_object_list_pager);
        // The pager must hold one page whose list shows three objects. Every call re-clicks the
        // group and returns that page's list.
        waitFor(() -> pager.getChildCount() == 1
                && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.item_object_list)).getChildCount() == 3);
        return pager.getChildAt(0).findViewById(R.id.item_object_list);
    }

    /** The device's media as MediaStore lists them: two 3 s MP4s and a song (silent MP3 frames). */
    private void deviceMedia() throws Exception {
        // The list is static and outlives a test, so it is emptied before refilling.
        DeviceMedia.videos.clear();
        for (int i = 0; i < 2; i++) {
            // Each clip is its own temp copy of /clip.mp4, so each path gets its own metadata and
            // provider row.
            File clip = File.createTempFile("clip", ".mp4");
            clip.deleteOnExit();
            try (InputStream in = StudioTest.class.getResourceAsStream("/clip.mp4")) {
                Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            DeviceMedia.videos.add(clip.getAbsolutePath());
            deviceReads(clip.getAbsolutePath());
        }
        File song = File.createTempFile("song", ".mp3");
        song.deleteOnExit();
        // Each 417-byte frame has only its first three bytes set, the rest zero. Writing 38 of
        // them gives a 15,846-byte file.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        try (OutputStream out = new FileOutputStream(song)) {
            for (int i = 0; i < 38; i++) {
                out.write(frame);
            }
        }
        DeviceMedia.song = song.getAbsolutePath();
        // The internal video output path gets the same metadata, so reading the rendered video
        // reports a 64x64, 3 s clip.
        deviceReads(FileUtils.getInternalVideoOutputPath(app));
        // Registered under MediaStore.AUTHORITY, so queries and file opens on media URIs reach
        // DeviceMedia.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** What the device's media framework reports of a 64x64, 3 s H.264 video at that path. */
    private static void deviceReads(String path) {
        // Width and height 64, rotation 0 and duration "3000" (ms) are what the retriever returns
        // for this path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // The extractor sees one "video/avc" 64x64 track with empty sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 64, 64), new byte[0]);
    }

    /** The media provider of a device holding those videos (ids 1, 2) and the song (id 11). */
    public static final class DeviceMedia extends ContentProvider {
        /**
         * Static fields, because Robolectric creates the provider instance itself; the test fills
         * them in before registering the class.
         */
        static final List<String> videos = new ArrayList<>();
        static String song;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection yields only the DATA column. openFile depends on this by reading
            // column 0.
            String[] columns = projection == null ? new String[]{MediaStore.MediaColumns.DATA} : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            // Audio and video are told apart by URI prefix; any other URI yields an empty cursor.
            boolean audio = uri.toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString());
            List<String> paths = audio ? Collections.singletonList(song)
                    : uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()) ? videos
                    : Collections.emptyList();
            for (int i = 0; i < paths.size(); i++) {
                // Ids come from the position in the list: videos are 1 and 2, the song is 11.
                long id = (audio ? 11 : 1) + i;
                // A URI ending in digits is a single-item request, so only the row with that id is
                // kept. For example, .../video/media/2 returns just the second video.
                if (uri.getLastPathSegment().matches("\\d+") && ContentUris.parseId(uri) != id) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    // Each requested column gets a fitting value. Duration is 60000 for audio and
                    // 3000 for video, the title is always "Evening song", and any unknown column
                    // gets 1.
                    row[c] = columns[c].equals(MediaStore.MediaColumns.DATA) ? paths.get(i)
                            : columns[c].equals(BaseColumns._ID) ? id
                            : columns[c].equals(MediaStore.Video.Media.DURATION) ? (audio ? 60000 : 3000)
                            : columns[c].equals(MediaStore.MediaColumns.MIME_TYPE) ? (audio ? "audio/mpeg" : "video/mp4")
                            : columns[c].equals(MediaStore.Audio.Media.TITLE) ? "Evening song" : 1;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Looks up the path through query with a null projection. A URI with no matching row
            // gives FileNotFoundException.
            try (Cursor row = query(uri, null, null, null, null)) {
                if (!row.moveToFirst()) {
                    throw new java.io.FileNotFoundException(uri.toString());
                }
                // The real temp file is opened read-only, so readers get the bytes written in
                // deviceMedia.
                return android.os.ParcelFileDescriptor.open(new File(row.getString(0)), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes have no effect: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the sync adapter on the last sync the app requested, as the sync framework would. */
    private void runSync() {
        // Takes the sync the app last requested for the app's sync account and authority.
        ShadowContentResolver.Status status = syncStatus();
        Bundle extras = status.syncExtras;
        // Clearing the extras consumes the request, so a later runSync fails unless the app has
        // asked again.
        status.syncExtras = null;
        assertNotNull(extras);
        // Runs the adapter with the same account and authority that syncStatus looks up.
        new SyncAdapter(app, true).onPerformSync(AccountAuthenticatorService.getSyncAccount(), extras,
                "com.syteno.android.alive", null, new SyncResult());
    }

    private static ShadowContentResolver.Status syncStatus() {
        // Robolectric keeps one status per account and authority; its extras hold the last
        // requested sync.
        return ShadowContentResolver.getStatus(AccountAuthenticatorService.getSyncAccount(), "com.syteno.android.alive");
    }

    /** Starts the last service that the app started of that class, as the system would. */
    private void startService(Class<? extends android.app.Service> type) {
        Intent intent;
        do {
            // Started-service intents are taken in order and ones for other classes are dropped.
            // If none of the class is left, the assertion fails.
            intent = shadowOf(app).getNextStartedService();
            assertNotNull(intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, handing over the
        // recorded intent.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private static Fragment fragment(Activity activity, Class<?> type) {
        // Returns the first support fragment of the type; the activity must be a FragmentActivity.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T> T last(List<T> list) {
        // An empty list throws, so callers wait until articles exist first.
        return list.get(list.size() - 1);
    }
}
