// Stand-in for Play services' GoogleSignIn: signs in the account a run or test set up with setAccount, else fails as cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    /** Status code of a sign-in the user backed out of. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount account;
    /** Options of the latest sign-in intent; they decide which fields the account shares. */
    static GoogleSignInOptions pendingOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;

    private GoogleSignIn() {
    }

    /** Sets the account the next sign-ins return; a null id removes it, so sign-ins fail. */
    public static void setAccount(String id, String idToken, String email, String displayName, Uri photoUrl) {
        account = id == null ? null : new GoogleSignInAccount(id, idToken, email, displayName, photoUrl);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        final GoogleSignInOptions options = pendingOptions;
        final GoogleSignInAccount signedIn = account == null ? null : new GoogleSignInAccount(account.getId(),
                options.serverClientId != null ? account.getIdToken() : null,
                options.email ? account.getEmail() : null,
                account.getDisplayName(), account.getPhotoUrl());
        return new Task<GoogleSignInAccount>() {
            @Override
            public <X extends Throwable> GoogleSignInAccount getResult(Class<X> exceptionType) throws X {
                if (signedIn != null) {
                    return signedIn;
                }
                ApiException failure = new ApiException(SIGN_IN_CANCELLED, "sign in cancelled");
                if (exceptionType.isInstance(failure)) {
                    throw exceptionType.cast(failure);
                }
                throw new IllegalStateException(failure);
            }
        };
    }
}
