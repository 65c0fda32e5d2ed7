// Stand-in for the YouTube Android Player API's YouTubeIntents: the intent that hands a video to the YouTube app for upload.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class YouTubeIntents {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeIntents() {
    }

    /** True only when an installed activity takes the upload intent. */
    public static boolean canResolveUploadIntent(Context context) {
        Intent probe = createUploadIntent(context, Uri.EMPTY);
        return !context.getPackageManager()
                .queryIntentActivities(probe, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static Intent createUploadIntent(Context context, Uri videoUri) {
        return new Intent(Intent.ACTION_SEND)
                .setPackage(YOUTUBE_PACKAGE)
                .setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, videoUri);
    }
}
