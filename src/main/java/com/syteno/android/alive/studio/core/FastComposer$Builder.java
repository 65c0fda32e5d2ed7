/*
 * Collects the output path, video list, background music path and listener for a FastComposer.
 * Each setter returns the builder for chaining, and build hands the builder itself to the
 * FastComposer constructor, which copies the field references.
 */
package com.syteno.android.alive.studio.core;

import com.syteno.android.alive.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FastComposer$Builder {
    /**
     * Package-private so the FastComposer constructor can read the fields directly.
     */
    List<String> videoList;
    String outputPath;
    String bgmPath;
    FastComposer$FastComposerListener listener;

    public FastComposer$Builder(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * A list set earlier is cleared before being replaced. The new list is copied.
     */
    public FastComposer$Builder setVideoList(List<String> videoList) {
        if (!Utils.isEmpty(this.videoList)) {
            this.videoList.clear();
        }
        // A null argument leaves no list at all.
        this.videoList = videoList == null ? null : new ArrayList<>(videoList);
        return this;
    }

    public FastComposer$Builder setBgm(String bgmPath) {
        this.bgmPath = bgmPath;
        return this;
    }

    public FastComposer$Builder setListener(FastComposer$FastComposerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The composer keeps the same list object as the builder, so calling setVideoList after build
     * also clears that composer's list.
     */
    public FastComposer build() {
        return new FastComposer(this);
    }
}
