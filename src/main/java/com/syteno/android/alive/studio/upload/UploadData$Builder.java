/*
 * Collects the upload options through chainable setters; build hands this builder to the
 * package-private UploadData constructor, which reads the fields directly. Options that are never
 * set keep Java defaults: null strings, 0 for replaceOriginalAudio and false for both flags.
 * drawingModels must be set before build, because UploadData calls size on it.
 */
package com.syteno.android.alive.studio.upload;

import android.content.Context;

import com.syteno.android.alive.studio.model.effect.DrawingModel;

import java.util.List;

public class UploadData$Builder {
    Context context;
    String filterId;
    String bgmId;
    String customAudioPath;
    int replaceOriginalAudio;
    boolean isSquared;
    boolean isHighQuality;
    List<DrawingModel> drawingModels;

    public UploadData$Builder(Context context) {
        this.context = context;
    }

    public UploadData$Builder setFilterId(String filterId) {
        this.filterId = filterId;
        return this;
    }

    public UploadData$Builder setBgmId(String bgmId) {
        this.bgmId = bgmId;
        return this;
    }

    public UploadData$Builder setCustomAudioPath(String customAudioPath) {
        this.customAudioPath = customAudioPath;
        return this;
    }

    public UploadData$Builder setReplaceOriginalAudio(int replaceOriginalAudio) {
        this.replaceOriginalAudio = replaceOriginalAudio;
        return this;
    }

    public UploadData$Builder setIsSquared(boolean isSquared) {
        this.isSquared = isSquared;
        return this;
    }

    public UploadData$Builder setIsHighQuality(boolean isHighQuality) {
        this.isHighQuality = isHighQuality;
        return this;
    }

    public UploadData$Builder setDrawingModelList(List<DrawingModel> drawingModels) {
        this.drawingModels = drawingModels;
        return this;
    }

    public UploadData build() {
        return new UploadData(this);
    }
}
