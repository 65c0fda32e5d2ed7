/*
 * Runs the post-edit pipeline for an upload entry on a background handler thread: transcode every
 * segment, join the results, build the upload files, then hand the article to the sync adapter for
 * registration. A start with an entry UUID and resolution sends a default message, which creates
 * the preparing records and starts transcoding; each stage's listener then starts the next stage.
 * A re-upload start goes straight to registration when the entry already has a binary file. Stage
 * failures go through handleFailure, which marks the entry failed or clears the saved UUID, swaps
 * the preparing records for an error message and shuts down. shutdown releases the wake lock,
 * stops the transcode tasks, sets the cancelled flag that later callbacks check, and stops the
 * service for the last start id.
 */
package com.syteno.android.alive.studio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.event.UploadEvent;
import com.syteno.android.alive.repository.data.DO.request.ImageLocation;
import com.syteno.android.alive.repository.service.SyncAdapterAgent;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.studio.core.FastJoinComposer;
import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.model.upload.Location;
import com.syteno.android.alive.studio.model.upload.Resolution;
import com.syteno.android.alive.util.Utils;
import com.crashlytics.android.Crashlytics;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * merge video segments into single video and upload
 */
public class VideoRendererService extends Service {

    /**
     * Intent extra keys shared by the static start helpers and onStartCommand.
     */
    private static final String EXTRA_RE_UPLOAD = "extra_re_upload";
    private static final String EXTRA_UPLOAD_ENTRY_UUID = "extra_upload_entry_uuid";
    private static final String EXTRA_VIDEO_RESOLUTION_WIDTH = "extra_video_resolution_width";
    private static final String EXTRA_VIDEO_RESOLUTION_HEIGHT = "extra_video_resolution_height";
    /**
     * Entry of the latest start; handleFailure and prepareUploadData read this field, while the
     * handler keeps its own copy.
     */
    private UploadEntry uploadEntry;
    private RenderHandler handler;

    /**
     * A re-upload needs no UUID, because onStartCommand reads the saved entry UUID from
     * preferences.
     */
    public static void startReUpload(Context context) {
        Intent intent = new Intent(context, VideoRendererService.class);
        intent.putExtra(EXTRA_RE_UPLOAD, true);
        context.startService(intent);
    }

    public static void startRenderingAndUploading(Context context, String entryUUID, int resWidth, int resHeight) {
        Intent intent = new Intent(context, VideoRendererService.class);
        intent.putExtra(EXTRA_UPLOAD_ENTRY_UUID, entryUUID);
        intent.putExtra(EXTRA_VIDEO_RESOLUTION_WIDTH, resWidth);
        intent.putExtra(EXTRA_VIDEO_RESOLUTION_HEIGHT, resHeight);
        context.startService(intent);
    }

    public static void stopRenderingService(Context context) {
        Intent intent = new Intent(context, VideoRendererService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        // Start up the thread running the service.  Note that we create a separate thread because the service normally runs in the process's main
        // thread, which we don't want to block.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new RenderHandler(this, thread.getLooper());
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        // MIN_VALUE is queued so that shutdown runs on the handler thread; quitSafely still
        // delivers messages that are already due, so it runs before the looper stops.
        handler.sendEmptyMessage(Integer.MIN_VALUE);
        handler.getLooper().quitSafely();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getBooleanExtra(EXTRA_RE_UPLOAD, false)) {
            String entryUUID = PrefHelper.getInstance().getSavedUploadEntryUUID();
            if (!TextUtils.isEmpty(entryUUID)) {
                uploadEntry = UploadEntry.getUploadEntry(entryUUID);
                // The resolution is null on this path, since registration does no transcoding.
                handler.setUploadEntry(uploadEntry, null);
                Message msg = handler.obtainMessage();
                // A what of 1 routes to startRegistration, while the default branch runs the full
                // rendering pipeline.
                msg.what = 1;
                msg.arg1 = startId;
                handler.sendMessage(msg);
            } else {
                stopSelf(startId);
            }
        } else {
            String entryUUID = intent.getStringExtra(EXTRA_UPLOAD_ENTRY_UUID);
            // 720 is used for either dimension when its extra is missing.
            int resWidth = intent.getIntExtra(EXTRA_VIDEO_RESOLUTION_WIDTH, 720);
            int resHeight = intent.getIntExtra(EXTRA_VIDEO_RESOLUTION_HEIGHT, 720);

            // If this lookup gives null, the handler's default branch fails the run.
            uploadEntry = UploadEntry.getUploadEntry(entryUUID);
            handler.setUploadEntry(uploadEntry, new Resolution(resWidth, resHeight));

            Message msg = handler.obtainMessage();
            // what stays 0, which handleMessage treats as the default case.
            msg.arg1 = startId;
            handler.sendMessage(msg);
        }

        // If we get killed, after returning from here, don't restart
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Timber.d("onTaskRemoved");
        // MAX_VALUE runs handleFailure on the handler thread, so the job in progress is marked
        // failed and the service shuts down.
        handler.sendEmptyMessage(Integer.MAX_VALUE);
    }

