/*
 * Built through Builder and run with start on the shared thread pool. onPreExecute sends the start
 * callback on the UI thread. doInBackground parses each source, gathers the video and audio
 * tracks, appends each kind end to end, and writes an MP4 to an internal output path.
 * onPostExecute reports that path, or an error when the path is null or empty. Any parse, write or
 * memory failure is logged and becomes a null path, and therefore the error callback.
 */
package com.syteno.android.alive.studio.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.Utils;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Concatenates the video tracks and the audio tracks of several MP4 files into one output file.
 */
public class FastJoinComposer extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final List<String> sourcePaths;
    private final ComposerJoinListener listener;

    private FastJoinComposer(Builder builder) {
        this.context = builder.context;
        this.sourcePaths = builder.sourcePaths;
        this.listener = builder.listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // An empty list returns null, which onPostExecute turns into the error callback.
            if (Utils.isEmpty(sourcePaths)) {
                return null;
            }

            final Movie[] videos = new Movie[sourcePaths.size()];
            int i = 0;
            // Sources are parsed in list order, and this order becomes the playback order of the
            // joined tracks.
            for (String file : sourcePaths) {
                videos[i] = MovieCreator.build(file);
                i++;
            }

            List<Track> videoTracks = new LinkedList<>();
            List<Track> audioTracks = new LinkedList<>();

            for (Movie m : videos) {
                for (Track track : m.getTracks()) {
                    // Only tracks whose handler is "vide" or "soun" are kept; any other track type
                    // is dropped from the output.
                    if (track.getHandler().equals("vide")) {
                        videoTracks.add(track);
                    }
                    if (track.getHandler().equals("soun")) {
                        audioTracks.add(track);
                    }
                }
            }

            Movie result = new Movie();

            if (videoTracks.size() > 0) {
                // AppendTrack joins the tracks end to end, so a 3 s clip and a 5 s clip give one 8
                // s video track; a source without audio adds nothing to the audio track, which
                // then ends before the video.
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                Timber.d("videoTracks size %s", videoTracks.size());
            }
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                Timber.d("audioTracks size %s", audioTracks.size());
            }

            final String outputPath = FileUtils.getInternalVideoOutputPath(context);
            Container out = new DefaultMp4Builder().build(result);
            FileOutputStream fos = new FileOutputStream(outputPath);
            // The finally block closes the stream even when writing throws; the exception still
            // reaches the outer catch and the result becomes null.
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
        // Without a listener the result, whether a path or a failure, is not reported anywhere.
        if (listener == null) {
            return;
        }
        if (!TextUtils.isEmpty(mergedOutputPath)) {
            listener.onComposeJoinComplete(mergedOutputPath);
        } else {
            listener.onComposeJoinError("Concat Error : Output outputPath is empty");
        }
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onComposeJoinStart();
        }
    }

    /**
     * THREAD_POOL_EXECUTOR runs this in parallel with other AsyncTasks instead of queueing it on
     * the default serial executor.
     */
    public void start() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface ComposerJoinListener {
        void onComposeJoinStart();

        void onComposeJoinComplete(String outputPath);

        void onComposeJoinError(String errorMessage);
    }

    /**
     * build performs no validation; a source list that was never set reaches doInBackground as
     * null.
     */
    public static class Builder {
        private final Context context;
        private List<String> sourcePaths;
        private ComposerJoinListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Multiple Audio/Video Files to be concat
         */
        public Builder setSourcePathList(List<String> sourcePaths) {
            this.sourcePaths = sourcePaths;
            return this;
        }

        public Builder setJoinListener(ComposerJoinListener listener) {
            this.listener = listener;
            return this;
        }

        public FastJoinComposer build() {
            return new FastJoinComposer(this);
        }
    }
}
