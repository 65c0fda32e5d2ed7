package com.syteno.android.alive.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syteno.android.alive.studio.ui.widget.CenterCropTextureVideoView;
import com.syteno.android.alive.studio.ui.widget.CenterCropTextureVideoView$MediaControlListener;

/**
 * The video view used by the welcome screen and the trimmer: the tree's center-cropping texture
 * video view under the name its callers use.
 */
public class TextureVideoView extends CenterCropTextureVideoView {

    /**
     * Playback events: start, stop, pause, progress (milliseconds × 1000) and completion.
     */
    public interface MediaControlListener extends CenterCropTextureVideoView$MediaControlListener {
    }

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
