/*
 * Runnable posted by FacebookSessionErrorListener; when it runs, it repeats the activity's
 * addDevice call with the token that listener stored.
 */
package com.syteno.android.alive.ui.activity;

class FacebookSessionRetryTask implements Runnable {
    final FacebookSessionErrorListener mErrorListener;

    FacebookSessionRetryTask(FacebookSessionErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void run() {
        mErrorListener.activity.addDevice(mErrorListener.token);
    }
}
