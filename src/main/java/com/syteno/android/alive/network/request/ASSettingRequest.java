/*
 * Fetches the user's three push-notification switches from /auth/getSetting as a Setting. It fails
 * at once with a VolleyError "522" when no session id is stored.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ASSettingRequest extends ASBaseRequest<ASSettingRequest.Setting> {

    /**
     * Each flag is a primitive boolean, so a key missing from the payload leaves that flag false
     * rather than null.
     */
    public static class Setting {

        @SerializedName("commentPushEnabled")
        private boolean commentPushEnabled;

        @SerializedName("likePushEnabled")
        private boolean likePushEnabled;

        @SerializedName("newFollowerPushEnabled")
        private boolean newFollowerPushEnabled;

        public boolean isCommentPushEnabled() {
            return commentPushEnabled;
        }

        public boolean isLikePushEnabled() {
            return likePushEnabled;
        }

        public boolean isNewFollowerPushEnabled() {
            return newFollowerPushEnabled;
        }

    }

    /**
     * The TypeToken subclass keeps the argument of ASBaseResponse<Setting>, which a plain class
     * literal would lose to erasure.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<Setting>>() {
        }.getType();
    }

    public ASSettingRequest(String path, String requestBody, Response.Listener<Setting> listener, Response.ErrorListener errorListener) {
        super(path, requestBody, listener, errorListener);
    }

    /**
     * The body is only {"sessionId": ...}. TextUtils.isEmpty treats both null and "" as empty, and
     * in either case the request is never queued.
     */
    public static void getSetting(Response.Listener<Setting> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);
        JSONObject requestBody = new JSONObject(requestParamMap);

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASSettingRequest("/auth/getSetting", requestBody.toString(), successListener, errorListener));
    }

}
