/*
 * Fetches badge information for the session's user from /user/getBadgeInfo as a List<BadgeInfo>.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.BadgeInfo;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ASUserBadgeInfoRequest extends ASBaseRequest<List<BadgeInfo>> {

    /**
     * Returns ASBaseResponse<List<BadgeInfo>>, and the TypeToken subclass keeps the nested type
     * arguments that erasure would otherwise remove.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<List<BadgeInfo>>>() {
        }.getType();
    }

    public ASUserBadgeInfoRequest(String path, String requestBody, Response.Listener<List<BadgeInfo>> listener, Response.ErrorListener errorListener) {
        super(path, requestBody, listener, errorListener);
    }

    /**
     * The body holds just the session id. When that id is null or empty, the error listener is
     * called directly and the request never reaches the queue.
     */
    public static void getUserBadgeInfo(Response.Listener<List<BadgeInfo>> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);

        JSONObject requestBody = new JSONObject(requestParamMap);

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASUserBadgeInfoRequest("/user/getBadgeInfo", requestBody.toString(), successListener, errorListener));
    }

}
