package com.syteno.android.alive;

import static com.syteno.android.alive.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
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
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.MyNotificationActivity;
import com.syteno.android.alive.ui.activity.MyProfileActivity;
import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.service.AccountAuthenticatorService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.model.effect.EffectManager;
import com.syteno.android.alive.studio.service.VideoRendererService;
import com.syteno.android.alive.studio.ui.activity.AliveExoStudioActivity;
import com.syteno.android.alive.studio.ui.activity.MediaGalleryActivity;
import com.syteno.android.alive.studio.ui.fragment.VideoGalleryFragment;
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
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** J23, J24: the studio from the main screen's create button to a posted video, and its effect unlocks. */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {

    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void aPickedVideoIsPostedAndTheServerMakesItPublic() throws Exception {
        Activity studio = openStudio();
        runSync();
        State.Account mina = server.state().accountByEmail("mina@example.com");
        waitFor(() -> mina.editing);

        int before = server.state().articlesOf(mina.userKey).size();
        studio.findViewById(R.id.alive_studio_entry_post_button).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        Dialog posting = ShadowDialog.getLatestDialog();
        ((EditText) posting.findViewById(R.id.posting_dialog_description_text)).setText("Evening waves #sea #calm");
        posting.findViewById(R.id.posting_dialog_post_button).performClick();
        startService(VideoRendererService.class);

        waitFor(() -> server.state().articlesOf(mina.userKey).size() > before
                && last(server.state().articlesOf(mina.userKey)).state == 1);
        State.Article posted = last(server.state().articlesOf(mina.userKey));
        assertEquals("Evening waves #sea #calm", posted.body);
        assertEquals(Arrays.asList("sea", "calm"), posted.tags);
        assertEquals(3, posted.length);
        assertNotNull(server.state().file(posted.videoUrl.substring(server.baseUrl().length())));
        waitFor(() -> PrefHelper.getInstance().getSavedUploadEntryUUID() == null);

        Activity progress = AppRun.follow(studio);
        assertEquals(MyNotificationActivity.class, progress.getClass());
        Intents.toMyProfile(progress);
        Activity profile = AppRun.follow(progress);
        assertEquals(MyProfileActivity.class, profile.getClass());
        waitFor(() -> AppRun.visibleTexts(profile).contains("Evening waves #sea #calm"));
    }

    @Test
    public void aLockedEffectUnlocksThroughTheServer() throws Exception {
        Activity studio = openStudio();
        RecyclerView groups = studio.findViewById(R.id.alive_studio_entry_object_group_list);
        waitFor(() -> groups.getChildCount() == 2);
        groups.getChildAt(1).findViewById(R.id.item_object_group_icon_image).performClick();
        ViewPager pager = studio.findViewById(R.id.alive_studio_entry_object_list_pager);
        waitFor(() -> pager.getChildCount() == 1
                && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.item_object_list)).getChildCount() == 2);
        RecyclerView objects = pager.getChildAt(0).findViewById(R.id.item_object_list);
        assertEquals(View.VISIBLE, objects.getChildAt(1).findViewById(R.id.item_object_locked).getVisibility());

        objects.getChildAt(1).findViewById(R.id.item_object_icon).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof ObjectAdDialog);
        shadowOf(Looper.getMainLooper()).idle();
        unlock.findViewById(R.id.fl_unlock).performClick();

        State.Account mina = server.state().accountByEmail("mina@example.com");
        waitFor(() -> mina.unlockedEffects.contains("1002"));
        waitFor(() -> !EffectManager.getInstance().findEffectModel("1002").isUnlockRequired());
    }

    @Test
    public void cancellingAPendingUploadClearsItAndStopsItsUpload() {
        AppRun.logIn(server.state(), "mina@example.com");
        UploadEntry pending = new UploadEntry("pending-upload");
        pending.status = 161;
        pending.save();
        PrefHelper.getInstance().setSavedUploadEntryUUID("pending-upload").apply();
        Activity main = AppRun.launch();
        closeAnnouncement();

        main.findViewById(R.id.start_alive_studio_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("STOP_UPLOAD_ARTICLE", syncStatus().syncExtras.getString("alive_sync_request_type"));

        assertEquals(MediaGalleryActivity.class, AppRun.follow(main).getClass());
        assertNull(UploadEntry.getUploadEntry("pending-upload"));
        String fresh = PrefHelper.getInstance().getSavedUploadEntryUUID();
        assertNotNull(UploadEntry.getUploadEntry(fresh));
    }

    // ---- helpers ----

    /** From the logged-in start: the create button, the gallery's one video picked and confirmed, the studio. */
    private Activity openStudio() throws Exception {
        deviceVideo();
        AppRun.logIn(server.state(), "mina@example.com");
        Activity main = AppRun.launch();
        closeAnnouncement();

        main.findViewById(R.id.start_alive_studio_button).performClick();
        Activity gallery = AppRun.follow(main);
        assertEquals(MediaGalleryActivity.class, gallery.getClass());
        RecyclerView videos = (RecyclerView) fragment(gallery, VideoGalleryFragment.class).getView();
        waitFor(() -> videos.getChildCount() == 1);
        videos.getChildAt(0).findViewById(R.id.media_thumbnail_image).performClick();
        gallery.findViewById(R.id.media_gallery_entry_confirm_button).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Activity studio = AppRun.follow(gallery);
        assertEquals(AliveExoStudioActivity.class, studio.getClass());
        return studio;
    }

    /** The main screen's announcement (10504) shows first; a user closes it. */
    private static void closeAnnouncement() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** A 3 s MP4 in the device's media, as MediaStore lists it. */
    private File deviceVideo() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        try (InputStream in = StudioTest.class.getResourceAsStream("/clip.mp4")) {
            Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        DeviceMedia.videoPath = clip.getAbsolutePath();
        deviceReads(clip.getAbsolutePath());
        deviceReads(FileUtils.getInternalVideoOutputPath(app));
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        return clip;
    }

    /** What the device's media framework reports of a 64x64, 3 s H.264 video at that path. */
    private static void deviceReads(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 64, 64), new byte[0]);
    }

    /** The media provider of a device holding one video. */
    public static final class DeviceMedia extends ContentProvider {
        static String videoPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection == null ? new String[]{MediaStore.MediaColumns.DATA} : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(MediaStore.MediaColumns.DATA) ? videoPath
                            : columns[i].equals(MediaStore.Video.Media.DURATION) ? 3000
                            : columns[i].equals(MediaStore.MediaColumns.MIME_TYPE) ? "video/mp4" : 1;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(videoPath), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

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
        ShadowContentResolver.Status status = syncStatus();
        Bundle extras = status.syncExtras;
        status.syncExtras = null;
        assertNotNull(extras);
        new SyncAdapter(app, true).onPerformSync(AccountAuthenticatorService.getSyncAccount(), extras,
                "com.syteno.android.alive", null, new SyncResult());
    }

    private static ShadowContentResolver.Status syncStatus() {
        return ShadowContentResolver.getStatus(AccountAuthenticatorService.getSyncAccount(), "com.syteno.android.alive");
    }

    /** Starts the last service that the app started of that class, as the system would. */
    private void startService(Class<? extends android.app.Service> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull(intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private static Fragment fragment(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
