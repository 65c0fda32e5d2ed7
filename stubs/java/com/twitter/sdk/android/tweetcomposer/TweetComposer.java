// Stand-in for Twitter Kit's TweetComposer: opens the system share sheet with the link instead of the Twitter composer.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.URL;

public final class TweetComposer {

    private TweetComposer() {
    }

    /**
     * Unlike Twitter Kit's builder, this stub has no text or image setters, so only the link is
     * shared.
     */
    public static class Builder {
        private final Context context;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, url != null ? url.toString() : "");
            Intent chooser = Intent.createChooser(send, null);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        }
    }
}
