/*
 * Turns an AAC audio file into an MP4 that holds only that audio, cut to a given length, as an
 * AsyncTask run on the shared thread pool. The Builder supplies the context, the audio path, the
 * duration in seconds and the listener. start leads to the start callback, then the crop and write
 * to an internal path in the background, then the complete callback with that path. A file whose
 * extension does not contain "aac", and any parse, write or memory failure, ends with a null
 * result and the error callback.
 */
package com.syteno.android.alive.studio.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.syteno.android.alive.util.FileUtils;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;

import timber.log.Timber;

public class FastMuxAudioComposer extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final String audioPath;
    /**
     * Seconds of audio to keep; it stays 0.0 if setDurationSec is never called, and then the start
     * and end indices are both 1, so the crop keeps no samples.
     */
    private final double durationSec;
    private final ComposerBgmVideoListener listener;

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onComposeBgmVideoStart();
        }
    }

    /**
     * Adds up the sample durations in seconds (duration / timescale) and returns the index of the
     * first sync sample whose start lies strictly after startTime. With no sync table, every
     * sample counts. Example: 1024-sample AAC frames at 44100 Hz last about 0.0232 s, so startTime
     * 1.0 returns 44, since 43 * 0.0232 = 0.998 and 44 * 0.0232 = 1.021.
     */
    private long getSampleIndexAtTime(Track track, double startTime) {
        long[] timeOfSamples = track.getSampleDurations();
        long[] syncSamples = track.getSyncSamples();

        long rc = 0;
        double startTimePosition = 0;
        for (int i = 0; i < timeOfSamples.length; i++) {
            long duration = timeOfSamples[i];
            // Sync table entries are 1-based sample numbers, hence rc + 1; binarySearch needs the
            // table sorted in ascending order.
            if (syncSamples == null || syncSamples.length == 0 || Arrays.binarySearch(syncSamples, rc + 1) >= 0) {
                if (startTimePosition > startTime) {
                    return rc;
                }
            }
            startTimePosition += (double) duration / (double) track.getTrackMetaData().getTimescale();
            rc++;
        }

        // When no qualifying sample starts after startTime, the total sample count is returned, so
        // the crop runs to the end of the file.
        return rc;
    }

    public void start() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface ComposerBgmVideoListener {
        void onComposeBgmVideoStart();

        void onComposeBgmVideoComplete(String tempPath);

        void onComposeBgmVideoError();
    }

    public static class Builder {
        private final Context context;
        private String audioPath;
        private double durationSec;
        private ComposerBgmVideoListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioPath(String audioPath) {
            this.audioPath = audioPath;
            return this;
        }

        public Builder setDurationSec(double durationSec) {
            this.durationSec = durationSec;
            return this;
        }

        public Builder setBgmVideoListener(ComposerBgmVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public FastMuxAudioComposer build() {
            return new FastMuxAudioComposer(this);
        }
    }

    private FastMuxAudioComposer(Builder builder) {
        this.context = builder.context;
        this.audioPath = builder.audioPath;
        this.durationSec = builder.durationSec;
        this.listener = builder.listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            Movie movie = new Movie();

            String fileName = FileUtils.getFileNameFromPath(audioPath);
            String ext = FileUtils.getFileExtension(fileName);
            // This is a substring test, so any extension containing "aac" passes; AACTrackImpl
            // then reads the file as a raw ADTS AAC stream.
            if (!TextUtils.isEmpty(ext) && ext.contains("aac")) {
                Track aacTrack = new AACTrackImpl(new FileDataSourceImpl(audioPath));
                // Because the comparison is strictly greater, a startTime of 0 returns 1, so the
                // crop begins at sample index 1.
                long startSample1 = getSampleIndexAtTime(aacTrack, 0);
                long endSample1 = getSampleIndexAtTime(aacTrack, durationSec);
                // CroppedTrack keeps samples from startSample1 up to, but not including,
                // endSample1; a duration longer than the file gives the full sample count, and so
                // everything to the end.
                Track aacTrack1Cropped = new CroppedTrack(aacTrack, startSample1, endSample1);
                movie.addTrack(aacTrack1Cropped);
            } else {
                // Only audio files with an AAC extension are supported.
                return null;
            }

            // Build the merged video
            final String outputPath = FileUtils.getInternalBgmVideoOutputPath(context);
            // The movie holds only the cropped audio track, so the written MP4 has no video track.
            Container out = new DefaultMp4Builder().build(movie);
            FileOutputStream fos = new FileOutputStream(outputPath);
            try {
                FileChannel fc = fos.getChannel();
                out.writeContainer(fc);
                fc.close();
            } finally {
                fos.close();
            }

            return outputPath;
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            Timber.e(e, e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(String mergedOutputPath) {
        if (listener == null) {
            return;
        }
        if (!TextUtils.isEmpty(mergedOutputPath)) {
            listener.onComposeBgmVideoComplete(mergedOutputPath);
        } else {
            // Unlike the other composers, this error callback carries no message, so the cause is
            // only in the Timber log.
            listener.onComposeBgmVideoError();
        }
    }
}
