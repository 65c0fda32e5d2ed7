/*
 * Plain holder for one drawn effect in the upload; UploadData fills it, with times in seconds,
 * rotation in radians, and size and position in output pixels.
 */
package com.syteno.android.alive.studio.upload;

import com.syteno.android.alive.studio.model.upload.Position;
import com.syteno.android.alive.studio.model.upload.Size;

import java.util.List;

public class Effect {
    public String effectId;
    public List<Animation> animations;
    public float alpha;
    public float duration;
    public float startTime;
    public float rotation;
    public Size size;
    public Position position;
    public String tempFile;
    public ColorMix colorMix;
}
