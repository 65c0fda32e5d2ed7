/*
 * Turns a request to render and upload an upload entry into a call to VideoRendererService, made
 * on a background thread. startRenderingAndUploading packs the entry's uuid and two options into
 * an intent. onStartCommand looks the entry up, queues its values on the handler and then sends a
 * message carrying the start id; handleMessage takes the values off the queue in the same order,
 * picks a frame size and passes the work on. A missing entry or a removed task goes to
 * onPrepareFailed, which clears the preparing message and temp file and notifies observers of the
 * message content URI.
 */
package com.syteno.android.alive.studio.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Looper;
import android.os.Process;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.service.VideoRendererService;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.Utils;

import timber.log.Timber;

public class RenderingService extends Service {
    private UploadEntry entry;

    private String tempFilePath;

    private RenderingHandler worker;

    /**
     * Static entry point so the nested handler can report a failure through the service's private
     * onPrepareFailed.
     */
    public static void handlePrepareFailed(RenderingService renderingService, String e) {
        renderingService.onPrepareFailed(e);
    }

    /**
     * Both flags travel as intent extras; onStartCommand reads them back with true as the default
     * when an extra is absent.
     */
    public static void startRenderingAndUploading(Context context, String entryUUID, boolean isSquareCrop, boolean isHighQuality) {
        Intent intent = new Intent(context, RenderingService.class);
        intent.putExtra("extra_upload_entry_uuid", entryUUID);
        intent.putExtra("extra_square_crop", isSquareCrop);
        intent.putExtra("extra_high_quality", isHighQuality);
        context.startService(intent);
    }

    public static void stopRenderingService(Context context) {
        context.stopService(new Intent(context, RenderingService.class));
    }

    @Override
    public void onCreate() {
        // The thread's looper runs every handleMessage, so the work stays off the main thread at
        // background priority; the thread lives until release quits the looper.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        worker = new RenderingHandler(RenderingService.this, thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent.getStringExtra("extra_upload_entry_uuid");
        boolean isSquareCrop = intent.getBooleanExtra("extra_square_crop", true);
        boolean isHighQuality = intent.getBooleanExtra("extra_high_quality", true);

        // entry and tempFilePath are overwritten on every start, so onPrepareFailed sees the
        // values of the most recent start, not necessarily those of the message being handled.
        entry = UploadEntry.getUploadEntry(uuid);
        tempFilePath = FileUtils.getInternalVideoPath(RenderingService.this, Utils.generateUUID(true));

        // Queueing must come before sending: handleMessage removes one queued start per message,
        // and removing from an empty queue throws NoSuchElementException.
        RenderingHandler.prepare(worker, uuid, entry, tempFilePath, isSquareCrop, isHighQuality);

        Message msg = worker.obtainMessage();
        // The start id lets handleMessage call stopSelf(startId), which stops the service only
        // when no later start has arrived.
        msg.arg1 = startId;
        worker.sendMessage(msg);

        // If the process is killed, the system does not recreate the service to redeliver this
        // intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        RenderingHandler.release(worker);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Called when the user removes the app's task. The work is treated as failed, the service
        // is stopped and the worker's looper is quit, which discards any messages not yet handled.
        Timber.d("onTaskRemoved");
        onPrepareFailed(null);
        stopSelf();
        RenderingHandler.release(worker);
    }

    private void onPrepareFailed(String error) {
        // With no entry, only the preparing message, the saved uuid and the temp file are cleared.
        // With an entry, the entry is also saved with status 178 and an internal error message is
        // created for its uuid; the service then leaves the foreground and stops. Either way the
        // message content URI is notified so observers reload.
        Timber.e("onPrepareFailed : %s", error);

        if (entry == null) {
            com.syteno.android.alive.model.Message.deletePreparingMessage();
            PrefHelper.getInstance().setSavedUploadEntryUUID(null);
            FileUtils.deleteFile(tempFilePath);
            getContentResolver().notifyChange(com.syteno.android.alive.model.Message.CONTENT_URI, null, false);
        } else {
            entry.updateStatus(178);
            entry.save();
            com.syteno.android.alive.model.Message.deletePreparingMessage();
            com.syteno.android.alive.model.Message.newInternalErrorMessage(entry.uuid);
            FileUtils.deleteFile(tempFilePath);
            getContentResolver().notifyChange(com.syteno.android.alive.model.Message.CONTENT_URI, null, false);

            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * The worker of this service: it renders and uploads the prepared entry by handing it to
     * VideoRendererService, the pipeline that renders and uploads studio entries, at the size the
     * studio's square and quality options give; without an entry the start fails.
     */
    private static class RenderingHandler extends Handler {
        private final RenderingService service;
        /** One start's values a message, in the order the starts were prepared and sent. */
        private final Queue<Object[]> starts = new ConcurrentLinkedQueue<>();

        RenderingHandler(RenderingService service, Looper looper) {
            super(looper);
            this.service = service;
        }

        /**
         * Packs one start's values into an array that handleMessage reads back by index: uuid,
         * entry, square flag, quality flag.
         */
        static void prepare(RenderingHandler handler, String uuid, UploadEntry entry, String tempPath,
                boolean squareCrop, boolean highQuality) {
            handler.starts.add(new Object[]{uuid, entry, squareCrop, highQuality});
        }

        static void release(RenderingHandler handler) {
            // Quitting the looper ends the HandlerThread; messages still queued are discarded, and
            // later sends are refused.
            handler.getLooper().quit();
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message consumes exactly one queued start, and the casts must match the order
            // in which prepare stores the values.
            Object[] start = starts.remove();
            String uuid = (String) start[0];
            UploadEntry entry = (UploadEntry) start[1];
            boolean squareCrop = (Boolean) start[2];
            boolean highQuality = (Boolean) start[3];
            // A null entry is reported through onPrepareFailed and nothing is rendered.
            if (entry == null) {
                handlePrepareFailed(service, "no upload entry " + uuid);
                return;
            }
            // Frame size by option: square high gives 1024x1024, square low 720x720, wide high
            // 1280x720 and wide low 854x480.
            int width = squareCrop ? (highQuality ? 1024 : 720) : (highQuality ? 1280 : 854);
            int height = squareCrop ? width : (highQuality ? 720 : 480);
            VideoRendererService.startRenderingAndUploading(service, uuid, width, height);
            // Stops the service only if arg1 is the latest start id, so a start queued after this
            // one keeps the service running.
            service.stopSelf(msg.arg1);
        }
    }
}
