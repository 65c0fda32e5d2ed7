/*
 * Wraps the remote article API as RxJava Observables. The session id stored in PrefHelper gates
 * the state and list calls: if it is missing they emit a VolleyError at once and send no request.
 * List and state replies pass through mappers that unwrap the body on a 2xx code and otherwise
 * throw the code as a VolleyError. The two upload methods build the same signed multipart form and
 * differ only in whether the file part comes from memory or disk.
 */
package com.syteno.android.alive.repository.service

import android.text.TextUtils

import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.model.State
import com.syteno.android.alive.repository.RequestHelper
import com.syteno.android.alive.repository.data.api.AliveApi
import com.android.volley.VolleyError

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Response

object AliveService {

    /**
     * Sends the article id with the current session id, then lets StateBodyMapper turn the reply
     * into a State or an error.
     */
    fun getArticleState(articleId: String): Observable<State> {
        val prefHelper = PrefHelper.getInstance()
        val sessionId = prefHelper.sessionId
        return if (TextUtils.isEmpty(sessionId)) {
            // 522: no session found
            Observable.error<State>(VolleyError(522.toString()))
        } else AliveApi.IMPL.getArticleState(
            articleId,
            sessionId!!
        )
            .map(StateBodyMapper)
    }

    /**
     * Builds a JSON body from string parameters. For example, listType "news", empty baseId and
     * direction 1 give sessionId, listType "news", direction "1" and targetUserKey, but no baseId.
     */
    fun tryGetArticleList(
        articleType: String, baseId: String, direction: Int, includeRendering: Boolean = false
    ): Observable<List<Article>> {
        val prefHelper = PrefHelper.getInstance()
        val sessionId = prefHelper.sessionId

        return if (TextUtils.isEmpty(sessionId)) {
            // 522: no session found
            Observable.error<List<Article>>(VolleyError(522.toString()))
        } else {
            val prefHelper1 = PrefHelper.getInstance()
            val targetUserKey = prefHelper1.userKey
            val params = HashMap<String, String>()
            // A null session id makes TextUtils.isEmpty return true, so this branch only runs with
            // a non-null id and the !! cannot throw.
            params["sessionId"] = sessionId!!
            params["listType"] = articleType
            params["direction"] = direction.toString()
            // The flag is only sent when true, as "1"; when false the key is left out entirely.
            if (includeRendering) {
                params["includeRendering"] = "1"
            }
            if (!TextUtils.isEmpty(baseId)) {
                params["baseId"] = baseId
            }
            // A missing user key is still sent, as an empty string.
            params["targetUserKey"] = targetUserKey ?: ""
            val parameterObject = JSONObject(params as Map<*, *>).toString()
            val body = RequestBody.create(RequestHelper.jsonMediaType(), parameterObject)
            AliveApi.IMPL.tryGetArticleList(body).map(ArticleListMapper)
        }
    }

    /**
     * Posts a multipart form to the given url, with the policy, signature, access key, content
     * type and key fields ahead of the file part, in builder call order.
     */
    fun upload(
        url: String,
        policy: String,
        signature: String,
        accessKey: String,
        contentType: String,
        key: String,
        buf: ByteArray
    ): Observable<Response<Void>> {
        val MEDIA_TYPE_PNG = MediaType.parse("image/jpeg")

        val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Policy", policy)
                .addFormDataPart("Signature", signature)
                .addFormDataPart("AWSAccessKeyId", accessKey)
                .addFormDataPart("Content-Type", contentType)
                .run {
                    // run returns the builder from addFormDataPart, so the chain continues on the
                    // same builder.
                    addFormDataPart("key", key)
                }
                .addFormDataPart("file", key, RequestBody.create(MEDIA_TYPE_PNG, buf))
                .build()

        return AliveApi.IMPL.upload(url, requestBody)
    }

    /**
     * Identical form to upload, except that the file part's body is read from the given File
     * instead of a byte array.
     */
    fun uploadFile(
        url: String,
        policy: String,
        signature: String,
        accessKey: String,
        contentType: String,
        key: String,
        file: File
    ): Observable<Response<Void>> {
        val MEDIA_TYPE_PNG = MediaType.parse("image/jpeg")

        val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Policy", policy)
                .addFormDataPart("Signature", signature)
                .addFormDataPart("AWSAccessKeyId", accessKey)
                .addFormDataPart("Content-Type", contentType)
                .run {
                    addFormDataPart("key", key)
                }
                .addFormDataPart("file", key, RequestBody.create(MEDIA_TYPE_PNG, file))
                .build()

        return AliveApi.IMPL.upload(url, requestBody)
    }
}
