/*
 * Cuts one clip, a video or an image, to a start and end time in seconds, writes the result as a
 * new MP4, and reports it with the caller's index. Preparation runs in the constructor on the
 * calling thread. For an image, it starts two blurred background renders through Glide and swaps
 * the input for a blank 10-second video; it also picks the output path. doInBackground snaps the
 * cut times to sync samples, crops every track to the matching sample range, writes the file and
 * validates it. onPostExecute gives the listener the index with the source and output paths, or an
 * error.
 */
package com.syteno.android.alive.studio.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.studio.StudioConstants;
import com.syteno.android.alive.studio.ui.util.BlurBgTransformation;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class FastTrimComposer extends AsyncTask<Void, Integer, Pair<Integer, Pair<String, String>>> {
    private final Context context;
    private final int index;
    private final String sourcePath;
    private final double startSec;
    private final double endSec;
    private final ComposerTrimListener listener;

    /**
     * Set once by prepare from the constructor and only read afterwards by doInBackground.
     */
    private String inputPath;
    private String outputPath;

    private void prepare() {
        boolean isImageType = StudioUtils.isImageType(sourcePath);

        if(isImageType) {
            generateBlurBackgrounds();
        }

        // An image is trimmed from the blank 10-second video rather than from the image file; an
        // end time past that video's last sync sample is moved back to it by findSyncTime.
        inputPath = isImageType ? StudioUtils.getBlank10sVideoFilePath(context) : sourcePath;
        outputPath = FileUtils.getInternalVideoPath(context, Utils.generateUUID(true));
    }

    /**
     * Loads the image blurred at 1280x720 and at 720x720 with DiskCacheStrategy.ALL; the returned
     * targets are not kept here, and the transformed bitmaps go to Glide's disk cache, where later
     * loads with the same options can find them.
     */
    private void generateBlurBackgrounds() {
        // Generate Blurred Picture for Output Videos
        Context appContext = context.getApplicationContext();
        GlideApp
                .with(appContext)
                .asBitmap()
                .load(sourcePath)
                .transform(new BlurBgTransformation(appContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(StudioConstants.OUTPUT_VIDEO_SIZE_WIDE_WIDTH_HIGH, StudioConstants.OUTPUT_VIDEO_SIZE_WIDE_HEIGHT_HIGH)
                .into(StudioConstants.OUTPUT_VIDEO_SIZE_WIDE_WIDTH_HIGH, StudioConstants.OUTPUT_VIDEO_SIZE_WIDE_HEIGHT_HIGH);

        GlideApp
                .with(appContext)
                .asBitmap()
                .load(sourcePath)
                .transform(new BlurBgTransformation(appContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(StudioConstants.OUTPUT_VIDEO_SIZE_SQUARE_LOW, StudioConstants.OUTPUT_VIDEO_SIZE_SQUARE_LOW)
                .into(StudioConstants.OUTPUT_VIDEO_SIZE_SQUARE_LOW, StudioConstants.OUTPUT_VIDEO_SIZE_SQUARE_LOW);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onComposeTrimStart();
        }
    }

    public void start() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface ComposerTrimListener {
        void onComposeTrimStart();
        void onComposeTrimComplete(int index, Pair<String, String> paths);
        void onComposeTrimError(String errorMessage);
    }

    public static class Builder {
        private final Context context;
        private int index;
        private String sourcePath;
        private Pair<Double, Double> durationSecPair;
        private ComposerTrimListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }

        public Builder setDurationSecPair(Pair<Double, Double> durationSecPair) {
            this.durationSecPair = durationSecPair;
            return this;
        }

        public Builder setTrimListener(ComposerTrimListener listener) {
            this.listener = listener;
            return this;
        }

        public FastTrimComposer build() {
            return new FastTrimComposer(this);
        }
    }

    private FastTrimComposer(Builder builder) {
        this.context = builder.context;
        this.index = builder.index;
        this.sourcePath = builder.sourcePath;
        // A durationSecPair that is unset, or holds a null value, throws a NullPointerException
        // here while build is running.
        this.startSec = builder.durationSecPair.first;
        this.endSec = builder.durationSecPair.second;
        this.listener = builder.listener;

        // prepare runs on the constructing thread, so for an image build already starts the Glide
        // loads before start is called.
        prepare();
    }

    @Override
    protected Pair<Integer, Pair<String, String>> doInBackground(Void... voids) {
        try {
            final Movie movie = MovieCreator.build(inputPath);
            final List<Track> tracks = movie.getTracks();
            try {

            // The tracks are taken out of the movie and added back below in cropped form, while
            // the local list still holds the originals.
            movie.setTracks(new LinkedList<>());
            double startTime = startSec;
            double endTime = endSec;

            boolean timeCorrectionInitialized = false;
            // Only one track may carry a sync sample table. Its snapped times are then applied to
            // every track, so audio and video are cut at the same moments. A second track with
            // sync samples raises an IOException, which ends in the error callback.
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    if (timeCorrectionInitialized) {
                        throw new IOException(
                                "The startTime has already been corrected by another track with SyncSample. Not Supported.");
                    }
                    // The start moves back to the sync sample at or before startTime, and the end
                    // moves forward to the first sync sample after endTime, so the kept range can
                    // only grow. Example: with sync samples at 0, 2, 4 and 6 s, startSec 3 and
                    // endSec 5 become 2 and 6.
                    startTime = findSyncTime(track, startTime, false);
                    endTime = findSyncTime(track, endTime, true);
                    timeCorrectionInitialized = true;
                }
            }

            for (Track track : tracks) {
                long currentSample = 0;
                double currentTime = 0;
                double lastTime = -1;
                long startSample1 = -1;
                long endSample1 = -1;
                // startSample1 ends up as the last sample starting at or before startTime, and
                // endSample1 as the last one starting at or before endTime. Example: with 1 s
                // samples, start 2 and end 6, the indices are 2 and 6, and CroppedTrack keeps
                // samples 2 to 5, covering 2 s to 6 s.
                for (int i = 0; i < track.getSampleDurations().length; i++) {
                    long delta = track.getSampleDurations()[i];

                    // currentTime > lastTime skips a sample that starts at the same time as the
                    // one before it, which happens with zero-duration samples, so the earlier
                    // index is kept.
                    if (currentTime > lastTime && currentTime <= startTime) {
                        // current sample is still before the new starttime
                        startSample1 = currentSample;
                    }
                    if (currentTime > lastTime && currentTime <= endTime) {
                        // current sample is still before the new endtime
                        endSample1 = currentSample;
                    }
                    lastTime = currentTime;
                    currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                    currentSample++;
                }
                Track croppedTrack = new CroppedTrack(track, startSample1, endSample1);
                movie.addTrack(new AppendTrack(croppedTrack));
            }

            final Container container = new DefaultMp4Builder().build(movie);

            FileOutputStream fos = new FileOutputStream(outputPath);
            try {
                FileChannel fc = fos.getChannel();
                container.writeContainer(fc);
                fc.close();
            } finally {
                fos.close();
            }

            // An output that fails StudioUtils.isValidVideo gives null, and so the error callback;
            // the written file stays on disk.
            if (StudioUtils.isValidVideo(outputPath, false)) {
                return new Pair<>(index, new Pair<>(sourcePath, outputPath));
            }

            return null;
            } finally {
                // The tracks are closed whether the crop succeeds or throws; a failure while
                // closing is ignored so that it cannot replace the result or the original
                // exception.
                for (Track track : tracks) {
                    try {
                        track.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            Timber.e(e, e.toString());
        }
        return null;
    }

    /**
     * Finds the start time in seconds of each sync sample, in sync-table order. For canGoFront
     * false it returns the last of these times not after timeCorrected, or 0 if the first one is
     * already after it. For true it returns the first time after timeCorrected. If none lies after
     * timeCorrected, both modes return the last sync time.
     */
    private double findSyncTime(Track track, double timeCorrected, boolean canGoFront) {
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];

        long currentSample = 0;
        double currentTime = 0;

        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];

            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                // samples always start with 1 but we start with zero therefore +1
                timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
            }

            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;
        }

        double previous = 0;
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > timeCorrected) {
                return canGoFront ? timeOfSyncSample : previous;
            }
            previous = timeOfSyncSample;
        }

        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }

    @Override
    protected void onPostExecute(Pair<Integer, Pair<String, String>> mergedOutput) {
        if (listener == null) {
            return;
        }
        // null covers every failure path: an invalid output file, any caught exception, and the
        // conflict between two sync tables.
        if (mergedOutput != null) {
            listener.onComposeTrimComplete(mergedOutput.first, mergedOutput.second);
        } else {
            listener.onComposeTrimError("Processing Error : Output outputPath is empty");
        }
    }
}
