/*
 * One sticker or text placement in upload form, filled in by UploadData.create; times are in
 * seconds and rotation is in radians.
 */
package com.syteno.android.alive.studio.model.upload;

import java.util.List;

public class Effect {
    public String effectId;
    public ColorMix colorMix;
    public float alpha;
    public float duration;
    public float startTime;
    public float rotation;
    public Size size;
    public Position position;
    public String tempFile;
    public List<Animation> animations;
}
