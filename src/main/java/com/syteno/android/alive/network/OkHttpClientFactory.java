package com.syteno.android.alive.network;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    /**
     * Called once per init, before build, so changes here reach every request.
     */
    public static void wrap(OkHttpClient.Builder builder) {
        // No-op
    }
}
