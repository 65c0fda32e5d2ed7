// Stand-in for Intel Media for Mobile's CameraCapture: records the camera preview, through the capture's video
// effects and in the target formats, to a target file. There is no camera here: start() creates the target file
// with no frames and reports onMediaStart; stop() reports onMediaStop and onMediaDone, so a recording session
// goes through its steps.
package org.m4m;

import org.m4m.android.AndroidMediaObjectFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraCapture {
    protected final AndroidMediaObjectFactory factory;
    protected final IProgressListener progressListener;
    protected final List<IVideoEffect> videoEffects = new ArrayList<>();
    protected VideoFormat videoFormat;
    protected AudioFormat audioFormat;
    private String targetFile;

    public CameraCapture(AndroidMediaObjectFactory factory, IProgressListener progressListener) {
        this.factory = factory;
        this.progressListener = progressListener;
    }

    public void addVideoEffect(IVideoEffect effect) {
        videoEffects.add(effect);
    }

    public void setTargetVideoFormat(VideoFormat format) {
        videoFormat = format;
    }

    public void setTargetAudioFormat(AudioFormat format) {
        audioFormat = format;
    }

    public void setTargetFile(String fileName) throws IOException {
        File parent = new File(fileName).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("can not create " + parent);
        }
        targetFile = fileName;
    }

    public void start() throws IOException {
        new File(targetFile).createNewFile();
        progressListener.onMediaStart();
    }

    public void stop() {
        progressListener.onMediaStop();
        progressListener.onMediaDone();
    }
}
