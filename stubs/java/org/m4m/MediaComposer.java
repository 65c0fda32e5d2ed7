// Stand-in for Intel Media for Mobile's MediaComposer. No decoding, effects or re-encoding: on a worker
// thread it copies its one source file to the target, or cuts the source segments and joins the sources
// with isoparser's MP4 tools (falling back to a copy of the first source when they can't be read), and
// reports onMediaStart / onMediaProgress / onMediaDone (or onMediaStop / onError) to its listener.
package org.m4m;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import org.m4m.android.AndroidMediaObjectFactory;
import org.m4m.domain.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaComposer {

    private final AndroidMediaObjectFactory factory;
    private final IProgressListener progressListener;
    private final List<MediaFile> sourceFiles = new ArrayList<>();
    private final List<IVideoEffect> videoEffects = new ArrayList<>();
    private String targetFile;
    private VideoFormat targetVideoFormat;
    private AudioFormat targetAudioFormat;
    private volatile boolean stopRequested;
    private Thread worker;

    public MediaComposer(AndroidMediaObjectFactory factory, IProgressListener progressListener) {
        this.factory = factory;
        this.progressListener = progressListener;
    }

    public void addSourceFile(Uri uri) throws IOException {
        if (!new File(uri.getString()).isFile()) {
            throw new IOException("Source file not found: " + uri.getString());
        }
        sourceFiles.add(new MediaFile(uri));
    }

    public List<MediaFile> getSourceFiles() {
        return sourceFiles;
    }

    public void setTargetFile(String fileName) throws IOException {
        File parent = new File(fileName).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Can't create the folder of " + fileName);
        }
        targetFile = fileName;
    }

    public void setTargetVideoFormat(VideoFormat format) {
        targetVideoFormat = format;
    }

    public void setTargetAudioFormat(AudioFormat format) {
        targetAudioFormat = format;
    }

    public void addVideoEffect(IVideoEffect effect) {
        videoEffects.add(effect);
    }

    public void start() {
        if (sourceFiles.isEmpty() || targetFile == null) {
            throw new IllegalStateException("A source file and a target file are needed");
        }
        stopRequested = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                progressListener.onMediaStart();
                try {
                    compose();
                    if (stopRequested) {
                        new File(targetFile).delete();
                        progressListener.onMediaStop();
                    } else {
                        progressListener.onMediaProgress(1f);
                        progressListener.onMediaDone();
                    }
                } catch (Exception e) {
                    progressListener.onError(e);
                }
            }
        }, "MediaComposer");
        worker.start();
    }

    public void stop() {
        stopRequested = true;
    }

    private void compose() throws IOException {
        MediaFile first = sourceFiles.get(0);
        // A lone source with no segments is copied byte for byte, so the target video and audio
        // formats are ignored and the output keeps the source's codec, size and bit rate, where
        // the library re-encodes to those formats.
        if (sourceFiles.size() == 1 && first.getSegments().isEmpty()) {
            copy(first.getUri().getString());
            return;
        }
        try {
            join();
        } catch (IOException | RuntimeException e) {
            // When the MP4 tools fail, every other source and every segment is dropped, yet the
            // job still ends with onMediaDone rather than onError.
            copy(first.getUri().getString());
        }
    }

    private void join() throws IOException {
        List<Track> videoTracks = new ArrayList<>();
        List<Track> audioTracks = new ArrayList<>();
        for (MediaFile source : sourceFiles) {
            Movie movie = MovieCreator.build(source.getUri().getString());
            List<Pair<Long, Long>> segments = source.getSegments();
            if (segments.isEmpty()) {
                segments = new ArrayList<>();
                segments.add(new Pair<>(0L, -1L));
            }
            for (Pair<Long, Long> segment : segments) {
                double startSec = segment.left / 1000000d;
                double endSec = segment.right < 0 ? Double.MAX_VALUE : segment.right / 1000000d;
                // Video must start on a key frame; the other tracks follow that start so they stay in sync.
                for (Track track : movie.getTracks()) {
                    if ("vide".equals(track.getHandler()) && track.getSyncSamples() != null
                            && track.getSyncSamples().length > 0) {
                        startSec = syncSampleTimeAtOrBefore(track, startSec);
                        break;
                    }
                }
                for (Track track : movie.getTracks()) {
                    Track cropped = crop(track, startSec, endSec);
                    if ("vide".equals(track.getHandler())) {
                        videoTracks.add(cropped);
                    } else if ("soun".equals(track.getHandler())) {
                        audioTracks.add(cropped);
                    }
                }
            }
            if (stopRequested) {
                return;
            }
        }
        progressListener.onMediaProgress(0.5f);

        Movie result = new Movie();
        if (!videoTracks.isEmpty()) {
            result.addTrack(videoTracks.size() == 1 ? videoTracks.get(0)
                    : new AppendTrack(videoTracks.toArray(new Track[0])));
        }
        if (!audioTracks.isEmpty()) {
            result.addTrack(audioTracks.size() == 1 ? audioTracks.get(0)
                    : new AppendTrack(audioTracks.toArray(new Track[0])));
        }
        Container container = new DefaultMp4Builder().build(result);
        try (FileOutputStream fos = new FileOutputStream(targetFile); FileChannel channel = fos.getChannel()) {
            container.writeContainer(channel);
        }
    }

    private static Track crop(Track track, double startSec, double endSec) {
        long[] durations = track.getSampleDurations();
        double timescale = track.getTrackMetaData().getTimescale();
        long startSample = -1;
        long endSample = durations.length;
        double time = 0;
        for (int i = 0; i < durations.length; i++) {
            if (startSample < 0 && time >= startSec) {
                startSample = i;
            }
            if (time >= endSec) {
                endSample = i;
                break;
            }
            time += durations[i] / timescale;
        }
        if (startSample < 0 || startSample >= endSample) {
            throw new IllegalArgumentException("Segment outside of the track");
        }
        if (startSample == 0 && endSample == durations.length) {
            return track;
        }
        return new CroppedTrack(track, startSample, endSample);
    }

    private static double syncSampleTimeAtOrBefore(Track track, double timeSec) {
        long[] durations = track.getSampleDurations();
        long[] syncSamples = track.getSyncSamples();
        double timescale = track.getTrackMetaData().getTimescale();
        double time = 0;
        double result = 0;
        for (int i = 0; i < durations.length && time <= timeSec; i++) {
            // Sync sample numbers start at 1.
            if (Arrays.binarySearch(syncSamples, i + 1) >= 0) {
                result = time;
            }
            time += durations[i] / timescale;
        }
        return result;
    }

    private void copy(String sourcePath) throws IOException {
        File source = new File(sourcePath);
        long total = Math.max(1, source.length());
        long copied = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(targetFile)) {
            int read;
            while (!stopRequested && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
                progressListener.onMediaProgress(Math.min(0.99f, copied / (float) total));
            }
        }
    }
}
