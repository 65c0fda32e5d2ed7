/*
 * Runnable posted by SessionErrorListener; when it runs, it calls addDevice again with the token
 * that listener stored.
 */
package com.syteno.android.alive.ui.activity;

class SessionRetryTask implements Runnable {
    final SessionErrorListener mErrorListener;

    SessionRetryTask(SessionErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void run() {
        mErrorListener.activity.addDevice(mErrorListener.token);
    }

}
