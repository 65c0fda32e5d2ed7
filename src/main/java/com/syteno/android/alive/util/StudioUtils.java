/*
 * Static helpers for the video studio. They check whether a file is an image or an MP4 the editor
 * accepts, copy bundled assets into internal storage and return their paths, format microsecond
 * durations as seconds text, and compute a 0 to 360 degree angle around a centre point. The video
 * checks build on each other: isValidMp4 parses the container with mp4parser, isValidVideo adds a
 * keyframe-spacing check through MediaExtractor, and isSupportedFormat reads track formats through
 * the m4m MediaFileInfo from trySetupMediaInfo. The asset helpers use fixed names in the files
 * directory, so the blank videos are copied once and reused, while bgm.aac is rewritten on each
 * call.
 */
package com.syteno.android.alive.util;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.syteno.android.alive.studio.ui.model.Point;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.googlecode.mp4parser.FileDataSourceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.m4m.MediaFileInfo;
import org.m4m.Uri;
import org.m4m.android.AndroidMediaObjectFactory;
import org.m4m.domain.MediaFormat;

import timber.log.Timber;

public class StudioUtils {

    /**
     * Accepts the file only when it parses to a movie box whose header reports a positive
     * duration; an empty path or any IOException while opening or parsing gives false.
     */
    private static boolean isValidMp4(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        IsoFile importFile = null;
        MovieBox movieBox = null;
        FileDataSourceImpl dataSource = null;
        try {
            dataSource = new FileDataSourceImpl(new File(src));
            importFile = new IsoFile(dataSource);
            movieBox = importFile.getMovieBox();
            return movieBox != null && movieBox.getMovieHeaderBox() != null
                    && movieBox.getMovieHeaderBox().getDuration() > 0;
        } catch (IOException e) {
            return false;
        } finally {
            // When the IsoFile constructor failed, nothing owns the data source yet, so it is
            // closed here directly.
            closeQuietly(importFile, movieBox);
            if (importFile == null && dataSource != null) {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // 두 점 사이의 각을 구하기
    public static double calculateAngle(Point mid, Point start, Point finger, boolean startLeft) {
        // 1. 3개의 점 All Shift
        start.x -= mid.x;
        // start and finger are shifted in place so mid becomes the origin; the caller's Point
        // objects keep these shifted coordinates after the call.
        start.y -= mid.y;
        finger.x -= mid.x;
        finger.y -= mid.y;

        // 2. Perpendicular Vector
        Point perpendicularVec = new Point(0f, 0f);
        // The perpendicular is start rotated by (-y, x) when startLeft is false and by (y, -x)
        // when true, two opposite sides of start; it tells on which side of start the finger lies.
        if (!startLeft) {
            perpendicularVec.x = start.y * (-1);
            perpendicularVec.y = start.x;
        } else {
            perpendicularVec.x = start.y;
            perpendicularVec.y = start.x * (-1);
        }

        // Dot product over lengths gives the cosine; if finger sits on mid its length is zero, the
        // result is NaN, the degree > 90 test fails and NaN is returned.
        double cosAngleToPerpendicularVec = (perpendicularVec.x * finger.x + perpendicularVec.y * finger.y)
                / (Math.sqrt(perpendicularVec.x * perpendicularVec.x + perpendicularVec.y * perpendicularVec.y)
                * Math.sqrt(finger.x * finger.x + finger.y * finger.y));

        double degree = (360 * Math.acos(cosAngleToPerpendicularVec)) / (2 * Math.PI);;

        // More than 90 degrees from the perpendicular puts the finger on the far side, so the
        // plain 0 to 180 angle from start is mirrored into 180 to 360. With mid (0,0), start (1,0)
        // and startLeft false, finger (0,1) returns 90, and finger (0,-1) is 180 degrees from the
        // perpendicular and returns 360 - 90 = 270.
        if (degree > 90) {
            cosAngleToPerpendicularVec = (start.x * finger.x + start.y * finger.y)
                    / (Math.sqrt(start.x * start.x + start.y * start.y)
                    * Math.sqrt(finger.x * finger.x + finger.y * finger.y));
            degree = (360 * Math.acos(cosAngleToPerpendicularVec)) / (2 * Math.PI);

            return 360 - degree;
        } else {
            cosAngleToPerpendicularVec = (start.x * finger.x + start.y * finger.y)
                    / (Math.sqrt(start.x * start.x + start.y * start.y)
                    * Math.sqrt(finger.x * finger.x + finger.y * finger.y));
            degree = (360 * Math.acos(cosAngleToPerpendicularVec)) / (2 * Math.PI);

            return degree;
        }
    }

    /**
     * Keeps whole seconds and one tenth digit, truncating: 12,345,678 gives 12 and 3. With
     * addExtraDecimalZero true the seconds are zero-padded to two digits (5,300,000 gives 05.3s),
     * otherwise space-padded ( 5.3s); more than 99 seconds just widens the field.
     */
    public static String durationToString(long durationUs, boolean addExtraDecimalZero) {
        long durationSec = durationUs / 1000000L;
        int durationDecimal = (int) ((durationUs - (durationSec * 1000000L)) / 100000L);

        String durationStr = null;
        if (addExtraDecimalZero) {
            durationStr = String.format(Locale.ENGLISH, "%02d.%01ds", (int) durationSec, durationDecimal);
        } else {
            durationStr = String.format(Locale.ENGLISH, "%2d", (int) durationSec) + ".";
            durationStr += String.format(Locale.ENGLISH, "%1d", durationDecimal) + "s";
        }
        return durationStr;
    }

    /**
     * Copies the asset named fileName over bgm.aac on every call, so the path refers to the most
     * recently requested track. Copy errors are swallowed and the path is still returned, so the
     * file may be missing or partly written.
     */
    public static String getBgmFilePath(Context context, String fileName) {
        String bgmFilePath = context.getFilesDir().getAbsolutePath() + "/" + "bgm.aac";
        File bgmFile = new File(bgmFilePath);
        if (bgmFile.exists()) {
            FileUtils.deleteFile(bgmFilePath);
        }
        try (InputStream inputStream = context.getAssets().open(fileName);
             OutputStream output = new FileOutputStream(bgmFile)) {
            byte[] buffer = new byte[2048];
            int size;
            while ((size = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
        } catch (IOException ignored) {
        }

        return bgmFilePath;
    }

    /**
     * Copies the bundled blank10s.mp4 only when no file exists yet; an existing file is reused
     * without checking its contents.
     */
    public static String getBlank10sVideoFilePath(Context context) {
        String blank10sMp4FilePath = context.getFilesDir().getAbsolutePath() + "/" + "blank10s.mp4";
        File blank10sMp4File = new File(blank10sMp4FilePath);
        if (blank10sMp4File.exists()) {
            return blank10sMp4FilePath;
        }
        try (InputStream inputStream = context.getAssets().open("blank10s.mp4");
             OutputStream output = new FileOutputStream(blank10sMp4File)) {
            byte[] buffer = new byte[2048];
            int size;
            while ((size = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
        } catch (IOException ignored) {
            // A failed copy removes the partial file so the next call retries, but this call still
            // returns the path.
            blank10sMp4File.delete();
        }
        return blank10sMp4FilePath;
    }

    /**
     * Like getBlank10sVideoFilePath, for the bundled "blank.mp4": copied once to internal storage,
     * and any existing copy is returned as is.
     */
    public static String getBlankVideoFilePath(Context context) {
        String blankMp4FilePath = context.getFilesDir().getAbsolutePath() + "/" + "blank.mp4";
        File blankMp4File = new File(blankMp4FilePath);
        if (blankMp4File.exists()) {
            return blankMp4FilePath;
        }
        try (InputStream inputStream = context.getAssets().open("blank.mp4");
             OutputStream output = new FileOutputStream(blankMp4File)) {
            byte[] buffer = new byte[2048];
            int size;
            while ((size = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
        } catch (IOException ignored) {
            blankMp4File.delete();
        }
        return blankMp4FilePath;
    }

    /**
     * Decides by the extension of the file name alone, without opening the file; null or empty
     * paths and names without an extension give false.
     */
    public static boolean isImageType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        String fileExtension = FileUtils.getFileExtension(FileUtils.getFileNameFromPath(filePath));
        if (TextUtils.isEmpty(fileExtension)) {
            return false;
        }

        fileExtension = fileExtension.toLowerCase();
        return ".jpeg".contains(fileExtension)
                || ".jpg".contains(fileExtension)
                || ".png".contains(fileExtension);
    }

    /**
     * Images pass at once. Otherwise the file must open through m4m with a video track of type
     * video/avc, and any audio track must be audio/mp4a-latm: an H.264 file with no audio passes,
     * one with any other audio type is rejected.
     */
    public static boolean isSupportedFormat(Context context, String path) {
        if (isImageType(path)) {
            return true;
        }

        MediaFileInfo mediaFileInfo = trySetupMediaInfo(context, path);
        // Null covers an empty path and the open failures logged by trySetupMediaInfo; files with
        // no video track fail here too.
        if (mediaFileInfo == null || mediaFileInfo.getVideoFormat() == null) {
            return false;
        }

        MediaFormat videoFormat = mediaFileInfo.getVideoFormat();
        MediaFormat audioFormat = mediaFileInfo.getAudioFormat();

        long videoDurationMSec = videoFormat.getDuration();
        String videoMime = videoFormat.getMimeType();
        Timber.d("videoFormat / videoDuration %s, videoMime %s", videoDurationMSec, videoMime);

        if (audioFormat != null) {
            long audioDurationUs = audioFormat.getDuration();
            String audioMime = audioFormat.getMimeType();
            Timber.d("audioFormat / audioDurationUs %s, audioMime %s", audioDurationUs, audioMime);
            if (!"video/avc".equals(videoMime)
                    || !"audio/mp4a-latm".equals(audioMime)) {
                return false;
            }
        } else {
            if (!"video/avc".equals(videoMime)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Without requireStrictCheck only the container check runs. The strict check records the
     * millisecond time of each sync sample in the first video/avc track; any exception, including
     * a duration that cannot be parsed, gives false, and both media objects are released in
     * finally.
     */
    public static boolean isValidVideo(String videoPath, boolean requireStrictCheck) throws IOException {
        if (!isValidMp4(videoPath)) {
            return false;
        }

        if (!requireStrictCheck) {
            return true;
        }

        MediaExtractor extractor = new MediaExtractor();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            extractor.setDataSource(videoPath);
            retriever.setDataSource(videoPath);

            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString("mime");
                if ("video/avc".equals(mime)) {
                    extractor.selectTrack(i);
                    break;
                }
            }

            List<Long> timeStampCurrentPositionList = new ArrayList<>();
            long timeStampCurrentPositionMsec;
            while (extractor.getSampleTime() != -1) {
                timeStampCurrentPositionMsec = extractor.getSampleTime() / 1000;
                if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) > 0) {
                    timeStampCurrentPositionList.add(timeStampCurrentPositionMsec);
                }
                if (!extractor.advance()) {
                    break;
                }
            }
            long durationMSec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            Timber.d("durationMSec %s, keyframeCount %s", durationMSec, timeStampCurrentPositionList.size());

            // With fewer than two keyframes no interval can be measured, so only clips under 4000
            // ms pass.
            if (timeStampCurrentPositionList.size() < 2) {
                return durationMSec < 4000;
            }

            // Each later interval is compared with the first: keyframes at 0, 2000, 4000 and 9500
            // ms give intervals 2000, 2000 and 5500, and 5500 is 3500 away from 2000, beyond the
            // 3000 ms allowed, so the file fails.
            long firstTimeStampInterval = timeStampCurrentPositionList.get(1) - timeStampCurrentPositionList.get(0);
            for (int i = 1; i < timeStampCurrentPositionList.size() - 1; i++) {
                long timeStampInterval = timeStampCurrentPositionList.get(i + 1) - timeStampCurrentPositionList.get(i);
                Timber.d("firstTimeStampSegmentMs %s, timeStampSegmentMs %s, Math.abs(firstTimeStampSegmentMs - timeStampSegmentMs) %s",
                        firstTimeStampInterval, timeStampInterval, Math.abs(firstTimeStampInterval - timeStampInterval));
                if (Math.abs(firstTimeStampInterval - timeStampInterval) > 3000) {
                    Timber.e("Transcode error / durationMSec %s, keyframeCount %s, firstTimeStampSegmentMs %s, timeStampSegmentMs %s", durationMSec, timeStampCurrentPositionList.size(), firstTimeStampInterval, timeStampInterval);
                    return false;
                }
            }
        } catch (Exception e) {
            Timber.e(e, e.toString());
            return false;
        } finally {
            extractor.release();
            retriever.release();
        }
        return true;
    }

    /**
     * Null pointer, I/O and illegal-argument errors while building the factory or setting the URI
     * are logged and returned as null, as is an empty path; callers must check for null.
     */
    @Nullable
    public static MediaFileInfo trySetupMediaInfo(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        try {
            AndroidMediaObjectFactory factory = new AndroidMediaObjectFactory(context);
            MediaFileInfo mediaFileInfo = new MediaFileInfo(factory);
            mediaFileInfo.setUri(new Uri(path));

            return mediaFileInfo;
        } catch (NullPointerException | IOException | IllegalArgumentException e) {
            Timber.e(e, e.toString());
            return null;
        }
    }

    /**
     * Like trySetupMediaInfo(Context, String), with the caller's media object factory. A file that
     * cannot be read is reported as IOException; other failures give null.
     */
    @Nullable
    public static MediaFileInfo trySetupMediaInfo(AndroidMediaObjectFactory factory, Uri uri) throws IOException {
        try {
            MediaFileInfo mediaFileInfo = new MediaFileInfo(factory);
            mediaFileInfo.setUri(uri);
            return mediaFileInfo;
        } catch (NullPointerException | IllegalArgumentException e) {
            Timber.e(e, e.toString());
            return null;
        }
    }

    /**
     * Each non-null object is closed on its own with IOException ignored, so a failure closing the
     * first does not skip the second.
     */
    private static void closeQuietly(IsoFile importFile, MovieBox movieBox) {
        if (importFile != null) {
            try {
                importFile.close();
            } catch (IOException ignored) {
            }
        }

        if (movieBox != null) {
            try {
                movieBox.close();
            } catch (IOException ignored) {
            }
        }
    }

}
