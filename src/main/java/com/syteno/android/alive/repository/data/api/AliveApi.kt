/*
 * Declares Retrofit endpoints that return RxJava Observables: a JSON-bodied article list fetch, a
 * form-encoded article state lookup and an upload to a caller-given URL. Callers reach them
 * through the single AliveApi.IMPL.
 */
package com.syteno.android.alive.repository.data.api

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.model.State
import com.syteno.android.alive.network.request.ASBaseRequest
import com.syteno.android.alive.repository.Network

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface AliveApi {

    /**
     * The caller builds the RequestBody; this header only labels it as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("article/getArticleList")
    fun tryGetArticleList(
            @Body requestBody: RequestBody
    ): Observable<ASBaseRequest.ASBaseResponse<List<Article>>>

    @FormUrlEncoded
    @POST("article/getArticleState")
    fun getArticleState(
            @Field("articleId") articleId: String,
            @Field("sessionId") sessionId: String
    ): Observable<ASBaseRequest.ASBaseResponse<State>>

    @POST
    fun upload(
            @Url url: String,
            @Body requestBody: RequestBody
    ): Observable<Response<Void>>

    companion object {
        // Built on first access to the companion, so Network.retrofit must be ready by then.
        val IMPL: AliveApi = Network.retrofit.create(AliveApi::class.java)
    }
}
