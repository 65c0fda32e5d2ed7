// Stand-in for Intel Media for Mobile's domain.graphics.IEglUtil: GL helpers shared by effects and renderers.
package org.m4m.domain.graphics;

public interface IEglUtil {

    /** Creates a texture of the given target (2D or external OES) with linear filtering. */
    int createTexture(int textureTarget);

    /** Builds a textured-quad program for the given texture target and fragment shader. */
    Program createProgram(int textureTarget, String fragmentShader);

    /** Draws the quad with the program, the texture and the two matrices. */
    void drawQuad(Program program, int textureTarget, int textureId, float[] mvpMatrix, float[] stMatrix);
}
