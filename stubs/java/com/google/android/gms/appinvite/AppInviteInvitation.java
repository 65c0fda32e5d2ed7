// Stand-in for Play services' AppInviteInvitation: builds the invite intent and reads the sent invitation ids from its result.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {

    private static final String ACTION_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    private static final String EXTRA_INVITATION_IDS = "invitation_ids";

    private AppInviteInvitation() {
    }

    /** The ids of the invitations sent, or none when the invite was not completed. */
    public static String[] getInvitationIds(int resultCode, Intent result) {
        if (resultCode != Activity.RESULT_OK || result == null) {
            return new String[0];
        }
        String[] ids = result.getStringArrayExtra(EXTRA_INVITATION_IDS);
        return ids == null ? new String[0] : ids;
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent(ACTION_INVITE);

        public IntentBuilder(CharSequence title) {
            intent.putExtra("title", title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            // Any length is accepted here, whereas the library's builder rejects a message over
            // 100 characters.
            intent.putExtra("message", message);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra("deepLink", deepLink);
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            // Any length is accepted here; the library requires 2 to 20 characters.
            intent.putExtra("callToActionText", callToActionText);
            return this;
        }

        public IntentBuilder setGoogleAnalyticsTrackingId(String trackingId) {
            intent.putExtra("googleAnalyticsTrackingId", trackingId);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