    @Nullable @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    /**
     * Holds the state of one run; handleMessage dispatches on what, and each stage's listener
     * starts the next stage unless cancelled is set.
     */
    private final class RenderHandler extends Handler {

        private final Context context;

        private UploadEntry uploadEntry;

        private TranscodeTaskManager transcodeManager;

        private UploadDataTask uploadDataTask;

        private FastJoinComposer composer;

        private Resolution resolution;

        /**
         * Latest start id; stopSelf(startId) stops the service only if no newer start has arrived
         * since.
         */
        private int startId;

        /**
         * Set by shutdown and cleared by prepareArticle; completion callbacks check it before
         * starting the next stage.
         */
        private boolean cancelled;

        /**
         * Null when the power service is unavailable; it is acquired with a timeout when
         * transcoding starts and released in shutdown.
         */
        @Nullable private PowerManager.WakeLock wakeLock;

        public RenderHandler(Context context, Looper looper) {
            super(looper);

            this.context = context;
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alive:my_wakelock_tag");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startId = msg.arg1;
                    startRegistration();
                    break;
                case Integer.MAX_VALUE:
                    handleFailure("");
                    break;
                case Integer.MIN_VALUE:
                    shutdown();
                    break;
                default:
                    startId = msg.arg1;
                    // A missing entry fails the run before any work starts.
                    if (uploadEntry == null) {
                        handleFailure((String) null);
                        return;
                    }
                    // Once a run has been shut down, further render messages are ignored, since
                    // prepareArticle, which clears the flag, is not reached.
                    if (cancelled) {
                        return;
                    }

                    // The preparing records and the task manager are created before listeners are
                    // attached and work starts.
                    prepareArticle();
                    startTranscoding();
                    break;
            }
        }

        /**
         * prepare:
         * - DB insert
         * - content DB change notify
         * - transcode tasks create
         */
        private void prepareArticle() {
            String userKey = PrefHelper.getInstance().getUserKey();
            if (!TextUtils.isEmpty(userKey)) {
                // A preparing article is created only when a user key is stored.
                Article.newPreparingArticle(userKey);
            }

            String filePath = uploadEntry.getFirstVideoPath();
            com.syteno.android.alive.model.Message.newPreparingMessage(filePath);

            // Observers of the user article list and of messages are notified so that they re-read
            // the new preparing records.
            getContentResolver().notifyChange(Article.CONTENT_URI.buildUpon().appendPath("userList").build(), null, true);
            getContentResolver().notifyChange(com.syteno.android.alive.model.Message.CONTENT_URI, null, false);

            // Creating the manager builds every transcode task, which sets up each source's media
            // info here.
            transcodeManager = new TranscodeTaskManager(context, uploadEntry, resolution);

            cancelled = false;
        }

        private void startRegistration() {
            // A re-upload needs a binary file from an earlier UploadDataTask; without it the run
            // fails.
            if (uploadEntry == null || uploadEntry.binaryFilePath == null) {
                handleFailure((String) null);
            } else {
                registerArticle();
            }
        }

