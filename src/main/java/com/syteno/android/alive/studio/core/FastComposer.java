/*
 * Joins MP4 clips without re-encoding, using mp4parser, and optionally replaces their sound with a
 * background AAC track. executeCompose starts a background AsyncTask and then calls
 * onFastComposerStart. The task reads the composer's private state through static accessors,
 * appends all video tracks, and either crops the background music to the clips' total length or
 * appends the clips' audio. It writes the file and reports the path or the error text from
 * onPostExecute.
 */
package com.syteno.android.alive.studio.core;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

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
        // When called on the main thread, onFastComposerStart runs before the task's result
        // callback, which is posted to the main thread later.
        new FastComposeTask(this, null).execute();
        if (listener != null) {
            listener.onFastComposerStart();
        }
    }

    /**
     * @return index of the first sync sample after the given time, or the sample count if there is none
     */
    private long findCutIndex(Track track, double second) {
        // Walks the samples while adding up their start times in seconds, and stops at the first
        // sync sample (or any sample if the track has no sync table) that starts after second.
        // Example: 1024-sample AAC frames at timescale 44100 last about 0.02322 s each; for second
        // = 10, sample 430 starts at about 9.985 s and sample 431 at about 10.007 s, so the result
        // is 431.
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
            // Time is added after the check, so at the check it holds the start time of sample i.
            time += (double) delta / track.getTrackMetaData().getTimescale();
            cut++;
        }
        return cut;
    }

    /**
     * @return 视频列表总长度 seconds
     */
    private double totalDuration(List<String> videoList) {
        // Returns seconds; a file with no duration metadata adds 0, and 2500 ms adds 2.5.
        double total = 0l;
        for (String videoPath : videoList) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoPath);
                String durationInMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!TextUtils.isEmpty(durationInMs)) {
                    total += Long.parseLong(durationInMs) / 1000d;
                }
            } finally {
                // A failure to release is logged and does not stop the loop.
                try {
                    mmr.release();
                } catch (Exception e) {
                    Timber.e(e, e.toString());
                }
            }
        }
        return total;
    }

    /**
     * Joins the videos with mp4parser. With background music, the clips' own sound is replaced by
     * the music cut at the first sync sample after the total video length; otherwise the clips'
     * audio is joined too. The result goes to the listener on the main thread.
     */
    private static class FastComposeTask extends AsyncTask<Void, Void, String> {
        private final FastComposer composer;
        private String errorMessage;

        /**
         * The second argument is ignored.
         */
        FastComposeTask(FastComposer composer, Object unused) {
            this.composer = composer;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                List<String> videoList = getVideoList(composer);
                String bgmPath = getBgmPath(composer);
                List<Track> videoTracks = new ArrayList<>();
                List<Track> audioTracks = new ArrayList<>();
                for (String videoPath : videoList) {
                    for (Track track : MovieCreator.build(videoPath).getTracks()) {
                        // Tracks whose handler is neither "vide" nor "soun" are dropped.
                        if ("vide".equals(track.getHandler())) {
                            videoTracks.add(track);
                        } else if ("soun".equals(track.getHandler())) {
                            audioTracks.add(track);
                        }
                    }
                }

                Movie result = new Movie();
                // With no video tracks, the output has no video track.
                if (!videoTracks.isEmpty()) {
                    result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
                }
                if (!TextUtils.isEmpty(bgmPath)) {
                    Track bgmTrack = new AACTrackImpl(new FileDataSourceImpl(bgmPath));
                    long cutIndex = getCutIndex(composer, bgmTrack, getTotalDuration(composer, videoList));
                    // The crop keeps samples from 0 up to but not including cutIndex, so the music
                    // ends at the first sync sample past the total video length; the clips' own
                    // audio is not used.
                    result.addTrack(new CroppedTrack(bgmTrack, 0, cutIndex));
                } else if (!audioTracks.isEmpty()) {
                    result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
                }

                String outputPath = getOutputPath(composer);
                Container container = new DefaultMp4Builder().build(result);
                // Try-with-resources closes both the channel and the stream, even if writing
                // fails.
                try (FileOutputStream fos = new FileOutputStream(outputPath);
                     FileChannel channel = fos.getChannel()) {
                    container.writeContainer(channel);
                }
                return outputPath;
            } catch (IOException | RuntimeException e) {
                Timber.e(e, e.toString());
                errorMessage = e.toString();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String outputPath) {
            FastComposer$FastComposerListener listener = getListener(composer);
            if (listener == null) {
                return;
            }
            if (outputPath != null) {
                listener.onFastComposerComplete(outputPath);
            } else {
                listener.onFastComposerError(errorMessage);
            }
        }
    }

    private static final class BuilderAccessTag {
    }
}
