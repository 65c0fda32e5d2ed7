// Stand-in for Twitter Kit's SessionManager: holds the active session in memory (none until one is signed in).
package com.twitter.sdk.android.core;

public final class SessionManager<T> {

    private T activeSession;

    public synchronized T getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(T session) {
        activeSession = session;
    }

    public synchronized void clearActiveSession() {
        activeSession = null;
    }
}
