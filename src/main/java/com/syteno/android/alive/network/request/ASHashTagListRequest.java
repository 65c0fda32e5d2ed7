/*
 * Requests the reserved hashtag list and hands the parsed List<HashTag> to the listener.
 * getHashTagList checks the stored session and queues an ASHashTagListRequest whose body holds
 * only that session id.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.HashTag;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 클라이언트의 예약된 해시태그 목록 요청에 대한 응답 클래스
 *
 */
public class ASHashTagListRequest extends ASBaseRequest<List<HashTag>> {
    public ASHashTagListRequest(String apiType, String param,
                                Response.Listener<List<HashTag>> listener, Response.ErrorListener errorListener) {
        super(apiType, param, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // The TypeToken keeps ASBaseResponse<List<HashTag>> with its type arguments at runtime.
        return new TypeToken<ASBaseResponse<List<HashTag>>>() {}.getType();
    }

    /**
     * Takes no arguments beyond the listeners. With no stored session, the error listener gets
     * "522" synchronously and nothing is queued.
     */
    public static void getHashTagList(Response.Listener<List<HashTag>> listener,
                                      Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(
                    new VolleyError(String.valueOf(522)));
            return;
        }

        // The session id is the only field in the body.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        NetworkManager.getInstance().addToRequestQueue(new ASHashTagListRequest(
                "/article/getReservedHashTagList",
                new JSONObject(paramMap).toString(), listener, errorListener));
    }
}
