/*
 * Declares the app's HTTP endpoints as one Retrofit service whose methods all POST a caller-built
 * RequestBody, with caller-supplied headers, to a URL passed in on each call. No path is fixed in
 * any annotation, so which endpoint is hit depends entirely on the url argument. Each method only
 * fixes the type the reply is parsed into, always wrapped in the shared Response envelope. The
 * companion builds a single proxy from Network.retrofit the first time IMPL is read, and callers
 * share that instance. Calling a method sends nothing: the request goes out when the returned
 * Observable is subscribed, and again on every further subscription.
 */
package com.syteno.android.alive.repository.data.api

import com.syteno.android.alive.repository.Network
import com.syteno.android.alive.repository.data.DO.response.Data10001
import com.syteno.android.alive.repository.data.DO.response.Data10002
import com.syteno.android.alive.repository.data.DO.response.Data10003
import com.syteno.android.alive.repository.data.DO.response.Data10004
import com.syteno.android.alive.repository.data.DO.response.Data10005
import com.syteno.android.alive.repository.data.DO.response.Data10006
import com.syteno.android.alive.repository.data.DO.response.Data10009
import com.syteno.android.alive.repository.data.DO.response.Data10013
import com.syteno.android.alive.repository.data.DO.response.Data10014
import com.syteno.android.alive.repository.data.DO.response.Data10016
import com.syteno.android.alive.repository.data.DO.response.Data10017
import com.syteno.android.alive.repository.data.DO.response.Data10018
import com.syteno.android.alive.repository.data.DO.response.Data10019
import com.syteno.android.alive.repository.data.DO.response.Data10020
import com.syteno.android.alive.repository.data.DO.response.Data10021
import com.syteno.android.alive.repository.data.DO.response.Data10022
import com.syteno.android.alive.repository.data.DO.response.Data10201
import com.syteno.android.alive.repository.data.DO.response.Data10202
import com.syteno.android.alive.repository.data.DO.response.Data10203
import com.syteno.android.alive.repository.data.DO.response.Data10204
import com.syteno.android.alive.repository.data.DO.response.Data10205
import com.syteno.android.alive.repository.data.DO.response.Data10206
import com.syteno.android.alive.repository.data.DO.response.Data10208
import com.syteno.android.alive.repository.data.DO.response.Data10209
import com.syteno.android.alive.repository.data.DO.response.Data10210
import com.syteno.android.alive.repository.data.DO.response.Data10211
import com.syteno.android.alive.repository.data.DO.response.Data10213
import com.syteno.android.alive.repository.data.DO.response.Data10214
import com.syteno.android.alive.repository.data.DO.response.Data10215
import com.syteno.android.alive.repository.data.DO.response.Data10226
import com.syteno.android.alive.repository.data.DO.response.Data10227
import com.syteno.android.alive.repository.data.DO.response.Data10228
import com.syteno.android.alive.repository.data.DO.response.Data10229
import com.syteno.android.alive.repository.data.DO.response.Data10230
import com.syteno.android.alive.repository.data.DO.response.Data10231
import com.syteno.android.alive.repository.data.DO.response.Data10232
import com.syteno.android.alive.repository.data.DO.response.Data10233
import com.syteno.android.alive.repository.data.DO.response.Data10401
import com.syteno.android.alive.repository.data.DO.response.Data10405
import com.syteno.android.alive.repository.data.DO.response.Data10501
import com.syteno.android.alive.repository.data.DO.response.Data10502
import com.syteno.android.alive.repository.data.DO.response.Data10503
import com.syteno.android.alive.repository.data.DO.response.Data10504
import com.syteno.android.alive.repository.data.DO.response.Data10505
import com.syteno.android.alive.repository.data.DO.response.Data10507
import com.syteno.android.alive.repository.data.DO.response.Data10701
import com.syteno.android.alive.repository.data.DO.response.Data10702
import com.syteno.android.alive.repository.data.DO.response.Data10703
import com.syteno.android.alive.repository.data.DO.response.DataArticle
import com.syteno.android.alive.repository.data.DO.response.DataArticleList
import com.syteno.android.alive.repository.data.DO.response.Response

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 调用接口产生一个 Observable 对象，然后由调用方决定是异步还是同步
 */
