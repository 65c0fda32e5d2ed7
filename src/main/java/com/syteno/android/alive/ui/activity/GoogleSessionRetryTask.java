/*
 * Runnable posted by GoogleSessionErrorListener; when it runs, it repeats the activity's addDevice
 * call with the token that listener stored.
 */
package com.syteno.android.alive.ui.activity;

class GoogleSessionRetryTask implements Runnable {
    final GoogleSessionErrorListener mErrorListener;

    GoogleSessionRetryTask(GoogleSessionErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void run() {
        mErrorListener.activity.addDevice(mErrorListener.token);
    }
}
