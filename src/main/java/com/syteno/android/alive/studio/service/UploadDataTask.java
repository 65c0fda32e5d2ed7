/*
 * Turns the joined output video into the upload payload, which is a binary file plus a JSON
 * description. The entry's stored upload data is parsed, a scene for the output video with its
 * length in seconds is appended, and the effects and the background music are checked for temp
 * files. With no temp file the output video itself is the binary. Otherwise a new file is written
 * holding the video, then each effect temp file, then the bgm temp file, and tempFiles records
 * each part's size and name in the same order. The entry is saved with both paths, the JSON is
 * written, and the listener receives the entry; an invalid video or an IOException goes to
 * onUploadDataTaskError instead.
 */
package com.syteno.android.alive.studio.service;

import android.content.Context;
import android.text.TextUtils;

import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.model.upload.Effect;
import com.syteno.android.alive.studio.model.upload.Scene;
import com.syteno.android.alive.studio.model.upload.TempFile;
import com.syteno.android.alive.studio.model.upload.UploadData;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.m4m.MediaFileInfo;
import org.m4m.Uri;
import org.m4m.android.AndroidMediaObjectFactory;

import timber.log.Timber;

/**
 * create .alive file (merge multiple files into single file to upload) and .json file (data for register)
 */
public class UploadDataTask {

    private final Context context;

    private final UploadEntry entry;

    private final String outputVideoPath;

    public UploadDataTask(Context context, UploadEntry entry, String outputVideoPath) {
        this.context = context;
        this.entry = entry;
        this.outputVideoPath = outputVideoPath;
    }

    /**
     * start task
     */
    public void prepareUploadData(UploadDataTaskListener listener) {
        try {
            Timber.d("start create upload data / outputVideoPath : %s", outputVideoPath);
            // Nothing is written when the output video fails this check.
            if (!StudioUtils.isValidVideo(outputVideoPath, true)) {
                listener.onUploadDataTaskError("Output video is not valid");
                return;
            }

            Gson gson = new Gson();
            // The scene and tempFiles added below go only into the JSON file written at the end;
            // entry.uploadDataStr itself is not changed here.
            UploadData uploadData = gson.fromJson(entry.uploadDataStr, UploadData.class);
            MediaFileInfo mediaInfo = new MediaFileInfo(new AndroidMediaObjectFactory(context));
            mediaInfo.setUri(new Uri(outputVideoPath));
            // Example: a duration of 12,500,000 microseconds becomes a scene length of 12.5
            // seconds.
            long durationMicroSec = mediaInfo.getDurationInMicroSec();
            uploadData.scenes.add(new Scene(FileUtils.getFileNameFromPath(outputVideoPath), durationMicroSec / 1E6F));

            boolean hasTempFile = false;
            for (Effect effect : uploadData.effects) {
                // Any non-null tempFile counts here, even an empty one, while the write loop below
                // copies only non-empty names.
                if (effect.tempFile != null) {
                    hasTempFile = true;
                    break;
                }
            }

            // The bgm is checked only when no effect has a temp file.
            if (!hasTempFile) {
                // check bgm temp file
                if (uploadData.bgm != null && !TextUtils.isEmpty(uploadData.bgm.tempFile)) {
                    hasTempFile = true;
                }
            }

            // if (hasTempFile) -> .alive (merge sources), else -> use transcode output
            entry.binaryFilePath = outputVideoPath;
            if (hasTempFile) {
                // The merged file goes into the internal temp directory under a generated name
                // with the alive extension.
                entry.binaryFilePath = FileUtils.getInternalTempPath(context, Utils.generateUUID(true), "alive");

                File aliveFile = new File(entry.binaryFilePath);
                FileOutputStream fos = new FileOutputStream(aliveFile);
                // The finally block closes the stream even when a copy throws; the IOException
                // then reaches the outer catch.
                try {

                uploadData.tempFiles = new ArrayList<>();

                long videoSize = FileUtils.getFileSize(outputVideoPath);
                // The video's tempFiles entry is added right before its bytes are written, so the
                // list order matches the byte order in the file and each size marks where a part
                // ends.
                uploadData.tempFiles.add(new TempFile(videoSize, FileUtils.getFileNameFromPath(outputVideoPath)));
                FileUtils.writeFileToStream(outputVideoPath, fos);

                String filePath;
                long dataSize;

                for (Effect effect : uploadData.effects) {
                    if (!TextUtils.isEmpty(effect.tempFile)) {
                        // Effect temp files are looked up by name in the internal image directory,
                        // with an empty extension.
                        filePath = FileUtils.getInternalImagePath(context, effect.tempFile, "");
                        dataSize = FileUtils.getFileSize(filePath);
                        uploadData.tempFiles.add(new TempFile(dataSize, effect.tempFile));

                        FileUtils.writeFileToStream(filePath, fos);
                    }
                }

                // background music write
                if (uploadData.bgm != null && !TextUtils.isEmpty(uploadData.bgm.tempFile)) {
                    // The bgm part comes last and is read from the internal audio directory.
                    filePath = FileUtils.getInternalAudioPath(context, uploadData.bgm.tempFile, "");
                    dataSize = FileUtils.getFileSize(filePath);
                    uploadData.tempFiles.add(new TempFile(dataSize, uploadData.bgm.tempFile));

                    FileUtils.writeFileToStream(filePath, fos);
                }

                } finally {
                    fos.close();
                }
            }

            // When nothing was merged, this logs the length of the output video.
            Timber.d(".alive file length %s", new File(entry.binaryFilePath).length());

            // The entry is saved with both paths before the JSON content is on disk.
            entry.jsonFilePath = FileUtils.getInternalTempPath(context, Utils.generateUUID(true), "json");
            entry.save();

            String json = new Gson().toJson(uploadData);
            Timber.d("json string  : %s", json);

            File jsonFile = new File(entry.jsonFilePath);
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(jsonFile));
            try {
                writer.write(json);
            } finally {
                writer.close();
            }

            listener.onUploadDataTaskComplete(entry);
        } catch (IOException e) {
            Timber.e(e, e.toString());
            // Only IOException is caught here; any other exception propagates to the caller.
            listener.onUploadDataTaskError(e.toString());
        }
    }

    public interface UploadDataTaskListener {

        void onUploadDataTaskComplete(UploadEntry entry);

        void onUploadDataTaskError(String errorMsg);

    }
}
