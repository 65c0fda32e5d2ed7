// Stand-in for the Facebook SDK's AccessToken: the token of the account a run or test set up through LoginManager.setAccount.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    /** Long-lived user tokens last 60 days. */
    private static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;
    // Profile fields of the stand-in account, answered by GraphRequest.newMeRequest.
    final String name;
    final String email;

    public AccessToken(String token, String userId, String name, String email, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.expires = new Date(System.currentTimeMillis() + LIFETIME_MILLIS);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
