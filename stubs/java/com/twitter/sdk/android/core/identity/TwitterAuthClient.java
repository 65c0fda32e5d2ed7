// Stand-in for Twitter Kit's sign-in client: there is no Twitter sign-in here; authorize fails unless a run or test has set the account to sign in with (setSignInSession).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static TwitterSession signInSession;

    /** The account authorize signs in with; null (the default) makes sign-in fail. */
    public static synchronized void setSignInSession(TwitterSession session) {
        signInSession = session;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session;
        synchronized (TwitterAuthClient.class) {
            session = signInSession;
        }
        if (session == null) {
            callback.failure(new TwitterException("Twitter sign-in is not available in this build"));
            return;
        }
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }

    /** authorize answers at once, so no activity result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
