/*
 * Callbacks FastComposer uses to report start, completed output path, or error text.
 */
package com.syteno.android.alive.studio.core;

public interface FastComposer$FastComposerListener {
    void onFastComposerStart();

    void onFastComposerComplete(String outputPath);

    void onFastComposerError(String errorString);
}
