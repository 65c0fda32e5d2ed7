/*
 * Holds a temporary file's name and its size, stored as the caller gives them.
 */
package com.syteno.android.alive.studio.upload;

public class TempFile {
    public long fileSize;
    public String fileName;

    public TempFile(long fileSize, String fileName) {
        this.fileSize = fileSize;
        this.fileName = fileName;
    }
}
