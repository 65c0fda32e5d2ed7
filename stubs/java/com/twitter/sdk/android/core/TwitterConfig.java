// Stand-in for Twitter Kit's TwitterConfig: the context and auth config Twitter.initialize gets.
package com.twitter.sdk.android.core;

import android.content.Context;

public final class TwitterConfig {

    final Context context;
    final TwitterAuthConfig authConfig;

    private TwitterConfig(Builder builder) {
        context = builder.context;
        authConfig = builder.authConfig;
    }

    /**
     * Unlike Twitter Kit's builder, this stub offers no logger, debug or executor settings.
     */
    public static final class Builder {
        private final Context context;
        private TwitterAuthConfig authConfig;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