interface InternalApi {
    @POST
    fun token(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10701>>

    /**
     * Retrofit adds each entry of the header map to this one request only. A null key or null
     * value makes it throw IllegalArgumentException while building the request, so callers must
     * drop empty entries first.
     */
    @POST
    fun upgrade(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10703>>

    /**
     * Response<Any> leaves the payload untyped, so the converter decides what object it becomes. A
     * caller that reads it must check and cast it rather than rely on a model class.
     */
    @POST
    fun forgetPwd(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Any>>

    /**
     * A RequestBody parameter bypasses Retrofit's converters, so the bytes and content type the
     * caller built are sent unchanged. No method here encodes objects itself, so serialization is
     * the caller's job.
     */
    @POST
    fun getConfig(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10702>>

    /**
     * With Retrofit's RxJava 2 adapter the Observable emits one parsed Response and then
     * completes. A non-2xx status arrives in onError as an HttpException and a network failure as
     * an IOException, while anything the server reports inside a 2xx body reaches onNext.
     */
    @POST
    fun checkRegistered(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10001>>

    /**
     * The login routes each have their own reply type (Data10002 here, Data10003 for email,
     * Data10019 for Google), so sign-in handling has to branch per provider instead of sharing one
     * parser.
     */
    @POST
    fun loginWithFacebook(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10002>>

    @POST
    fun loginWithEmail(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10003>>

    /**
     * Reads such as this one still use POST, and OkHttp's HTTP cache stores only GET responses, so
     * repeated calls are not served from that cache.
     */
    @POST
    fun getUser(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10004>>

    @POST
    fun sendEmail(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10005>>

    /**
     * Nothing ties a method to its endpoint. Posting the url meant for another method still parses
     * the reply as this method's type, so a mismatch surfaces as a conversion error or unset
     * fields rather than being rejected here.
     */
    @POST
    fun checkEmailState(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10006>>

    @POST
    fun resetPwd(@Url url: String, @HeaderMap headers: Map<String, String>,
                 @Body body: RequestBody): Observable<Response<Data10009>>

    @POST
    fun syncACN(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Any>>

    /**
     * Response<Void> marks calls whose data is not meant to be read. Callers can rely only on the
     * envelope and on the Observable completing without error.
     */
    @POST
    fun logEvent(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Void>>

    @POST
    fun getXxScore(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10018>>

    @POST
    fun influenceRankingList(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10017>>

    @POST
    fun loginWithGoogle(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10019>>

    @POST
    fun loginAction(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10502>>

    @POST
    fun receive(@Url url: String, @HeaderMap headers: Map<String, String>,
                @Body body: RequestBody): Observable<Response<Data10016>>

    @POST
    fun getAchievement(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10020>>

    @POST
    fun acnNotificationSwitch(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Any>>

    /**
     * Six methods return DataArticleList: this one, getUserPostArticleList, getFavoriteList,
     * getMyFeed, getSearchKeyArticleList and getSearchArticleList. A list screen can therefore
     * switch between those sources with one parsing path.
     */
    @POST
    fun getArticleList(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<DataArticleList>>

    /**
     * follow and unfollow both reply with untyped Any, whereas like and unlike below each have
     * their own model, so the toggle pairs cannot be handled the same way.
     */
    @POST
    fun follow(@Url url: String, @HeaderMap headers: Map<String, String>,
               @Body body: RequestBody): Observable<Response<Any>>

    @POST
    fun unfollow(@Url url: String, @HeaderMap headers: Map<String, String>,
                 @Body body: RequestBody): Observable<Response<Any>>

    @POST
    fun getUserPostArticleList(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<DataArticleList>>

    @POST
    fun watchAdvertisement(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10507>>

    @POST
    fun getFavoriteList(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<DataArticleList>>

    @POST
    fun unlike(@Url url: String, @HeaderMap headers: Map<String, String>,
               @Body body: RequestBody): Observable<Response<Data10205>>

    @POST
    fun like(@Url url: String, @HeaderMap headers: Map<String, String>,
             @Body body: RequestBody): Observable<Response<Data10204>>

    @POST
    fun unlockEffect(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Any>>

    @POST
    fun delComment(@Url url: String, @HeaderMap headers: Map<String, String>,
                   @Body body: RequestBody): Observable<Response<Data10206>>

    /**
     * Since each subscription performs its own POST, retry() or a second subscriber sends the
     * comment again. The Observable must be shared or cached if exactly one send is intended, and
     * disposing it before the reply cancels the underlying call.
     */
    @POST
    fun comment(@Url url: String, @HeaderMap headers: Map<String, String>,
                @Body body: RequestBody): Observable<Response<Data10209>>

    @POST
    fun effectJson(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10214>>

    @POST
    fun watchVideoAction(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10503>>

    @POST
    fun acnReward(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10021>>

    @POST
    fun acnDetails(@Url url: String, @HeaderMap headers: Map<String, String>,
                   @Body body: RequestBody): Observable<Response<Data10022>>

    /**
     * subscribeCloud and unsubscribeCloud both declare Void, so success can only be judged from
     * the envelope and the absence of an error.
     */
    @POST
    fun subscribeCloud(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Void>>

    @POST
    fun unsubscribeCloud(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Void>>

    @POST
    fun getLatest(@Url url: String, @HeaderMap headers: Map<String, String>,
                  @Body body: RequestBody): Observable<Response<Data10228>>

    @POST
    fun getMyPick(@Url url: String, @HeaderMap headers: Map<String, String>,
                  @Body body: RequestBody): Observable<Response<Data10233>>

    /**
     * The deletions differ in reply type: delArticle and delMsg use Void, deletePick uses Any and
     * delComment uses Data10206. Code that removes items therefore cannot treat their results
     * uniformly.
     */
    @POST
    fun delArticle(@Url url: String, @HeaderMap headers: Map<String, String>,
                   @Body body: RequestBody): Observable<Response<Void>>

    @POST
    fun getChallengeList(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10229>>

    @POST
    fun deletePick(@Url url: String, @HeaderMap headers: Map<String, String>,
                   @Body body: RequestBody): Observable<Response<Any>>

    @POST
    fun getSecondaryCommentList(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10211>>

    @POST
    fun getMyFeed(@Url url: String, @HeaderMap headers: Map<String, String>,
                  @Body body: RequestBody): Observable<Response<DataArticleList>>

    @POST
    fun getSearchKeyArticleList(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<DataArticleList>>

    @POST
    fun getSearchArticleList(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<DataArticleList>>

    @POST
    fun getCommentList(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10210>>

    @POST
    fun foryou(@Url url: String, @HeaderMap headers: Map<String, String>,
               @Body body: RequestBody): Observable<Response<Data10202>>

    @POST
    fun registerArticle(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10213>>

    @POST
    fun getUnreadMsgCount(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10405>>

    @POST
    fun getMoods(@Url url: String, @HeaderMap headers: Map<String, String>,
                 @Body body: RequestBody): Observable<Response<Data10227>>

    @POST
    fun getAppAlert(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10504>>

    @POST
    fun share(@Url url: String, @HeaderMap headers: Map<String, String>,
              @Body body: RequestBody): Observable<Response<Data10505>>

    @POST
    fun getTag(@Url url: String, @HeaderMap headers: Map<String, String>,
               @Body body: RequestBody): Observable<Response<Data10208>>

    @POST
    fun myInfluence(@Url url: String, @HeaderMap headers: Map<String, String>,
                    @Body body: RequestBody): Observable<Response<Data10013>>

    @POST
    fun otherInfluence(@Url url: String, @HeaderMap headers: Map<String, String>,
                       @Body body: RequestBody): Observable<Response<Data10014>>

    @POST
    fun pushMsg(@Url url: String, @HeaderMap headers: Map<String, String>,
                @Body body: RequestBody): Observable<Response<Data10401>>

    @POST
    fun updateProfile(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Any>>

    /**
     * getVideo and getVideoEncrypted share the DataArticle reply type. They differ only in the url
     * and body the caller supplies, so either can feed the same handling code.
     */
    @POST
    fun getVideo(@Url url: String, @HeaderMap headers: Map<String, String>,
                 @Body body: RequestBody): Observable<Response<DataArticle>>

    @POST
    fun getChallenge(@Url url: String, @HeaderMap headers: Map<String, String>,
                     @Body body: RequestBody): Observable<Response<Data10226>>

    @POST
    fun getVideoEncrypted(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<DataArticle>>

    @POST
    fun feedback(@Url url: String, @HeaderMap headers: Map<String, String>,
                 @Body body: RequestBody): Observable<Response<Data10501>>

    @POST
    fun getAllChallenge(@Url url: String, @HeaderMap headers: Map<String, String>,
                        @Body body: RequestBody): Observable<Response<Data10232>>

    @POST
    fun delMsg(@Url url: String, @HeaderMap headers: Map<String, String>,
               @Body body: RequestBody): Observable<Response<Void>>

    @POST
    fun videoAd(@Url url: String, @HeaderMap headers: Map<String, String>,
                @Body body: RequestBody): Observable<Response<Data10215>>

    @POST
    fun discover(@Url url: String, @HeaderMap headers: Map<String, String>,
                 @Body body: RequestBody): Observable<Response<Data10201>>

    @POST
    fun weekly(@Url url: String, @HeaderMap headers: Map<String, String>,
               @Body body: RequestBody): Observable<Response<Data10203>>

    @POST
    fun dopick(@Url url: String, @HeaderMap headers: Map<String, String>,
               @Body body: RequestBody): Observable<Response<Data10230>>

    @POST
    fun howRetrievePick(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody
    ): Observable<Response<Data10231>>
    /**
     * The companion is initialized on the first access to IMPL, so Network.retrofit must be usable
     * by then. If reading it or creating the proxy throws, that first access fails with
     * ExceptionInInitializerError and later ones with NoClassDefFoundError.
     */
    companion object {
        // Retrofit.create returns one dynamic proxy that implements every method above. Unless
        // eager validation is on, Retrofit parses a method's annotations and looks up a call
        // adapter for Observable only on that method's first invocation, so a missing RxJava
        // adapter fails there rather than here.
        val IMPL: InternalApi = Network.retrofit.create(InternalApi::class.java)
    }
}
