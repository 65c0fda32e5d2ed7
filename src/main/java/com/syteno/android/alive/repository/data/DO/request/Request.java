/*
 * Generic request envelope that pairs a typed params payload with shared Common metadata, which
 * RequestHelper builds from a context and a command id.
 */
package com.syteno.android.alive.repository.data.DO.request;

import android.content.Context;

import com.syteno.android.alive.repository.RequestHelper;

public class Request<T> {
    private Common common;

    private T params;

    /**
     * Leaves both common and params null.
     */
    public Request() {}

    public Common getCommon() {
        return common;
    }

    public T getParams() {
        return params;
    }

    /**
     * For commands that send no payload; params stays null.
     */
    public Request(Context context, int cmdId) {
        common = RequestHelper.createCommon(context, cmdId);
    }

    public Request(Context context, int cmdId, T params) {
        this.params = params;
        this.common = RequestHelper.createCommon(context, cmdId);
    }
}
