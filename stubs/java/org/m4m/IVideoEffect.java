// Stand-in for Intel Media for Mobile's IVideoEffect: a GL effect applied to every video frame.
package org.m4m;

import org.m4m.domain.FileSegment;
import org.m4m.domain.Resolution;
import org.m4m.domain.graphics.TextureRenderer;

public interface IVideoEffect {
    void applyEffect(int inputTextureId, long timeProgress, float[] transformMatrix);

    void start();

    void setInputResolution(Resolution resolution);

    int getAngle();

    void setAngle(int degrees);

    TextureRenderer.FillMode getFillMode();

    void setFillMode(TextureRenderer.FillMode fillMode);

    void setSegment(FileSegment segment);

    FileSegment getSegment();
}
