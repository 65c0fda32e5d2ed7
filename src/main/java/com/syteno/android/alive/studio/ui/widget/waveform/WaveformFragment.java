/*
 * Shows an audio file's waveform with a selection window, plays the window on a tap and saves it
 * as a separate file. On a background thread, readDurationMs takes the duration from the metadata
 * and decode feeds PCM to a GainCollector, whose per-block peaks become frameGains; both results
 * are handed to the main thread through mainHandler, and WaveformView then redraws. Dragging in
 * the view moves selectionStartMs, and a tap starts a MediaPlayer preview that stopPreviewRunnable
 * stops after the selection length. Saving reads the same fields on the main thread, then runs
 * writeWav (decode with a time range) on a worker thread and falls back to copyByteRange if that
 * fails.
 */
package com.syteno.android.alive.studio.ui.widget.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syteno.android.alive.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

import timber.log.Timber;

/**
 * Shows the waveform of an audio file with a window of getDurationMsec() that the user drags to
 * choose a segment; a tap plays the segment. saveSegmentAudioFile writes the chosen segment to the
 * app's audio folder (16-bit PCM WAV when the audio can be decoded, otherwise the matching part of
 * the original file) and reports the path through the Callback, an empty path on failure.
 */
public abstract class WaveformFragment extends Fragment {

    /**
     * Samples per channel summarised by one waveform bar.
     */
    private static final int SAMPLES_PER_FRAME = 1024;

    /**
     * Called once for each saveSegmentAudioFile call, on the main thread, and only if a callback
     * is set when the result arrives.
     */
    public interface Callback {
        void onSegmentAudioSaved(String filePath);
    }

    /**
     * Results from the worker threads and the preview's stop timer all run on the main looper
     * through this handler; stopPreview removes a pending stop from it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private WaveformView waveformView;
    private MediaPlayer mediaPlayer;

    /**
     * Replaced as a whole and never changed in place, so onDraw can read it through a local copy.
     * It stays empty until loading ends, or when decoding fails; the view then draws a flat centre
     * line.
     */
    private volatile int[] frameGains = new int[0];
    /**
     * 0 means the duration is unknown: the selection window is then neither drawn nor draggable,
     * and copyByteRange copies the whole file.
     */
    private volatile long audioDurationMs;
    /**
     * Start of the selection window in ms. Dragging keeps it within [0, audioDurationMs -
     * selection length]. The preview seeks to it and saving starts from it.
     */
    private long selectionStartMs;

    /**
     * Read again at each load, preview and save, so it should name the same file every time.
     */
    protected abstract String getAudioPath();

