// Stand-in for Intel Media for Mobile's GL program holder: a linked program and its attribute/uniform handles.
package org.m4m.domain.graphics;

public class Program {
    public int programHandle;
    public int positionHandle;
    public int textureHandle;
    public int mvpMatrixHandle;
    public int stMatrixHandle;
}
