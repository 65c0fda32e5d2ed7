package com.syteno.android.alive.studio.core;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.googlecode.mp4parser.authoring.Track;

import java.util.Arrays;
import java.util.List;

import unnamed.FastComposeTask;

/**
 * Concatenates a list of videos, with optional background music, in FastComposeTask. Instances are
 * made through FastComposer$Builder.
 */
public class FastComposer {
    private List<String> videoList;
    private String outputPath;
    private String bgmPath;
    private FastComposer$FastComposerListener listener;

    // Accessors for the compose task
    public static double getTotalDuration(FastComposer composer, List list) {
        return composer.totalDuration(list);
    }

    public static long getCutIndex(FastComposer composer, Track track, double second) {
        return composer.findCutIndex(track, second);
    }

    public static List getVideoList(FastComposer composer) {
        return composer.videoList;
    }

    public static String getBgmPath(FastComposer composer) {
        return composer.bgmPath;
    }

    public static String getOutputPath(FastComposer composer) {
        return composer.outputPath;
    }

    public static FastComposer$FastComposerListener getListener(FastComposer composer) {
        return composer.listener;
    }

    FastComposer(FastComposer$Builder builder) {
        this.videoList = builder.videoList;
        this.outputPath = builder.outputPath;
        this.bgmPath = builder.bgmPath;
        this.listener = builder.listener;
    }

    public void executeCompose() {
        // onFastComposerStart fires only after the task has been launched.
        new FastComposeTask(this, null).execute();
        if (listener != null) {
            listener.onFastComposerStart();
        }
    }

    /**
     * @return index of the first sync sample after the given time, or the sample count if there is none
     */
    private long findCutIndex(Track track, double second) {
        // Returns the 0-based index of the first sync sample starting after the given second.
        // Example: four samples of one second each and second 2.5 give 3. When no sync table
        // exists, every sample qualifies.
        long cut = 0;
        double time = 0.0;
        long[] decodingTimes = track.getSampleDurations();
        long[] syncSamples = track.getSyncSamples();

        for (int i = 0; i < decodingTimes.length; i++) {
            long delta = decodingTimes[i];
            // sample numbers start at 1
            if ((syncSamples == null || syncSamples.length == 0 || Arrays.binarySearch(syncSamples, cut + 1) >= 0)
                    && time > second) {
                cut = i;
                break;
            }
            time += (double) delta / track.getTrackMetaData().getTimescale();
            cut++;
        }
        return cut;
    }

    /**
     * @return 视频列表总长度 seconds
     */
    private double totalDuration(List<String> videoList) {
        // Files without duration metadata add nothing. Milliseconds become seconds, e.g. "1500"
        // gives 1.5.
        double total = 0l;
        for (String videoPath : videoList) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            String durationInMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(durationInMs)) {
                total += Long.parseLong(durationInMs) / 1000d;
            }
        }
        return total;
    }
}
