/*
 * The size and file name of a temporary file listed with the upload data.
 */
package com.syteno.android.alive.studio.model.upload;

public class TempFile {
    public long fileSize;
    public String fileName;

    public TempFile(long fileSize, String fileName) {
        this.fileSize = fileSize;
        this.fileName = fileName;
    }
}
