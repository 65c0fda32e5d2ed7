package com.syteno.android.alive.statistics;

import com.syteno.android.alive.PrefHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a flat string map for AliveAgent.logEvent. Each setter writes one fixed key and returns
 * this for chaining. build then adds the stored user key and returns the builder's own map.
 */
public class EventBuilder {

    public static final String POSITION = "position";
    public static final String USER_ID = "userID";
    public static final String ACTION_ID = "actionID";
    public static final String ACTION_TYPE = "actionType";
    public static final String OBJECT_ID = "objectID";
    public static final String PAGE_ID = "pageID";
    public static final String EXTRA = "extra";

    private Map<String, String> params = new HashMap<>();

    /**
     * Null values are skipped, so a setter called with null keeps any earlier value for that key.
     * A non-null value replaces an earlier one.
     */
    private void putParam(String key, String value) {
        if (value == null) {
            return;
        }
        params.put(key, value);
    }

    /**
     * Each call re-reads the user key and returns the same map instance, not a copy.
     */
    public Map<String, String> build() {
        addUserId();
        return params;
    }

    public EventBuilder setActionID(String actionId) {
        putParam(ACTION_ID, actionId);
        return this;
    }

    public EventBuilder setActionType(String actionType) {
        putParam(ACTION_TYPE, actionType);
        return this;
    }

    public EventBuilder setExtra(String extra) {
        putParam(EXTRA, extra);
        return this;
    }

    /**
     * Writes the value under the "position" key.
     */
    public EventBuilder setJumpType(String jumpType) {
        putParam(POSITION, jumpType);
        return this;
    }

    public EventBuilder setObjectID(String objectId) {
        putParam(OBJECT_ID, objectId);
        return this;
    }

    public EventBuilder setPageID(String pageId) {
        putParam(PAGE_ID, pageId);
        return this;
    }

    private void addUserId() {
        String userKey = PrefHelper.getInstance().getUserKey();
        if (userKey != null) {
            putParam(USER_ID, userKey);
        }
    }
}
