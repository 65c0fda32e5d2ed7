/*
 * Requests one page of comments for an article and hands the parsed List<Comment> to the listener.
 * getCommentList checks the stored session, builds a JSON body holding the paging arguments and
 * queues an ASCommentRequest through NetworkManager.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.Comment;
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
 * 클라이언트의 댓글 목록 요청에 대한 응답 클래스
 *
 */
public class ASCommentRequest extends ASBaseRequest<List<Comment>> {
    public ASCommentRequest(String apiType, String param,
                            Response.Listener<List<Comment>> listener, Response.ErrorListener errorListener) {
        super(apiType, param, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // The TypeToken keeps ASBaseResponse<List<Comment>> with its type arguments at runtime.
        return new TypeToken<ASBaseResponse<List<Comment>>>() {}.getType();
    }

    /**
     * direction is sent as a decimal string. standardCommentId is the reference comment the page
     * is taken from, under the key "baseCommentId".
     */
    public static void getCommentList(String artId, String standardCommentId,
                                      int direction, Response.Listener<List<Comment>> listener,
                                      Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(
                    new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("articleId", artId);
        paramMap.put("direction", String.valueOf(direction));
        // The page size is fixed here at 10 comments per request.
        paramMap.put("commentCount", String.valueOf(10));
        // A null or empty standardCommentId leaves "baseCommentId" out of the body entirely,
        // rather than sending an empty value.
        if (!TextUtils.isEmpty(standardCommentId)) {
            paramMap.put("baseCommentId", standardCommentId);
        }
        NetworkManager.getInstance().addToRequestQueue(new ASCommentRequest(
                "/article/getCommentList",
                new JSONObject(paramMap).toString(), listener, errorListener));
    }
}
