/*
 * Sends the signed-in user's profile picture requests. Each one reads the session id from
 * PrefHelper, and when it is empty it reports a VolleyError with message "522" instead of making a
 * network call. The two delete methods post only that session id. The two register methods chain
 * callbacks: ASPrepareUploadRequest supplies an UploadInfo, ASPostMultipartRequest uploads the
 * local file with it, and then the new path is recorded. For the cover that means
 * /auth/registerBackgroundPic and then InternalService.updateProfile; for the two profile sizes it
 * means InternalService.updateProfile alone. Any failing stage goes to errorListener and ends the
 * chain.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.network.NetworkManager;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.util.FileUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class ASProfileRequest extends ASBaseRequest<ASProfileRequest.ProfileImage> {

    /**
     * Gson fills this response payload from the keys below. The register methods instead build one
     * directly and set only the URLs they produced, so the other fields stay null.
     */
    public static class ProfileImage {

        @SerializedName("fileUrl")
        private String fileUrl;
        @SerializedName("largeFileUrl")
        private String largeFileUrl;
        @SerializedName("smallFileUrl")
        private String smallFileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getLargeFileUrl() {
            return largeFileUrl;
        }

        public String getSmallFileUrl() {
            return smallFileUrl;
        }

    }

    /**
     * Gives the base class the full type ASBaseResponse<ProfileImage>. The anonymous TypeToken
     * subclass keeps the type argument that erasure would drop from a class literal.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<ProfileImage>>() {
        }.getType();
    }

    public ASProfileRequest(String path, String requestBody, Response.Listener<ProfileImage> listener, Response.ErrorListener errorListener) {
        super(path, requestBody, listener, errorListener);
    }

    /**
     * Posts only {"sessionId": ...} to /auth/deleteBackgroundPic, and the listener gets whatever
     * ProfileImage the server returns.
     */
    public static void deleteBackgroundPic(Response.Listener<ProfileImage> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);
        JSONObject requestBody = new JSONObject(requestParamMap);

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASProfileRequest("/auth/deleteBackgroundPic", requestBody.toString(), successListener, errorListener));
    }

    /**
     * Uses the same single-field body as deleteBackgroundPic, sent to /auth/deleteProfilePics.
     */
    public static void deleteProfilePics(Response.Listener<ProfileImage> successListener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("sessionId", sessionId);
        JSONObject requestBody = new JSONObject(requestParamMap);

        NetworkManager manager = NetworkManager.getInstance();
        manager.addToRequestQueue(new ASProfileRequest("/auth/deleteProfilePics", requestBody.toString(), successListener, errorListener));
    }

    /**
     * The callbacks are nested so that each step starts only after the previous one succeeded. The
     * path, uploadInfo and both listeners are final so the inner classes and lambdas can capture
     * them.
     */
    public static void registerBackgroundPic(final String profileCoverPicPath, final Response.Listener<ProfileImage> successListener, final Response.ErrorListener errorListener) {
        ASPrepareUploadRequest.getBackgroundPicPath(new Response.Listener<ASPrepareUploadRequest.UploadInfo>() {
            @Override
            public void onResponse(final ASPrepareUploadRequest.UploadInfo uploadInfo) {
                /// 0. 서버에 Profile Path 얻어오기
                /// 1. Profile 업로드
                ASPostMultipartRequest.getInstance().uploadBackgroundPic(profileCoverPicPath, uploadInfo, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        /// 2. Profile 등록
                        Timber.d("response %s", response);

                        // Keeps the text after the last slash, so "/sdcard/pics/cover.jpg" gives
                        // "cover.jpg". With no slash, lastIndexOf returns -1, which keeps the
                        // whole string. Only the extension is used, because the stored name is the
                        // server-issued file id.
                        String fileName = profileCoverPicPath.substring(profileCoverPicPath.lastIndexOf("/") + 1);

                        // This session check runs inside the upload callback, so it is reached
                        // only after the multipart upload has succeeded.
                        String sessionId = PrefHelper.getInstance().getSessionId();
                        if (TextUtils.isEmpty(sessionId)) {
                            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
                            return;
                        }

                        // The register body carries the upload path from uploadInfo and the stored
                        // name fileId + "." + extension; for example, id "abc" and extension "jpg"
                        // give "abc.jpg".
                        Map<String, Object> requestParamMap = new HashMap<>();
                        requestParamMap.put("sessionId", sessionId);
                        requestParamMap.put("path", uploadInfo.getPath());
                        requestParamMap.put("fileName", uploadInfo.getFileId() + "." + FileUtils.getFileExtension(fileName));

                        JSONObject requestBody = new JSONObject(requestParamMap);

                        NetworkManager manager = NetworkManager.getInstance();
                        // 3. 사용자 프로파일 path 를 업데이트 요청
                        String filePath = "/" + uploadInfo.getFileId() + "." + FileUtils.getFileExtension(fileName);
                        // filePath is "/" + fileId + "." + extension without uploadInfo's path,
                        // for example "/abc.jpg". It goes to updateProfile in the third argument
                        // only after the register call succeeds, and the register response itself
                        // is ignored.
                        manager.addToRequestQueue(new ASProfileRequest("/auth/registerBackgroundPic", requestBody.toString(), registered -> {
                        InternalService.updateProfile(null, null, filePath, null, null)
                                .compose(SchedulerPolicy.apply())
                                .subscribe(result -> {
                                    ProfileImage profileImage = new ProfileImage();
                                    // The URL is the upload base URL joined directly to filePath,
                                    // with no separator added.
                                    profileImage.fileUrl = uploadInfo.getUrl() + filePath;
                                    successListener.onResponse(profileImage);
                                }, throwable -> errorListener.onErrorResponse(new VolleyError(throwable)));
                        }, errorListener));
                    }
                }, errorListener);
            }
        }, errorListener);
    }

    /**
     * Unlike registerBackgroundPic, there is no register request here: after both files are
     * uploaded, their paths go straight to InternalService.updateProfile.
     */
    public static void registerProfilePics(final String largeProfilePicPath, final String smallProfilePicPath, final Response.Listener<ProfileImage> successListener, final Response.ErrorListener errorListener) {
        ASPrepareUploadRequest.getProfilePicPath(new Response.Listener<ASPrepareUploadRequest.UploadInfo>() {
            @Override
            public void onResponse(final ASPrepareUploadRequest.UploadInfo uploadInfo) {
                /// 0. 서버에 Profile Path 얻어오기
                /// 1. Profile 업로드
                ASPostMultipartRequest.getInstance().uploadProfilePics(largeProfilePicPath, smallProfilePicPath, uploadInfo, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("response %s", response);

                        // The last-slash split is done per file, so the large and small pictures
                        // may carry different extensions.
                        String fileLargeName = largeProfilePicPath.substring(largeProfilePicPath.lastIndexOf("/") + 1);
                        String fileSmallName = smallProfilePicPath.substring(smallProfilePicPath.lastIndexOf("/") + 1);

                        if (TextUtils.isEmpty(PrefHelper.getInstance().getSessionId())) {
                            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
                            return;
                        }

                        // 2. 사용자 프로파일 large, small path 를 업데이트 요청
                        String largeFilePath = "/" + uploadInfo.getPath() + uploadInfo.getLargeSizeId() + "." + FileUtils.getFileExtension(fileLargeName);
                        // Each path is "/" + upload path + size id + "." + extension, with nothing
                        // between path and id. For example, path "img/", id "L1" and extension
                        // "png" give "/img/L1.png". The two paths fill the first two updateProfile
                        // arguments.
                        String smallFilePath = "/" + uploadInfo.getPath() + uploadInfo.getSmallSizeId() + "." + FileUtils.getFileExtension(fileSmallName);
                        InternalService.updateProfile(largeFilePath, smallFilePath, null, null, null)
                                .compose(SchedulerPolicy.apply())
                                .subscribe(response1 -> {
                                    ProfileImage profileImage = new ProfileImage();
                                    // Both URLs share the base URL from uploadInfo, and fileUrl
                                    // stays null.
                                    profileImage.largeFileUrl = uploadInfo.getUrl() + largeFilePath;
                                    profileImage.smallFileUrl = uploadInfo.getUrl() + smallFilePath;
                                    successListener.onResponse(profileImage);
                                }, throwable -> errorListener.onErrorResponse(new VolleyError(throwable)));
                    }
                }, errorListener);
            }
        }, errorListener);
    }

}
