/*
 * Fetches the tag explorer list from /article/getSimpleTagExplorer and delivers it to the success
 * listener as a List<TagExplorer>.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.TagExplorer;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ASTagExplorerRequest extends ASBaseRequest<List<TagExplorer>> {

    /**
     * Returns ASBaseResponse<List<TagExplorer>>, and the TypeToken subclass keeps both nested type
     * arguments so the payload's list elements keep their type.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<List<TagExplorer>>>() {
        }.getType();
    }

    public ASTagExplorerRequest(String path, String requestBody, Response.Listener<List<TagExplorer>> listener, Response.ErrorListener errorListener) {
        super(path, requestBody, listener, errorListener);
    }

    /**
     * Sends only the session id, with no paging fields. An empty session reports VolleyError "522"
     * synchronously on the caller's thread, and nothing is queued.
     */
    public static void getTagExplorerList(Response.Listener<List<TagExplorer>> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);

        JSONObject requestBody = new JSONObject(requestParamMap);

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASTagExplorerRequest("/article/getSimpleTagExplorer", requestBody.toString(), successListener, errorListener));
    }

}
