/*
 * Builds and queues Volley requests for server commands whose reply carries no payload, only
 * success or an error, each through a static helper. Most helpers read the stored session id from
 * PrefHelper. When it is null or empty, they call the error listener at once with a VolleyError
 * whose message is "522". Otherwise they put the session id and their arguments as string values
 * into a map, serialize it with JSONObject and queue an ASCommandRequest for one endpoint path
 * through NetworkManager. registerArticle instead chains an upload-preparation request, a
 * multipart upload and a registration call through InternalService, and stopRegisterArticle aborts
 * that chain.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.network.NetworkManager;
import com.syteno.android.alive.repository.data.DO.request.ImageLocation;
import com.syteno.android.alive.repository.data.DO.request.Param10213;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.util.FileUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 클라이언트의 커맨드 요청에 대한 응답이 Void이고 ErrorCode만 있는 전문을 위한 클래스.
 *
 */
public class ASCommandRequest extends ASBaseRequest<Object> {
    /**
     * Tag that stopRegisterArticle hands to NetworkManager.cancelPendingRequests when a
     * registration is aborted.
     */
    private static final String TAG_REGISTER_ARTICLE = "tag_register_article";

    /**
     * apiType is the endpoint path, such as "/user/block", and param is the serialized JSON body;
     * both go straight to ASBaseRequest together with the two listeners.
     */
    public ASCommandRequest(String apiType, String param,
                            Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(apiType, param, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass keeps the full generic type ASBaseResponse<Object> at
        // runtime, which a plain class literal would erase.
        return new TypeToken<ASBaseResponse<Object>>() {
        }.getType();
    }

    /**
     * Blocks targetUserKey for the signed-in user. With no stored session nothing is queued and
     * the error arrives synchronously, on the caller's thread. Otherwise the body holds sessionId
     * and targetUserKey, for example {"sessionId":"s1","targetUserKey":"u9"}; key order may vary
     * because the map is a HashMap.
     */
    public static void blockUser(String targetUserKey,
                                 Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("targetUserKey", targetUserKey);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/user/block",
                new JSONObject(paramMap).toString(), listener, errorListener));
    }

    /**
     * Checks a session id supplied by the caller rather than the stored one, so there is no
     * empty-session guard and an empty or null id is passed on as given.
     */
    public static void checkSessionId(String sessionId,
                                      Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);

        ASCommandRequest request = new ASCommandRequest("/auth/checkSessionId",
                new JSONObject(paramMap).toString(), listener, errorListener);
        // The retry policy is applied to the value addToRequestQueue returns.
        // DefaultRetryPolicy(20000, 0, ...) means one attempt with a 20 second timeout and no
        // resend.
        NetworkManager.getInstance().addToRequestQueue(request).setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * The body carries only the session id; there is no per-message argument.
     */
    public static void confirmAllMessage(Response.Listener<Object> listener,
                                         Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/msg/confirmAllMsg", new JSONObject(paramMap).toString(),
                listener, errorListener));
    }

    /**
     * Takes message ids as a primitive long array and sends them together with the session id.
     */
    public static void confirmMessageList(long[] msgIdList,
                                          Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        // Arrays.toString renders {3, 7} as "[3, 7]", an empty array as "[]" and a null array as
        // "null".
        String msgIdListStr = Arrays.toString(msgIdList);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        // Because the map holds only strings, msgIdList reaches the server as a JSON string value
        // such as "[3, 7]", not as a JSON array.
        paramMap.put("msgIdList", msgIdListStr);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/msg/confirmAllMsg", new JSONObject(paramMap).toString(),
                listener, errorListener));
    }

    /**
     * Deletes one article by id after the usual stored-session check; the id is not checked for
     * null or empty.
     */
    public static void deleteArticle(String articleId,
                                     Response.Listener<Object> listener, Response.ErrorListener errorListener
    ) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("articleId", articleId);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/article/deleteArticle", new JSONObject(paramMap).toString(),
                listener,
                errorListener));
    }

    /**
     * Sends both the article id and the comment id, so the server receives the comment together
     * with its article. Neither id is checked for null or empty here.
     */
    public static void deleteComment(String articleId, String commentId,
                                     Response.Listener<Object> listener, Response.ErrorListener errorListener
    ) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("articleId", articleId);
        paramMap.put("commentId", commentId);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/article/deleteComment",
                new JSONObject(paramMap).toString(), listener, errorListener));
    }

    /**
     * Follows targetUserKey. Its body has the same shape as unfollowUser, blockUser and
     * unblockUser; only the endpoint path differs.
     */
    public static void followUser(String targetUserKey,
                                  Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("targetUserKey", targetUserKey);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/user/follow",
                new JSONObject(paramMap).toString(), listener, errorListener));
    }

    /**
     * Likes an article. artId is sent under the key "articleId".
     */
    public static void likeArticle(String artId,
                                   Response.Listener<Object> listener, Response.ErrorListener errorListener
    ) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("articleId", artId);

        ASCommandRequest request = new ASCommandRequest(
                "/article/like",
                new JSONObject(paramMap).toString(), listener, errorListener);
        // The no-retry, 20 second policy is set on the request before it is queued, so it is
        // already in place when NetworkManager receives it.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends only the session id. The stored session id is not cleared here, whether the call
     * succeeds or fails.
     */
    public static void logout(Response.Listener<Object> listener,
                              Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(
                    522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/auth/logout", new JSONObject(paramMap).toString(),
                listener, errorListener));
    }

    /**
     * Registers a new article in three chained asynchronous steps: fetch upload info, upload the
     * video and script files, then send the registration. Failures of the first two steps go
     * straight to errorListener. Failures of the last step are wrapped into a VolleyError. The
     * caller's listener fires only after all three steps succeed.
     */
    public static void registerArticle(final String uuid, final String videoPath,
                                       final String scriptPath, final String articleBody, final boolean isPrivate,
                                       final List<String> tags, final String facebookToken, final String twitterToken,
                                       final String twitterTokenSecret, double gpsLat, double gpsLng,
                                       final List<ImageLocation> aryImageLocation, boolean enableChallenge,
                                       int challengeId, final Response.Listener<Object> listener,
                                       final Response.ErrorListener errorListener) {
        // Step one asks for upload info. Its UploadInfo supplies the file ids and the path that
        // the later registration needs.
        ASPrepareUploadRequest.getVideoPath(new Response.Listener<ASPrepareUploadRequest.UploadInfo>() {
            @Override
            public void onResponse(final ASPrepareUploadRequest.UploadInfo response) {
                // Records an analytics event for uuid once the upload info has arrived, before the
                // files are sent; the page and action ids are passed through as given.
                AliveAgent.logEvent("video_edit", new EventBuilder()
                        .setPageID("109")
                        .setActionID("162")
                        .setObjectID(uuid)
                        .build());

                // upload the video and script files
                ASPostMultipartRequest.getInstance().uploadArticle(videoPath, scriptPath,
                        response, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String path) {
                                // Records a second event for uuid after the multipart upload has
                                // reported success.
                                AliveAgent.logEvent("video_edit", new EventBuilder()
                                        .setPageID("109")
                                        .setActionID("163")
                                        .setObjectID(uuid)
                                        .build());

                                // Takes the text after the last slash. "/sdcard/a/clip.mp4"
                                // becomes "clip.mp4"; a path with no slash gives lastIndexOf -1,
                                // so the whole string is kept.
                                String videoSrcFileName = videoPath.substring(videoPath.lastIndexOf(
                                        "/") + 1);
                                // Only the extension of each source file is sent to the server,
                                // not the local file name.
                                String videoFileExtension = FileUtils.getFileExtension(
                                        videoSrcFileName);

                                String scriptSrcFileName = scriptPath.substring(scriptPath.lastIndexOf(
                                        "/") + 1);
                                String scriptFileExtension = FileUtils.getFileExtension(scriptSrcFileName);
                                // request registration
                                String sessionId = PrefHelper.getInstance().getSessionId();
                                // The session is checked only here, after the upload has already
                                // gone through. An empty session at this point stops the chain
                                // before registration and reports "522".
                                if (TextUtils.isEmpty(sessionId)) {
                                    errorListener.onErrorResponse(new VolleyError(
                                            String.valueOf(
                                                    522)));
                                    return;
                                }

                                // The file ids from UploadInfo are parsed with Integer.parseInt,
                                // which throws NumberFormatException for a non-numeric id.
                                // isPrivate and enableChallenge become 2 for true and 1 for false.
                                // GPS coordinates are narrowed from double to float. The path
                                // comes from the prepare step's UploadInfo.
                                Param10213 param = new Param10213(Integer.parseInt(response.getVideoFileId()),
                                        videoFileExtension, Integer.parseInt(response.getScriptFileId()),
                                        scriptFileExtension, isPrivate ? 2 : 1, articleBody,
                                        tags, (float) gpsLat, (float) gpsLng, aryImageLocation,
                                        response.getPath(), facebookToken,
                                        twitterToken, twitterTokenSecret, enableChallenge ? 2 : 1,
                                        challengeId);


                                // compose(SchedulerPolicy.apply()) applies the schedulers that
                                // SchedulerPolicy supplies before subscribing. On success the
                                // emitted value goes to listener. Any throwable is wrapped in a
                                // VolleyError, so callers deal with a single error type.
                                InternalService.registerArticle(param)
                                        .compose(SchedulerPolicy.apply())
                                        .subscribe(listener::onResponse,
                                                e -> errorListener.onErrorResponse(
                                                        new VolleyError(e)));


                            }
                        }, errorListener);
            }
        }, errorListener);

    }

    /**
     * Posts a comment on an article. The body carries sessionId, articleId and comment, and the
     * request gets the 20 second, no-retry policy before it is queued.
     */
    public static void registerComment(String artId, String comment,
                                       Response.Listener<Object> listener, Response.ErrorListener errorListener
    ) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("articleId", artId);
        paramMap.put("comment", comment);

        ASCommandRequest request = new ASCommandRequest(
                "/article/registerComment", new JSONObject(paramMap).toString(),
                listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * targetType and reportType are converted with String.valueOf, so a code of 2 is sent as the
     * string "2"; no range check is made here.
     */
    public static void report(String targetId, int targetType, int reportType,
                              Response.Listener<Object> listener, Response.ErrorListener errorListener
    ) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("targetId", targetId);
        paramMap.put("targetType", String.valueOf(targetType));
        paramMap.put("reportType", String.valueOf(reportType));

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/article/report", new JSONObject(paramMap).toString(), listener,
                errorListener));
    }

    /**
     * Needs no session, because it is meant for a user who cannot sign in. userId is sent under
     * the key "loginId".
     */
    public static void resetPwd(String userId,
                                Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("loginId", userId);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/auth/resetPwd", new JSONObject(paramMap).toString(), listener,
                errorListener));
    }

    /**
     * Stops the file upload first and then cancels pending requests under TAG_REGISTER_ARTICLE.
     * Nothing is reported to the listeners of the request being cancelled.
     */
    public static void stopRegisterArticle() {
        ASPostMultipartRequest.getInstance().stopUploadArticleFiles();
        NetworkManager.getInstance().cancelPendingRequests(TAG_REGISTER_ARTICLE);
    }

    /**
     * Reverses blockUser by sending the same body to "/user/unblock".
     */
    public static void unblockUser(String targetUserKey,
                                   Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("targetUserKey", targetUserKey);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/user/unblock", new JSONObject(paramMap).toString(),
                listener,
                errorListener));
    }

    /**
     * Reverses followUser by sending the same body to "/user/unfollow".
     */
    public static void unfollowUser(String targetUserKey,
                                    Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("targetUserKey", targetUserKey);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/user/unfollow", new JSONObject(paramMap).toString(),
                listener,
                errorListener));
    }

    /**
     * Reverses likeArticle by sending the same body to "/article/unlike".
     */
    public static void unlikeArticle(String artId,
                                     Response.Listener<Object> listener, Response.ErrorListener errorListener
    ) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(
                            522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("articleId", artId);

        ASCommandRequest request = new ASCommandRequest(
                "/article/unlike", new JSONObject(paramMap).toString(),
                listener, errorListener);
        // Unlike likeArticle, the no-retry policy is set on the value returned after queuing
        // rather than on the request beforehand.
        NetworkManager.getInstance().addToRequestQueue(request).setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * articleUrl is sent under the key "articleBody". articleState is converted with
     * String.valueOf, so 3 becomes "3".
     */
    public static void updateArticle(String articleId, String articleUrl, int articleState,
                                     Response.Listener<Object> listener, Response.ErrorListener errorListener
    ) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("articleId", articleId);
        paramMap.put("articleBody", articleUrl);
        paramMap.put("articleState", String.valueOf(articleState));

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/article/updateArticle", new JSONObject(paramMap).toString(),
                listener,
                errorListener));
    }

    /**
     * Sends only the session id to "/article/editCancel", with a 20 second timeout and no retries.
     * It is the counterpart of updateEditStartFlag.
     */
    public static void updateEditCancelFlag(Response.Listener<Object> listener,
                                            Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(
                    522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);

        ASCommandRequest request = new ASCommandRequest(
                "/article/editCancel", new JSONObject(paramMap).toString(),
                listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends only the session id to "/article/editStart", with the same no-retry policy as
     * updateEditCancelFlag.
     */
    public static void updateEditStartFlag(Response.Listener<Object> listener,
                                           Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(
                    522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);

        ASCommandRequest request = new ASCommandRequest(
                "/article/editStart", new JSONObject(paramMap).toString(),
                listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * userKey is sent under the key "userName", not "userKey".
     */
    public static void updateProfile(String userKey, String aboutMe,
                                     Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("userName", userKey);
        // A null aboutMe is replaced by an empty string, so the field is always present as a
        // string value.
        paramMap.put("aboutMe", aboutMe == null ? "" : aboutMe);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/auth/updateProfile", new JSONObject(paramMap).toString(), listener,
                errorListener));
    }

    /**
     * Both passwords are placed as plain string values in the JSON body. There is no local check
     * that they differ or are non-empty.
     */
    public static void updatePwd(String currentPwd, String newPwd,
                                 Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("oldPwd", currentPwd);
        paramMap.put("newPwd", newPwd);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/auth/updatePwd", new JSONObject(paramMap).toString(), listener,
                errorListener));
    }

    /**
     * Each push flag is sent as its decimal string, so 1 becomes "1" and 0 becomes "0"; the values
     * are not range-checked.
     */
    public static void updateSetting(int pushForNewFollower, int pushForComment, int pushForLike,
                                     Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("newFollowerPushEnabled", String.valueOf(pushForNewFollower));
        paramMap.put("commentPushEnabled", String.valueOf(pushForComment));
        paramMap.put("likePushEnabled", String.valueOf(pushForLike));
        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/auth/updateSetting", new JSONObject(paramMap).toString(),
                listener, errorListener));
    }

    /**
     * snsType is sent under the key "shareType" as a decimal string.
     */
    public static void updateShareCount(String artId, int snsType,
                                        Response.Listener<Object> listener, Response.ErrorListener errorListener
    ) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("articleId", artId);
        paramMap.put("shareType", String.valueOf(snsType));

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/article/incShareCount", new JSONObject(paramMap).toString(),
                listener, errorListener));
    }

    /**
     * The body carries only sessionId and articleId; it has the same shape as the unlikeArticle
     * body but goes to "/article/incViewCount".
     */
    public static void updateViewCount(String artId,
                                       Response.Listener<Object> listener, Response.ErrorListener errorListener
    ) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(
                    String.valueOf(522)));
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("articleId", artId);

        NetworkManager.getInstance().addToRequestQueue(new ASCommandRequest(
                "/article/incViewCount", new JSONObject(paramMap).toString(),
                listener, errorListener));
    }
}
