/*
 * Passes each video texel straight to the output with no colour change, so choosing this filter
 * draws the frame as decoded.
 */
package com.syteno.android.alive.studio.model.filter;

/**
 * The "Original" filter: shows the video unchanged.
 */
public class EmptyFilter extends Filter {

    @Override
    public String getFragmentShader() {
        return VIDEO_SAMPLER_HEADER +
                "void main() {\n" +
                "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                "}\n";
    }
}
