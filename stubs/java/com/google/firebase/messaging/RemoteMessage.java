// Stand-in for Firebase's RemoteMessage: a push message read from the extras it was delivered with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /** The payload: every string extra except the sender and the transport's own keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String) || key.equals("from") || key.equals("collapse_key")
                    || key.equals("message_type") || key.startsWith("google.") || key.startsWith("gcm.")) {
                continue;
            }
            data.put(key, (String) value);
        }
        return Collections.unmodifiableMap(data);
    }
}
