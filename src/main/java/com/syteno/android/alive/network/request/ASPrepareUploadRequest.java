/*
 * Asks the server for upload signing data before a file goes to storage. Each of the three helpers
 * needs a stored session id, sends it as the only body field and decodes the reply into
 * UploadInfo. ASPostMultipartRequest then uses that data to build the form. Only the article
 * preparation call gets a longer timeout and a cancel tag, so stopPrepareUploadArticle can drop
 * it.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ASPrepareUploadRequest extends ASBaseRequest<ASPrepareUploadRequest.UploadInfo> {

    /**
     * Set only on the prepareArticle request; the other two calls are queued without a tag and are
     * not affected by stopPrepareUploadArticle.
     */
    private static final String TAG_PREPARE_UPLOAD_ARTICLE = "tag_prepare_upload_article";

    public ASPrepareUploadRequest(String url, String body, Response.Listener<UploadInfo> listener,
                                  Response.ErrorListener errorListener) {
        super(url, body, listener, errorListener);
    }

    public static void getBackgroundPicPath(Response.Listener<UploadInfo> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        // Without a session the error listener is called at once with a VolleyError whose message
        // is "522", and nothing is queued.
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);

        NetworkManager.getInstance().addToRequestQueue(new ASPrepareUploadRequest(
                "/auth/prepareBackgroundPic",
                new JSONObject(params).toString(),
                listener,
                errorListener));
    }

    /**
     * Its reply supplies largeSizeId and smallSizeId, which uploadProfilePics uses for its two
     * chained uploads.
     */
    public static void getProfilePicPath(Response.Listener<UploadInfo> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);

        NetworkManager.getInstance().addToRequestQueue(new ASPrepareUploadRequest(
                "/auth/prepareProfilePics",
                new JSONObject(params).toString(),
                listener,
                errorListener));
    }

    /**
     * Its reply supplies videoFileId and scriptFileId, which uploadArticle uses for the video
     * upload and then the script upload.
     */
    public static void getVideoPath(Response.Listener<UploadInfo> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);

        Request request = new ASPrepareUploadRequest(
                "/article/prepareArticle",
                new JSONObject(params).toString(),
                listener,
                errorListener).setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.f));

        NetworkManager.getInstance().addToRequestQueue(request, TAG_PREPARE_UPLOAD_ARTICLE);
    }

    public static void stopPrepareUploadArticle() {
        // Cancels the queued prepareArticle requests through the tag they were added with.
        NetworkManager.getInstance().cancelPendingRequests(TAG_PREPARE_UPLOAD_ARTICLE);
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<UploadInfo>>() {
        }.getType();
    }

    /**
     * One reply shape serves all three calls. Each upload reads only its own id fields, and the
     * rest stay null. policy, signature, accessKey, url and path are used for every upload form.
     */
    public static class UploadInfo {

        @SerializedName("policy")
        private String policy;

        @SerializedName("signature")
        private String signature;

        @SerializedName("url")
        private String url;

        @SerializedName("path")
        private String path;

        @SerializedName("fileId")
        private String fileId;

        @SerializedName("accessKey")
        private String accessKey;

        @SerializedName("scriptFileId")
        private String scriptFileId;

        @SerializedName("largeSizeId")
        private String largeSizeId;

        @SerializedName("smallSizeId")
        private String smallSizeId;

        @SerializedName("videoFileId")
        private String videoFileId;

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }

        public String getFileId() {
            return fileId;
        }

        public String getAccessKey() {
            return accessKey;
        }

        public String getScriptFileId() {
            return scriptFileId;
        }

        public String getLargeSizeId() {
            return largeSizeId;
        }

        public String getSmallSizeId() {
            return smallSizeId;
        }

        public String getVideoFileId() {
            return videoFileId;
        }
    }
}
