/*
 * Fetches lists of articles in six ways, each a static method that first reads the stored session
 * id and, when it is empty, hands the error listener a VolleyError whose message is the string 522
 * without making any request. Four variants build a JSON body of string fields and queue an
 * ASArticleListRequest for /article/getArticleList. The other two call InternalService and
 * subscribe through the transformer from SchedulerPolicy.apply(), wrapping any failure in a
 * VolleyError. getResponseType supplies the generic response type that instances of this request
 * carry.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.network.NetworkManager;
import com.syteno.android.alive.repository.service.InternalService;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ASArticleListRequest extends ASBaseRequest<List<Article>> {


    public ASArticleListRequest(String api, String data, Response.Listener<List<Article>> listener, Response.ErrorListener errorListener) {
        super(api, data, listener, errorListener);
    }

    /**
     * Converts baseId to an int id, using 0 when it is empty, so a non-numeric baseId such as
     * "abc" makes Integer.parseInt throw NumberFormatException. pageKey is compared with equals,
     * so it must not be null; "recent" routes to InternalService.getSearchArticleList and any
     * other key to InternalService.getArticleList, both with the same direction and id.
     */
    public static void getArticleList(String pageKey, String baseId, int direction, Response.Listener<List<Article>> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();

        if (TextUtils.isEmpty(sessionId)) {
            // The error is delivered synchronously on the calling thread, before any service or
            // queue is touched.
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        int id = 0;

        if (!TextUtils.isEmpty(baseId)) {
            id = Integer.parseInt(baseId);
        }

        if (pageKey.equals("recent")) {
            InternalService.getSearchArticleList(direction, id)
                    .compose(SchedulerPolicy.apply())
                    .subscribe(listener::onResponse, e -> errorListener.onErrorResponse(new VolleyError(e)));
            // Without this return a "recent" page would also fire the general list call below and
            // deliver two results to the listener.
            return;
        }

        // Default path for every pageKey other than "recent", e.g. pageKey "main" with baseId "15"
        // calls getArticleList(direction, 15).
        InternalService.getArticleList(direction, id)
                .compose(SchedulerPolicy.apply())
                .subscribe(listener::onResponse, e -> errorListener.onErrorResponse(new VolleyError(e)));
    }

    /**
     * Sends listType selectedKeyword with the keyword. baseId is added only when non-empty, so a
     * first page omits the field instead of sending 0 as the int-based variants do.
     */
    public static void getKeywordArticleList(String keyword, String baseId, int direction, Response.Listener<List<Article>> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();

        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("sessionId", sessionId);
        jsonParams.put("listType", "selectedKeyword");
        jsonParams.put("direction", String.valueOf(direction));
        if (!TextUtils.isEmpty(baseId)) {
            jsonParams.put("baseId", baseId);
        }
        jsonParams.put("keyword", keyword);

        // JSONObject turns the map into the body string; since every value is a String, direction
        // goes out as "1" rather than the number 1.
        ASArticleListRequest request = new ASArticleListRequest("/article/getArticleList", new JSONObject(jsonParams).toString(), listener, errorListener);
        NetworkManager.getInstance().addToRequestQueue(request);
    }


    /**
     * Searches by keyword through InternalService.getSearchKeyArticleList, treating baseId as a
     * numeric index with empty meaning 0, e.g. baseId "20" gives index 20; a non-numeric baseId
     * throws NumberFormatException.
     */
    public static void getSearchArticleList(String keyword, String baseId, int direction, Response.Listener<List<Article>> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();

        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        int index = 0;

        if (!TextUtils.isEmpty(baseId)) {
            index = Integer.parseInt(baseId);
        }

        InternalService.getSearchKeyArticleList(keyword, index)
                .compose(SchedulerPolicy.apply())
                .subscribe(listener::onResponse, e -> errorListener.onErrorResponse(new VolleyError(e)));
    }


    /**
     * Same body shape as getKeywordArticleList, but with listType subject and a subjectId field in
     * place of keyword.
     */
    public static void getSubjectArticleList(String subjectId, String baseId, int direction, Response.Listener<List<Article>> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();

        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("sessionId", sessionId);
        jsonParams.put("listType", "subject");
        jsonParams.put("direction", String.valueOf(direction));
        if (!TextUtils.isEmpty(baseId)) {
            jsonParams.put("baseId", baseId);
        }
        jsonParams.put("subjectId", subjectId);

        ASArticleListRequest request = new ASArticleListRequest("/article/getArticleList", new JSONObject(jsonParams).toString(), listener, errorListener);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Same body shape as getKeywordArticleList, but with listType tag; the keyword goes in the
     * keyword field.
     */
    public static void getTagArticleList(String keyword, String baseId, int direction, Response.Listener<List<Article>> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();

        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("sessionId", sessionId);
        jsonParams.put("listType", "tag");
        jsonParams.put("direction", String.valueOf(direction));
        if (!TextUtils.isEmpty(baseId)) {
            jsonParams.put("baseId", baseId);
        }
        jsonParams.put("keyword", keyword);

        ASArticleListRequest request = new ASArticleListRequest("/article/getArticleList", new JSONObject(jsonParams).toString(), listener, errorListener);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * listType comes from the caller instead of being fixed, and includeRendering "1" is added,
     * which no other variant here sends; targetUserKey names whose articles are listed.
     */
    public static void getUserArticleList(String listType, String targetUserKey, String baseId, int direction, Response.Listener<List<Article>> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();

        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("sessionId", sessionId);
        jsonParams.put("listType", listType);
        jsonParams.put("direction", String.valueOf(direction));
        jsonParams.put("includeRendering", "1");
        if (!TextUtils.isEmpty(baseId)) {
            jsonParams.put("baseId", baseId);
        }
        jsonParams.put("targetUserKey", targetUserKey);

        ASArticleListRequest request = new ASArticleListRequest("/article/getArticleList", new JSONObject(jsonParams).toString(), listener, errorListener);
        NetworkManager.getInstance().addToRequestQueue(request);
    }


    /**
     * Returns ASBaseResponse<List<Article>> as a full Type; the anonymous TypeToken subclass is
     * needed because a class literal would erase the List<Article> argument.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<List<Article>>>() {
        }.getType();
    }
}
