// Stand-in for Intel Media for Mobile's domain.IPreview: a camera preview renderer.
package org.m4m.domain;

import org.m4m.IVideoEffect;
import org.m4m.domain.graphics.TextureRenderer;

public interface IPreview {
    void setListener(IOnFrameAvailableListener listener);

    void requestRendering();

    void renderSurfaceFromFrameBuffer(int frameBufferId);

    PreviewContext getSharedContext();

    void setActiveEffect(IVideoEffect effect);

    void setOrientation(int orientation);

    int getOrientation();

    void setFillMode(TextureRenderer.FillMode fillMode);

    TextureRenderer.FillMode getFillMode();

    void updateCameraParameters();

    void start();

    void stop();
}
