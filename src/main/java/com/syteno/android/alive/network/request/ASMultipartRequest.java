/*
 * Uploads one local file as a multipart POST form that carries a storage key, a policy, a
 * signature, an access key id and a content type, and chains such uploads. The form entity is
 * built once in the constructor and then supplies both the content type header and the body bytes.
 * The static helpers queue the uploads: profile pictures as a large image then a small one, a
 * background picture alone, and a video followed by its audio script. The video pair is queued
 * under a shared tag, so stopUploadArticleFiles can cancel it.
 */
package com.syteno.android.alive.network.request;

import com.syteno.android.alive.network.NetworkManager;
import com.syteno.android.alive.network.request.ASPrepareUploadRequest.UploadInfo;
import com.syteno.android.alive.util.FileUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import timber.log.Timber;

public class ASMultipartRequest extends Request<String> {

  /**
   * Tag shared by the two video-flow requests, used for cancellation.
   */
  private static final String TAG_UPLOAD_ARTICLE_FILES = "tag_upload_article_files";

  private static final String KEY_PART_NAME = "key";
  private static final String POLICY_PART_NAME = "Policy";
  private static final String SIGNATURE_PART_NAME = "Signature";
  private static final String ACCESS_KEY_PART_NAME = "AWSAccessKeyId";
  private static final String CONTENT_TYPE_NAME = "Content-Type";
  private static final String FILE_PART_NAME = "file";

  private static final String IMAGE_CONTENT_TYPE = "image/jpeg";
  private static final String VIDEO_CONTENT_TYPE = "multipart/formed-data";

  private final Response.Listener<String> mListener;
  private final File mFilePart;
  private final String mFileId;
  private final String mContentTypePart;
  private final String mKeyPart;
  private final String mPolicyPart;
  private final String mSignaturePart;
  private final String mAccessKeyPart;
  /**
   * Built once per request. getBody and getBodyContentType both read it, so the boundary in the
   * header matches the one in the body.
   */
  private HttpEntity mHttpEntity;

  public ASMultipartRequest(String url, String key, String fileId, File file, String contentType,
                            String policy, String signature, String accessKey,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(Method.POST, url, errorListener);

    mListener = listener;
    mFileId = fileId;
    mFilePart = file;
    mContentTypePart = contentType;
    mKeyPart = key;
    mPolicyPart = policy;
    mSignaturePart = signature;
    mAccessKeyPart = accessKey;

    Timber.d("file : %s", file);
    Timber.d("file Id : %s", fileId);
    Timber.d("file name : %s", file.getName());
    Timber.d("key : %s", mKeyPart);
    Timber.d("contentType : %s", mContentTypePart);
    Timber.d("policy : %s", mPolicyPart);

    // Must run after all the fields above are set, because the builder reads them.
    mHttpEntity = buildMultipartEntity();
  }

  private HttpEntity buildMultipartEntity() {
    MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();

    entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    // The key joins the path, the file id and the file's extension: path "p/", id "42" and an
    // extension of jpg give "p/42.jpg".
    entityBuilder.addTextBody(KEY_PART_NAME, mKeyPart + mFileId + "." + FileUtils.getFileExtension(mFilePart.getName()));
    entityBuilder.addTextBody(POLICY_PART_NAME, mPolicyPart);
    entityBuilder.addTextBody(SIGNATURE_PART_NAME, mSignaturePart);
    entityBuilder.addTextBody(ACCESS_KEY_PART_NAME, mAccessKeyPart);
    entityBuilder.addTextBody(CONTENT_TYPE_NAME, mContentTypePart);
    // The file part is added after all the text fields, and parts are written to the body in the
    // order they are added.
    entityBuilder.addBinaryBody(FILE_PART_NAME, mFilePart);

    return entityBuilder.build();
  }

  @Override
  public String getBodyContentType() {
    // Returns the entity's multipart content type, which includes the boundary string.
    return mHttpEntity.getContentType().getValue();
  }

  @Override
  public byte[] getBody() {
    // The whole form, file included, is serialized into memory, so memory use grows with the file
    // size.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      // An IOException is logged and rethrown, so a partial body is never sent.
      mHttpEntity.writeTo(bos);
    } catch (IOException e) {
      VolleyLog.e("IOException writing to ByteArrayOutputStream");
      throw new RuntimeException(e);
    }
    return bos.toByteArray();
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    Timber.d("Response : %s", new String(response.data));
    Response result;
    // Only 401 and 408 are turned into a TimeoutError. For every other status that reaches here
    // the body is ignored, and the listener receives the fixed text "Uploaded".
    if (response.statusCode == HttpStatus.SC_UNAUTHORIZED || response.statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
      result = Response.error(parseNetworkError(new TimeoutError()));
    } else {
      String responseString = "Uploaded";
      result = Response.success(responseString, getCacheEntry());
    }