    /**
     * The requested window length in ms; getSelectionLengthMs caps it at the audio's duration.
     */
    protected abstract int getDurationMsec();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is built in code; as an inner class it reads the fragment's fields directly.
        waveformView = new WaveformView(inflater.getContext());
        waveformView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return waveformView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The path is read on the main thread before the worker starts.
        final String audioPath = getAudioPath();
        // Decoding the whole file can take long, so it runs on its own thread. That thread is not
        // tied to the view's lifecycle: its posted result checks waveformView for null before
        // redrawing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadWaveform(audioPath);
            }
        }, "WaveformLoader").start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends playback and the pending stop timer when the fragment leaves the foreground.
        stopPreview();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPreview();
        // Cleared so that a waveform result arriving later skips the redraw.
        waveformView = null;
    }

    /**
     * Saves the selected segment as fileName in the app's audio folder, off the main thread; the
     * Callback is called on the main thread.
     */
    public void saveSegmentAudioFile(final String fileName) {
        // Releases the MediaPlayer before the file is read for saving.
        stopPreview();
        // When the fragment is not attached, getContext is null and the worker reports an empty
        // path without trying to save.
        final Context context = getContext() == null ? null : getContext().getApplicationContext();
        final String audioPath = getAudioPath();
        // The range is fixed here on the main thread, so drags made during the save do not change
        // it.
        final long startMs = selectionStartMs;
        // Example: a window of 15000 ms on 9000 ms of audio, starting at 0, gives endMs 9000.
        final long endMs = startMs + getSelectionLengthMs();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String savedPath = context == null ? "" : saveSegment(context, audioPath, fileName, startMs, endMs);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSegmentAudioSaved(savedPath);
                        }
                    }
                });
            }
        }, "WaveformSaver").start();
    }

    private long getSelectionLengthMs() {
        // Example: getDurationMsec 15000 with 9000 ms of audio gives 9000; with the duration
        // unknown (0) it gives 15000.
        long lengthMs = getDurationMsec();
        return audioDurationMs > 0 ? Math.min(lengthMs, audioDurationMs) : lengthMs;
    }

    private void loadWaveform(String audioPath) {
        // The metadata duration is preferred. If it is 0, the duration is rebuilt from the bars:
        // 430 bars at 44100 Hz are 430 × 1024 × 1000 / 44100 ≈ 9985 ms.
        long durationMs = readDurationMs(audioPath);
        int[] gains = new int[0];
        try {
            GainCollector collector = new GainCollector();
            // A start of 0 skips the seek, and an end of Long.MAX_VALUE never triggers the
            // end-of-range check, so the whole track is decoded.
            decode(audioPath, 0, Long.MAX_VALUE, collector);
            gains = collector.getGains();
            if (durationMs <= 0) {
                durationMs = (long) (gains.length * collector.getFrameDurationMs());
            }
        } catch (IOException | RuntimeException e) {
            // After a failure gains stays empty, but a duration from the metadata is kept, so the
            // window is still drawn over a flat line.
            Timber.w(e, "Can't decode %s", audioPath);
        }

        final int[] loadedGains = gains;
        final long loadedDurationMs = durationMs;
        // Both fields are set on the main thread in one step, just before the redraw that reads
        // them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                frameGains = loadedGains;
                audioDurationMs = loadedDurationMs;
                if (waveformView != null) {
                    waveformView.invalidate();
                }
            }
        });
    }

    private void togglePreview() {
        // A tap while the preview is playing stops it instead of starting a new one.
        if (mediaPlayer != null) {
            stopPreview();
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getAudioPath());
            // Prepared synchronously on the main thread from the original file.
            mediaPlayer.prepare();
            mediaPlayer.seekTo((int) selectionStartMs);
            mediaPlayer.start();
            // Playback is not cut at the end of the window; the delayed runnable stops it.
            // Example: a 15000 ms window is stopped 15 s after start.
            mainHandler.postDelayed(stopPreviewRunnable, getSelectionLengthMs());
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "Can't play %s", getAudioPath());
            // Releases a player that is only partly set up, so the next tap starts from scratch.
            stopPreview();
        }
    }

    /**
     * Kept in a field so that removeCallbacks can find the same instance.
     */
    private final Runnable stopPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            stopPreview();
        }
    };

    private void stopPreview() {
        // Cancelling the timer first keeps a stale timer from stopping a later preview.
        mainHandler.removeCallbacks(stopPreviewRunnable);
        if (mediaPlayer != null) {
            // stop throws IllegalStateException when the player never started, for example after a
            // failed prepare; release follows either way.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static long readDurationMs(String audioPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(audioPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing metadata, or a value that parseLong rejects (a RuntimeException), yields 0,
            // which callers treat as unknown.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Released in finally; errors from release itself are dropped.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes [startMs, endMs) of the audio; returns the file's path, or "" on failure.
     */
    private String saveSegment(Context context, String audioPath, String fileName, long startMs, long endMs) {
        // The decoded WAV is tried first; the raw byte copy is used only if that fails.
        String wavPath = FileUtils.getInternalAudioPath(context, fileName, "wav");
        try {
            // Milliseconds become microseconds for decode: 2000 ms is 2,000,000 µs.
            writeWav(audioPath, wavPath, startMs * 1000L, endMs * 1000L);
            return wavPath;
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "Can't decode %s, copying the segment's bytes", audioPath);
            // Removes the partly written WAV before falling back.
            FileUtils.deleteFile(wavPath);
        }

        // The copy keeps the source's extension, because its bytes stay in the source's format.
        String extension = FileUtils.getFileExtension(FileUtils.getFileNameFromPath(audioPath));
        String copyPath = FileUtils.getInternalAudioPath(context, fileName, extension);
        try {
            // Reads the volatile audioDurationMs on the worker thread; if loading has not finished
            // it is still 0, and the whole file is copied.
            copyByteRange(audioPath, copyPath, startMs, endMs, audioDurationMs);
            return copyPath;
        } catch (IOException e) {
            Timber.e(e, e.toString());
            FileUtils.deleteFile(copyPath);
            // Both attempts failed, so the Callback receives an empty path.
            return "";
        }
    }

    /**
     * Without a decoder the segment is cut by its share of the file's bytes, which keeps constant
     * bit-rate MP3 frames playable. An unknown duration copies the whole file.
     */
    private static void copyByteRange(String sourcePath, String targetPath, long startMs, long endMs,
                                      long durationMs) throws IOException {
        File source = new File(sourcePath);
        long length = source.length();
        // Example: 1,000,000 bytes over 10000 ms with a range of 2000–5000 ms gives from 200,000
        // and to 500,000, so 300,000 bytes are copied.
        long from = durationMs > 0 ? length * Math.max(0, startMs) / durationMs : 0;
        // An end past the duration is capped at the file's length.
        long to = durationMs > 0 ? Math.min(length, length * endMs / durationMs) : length;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(targetPath)) {
            long skipped = 0;
            // skip may move fewer bytes than asked, so it is repeated until from is reached; it
            // stops early if a step makes no progress.
            while (skipped < from) {
                long step = in.skip(from - skipped);
                if (step <= 0) {
                    break;
                }
                skipped += step;
            }
            byte[] buffer = new byte[16 * 1024];
            long remaining = to - from;
            int read;
            // Never asks for more than what remains, and stops at end of file or after to - from
            // bytes.
            while (remaining > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                out.write(buffer, 0, read);
                remaining -= read;
            }
        }
    }

    private static void writeWav(String audioPath, String wavPath, final long startUs, final long endUs)
            throws IOException {
        try (final RandomAccessFile file = new RandomAccessFile(wavPath, "rw")) {
            // Mode "rw" keeps an existing file's contents, so the length is reset to drop what an
            // earlier save of the same name left.
            file.setLength(0);
            // Reserves the 44-byte header, which is written last, once the data size is known.
            file.write(new byte[44]);
            // Arrays give the anonymous sink holders it can change; the header uses the values
            // from the last buffer.
            final int[] format = new int[2];   // sample rate, channels
            final long[] dataBytes = new long[1];
            decode(audioPath, startUs, endUs, new PcmSink() {
                @Override
                public void onPcm(short[] samples, int channels, int sampleRate, long presentationTimeUs)
                        throws IOException {
                    format[0] = sampleRate;
                    format[1] = channels;
                    int frames = samples.length / channels;
                    // WAV samples are little-endian 16-bit.
                    ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
                    for (int i = 0; i < frames; i++) {
                        // Each frame's time is computed from the buffer's start time. Example: at
                        // 44100 Hz, frame 441 is 10000 µs after it. Frames outside [startUs,
                        // endUs) are dropped, because decoding starts at the sync point before
                        // startUs and can run past endUs.
                        long timeUs = presentationTimeUs + i * 1000000L / sampleRate;
                        if (timeUs < startUs || timeUs >= endUs) {
                            continue;
                        }
                        for (int c = 0; c < channels; c++) {
                            bytes.putShort(samples[i * channels + c]);
                        }
                    }
                    // Only the bytes up to position are written, since dropped frames leave the
                    // rest of the buffer unused.
                    file.write(bytes.array(), 0, bytes.position());
                    dataBytes[0] += bytes.position();
                }
            });
            if (dataBytes[0] == 0) {
                // An empty segment counts as a failure, so saveSegment falls back to the byte
                // copy.
                throw new IOException("No audio in the segment");
            }
            // Goes back to the start to fill in the header that was reserved.
            file.seek(0);
            file.write(wavHeader(format[0], format[1], dataBytes[0]));
        }
    }

    private static byte[] wavHeader(int sampleRate, int channels, long dataBytes) {
        // Fixed 44-byte RIFF header with one fmt chunk and one data chunk. Example: 44100 Hz
        // stereo gives a byte rate of 176400 and a block align of 4.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'});
        // The RIFF size counts everything after this field: 36 header bytes plus the data.
        header.putInt((int) (36 + dataBytes));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        // Length of the PCM fmt chunk body.
        header.putInt(16);
        header.putShort((short) 1);                       // PCM
        header.putShort((short) channels);
        header.putInt(sampleRate);
        header.putInt(sampleRate * channels * 2);         // byte rate
        header.putShort((short) (channels * 2));          // block align
        header.putShort((short) 16);                      // bits per sample
        header.put(new byte[]{'d', 'a', 't', 'a'});
        header.putInt((int) dataBytes);
        return header.array();
    }

    /**
     * Receives each decoded buffer as interleaved shorts; an IOException it throws ends decode and
     * propagates to the caller.
     */
    private interface PcmSink {
        void onPcm(short[] samples, int channels, int sampleRate, long presentationTimeUs) throws IOException;
    }

    /**
     * Decodes the first audio track from startUs up to endUs into interleaved 16-bit samples.
     */
    private static void decode(String audioPath, long startUs, long endUs, PcmSink sink) throws IOException {
        // MediaExtractor supplies compressed samples to a MediaCodec decoder, and each output
        // buffer is turned into shorts and passed to the sink. The loop alternates input and
        // output with timeouts of 10000 µs (10 ms).
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(audioPath);
            MediaFormat format = null;
            // Takes the first track whose MIME type starts with "audio/"; any later tracks are
            // ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("No audio track in " + audioPath);
            }
            if (startUs > 0) {
                // SEEK_TO_PREVIOUS_SYNC lands at or before startUs, so output can begin earlier
                // than requested; writeWav filters by timestamp.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            // Values from the track format; they are replaced when the decoder reports
            // INFO_OUTPUT_FORMAT_CHANGED, since its output can differ.
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inputIndex = codec.dequeueInputBuffer(10000);
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                        // A null input buffer is treated like the end of the stream.
                        int size = inputBuffer == null ? -1 : extractor.readSampleData(inputBuffer, 0);
                        // Once a sample lies past endUs, end of stream is queued; the decoder
                        // still returns what it holds until the flag comes back on output.
                        if (size < 0 || extractor.getSampleTime() > endUs) {
                            codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The extractor advances only after the sample has been queued.
                            codec.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }

                int outputIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outputFormat = codec.getOutputFormat();
                    sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (outputIndex >= 0) {
                    ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                    if (outputBuffer != null && info.size > 0) {
                        outputBuffer.position(info.offset);
                        outputBuffer.limit(info.offset + info.size);
                        // Reads the output as 16-bit samples in native byte order, limited to the
                        // valid region given by info.
                        ShortBuffer shorts = outputBuffer.order(ByteOrder.nativeOrder()).asShortBuffer();
                        short[] samples = new short[shorts.remaining()];
                        shorts.get(samples);
                        sink.onPcm(samples, channels, sampleRate, info.presentationTimeUs);
                    }
                    // Every output buffer, empty ones included, is given back so the codec can
                    // reuse it.
                    codec.releaseOutputBuffer(outputIndex, false);
                    // The loop ends only when the end-of-stream flag comes out of the decoder.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
        } finally {
            if (codec != null) {
                try {
                    // stop can throw when the codec never started, for example after configure
                    // failed; release still runs.
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * Keeps the peak of the first channel for every SAMPLES_PER_FRAME samples.
     */
    private static class GainCollector implements PcmSink {

        /**
         * Starts with room for 1024 bars and doubles whenever it fills up.
         */
        private int[] gains = new int[1024];
        private int count;
        private int framePeak;
        private int frameSamples;
        private int sampleRate;

        @Override
        public void onPcm(short[] samples, int channels, int sampleRate, long presentationTimeUs) {
            this.sampleRate = sampleRate;
            // Steps by the channel count, so it reads only the first channel of each interleaved
            // frame.
            for (int i = 0; i < samples.length; i += channels) {
                framePeak = Math.max(framePeak, Math.abs((int) samples[i]));
                // Every 1024 samples close one bar; a partial block at the end is never stored.
                // Example: 44100 Hz gives about 43 bars per second.
                if (++frameSamples == SAMPLES_PER_FRAME) {
                    if (count == gains.length) {
                        gains = Arrays.copyOf(gains, count * 2);
                    }
                    gains[count++] = framePeak;
                    framePeak = 0;
                    frameSamples = 0;
                }
            }
        }

        /**
         * Returns a copy trimmed to the bars actually filled.
         */
        int[] getGains() {
            return Arrays.copyOf(gains, count);
        }

        double getFrameDurationMs() {
            // 0 when no buffer arrived, so the duration fallback in loadWaveform also gives 0.
            return sampleRate == 0 ? 0 : SAMPLES_PER_FRAME * 1000.0 / sampleRate;
        }
    }

    /**
     * Draws the gains as bars over the whole width, dims everything outside the selection window,
     * moves the window with a horizontal drag and plays it on a tap.
     */
    private class WaveformView extends View {

        private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dimPaint = new Paint();
        private final Paint windowPaint = new Paint();
        /**
         * Touch state for a single gesture: where it started, the window start at that moment, and
         * whether it counted as a drag.
         */
        private float downX;
        private long downStartMs;
        private boolean moved;

        WaveformView(Context context) {
            super(context);
            wavePaint.setColor(Color.WHITE);
            dimPaint.setColor(Color.parseColor("#99000000"));
            windowPaint.setColor(Color.parseColor("#8614f4"));
            windowPaint.setStyle(Paint.Style.STROKE);
            windowPaint.setStrokeWidth(4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            int[] gains = frameGains;
            if (gains.length > 0) {
                // maxGain starts at 1, so all-silent audio does not divide by zero; bars are
                // scaled to the loudest one.
                int maxGain = 1;
                for (int gain : gains) {
                    maxGain = Math.max(maxGain, gain);
                }
                float centerY = height / 2f;
                for (int x = 0; x < width; x++) {
                    // One column per pixel, each mapped proportionally to a bar. Example: 430 bars
                    // across 1080 px puts x = 540 on bar 215.
                    int gain = gains[(int) ((long) x * gains.length / width)];
                    float half = gain * (height / 2f) / maxGain;
                    canvas.drawLine(x, centerY - half, x, centerY + half, wavePaint);
                }
            } else {
                canvas.drawLine(0, height / 2f, width, height / 2f, wavePaint);
            }

            // Without a known duration there is no window to draw.
            if (audioDurationMs <= 0) {
                return;
            }
            // Example: width 1000, duration 20000, start 5000 and length 5000 give left 250 and
            // right 500.
            float left = width * selectionStartMs / (float) audioDurationMs;
            float right = width * (selectionStartMs + getSelectionLengthMs()) / (float) audioDurationMs;
            canvas.drawRect(0, 0, left, height, dimPaint);
            canvas.drawRect(right, 0, width, height, dimPaint);
            canvas.drawRect(left, 0, right, height, windowPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    // Dragging moves the window relative to where it was when the finger went
                    // down.
                    downStartMs = selectionStartMs;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (audioDurationMs <= 0 || getWidth() == 0) {
                        return true;
                    }
                    float dx = event.getX() - downX;
                    // Moving more than 10 px marks the gesture as a drag, so lifting the finger
                    // will not toggle the preview.
                    if (Math.abs(dx) > 10) {
                        moved = true;
                    }
                    // Pixels become milliseconds: at width 1000 and duration 20000, dx = 100 moves
                    // the window by 2000 ms.
                    long startMs = downStartMs + (long) (dx * audioDurationMs / getWidth());
                    // Clamped so the window stays inside the audio; when the window is as long as
                    // the audio, the only possible start is 0.
                    selectionStartMs = Math.max(0, Math.min(audioDurationMs - getSelectionLengthMs(), startMs));
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        // A drag ends a running preview; only a tap starts or stops one.
                        stopPreview();
                    } else {
                        togglePreview();
                    }
                    return true;
                default:
                    // Other actions, such as cancel, are not consumed.
                    return false;
            }
        }
    }
}
