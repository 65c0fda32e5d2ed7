// Stand-in for Play services' GoogleSignInClient: gives the intent whose activity result GoogleSignIn reads.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Unlike Play services, whose intent opens its own sign-in screen, this intent targets the
     * app's own package.
     */
    public Intent getSignInIntent() {
        GoogleSignIn.pendingOptions = options;
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }
}
