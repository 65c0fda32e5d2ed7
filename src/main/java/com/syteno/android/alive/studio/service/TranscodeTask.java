/*
 * Turns one video entry into one transcoder job and passes its lifecycle on to a listener. The
 * constructor first reads the source's media info, then picks an output file, then builds the
 * transcoder, because the builder needs both the media info and the output path. An image entry is
 * rendered over a blank source video. Any other entry is trimmed to its segment. The task
 * registers itself as the transcoder's progress listener, so start, done and error callbacks
 * arrive here and are forwarded with the entry's sequence number; a listener must be set before
 * startTranscode is called.
 */
package com.syteno.android.alive.studio.service;

import android.content.Context;

import com.syteno.android.alive.studio.core.VideoTranscoder;
import com.syteno.android.alive.studio.core.VideoTranscoderImage;
import com.syteno.android.alive.studio.core.VideoTranscoderTrim;
import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.model.upload.Resolution;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.Utils;

import org.m4m.IProgressListener;
import org.m4m.MediaFileInfo;

import timber.log.Timber;

public class TranscodeTask implements IProgressListener {

    private final Context context;
    private final VideoEntry entry;
    private final Resolution resolution;
    private VideoTranscoder transcoder;
    private String outputPath;
    private TranscodeTaskListener listener;
    /**
     * Null means the source could not be set up; startTranscode then reports an error and never
     * starts the transcoder.
     */
    private MediaFileInfo mediaInfo;

    public TranscodeTask(Context context, VideoEntry entry, Resolution resolution) {
        this.context = context;
        this.entry = entry;
        this.resolution = resolution;
        // The order matters: createTranscoder reads both mediaInfo and outputPath, so they must be
        // set first.
        setupMediaInfo();
        generateOutputPath();
        createTranscoder();
    }

    /**
     * 트랜스코딩 결과 파일을 저장할 경로 설정
     */
    private void generateOutputPath() {
        // The file name comes from a freshly generated UUID, so each task in a batch writes to its
        // own output file.
        String fileName = Utils.generateUUID(true);
        outputPath = FileUtils.getInternalVideoPath(context, fileName);
    }

    /**
     * set resource file path
     */
    private void setupMediaInfo() {
        String sourcePath;
        // An image entry has no video of its own, so a blank video from StudioUtils supplies the
        // media info that the image encoder is built on.
        if (entry.sourceTypeImage) {  // image to video
            sourcePath = StudioUtils.getBlank10sVideoFilePath(context);
        } else {  // video to video
            sourcePath = entry.sourcePath;
        }

        mediaInfo = StudioUtils.trySetupMediaInfo(context, sourcePath);
    }

    /**
     * create trim or image 2 video differently
     */
    private void createTranscoder() {
        if (entry.sourceTypeImage) {
            // The image is passed separately, and the duration comes from the entry rather than
            // from the blank source video.
            transcoder = new VideoTranscoderImage.Builder(context)
                    .setImagePath(entry.sourcePath)
                    .setAnimationType(entry.imgAnimationType)
                    .setDurationUs(entry.getDurationUs())
                    .setMediaFileInfo(mediaInfo)
                    .setResolution(resolution)
                    .setOutputPath(outputPath)  // 변환 결과 저장 경로
                    .setProgressListener(this)
                    .build();
        } else {
            // Only the part between the entry's segment start and end times is kept.
            transcoder = new VideoTranscoderTrim.Builder(context)
                    .setSegment(entry.segStartTimeUs, entry.segEndTimeUs)
                    .setMediaFileInfo(mediaInfo)
                    .setResolution(resolution)
                    .setOutputPath(outputPath)  // 변환 결과 저장 경로
                    .setProgressListener(this)
                    .build();
        }
    }

    @Override
    public void onMediaStart() {
        Timber.d("onMediaStart");
        // Hands this task to the listener so that it can be stopped later; the listener must be
        // set by this point.
        listener.onTranscodeStart(entry.sequence, this);
    }

    @Override
    public void onMediaProgress(float progress) {
        // Progress is only logged and is not forwarded to the listener.
        Timber.d("onMediaProgress / index %s, progress %s", entry.sequence, progress);
    }

    @Override
    public void onMediaPause() {
        Timber.d("onMediaPause");
    }

    @Override
    public void onMediaStop() {
        Timber.d("onMediaStop");
    }

    @Override
    public void onError(Exception e) {
        Timber.e(e, e.toString());
        // Only the sequence number is forwarded; the exception itself stays in the log.
        listener.onTranscodeError(entry.sequence);
    }

    @Override
    public void onMediaDone() {
        Timber.d("onMediaDone");
        // The reported result is the path chosen in the constructor.
        listener.onTranscodeComplete(entry.sequence, outputPath);
    }

    public void setTranscodeTaskListener(TranscodeTaskListener listener) {
        this.listener = listener;
    }

    public void startTranscode() {
        // When the source could not be read, the error is reported at once, on the caller's
        // thread, and no transcoder work runs.
        if (mediaInfo == null) {
            listener.onTranscodeError(entry.sequence);
        } else {
            transcoder.startTranscode();
        }
    }

    public void stopTranscode() {
        if (transcoder != null) {
            transcoder.stopTranscode();
        }
    }

    /**
     * Each callback carries the entry's sequence number, which the manager uses as an array index.
     */
    public interface TranscodeTaskListener {

        void onTranscodeStart(int index, TranscodeTask task);

        void onTranscodeComplete(int index, String outputPath);

        void onTranscodeError(int index);

    }
}
