// Stand-in for Intel Media for Mobile's android.graphics.ShaderProgram: looks up locations in a linked program.
package org.m4m.android.graphics;

import android.opengl.GLES20;

public class ShaderProgram {

    private final int programHandle;

    public ShaderProgram(int programHandle) {
        this.programHandle = programHandle;
    }

    /** The location of an attribute, or of a uniform when no attribute has that name. */
    public int getAttributeLocation(String name) {
        int location = GLES20.glGetAttribLocation(programHandle, name);
        if (location == -1) {
            location = GLES20.glGetUniformLocation(programHandle, name);
        }
        return location;
    }
}
