/*
 * Loads one article either by plain id or by encrypted id. Both static methods read the stored
 * session id, give the error listener a VolleyError with message "522" when it is empty, and
 * otherwise queue an ASArticleRequest whose JSON body carries the session, the id and a
 * commentCount of "1".
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ASArticleRequest extends ASBaseRequest<Article> {


    public ASArticleRequest(String api, String data, Response.Listener<Article> listener, Response.ErrorListener errorListener) {
        super(api, data, listener, errorListener);
    }

    public static void getArticle(String articleId, Response.Listener<Article> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();

        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("sessionId", sessionId);
        jsonParams.put("articleId", articleId);
        // The map holds only strings, so the count is serialized as the string "1" rather than the
        // number 1.
        jsonParams.put("commentCount", String.valueOf(1));

        ASArticleRequest request = new ASArticleRequest("/article/getArticle", new JSONObject(jsonParams).toString(), listener, errorListener);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Differs from getArticle only in the endpoint and in naming the field encryptedId; the id
     * string is passed through unchanged.
     */
    public static void getArticleWithEncryptedId(String encryptedId, Response.Listener<Article> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();

        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("sessionId", sessionId);
        jsonParams.put("encryptedId", encryptedId);
        jsonParams.put("commentCount", String.valueOf(1));

        ASArticleRequest request = new ASArticleRequest("/article/getArticleWithEncryptedId", new JSONObject(jsonParams).toString(), listener, errorListener);
        NetworkManager.getInstance().addToRequestQueue(request);
    }


    /**
     * Returns the ASBaseResponse<Article> type; the anonymous TypeToken subclass keeps the Article
     * argument that erasure would otherwise drop.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<Article>>() {
        }.getType();
    }
}