        private void startTranscoding() {
            // get result of transcode tasks
            transcodeManager.setTaskManagerListener(new TranscodeTaskManager.TaskManagerListener() {

                @Override
                public void onTaskListStart() {
                    // The entry's status is saved at each stage: 162 when transcoding starts, 161
                    // at registration and 178 on failure.
                    uploadEntry.updateStatus(162);
                    uploadEntry.save();

                    if (wakeLock != null) {
                        // The timeout of 600000 ms is ten minutes, so the lock is freed even if
                        // shutdown is never reached.
                        wakeLock.acquire(600000);
                    }
                }

                @Override
                public void onTaskListProgress(int completed, int total) {

                }

                @Override
                public void onTaskListComplete(List<String> outputs) {
                    Timber.d("onTaskListComplete / size : %s", outputs.size());
                    // A shutdown during transcoding keeps the join from starting.
                    if (!cancelled) {
                        startComposing(outputs);
                    }
                }

                @Override
                public void onTaskListError(String errorMsg) {
                    // This runs inside the manager's synchronized error callback, and shutdown
                    // calls stopTranscodeTask on the same manager again, which the reentrant
                    // monitor allows on the same thread.
                    handleFailure(errorMsg);
                    Crashlytics.logException(new Exception(errorMsg));
                }

            });

            // Starts the first task; the rest are chained from completion callbacks.
            transcodeManager.startTranscodeTask();
        }

        /**
         * join 완료 후 결과로 업로드 데이터 생성, 아티클 등록
         */
        private void prepareUploadData(String outputPath) {
            uploadDataTask = new UploadDataTask(context, VideoRendererService.this.uploadEntry, outputPath);
            // UploadDataTask runs synchronously, so one of its listener methods fires before this
            // call returns.
            uploadDataTask.prepareUploadData(new UploadDataTask.UploadDataTaskListener() {
                @Override
                public void onUploadDataTaskComplete(UploadEntry entry) {
                    // The handler adopts the entry that the task saved, which carries the new
                    // binary and JSON paths into registerArticle.
                    uploadEntry = entry;
                    if (!cancelled) {
                        registerArticle();
                    }
                }

                @Override
                public void onUploadDataTaskError(String errorMsg) {
                    handleFailure(errorMsg);
                }

            });
        }

        private void setUploadEntry(UploadEntry entry, Resolution resolution) {
            uploadEntry = entry;
            this.resolution = resolution;
        }

        private void startComposing(List<String> outputs) {
            // The source list arrives in entry sequence order from the task manager.
            composer = new FastJoinComposer.Builder(context).setSourcePathList(outputs).setJoinListener(new FastJoinComposer.ComposerJoinListener() {
                @Override
                public void onComposeJoinStart() {
                    Timber.d("onComposeJoinStart");
                }

                @Override
                public void onComposeJoinError(String errorMsg) {
                    handleFailure(errorMsg);
                    Crashlytics.logException(new Exception(errorMsg));
                }

                @Override
                public void onComposeJoinComplete(String outputVideoPath) {
                    Timber.d("onComposeJoinComplete %s", outputVideoPath);
                    if (!cancelled) {
                        prepareUploadData(outputVideoPath);
                        // Logged after prepareUploadData has returned, so uploadEntry here may
                        // already be the entry that the task handed back.
                        AliveAgent.logEvent("video_edit",
                                new EventBuilder().setPageID("109").setActionID("161").setObjectID(uploadEntry.uuid).build());
                    }
                }
            }).build();

            composer.start();
        }

        private void registerArticle() {
            if (uploadEntry == null) {
                return;
            }

            uploadEntry.updateStatus(161);
            uploadEntry.save();
            com.syteno.android.alive.model.Message.updateMessageUploading();

            // Posts an UploadEvent so that subscribers learn of the status change.
            EventBus.getDefault().post(new UploadEvent());

            ArrayList<String> tagList = collectHashTags();
            ArrayList<ImageLocation> locationList = collectImageLocations();
            SyncAdapterAgent.tryRegisterArticle(context, uploadEntry.uuid, tagList, 0, 0, locationList, uploadEntry.isChallenge, uploadEntry.challengeId);

            // Registration ends the run: the service stops once the request has been handed to the
            // sync adapter.
            shutdown();
        }

