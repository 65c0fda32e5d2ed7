/*
 * Runnable posted by SessionCheckErrorListener; when it runs, it calls checkSession again with
 * that listener's stored session id.
 */
package com.syteno.android.alive.ui.activity;

class SessionCheckRetryTask implements Runnable {
    final SessionCheckErrorListener mErrorListener;

    SessionCheckRetryTask(SessionCheckErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void run() {
        mErrorListener.activity.checkSession(mErrorListener.sessionId);
    }
}