    return result;
  }

  @Override
  protected void deliverResponse(String response) {
    mListener.onResponse(response);
  }

  // 큰 이미지 업로드가 완료된 뒤 작은 이미지를 업로드
  public static void uploadProfilePics(String filePath, String smallFilePath, final UploadInfo uploadInfo,
                                       final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
    // Both File objects are created up front; the listener that runs after the large upload
    // succeeds captures the small one.
    final File smallFile = new File(smallFilePath);
    final File file = new File(filePath);

    Request request = new ASMultipartRequest(uploadInfo.getUrl(), uploadInfo.getPath(), uploadInfo.getLargeSizeId(), file, IMAGE_CONTENT_TYPE,
            uploadInfo.getPolicy(), uploadInfo.getSignature(), uploadInfo.getAccessKey(),
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                // This second request is queued with the default retry policy and no tag. The
                // caller's listener fires only after it succeeds, while errorListener serves both
                // steps, so a failure does not show which image failed.
                NetworkManager.getInstance().addToRequestQueue(new ASMultipartRequest(uploadInfo.getUrl(),
                        uploadInfo.getPath(), uploadInfo.getSmallSizeId(), smallFile, IMAGE_CONTENT_TYPE, uploadInfo.getPolicy(),
                        uploadInfo.getSignature(), uploadInfo.getAccessKey(), listener, errorListener));
              }
            }, errorListener);

    // retry policy를 default 설정인 2500ms에서 20초로 변경
    request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, (float) 1.0));
    // The policy above allows one retry with multiplier 1.0: a first attempt that times out after
    // 20000 ms is retried once with the timeout doubled to 40000 ms.
    NetworkManager.getInstance().addToRequestQueue(request);
  }

  public static void uploadBackgroundPic(String filePath, final UploadInfo uploadInfo,
                                         final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
    File file = new File(filePath);

    // Uses the single file id, not the large or small size ids.
    Request request = new ASMultipartRequest(uploadInfo.getUrl(), uploadInfo.getPath(), uploadInfo.getFileId(), file, IMAGE_CONTENT_TYPE,
            uploadInfo.getPolicy(), uploadInfo.getSignature(), uploadInfo.getAccessKey(), listener, errorListener);

    // retry policy를 default 설정인 2500ms에서 20초로 변경
    request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, (float) 1.0));
    NetworkManager.getInstance().addToRequestQueue(request);
  }

  // 동영상 업로드가 완료된 뒤 오디오 스크립트를 업로드
  public static void uploadVideo(String videoFilePath, String audioScriptPath, final UploadInfo uploadInfo,
                                 final Response.Listener<String> listener, final Response.ErrorListener errorListener) {

    // The audio script file is created before any upload starts and is captured for the second
    // step.
    final File file = new File(audioScriptPath);
    Request request = new ASMultipartRequest(uploadInfo.getUrl(), uploadInfo.getPath(), uploadInfo.getVideoFileId(),
            new File(videoFilePath), VIDEO_CONTENT_TYPE, uploadInfo.getPolicy(),
            uploadInfo.getSignature(), uploadInfo.getAccessKey(),
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                // Queued only after the video upload succeeds; it reuses the path and credentials
                // but takes the script file id.
                Request request = new ASMultipartRequest(uploadInfo.getUrl(), uploadInfo.getPath(), uploadInfo.getScriptFileId(),
                        file, VIDEO_CONTENT_TYPE, uploadInfo.getPolicy(), uploadInfo.getSignature(), uploadInfo.getAccessKey(), listener, errorListener);

                // retry policy를 default 설정인 2500ms에서 20초로 변경
                request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, (float) 1.0));
                // Both video-flow requests carry the same tag, so one cancel call covers whichever
                // of them is still pending.
                NetworkManager.getInstance().addToRequestQueue(request, TAG_UPLOAD_ARTICLE_FILES);
              }
            }, errorListener);

    // retry policy를 default 설정인 2500ms에서 20초로 변경
    request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, (float) 1.0));
    NetworkManager.getInstance().addToRequestQueue(request, TAG_UPLOAD_ARTICLE_FILES);
  }

  public static void stopUploadArticleFiles() {
    // Cancels pending requests queued under the video-flow tag; an upload that has already
    // finished is not undone.
    NetworkManager.getInstance().cancelPendingRequests(TAG_UPLOAD_ARTICLE_FILES);
  }
}