        private void shutdown() {
            // isHeld guards against releasing a lock that timed out or was never acquired, since
            // releasing an unheld lock throws.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }

            // 트랜스코딩 중지
            if (transcodeManager != null) {
                // Has no effect on tasks that have already finished, since their runningTasks
                // slots were cleared.
                transcodeManager.stopTranscodeTask();
            }

            // Set so that any stage callback that arrives later does not start the next stage.
            cancelled = true;

            stopForeground(true);
            // The service stops only if startId is the latest start id.
            stopSelf(startId);
        }

        /**
         * 사용자가 adding한 HashTag들을 반환하는 메서드
         *
         * @return Hash Tag들을 모아놓은 ArrayList
         */
        @NonNull
        private ArrayList<String> collectHashTags() {
            // A null or empty body gives an empty list without creating a view.
            if (TextUtils.isEmpty(uploadEntry.articleBody)) {
                return new ArrayList<>();
            }

            // A throwaway TextView lets HashTagHelper parse the body text.
            TextView tv = new TextView(context);
            tv.setText(uploadEntry.articleBody);

            HashTagHelper helper = HashTagHelper.Creator.create(0, null);
            helper.handle(tv);
            ArrayList<String> tagList = (ArrayList<String>) helper.getAllHashTags();

            if (Utils.isEmpty(tagList)) {
                return new ArrayList<>();
            } else {
                return tagList;
            }
        }

        /**
         * Collect user locations from static image file
         *
         * @return Location 값을 갖고 있는 List
         */
        private ArrayList<ImageLocation> collectImageLocations() {
            List<VideoEntry> entries = uploadEntry.getVideoEntryList();

            List<Location> locationList = new ArrayList<>();

            for (VideoEntry entry : entries) {
                // Only image entries are read for EXIF GPS data; video entries are skipped.
                if (entry.sourceTypeImage) {
                    try {
                        ExifInterface exif = new ExifInterface(entry.sourcePath);
                        // getLatLong returns latitude and then longitude, or null when the image
                        // has no GPS tags.
                        double[] latLong = exif.getLatLong();

                        if (latLong != null) {
                            Location l;
                            l = new Location((float) latLong[0], (float) latLong[1]);
                            // contains relies on Location.equals to drop repeated coordinates,
                            // which are narrowed to float first.
                            if (!locationList.contains(l)) {
                                locationList.add(l);
                            }
                        }
                    } catch (IOException e) {
                        // An unreadable image is logged and skipped, and the remaining entries are
                        // still read.
                        Timber.e(e, e.toString());
                    }
                }
            }

            ArrayList<ImageLocation> imageLocations = new ArrayList<>();
            for (Location l : locationList) {
                imageLocations.add(new ImageLocation(l.lon, l.lat));
            }

            return imageLocations;
        }

        private void handleFailure(String report) {
            Timber.e("onPrepareFailed : %s", report);
            // With no entry, the saved UUID is cleared so that a later re-upload start finds
            // nothing to resume; otherwise the entry is marked failed and kept.
            if (VideoRendererService.this.uploadEntry == null) {
                PrefHelper.getInstance().setSavedUploadEntryUUID(null).apply();
            } else {
                VideoRendererService.this.uploadEntry.updateStatus(178);
                VideoRendererService.this.uploadEntry.save();
            }

            // The preparing records are replaced by an internal-error message, and observers are
            // then notified the same way as in prepareArticle.
            Article.deletePreparingArticle();

            com.syteno.android.alive.model.Message.deletePreparingMessage();

            String filePath = VideoRendererService.this.uploadEntry == null
                    ? null : VideoRendererService.this.uploadEntry.getFirstVideoPath();
            com.syteno.android.alive.model.Message.newInternalErrorMessage(filePath);

            EventBus.getDefault().post(new UploadEvent());

            getContentResolver().notifyChange(Article.CONTENT_URI.buildUpon().appendPath("userList").build(), null, true);
            getContentResolver().notifyChange(com.syteno.android.alive.model.Message.CONTENT_URI, null, false);

            // Each failure ends the service through shutdown.
            shutdown();
        }

    }

}
