package com.syteno.android.alive.studio.upload;

/**
 * Declares no fields or methods, so it carries no state.
 */
class UploadData$1 {
}
