// Stand-in for Twitter Kit's TwitterSession: a signed-in user, by auth token.
package com.twitter.sdk.android.core;

public final class TwitterSession {

    private final TwitterAuthToken authToken;

    public TwitterSession(TwitterAuthToken authToken) {
        this.authToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
