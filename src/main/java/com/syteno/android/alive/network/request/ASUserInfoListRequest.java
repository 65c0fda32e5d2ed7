/*
 * Requests lists of UserInfoSummary: users who liked an article, a user's friend list chosen by
 * isFollower, a group's members, keyword search results, and a featured list. Every method first
 * checks the session id and reports VolleyError "522" when it is empty. The four paged methods
 * share one scheme: an optional base key sets where the list starts, direction is passed through,
 * and userCount and articleCount are fixed. All numbers are sent as JSON strings.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.UserInfoSummary;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ASUserInfoListRequest extends ASBaseRequest<List<UserInfoSummary>> {

    /**
     * This value is sent as "userCount" by all four paged methods, always as the string "10". Its
     * companion "articleCount" is the literal 3 in each of them, sent as "3".
     */
    private static final int USER_COUNT = 10;

    /**
     * Returns ASBaseResponse<List<UserInfoSummary>>, and the TypeToken subclass keeps the nested
     * type arguments that erasure would drop.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<List<UserInfoSummary>>>() {
        }.getType();
    }

    public ASUserInfoListRequest(String path, String requestBody, Response.Listener<List<UserInfoSummary>> listener, Response.ErrorListener errorListener) {
        super(path, requestBody, listener, errorListener);
    }

    /**
     * baseUserKey is added only when it is not empty, so null or "" sends no starting key at all.
     * Numbers become strings, so direction -1 is sent as "-1".
     */
    public static void getArticleLikeUserList(String articleId, String baseUserKey, int direction, Response.Listener<List<UserInfoSummary>> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);
        requestParamMap.put("articleId", articleId);
        if (!TextUtils.isEmpty(baseUserKey)) {
            requestParamMap.put("baseUserKey", baseUserKey);
        }
        requestParamMap.put("direction", String.valueOf(direction));
        requestParamMap.put("userCount", String.valueOf(USER_COUNT));
        requestParamMap.put("articleCount", String.valueOf(3));

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASUserInfoListRequest("/article/getArticleLikeUserList", new JSONObject(requestParamMap).toString(), successListener, errorListener));
    }

    /**
     * Unpaged: only the session id is sent, with no base key, direction or counts.
     */
    public static void getFeaturedUserList(Response.Listener<List<UserInfoSummary>> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);
        JSONObject requestBody = new JSONObject(requestParamMap);

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASUserInfoListRequest("/user/getFeaturedUserList", requestBody.toString(), successListener, errorListener));
    }

    /**
     * isFollower is encoded as "1" for true and "0" for false. targetUserKey is always sent, while
     * baseUserKey is optional as in the other paged calls.
     */
    public static void getFriendList(boolean isFollower, String targetUserKey, String baseUserKey, int direction, Response.Listener<List<UserInfoSummary>> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);
        requestParamMap.put("isFollower", String.valueOf(isFollower ? 1 : 0));
        requestParamMap.put("targetUserKey", targetUserKey);
        requestParamMap.put("direction", String.valueOf(direction));
        if (!TextUtils.isEmpty(baseUserKey)) {
            requestParamMap.put("baseUserKey", baseUserKey);
        }
        requestParamMap.put("userCount", String.valueOf(USER_COUNT));
        requestParamMap.put("articleCount", String.valueOf(3));

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASUserInfoListRequest("/user/getFriendList", new JSONObject(requestParamMap).toString(), successListener, errorListener));
    }

    /**
     * Uses the key name "baseId" rather than "baseUserKey" for its starting point, and adds it
     * only when it is not empty.
     */
    public static void getGroupUserList(String groupId, String baseId, int direction, Response.Listener<List<UserInfoSummary>> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);
        // String.valueOf on a String argument turns a null groupId into the text "null" instead of
        // leaving the key out.
        requestParamMap.put("groupId", String.valueOf(groupId));
        if (!TextUtils.isEmpty(baseId)) {
            requestParamMap.put("baseId", baseId);
        }
        requestParamMap.put("direction", String.valueOf(direction));
        requestParamMap.put("userCount", String.valueOf(USER_COUNT));
        requestParamMap.put("articleCount", String.valueOf(3));

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASUserInfoListRequest("/user/getGroupUserList", new JSONObject(requestParamMap).toString(), successListener, errorListener));
    }

    /**
     * keyword is sent exactly as given, and the paging fields are built the same way as in
     * getArticleLikeUserList.
     */
    public static void searchUser(String keyword, String baseUserKey, int direction, Response.Listener<List<UserInfoSummary>> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);
        requestParamMap.put("keyword", keyword);
        requestParamMap.put("direction", String.valueOf(direction));
        if (!TextUtils.isEmpty(baseUserKey)) {
            requestParamMap.put("baseUserKey", baseUserKey);
        }
        requestParamMap.put("userCount", String.valueOf(USER_COUNT));
        requestParamMap.put("articleCount", String.valueOf(3));

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASUserInfoListRequest("/user/searchUser", new JSONObject(requestParamMap).toString(), successListener, errorListener));

    }


}
