// Stand-in for the Facebook SDK's LoginManager: signs in the account a run or test set up with setAccount, else reports cancel.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static LoginManager instance;

    // The stand-in account; null means the user backs out of the login.
    private static String accountId;
    private static String accountName;
    private static String accountEmail;
    private static String accountToken;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Sets the account that the next logins sign in with; a null id removes it, so logins are
     * cancelled.
     */
    public static void setAccount(String id, String name, String email, String token) {
        accountId = id;
        accountName = name;
        accountEmail = email;
        accountToken = token;
    }

    /** The latest registration wins, as one callback manager holds one login callback. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final AccessToken token;
        if (accountId == null) {
            token = null;
        } else {
            // A new token keeps the permissions the same account granted before.
            Set<String> granted = new HashSet<>(permissions);
            AccessToken previous = AccessToken.getCurrentAccessToken();
            if (previous != null && accountId.equals(previous.getUserId())) {
                granted.addAll(previous.getPermissions());
            }
            token = new AccessToken(accountToken, accountId, accountName, accountEmail, granted);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    if (target != null) target.onCancel();
                    return;
                }
                AccessToken.setCurrentAccessToken(token);
                if (target != null) target.onSuccess(new LoginResult(token));
            }
        });
    }
}
