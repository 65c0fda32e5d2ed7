/*
 * Fetches the full UserInfo of one user, chosen by targetUserKey, from /user/getUserInfo.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ASUserInfoRequest extends ASBaseRequest<UserInfo> {

    /**
     * Returns ASBaseResponse<UserInfo>, and the anonymous TypeToken subclass keeps the type
     * argument that a class literal would lose.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<UserInfo>>() {
        }.getType();
    }

    public ASUserInfoRequest(String path, String requestBody, Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
        super(path, requestBody, listener, errorListener);
    }

    /**
     * The body holds sessionId and targetUserKey. With an empty session id, the error listener is
     * called immediately with VolleyError "522" and nothing is queued.
     */
    public static void getUserInfo(String targetUserKey, Response.Listener<UserInfo> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);
        requestParamMap.put("targetUserKey", targetUserKey);

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASUserInfoRequest("/user/getUserInfo", new JSONObject(requestParamMap).toString(), successListener, errorListener));
    }

}
