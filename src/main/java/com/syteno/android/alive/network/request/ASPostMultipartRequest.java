/*
 * Uploads local files as multipart POST forms through the shared OkHttpClient. The signing data
 * comes from an ASPrepareUploadRequest.UploadInfo. getUploadRequest builds one form per file, and
 * the three upload methods queue those forms. For the profile pictures and for the article, the
 * second upload starts only once the first has received a response. The result reaches the caller
 * through Volley listener types, but the callbacks run on OkHttp's worker threads. Every form is
 * tagged so stopUploadArticleFiles can cancel those that are still queued or running.
 */
package com.syteno.android.alive.network.request;

import androidx.annotation.NonNull;

import com.syteno.android.alive.network.NetworkManager;
import com.syteno.android.alive.util.FileUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ASPostMultipartRequest {

    /**
     * Form field names for a signed POST upload. The access key field's name follows the Amazon S3
     * browser-form convention.
     */
    public static final String KEY_PART_NAME = "key";

    public static final String POLICY_PART_NAME = "Policy";

    public static final String SIGNATURE_PART_NAME = "Signature";

    public static final String ACCESS_KEY_PART_NAME = "AWSAccessKeyId";

    public static final String CONTENT_TYPE_NAME = "Content-Type";

    public static final String FILE_PART_NAME = "file";

    private static final MediaType IMAGE_CONTENT_TYPE = MediaType.parse("image/jpeg");

    private static final MediaType VIDEO_CONTENT_TYPE = MediaType.parse("video/mp4");

    private static final MediaType JSON_CONTENT_TYPE = MediaType.parse("text/plain");

    private static final String TAG_UPLOAD_ARTICLE_FILES = "tag_upload_article_files";

    /**
     * Created eagerly when the class loads, so NetworkManager must be ready to hand out its
     * OkHttpClient by then.
     */
    private static final ASPostMultipartRequest mInstance = new ASPostMultipartRequest();

    private final OkHttpClient mClient;

    private ASPostMultipartRequest() {
        mClient = NetworkManager.getInstance().getOkHttpClient();
    }

    public static synchronized ASPostMultipartRequest getInstance() {
        return mInstance;
    }

    private MediaType getMediaType(String fileExtension) {
        // The extension match is exact and case-sensitive. For example, "mp4" gives video/mp4 and
        // "jpg" gives image/jpeg, while "png" or "JPG" both fall back to text/plain.
        return "mp4".equals(fileExtension)
                ? VIDEO_CONTENT_TYPE
                : "jpg".equals(fileExtension)
                ? IMAGE_CONTENT_TYPE
                : JSON_CONTENT_TYPE;
    }

    /**
     * The object key is the path plus the id plus the extension. With path "u/", id "abc" and a
     * ".jpg" file, the key is "u/abc.jpg".
     */
    private Request getUploadRequest(String fileId, ASPrepareUploadRequest.UploadInfo uploadInfo, String file) {
        File articleFile = new File(file);
        String extension = FileUtils.getFileExtension(articleFile.getName());
        MediaType mediaType = getMediaType(extension);

        // The file part is added last, after all the signing fields. In S3-style form posts,
        // fields that come after the file are not processed.
        MultipartBody uploadBody =
                new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart(KEY_PART_NAME, uploadInfo.getPath() + fileId + "." + extension)
                        .addFormDataPart(POLICY_PART_NAME, uploadInfo.getPolicy())
                        .addFormDataPart(SIGNATURE_PART_NAME, uploadInfo.getSignature())
                        .addFormDataPart(ACCESS_KEY_PART_NAME, uploadInfo.getAccessKey())
                        .addFormDataPart(CONTENT_TYPE_NAME, mediaType.toString())
                        .addFormDataPart(FILE_PART_NAME, uploadInfo.getPath() + fileId + "." + extension,
                                RequestBody.create(mediaType, articleFile))
                        .build();

        return new Request.Builder()
                .url(uploadInfo.getUrl())
                .tag(TAG_UPLOAD_ARTICLE_FILES)
                .post(uploadBody)
                .build();
    }

    public void stopUploadArticleFiles() {
        // Queued and running calls are kept in two separate lists, so both loops are needed.
        // Cancelling a call makes its callback's onFailure run.
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(TAG_UPLOAD_ARTICLE_FILES)) {
                call.cancel();
            }
        }

        for (Call call : mClient.dispatcher().runningCalls()) {
            if (call.request().tag().equals(TAG_UPLOAD_ARTICLE_FILES)) {
                call.cancel();
            }
        }
    }

    public void uploadBackgroundPic(String backgroundPicFile, ASPrepareUploadRequest.UploadInfo bgPicInfo,
                                    Response.Listener<String> listener,
                                    Response.ErrorListener errorListener) {
        // Only the fileId from the UploadInfo is used here, as the object key id.
        mClient.newCall(getUploadRequest(bgPicInfo.getFileId(), bgPicInfo, backgroundPicFile))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        errorListener.onErrorResponse(new VolleyError(e));
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                        ResponseBody body = response.body();
                        // OkHttp calls onResponse for every HTTP reply, including non-2xx ones.
                        // The body text is passed on unchecked, and an empty body becomes "".
                        listener.onResponse(body != null ? body.string() : "");
                    }
                });
    }

    public void uploadProfilePics(String largeProfilePic, String smallProfilePic, ASPrepareUploadRequest.UploadInfo profileInfo,
                                  Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {

        // This callback finishes the chain: it runs only after the small picture's upload gets a
        // reply.
        final Callback _uploadSmallCallback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                errorListener.onErrorResponse(new VolleyError(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                ResponseBody body = response.body();
                listener.onResponse(body != null ? body.string() : "");
            }
        };

        // The large picture goes first, keyed by largeSizeId; the small one follows, keyed by
        // smallSizeId.
        mClient.newCall(getUploadRequest(profileInfo.getLargeSizeId(), profileInfo, largeProfilePic))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        errorListener.onErrorResponse(new VolleyError(e));
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                        // The first reply is closed to free its connection before the second
                        // upload starts. Its status is not checked, so any HTTP reply moves on to
                        // the small picture.
                        response.close();
                        mClient.newCall(getUploadRequest(profileInfo.getSmallSizeId(), profileInfo, smallProfilePic))
                                .enqueue(_uploadSmallCallback);
                    }
                });
    }

    public void uploadArticle(String articleFile, String articleScript, ASPrepareUploadRequest.UploadInfo uploadInfo,
                              Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        // The video file is keyed by videoFileId. The script file follows, keyed by scriptFileId,
        // once the video gets a reply.
        Request articleFileUploadRequest = getUploadRequest(uploadInfo.getVideoFileId(), uploadInfo, articleFile);

        mClient.newCall(articleFileUploadRequest).
                enqueue(new Callback() {
                    // The script's callback is kept as a field of the outer callback. Only this
                    // callback reports to the caller's listener on success, so the listener fires
                    // once, after both uploads.
                    private final Callback _uploadScriptCallback = new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            errorListener.onErrorResponse(new VolleyError(e));
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                            ResponseBody body = response.body();
                            listener.onResponse(body != null ? body.string() : "");
                        }
                    };

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        errorListener.onErrorResponse(new VolleyError(e));
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                        // The video reply is closed without a status check, so any HTTP reply
                        // leads on to the script upload.
                        response.close();
                        Request articleScriptUploadRequest = getUploadRequest(uploadInfo.getScriptFileId(), uploadInfo, articleScript);
                        mClient.newCall(articleScriptUploadRequest).enqueue(_uploadScriptCallback);
                    }
                });
    }
}
