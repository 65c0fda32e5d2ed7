/*
 * Send state of a comment: normal, sending, sent or failed to send.
 */
package com.syteno.android.alive.repository.data.DO;

public enum CommentStatus {
    NORMAL,
    SENDING,
    SEND_SUCCESS,
    SEND_FAILED,
}
