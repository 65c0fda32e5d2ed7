// Stand-in for Twitter Kit's Twitter: keeps the config it is initialised with; there is no Twitter service behind it.
package com.twitter.sdk.android.core;

public final class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
