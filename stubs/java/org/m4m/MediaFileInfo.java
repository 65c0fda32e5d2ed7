// Stand-in for Intel Media for Mobile's MediaFileInfo: reads a media file's duration and its video and
// audio track formats, from the MP4 boxes (isoparser) or else from android.media.MediaMetadataRetriever.
package org.m4m;

import android.media.MediaMetadataRetriever;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.sampleentry.AbstractSampleEntry;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;

import org.m4m.android.AndroidMediaObjectFactory;
import org.m4m.android.AudioFormatAndroid;
import org.m4m.android.VideoFormatAndroid;
import org.m4m.domain.MediaFormat;

import java.io.File;
import java.io.IOException;

public class MediaFileInfo {

    private final AndroidMediaObjectFactory factory;
    private Uri uri;
    private long durationUs;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;

    public MediaFileInfo(AndroidMediaObjectFactory factory) {
        this.factory = factory;
    }

    public void setUri(Uri uri) throws IOException {
        this.uri = uri;
        durationUs = 0;
        videoFormat = null;
        audioFormat = null;

        File file = new File(uri.getString());
        if (!file.isFile() || !file.canRead()) {
            throw new IOException("Can't open " + uri.getString());
        }
        if (!readMp4(file) && !readWithRetriever(file)) {
            throw new IOException("Unsupported media file " + uri.getString());
        }
    }

    public Uri getUri() {
        return uri;
    }

    public long getDurationInMicroSec() {
        return durationUs;
    }

    public MediaFormat getVideoFormat() {
        return videoFormat;
    }

    public MediaFormat getAudioFormat() {
        return audioFormat;
    }

    private boolean readMp4(File file) {
        IsoFile isoFile = null;
        try {
            isoFile = new IsoFile(file.getAbsolutePath());
            MovieBox movieBox = isoFile.getMovieBox();
            if (movieBox == null || movieBox.getMovieHeaderBox() == null) {
                return false;
            }
            MovieHeaderBox header = movieBox.getMovieHeaderBox();
            durationUs = header.getTimescale() > 0 ? header.getDuration() * 1000000L / header.getTimescale() : 0;

            for (TrackBox track : movieBox.getBoxes(TrackBox.class)) {
                String handler = track.getMediaBox().getHandlerBox().getHandlerType();
                long trackDurationUs = track.getMediaBox().getMediaHeaderBox().getTimescale() > 0
                        ? track.getMediaBox().getMediaHeaderBox().getDuration() * 1000000L
                        / track.getMediaBox().getMediaHeaderBox().getTimescale()
                        : durationUs;
                AbstractSampleEntry entry = track.getSampleTableBox().getSampleDescriptionBox().getSampleEntry();
                String type = entry == null ? "" : entry.getType();
                if ("vide".equals(handler) && videoFormat == null) {
                    int width = (int) track.getTrackHeaderBox().getWidth();
                    int height = (int) track.getTrackHeaderBox().getHeight();
                    if ((width == 0 || height == 0) && entry instanceof VisualSampleEntry) {
                        width = ((VisualSampleEntry) entry).getWidth();
                        height = ((VisualSampleEntry) entry).getHeight();
                    }
                    videoFormat = new VideoFormatAndroid(videoMime(type), width, height);
                    videoFormat.setDuration(trackDurationUs);
                } else if ("soun".equals(handler) && audioFormat == null) {
                    int sampleRate = 0;
                    int channels = 0;
                    if (entry instanceof AudioSampleEntry) {
                        sampleRate = (int) ((AudioSampleEntry) entry).getSampleRate();
                        channels = ((AudioSampleEntry) entry).getChannelCount();
                    }
                    audioFormat = new AudioFormatAndroid(audioMime(type), sampleRate, channels);
                    audioFormat.setDuration(trackDurationUs);
                }
            }
            return videoFormat != null || audioFormat != null;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (isoFile != null) {
                try {
                    isoFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private boolean readWithRetriever(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return false;
            }
            durationUs = Long.parseLong(duration) * 1000L;
            // The retriever gives the container's MIME type, for example video/mp4, so both
            // formats below carry it as their codec, unlike the library, which reports each
            // track's own codec type.
            String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                videoFormat = new VideoFormatAndroid(mime,
                        width == null ? 0 : Integer.parseInt(width), height == null ? 0 : Integer.parseInt(height));
                videoFormat.setDuration(durationUs);
            }
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
                // Sample rate and channel count are left at 0 here, where the library reports the
                // audio track's values.
                audioFormat = new AudioFormatAndroid(mime, 0, 0);
                audioFormat.setDuration(durationUs);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String videoMime(String sampleEntryType) {
        switch (sampleEntryType) {
            case "avc1":
            case "avc3":
                return "video/avc";
            case "hvc1":
            case "hev1":
                return "video/hevc";
            case "mp4v":
                return "video/mp4v-es";
            case "s263":
                return "video/3gpp";
            default:
                return "video/" + sampleEntryType;
        }
    }

    private static String audioMime(String sampleEntryType) {
        switch (sampleEntryType) {
            case "mp4a":
                return "audio/mp4a-latm";
            case "samr":
                return "audio/3gpp";
            case "sawb":
                return "audio/amr-wb";
            default:
                return "audio/" + sampleEntryType;
        }
    }
}
