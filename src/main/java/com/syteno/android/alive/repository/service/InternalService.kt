/*
 * Wraps each call of the app's internal HTTP API in an RxJava Observable. Most methods follow one
 * path: build a Request from the context, a numeric operation code and a Param object. packet
 * turns that Request and the context into a map and a body, which go with a base URL to the
 * matching InternalApi.IMPL method; the result is then composed with SessionPolicy.apply() and
 * usually passed through a per-call mapper or checker. The only shared state is the two base URLs
 * and the lazily resolved context, and each request is packed when its method is called, not when
 * the Observable is subscribed. logEvent is the only call sent to logBaseUrl and the only one
 * without SessionPolicy, while uploadProfilePics and upload chain several calls in a fixed order.
 */
package com.syteno.android.alive.repository.service

import android.content.Context

import com.syteno.android.alive.SessionPolicy
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.network.request.ASPrepareUploadRequest
import com.syteno.android.alive.repository.data.DO.request.ActionLogInfo
import com.syteno.android.alive.repository.data.DO.request.Param10001
import com.syteno.android.alive.repository.data.DO.request.Param10002
import com.syteno.android.alive.repository.data.DO.request.Param10003
import com.syteno.android.alive.repository.data.DO.request.Param10004
import com.syteno.android.alive.repository.data.DO.request.Param10005
import com.syteno.android.alive.repository.data.DO.request.Param10008
import com.syteno.android.alive.repository.data.DO.request.Param10009
import com.syteno.android.alive.repository.data.DO.request.Param10011
import com.syteno.android.alive.repository.data.DO.request.Param10012
import com.syteno.android.alive.repository.data.DO.request.Param10013
import com.syteno.android.alive.repository.data.DO.request.Param10014
import com.syteno.android.alive.repository.data.DO.request.Param10015
import com.syteno.android.alive.repository.data.DO.request.Param10016
import com.syteno.android.alive.repository.data.DO.request.Param10017
import com.syteno.android.alive.repository.data.DO.request.Param10019
import com.syteno.android.alive.repository.data.DO.request.Param10022
import com.syteno.android.alive.repository.data.DO.request.Param10202
import com.syteno.android.alive.repository.data.DO.request.Param10203
import com.syteno.android.alive.repository.data.DO.request.Param10204
import com.syteno.android.alive.repository.data.DO.request.Param10205
import com.syteno.android.alive.repository.data.DO.request.Param10206
import com.syteno.android.alive.repository.data.DO.request.Param10207
import com.syteno.android.alive.repository.data.DO.request.Param10208
import com.syteno.android.alive.repository.data.DO.request.Param10209
import com.syteno.android.alive.repository.data.DO.request.Param10210
import com.syteno.android.alive.repository.data.DO.request.Param10211
import com.syteno.android.alive.repository.data.DO.request.Param10213
import com.syteno.android.alive.repository.data.DO.request.Param10216
import com.syteno.android.alive.repository.data.DO.request.Param10217
import com.syteno.android.alive.repository.data.DO.request.Param10219
import com.syteno.android.alive.repository.data.DO.request.Param10220
import com.syteno.android.alive.repository.data.DO.request.Param10221
import com.syteno.android.alive.repository.data.DO.request.Param10222
import com.syteno.android.alive.repository.data.DO.request.Param10223
import com.syteno.android.alive.repository.data.DO.request.Param10224
import com.syteno.android.alive.repository.data.DO.request.Param10225
import com.syteno.android.alive.repository.data.DO.request.Param10226
import com.syteno.android.alive.repository.data.DO.request.Param10227
import com.syteno.android.alive.repository.data.DO.request.Param10228
import com.syteno.android.alive.repository.data.DO.request.Param10229
import com.syteno.android.alive.repository.data.DO.request.Param10230
import com.syteno.android.alive.repository.data.DO.request.Param10232
import com.syteno.android.alive.repository.data.DO.request.Param10233
import com.syteno.android.alive.repository.data.DO.request.Param10234
import com.syteno.android.alive.repository.data.DO.request.Param10401
import com.syteno.android.alive.repository.data.DO.request.Param10402
import com.syteno.android.alive.repository.data.DO.request.Param10403
import com.syteno.android.alive.repository.data.DO.request.Param10404
import com.syteno.android.alive.repository.data.DO.request.Param10406
import com.syteno.android.alive.repository.data.DO.request.Param10501
import com.syteno.android.alive.repository.data.DO.request.Param10503
import com.syteno.android.alive.repository.data.DO.request.Param10505
import com.syteno.android.alive.repository.data.DO.request.Param10506
import com.syteno.android.alive.repository.data.DO.request.Param10507
import com.syteno.android.alive.repository.data.DO.request.Param19001
import com.syteno.android.alive.repository.data.DO.request.Request
import com.syteno.android.alive.repository.data.DO.request.packet
import com.syteno.android.alive.repository.data.DO.response.BriefUser
import com.syteno.android.alive.repository.data.DO.response.Data10001
import com.syteno.android.alive.repository.data.DO.response.Data10002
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
import com.syteno.android.alive.repository.data.DO.response.Data10209
import com.syteno.android.alive.repository.data.DO.response.Data10210
import com.syteno.android.alive.repository.data.DO.response.Data10211
import com.syteno.android.alive.repository.data.DO.response.Data10213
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
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.data.DO.response.UserInfoDO
import com.syteno.android.alive.repository.data.api.InternalApi
import com.syteno.android.alive.util.EncryptUtil
import com.syteno.android.alive.util.FileUtils

import io.reactivex.Observable

import java.io.File

import kotlin.jvm.JvmStatic

/**
 * 内网
 * 10011 关注
 * 10012 取消关注
 * 10004 获取用户信息
 * 10015 更新用户信息
 *
 * 10502 登录行为
 */
object InternalService {

    /**
     * Passed as the first argument of every InternalApi.IMPL call except logEvent's, so the target
     * is chosen per call rather than fixed in the API interface.
     */
    private const val baseUrl = "https://api.example:10000/internal/v1/"
    /**
     * Read only by logEvent, which keeps event logging on its own base URL apart from every other
     * request.
     */
    private const val logBaseUrl = "https://api.example:19000/internal/v1/"

    /**
     * NONE mode takes no lock, so NetworkContextProvider.INSTANCE runs on the first read of
     * context, and two threads making that first read at the same time can each run it.
     */
    private val contextLazy = lazy(LazyThreadSafetyMode.NONE, NetworkContextProvider.INSTANCE)
    /**
     * Every method reads this once for the Request and once more as packet's second argument, so
     * the first network call made by any method triggers the provider above.
     */
    private val context: Context by contextLazy

    /**
     * Only facebookId and facebookToken are required, and all four arguments go into Param10002 in
     * the order of this signature.
     */
    @JvmStatic
    fun signInWithFacebook(facebookId: String, facebookToken: String, email: String?, userName: String?): Observable<Data10002> {
        // packet's result is destructured by position, so its first component must be the map and
        // its second the body that InternalApi.IMPL expects; the same two-step packing is repeated
        // in each method below.
        val (map, body) = packet(Request(context, 10002, Param10002(facebookId, facebookToken, email, userName)), context)
        return InternalApi.IMPL.loginWithFacebook(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10002)
    }

    /**
     * Unlike the Facebook variant, googleId and googleToken are nullable as well, so this method
     * can pack a Param10019 with no id or token at all.
     */
    @JvmStatic
    fun signInWithGoogle(googleId: String?, googleToken: String?, email: String?, userName: String?): Observable<Data10019> {
        val (map, body) = packet(Request(context, 10019, Param10019(googleId, googleToken, email, userName)), context)
        return InternalApi.IMPL.loginWithGoogle(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10019)
    }

    @JvmStatic
    fun loginWithEmail(email: String, pwd: String, handleType: Int = 1, recaptchaToken: String?): Observable<BriefUser> {
        // The password is passed through EncryptUtil.sha256 first, and only that result goes into
        // Param10003; resetPwd does the same for both of its passwords.
        val secretPwd = EncryptUtil.sha256(pwd)
        val (map, body) = packet(Request(context, 10003, Param10003(handleType, email, secretPwd, recaptchaToken)), context)
        return InternalApi.IMPL.loginWithEmail(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(UserInfoMapper)
    }

    /**
     * Some mappers here are referenced through INSTANCE and others by bare name, as
     * ArticleListAltMapper.INSTANCE and ArticleListMapper2 show; both forms are passed to map as a
     * function object, so changing a mapper must keep the form that matches its declaration.
     */
    @JvmStatic
    fun getSearchKeyArticleList(keywords: String, lastArticleId: Int): Observable<List<Article>> {
        val (map, body) = packet(Request(context, 10222, Param10222(keywords, lastArticleId)), context)
        return InternalApi.IMPL.getSearchKeyArticleList(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleListAltMapper.INSTANCE)
    }

    @JvmStatic
    fun getArticleList(action: Int, positionArticleId: Int): Observable<List<Article>> {
        // Packs action and positionArticleId into Param10220 in that order; getSearchArticleList
        // below packs the same two values under another code.
        val (map, body) = packet(Request(context, 10220, Param10220(action, positionArticleId)), context)
        return InternalApi.IMPL.getArticleList(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleListMapper2)
    }

    /**
     * This takes the same parameters as getArticleList but sends code 10221 and maps with
     * ArticleListSearchMapper.
     */
    @JvmStatic
    fun getSearchArticleList(action: Int, positionArticleId: Int): Observable<List<Article>> {
        val (map, body) = packet(Request(context, 10221, Param10221(action, positionArticleId)), context)
        return InternalApi.IMPL.getSearchArticleList(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleListSearchMapper.INSTANCE)
    }

    /**
     * All five fields default to null, so a caller can name just the fields it changes;
     * uploadProfilePics passes only the first two. doOnNext lets ResponseCodeConsumer.INSTANCE see
     * each Response without replacing it, and an exception thrown there reaches subscribers as
     * onError.
     */
    @JvmStatic
    fun updateProfile(
        largeAvatar: String? = null,
        smallAvatar: String? = null,
        backgroundPic: String? = null,
        userName: String? = null,
        aboutMe: String? = null
    ): Observable<Response<Any>> {
        // Param10015 receives the fields in the same order as the parameters above, so reordering
        // either list changes which value the server reads as which field.
        val (map, body) = packet(Request(context, 10015, Param10015(largeAvatar, smallAvatar, backgroundPic, userName, aboutMe)), context)
        return InternalApi.IMPL.updateProfile(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .doOnNext(ResponseCodeConsumer.INSTANCE)
    }

    /**
     * A null imei is packed as is; ResponseCodeChecker3 is applied with map, so whatever it
     * returns replaces the emitted Response.
     */
    @JvmStatic
    fun syncACN(imei: String?): Observable<Response<Any>> {
        val (map, body) = packet(Request(context, 10506, Param10506(imei)), context)
        return InternalApi.IMPL.syncACN(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseCodeChecker3)
    }

    /**
     * Both upload Observables, their File objects and keys are built as soon as this method is
     * called. concat subscribes them one after another, large picture first, ignoreElements drops
     * their items, and andThen subscribes updateProfile only after both complete. If either upload
     * fails, the error ends the chain and updateProfile is never subscribed, although its request
     * was already packed when its argument was evaluated here.
     */
    @JvmStatic
    fun uploadProfilePics(largeProfilePic: String, smallProfilePic: String, uploadInfo: ASPrepareUploadRequest.UploadInfo): Observable<Response<Any>> {
        // each entry uploads its picture under its own size key
        return Observable.concat(
            listOf(largeProfilePic to uploadInfo.largeSizeId, smallProfilePic to uploadInfo.smallSizeId).map { (pic, sizeId) ->
                val picFile = File(pic)
                // The extension comes from the file's name alone, so a path with no extension
                // still reaches the key template below with whatever getFileExtension returns.
                val ext = FileUtils.getFileExtension(picFile.name)
                // For example, with path "avatars/", largeSizeId 42 and ext "png", the large key is
                // "avatars/42.png".
                val key = "${uploadInfo.path}$sizeId.$ext"
                // uploadInfo.url, policy, signature and accessKey are the same for both pictures;
                // only key and picFile differ between the two calls.
                AliveService.uploadFile(
                    uploadInfo.url,
                    uploadInfo.policy,
                    uploadInfo.signature,
                    uploadInfo.accessKey,
                    "jpg",
                    key,
                    picFile
                )
            }
        ).ignoreElements().andThen(
            updateProfile(largeProfilePic, smallProfilePic)
        )

    }

    fun checkRegistered(email: String): Observable<Data10001> {
        val (map, body) = packet(
            Request(context, 10001, Param10001(email)),
            context
        )
        return InternalApi.IMPL.checkRegistered(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10001Extractor.INSTANCE)
    }

    /**
     * The result keeps its Response wrapper, so Data10502Checker must return a Response<Data10502>
     * rather than unwrapping it.
     */
    @JvmStatic
    fun loginAction(): Observable<Response<Data10502>> {
        // This Request has only a context and a code; with no Param to infer from, the type
        // argument Any must be written out, as in every parameterless call here.
        val (map, body) = packet(
            Request<Any>(
                context,
                10502
            ), context
        )
        return InternalApi.IMPL.loginAction(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10502Checker)
    }

    /**
     * showType defaults to 2 but sits between required parameters, so Kotlin callers must pass
     * lastArticleId by name to use that default.
     */
    @JvmStatic
    fun getFavoriteList(handleType: Int, targetUserKey: String, showType: Int = 2, lastArticleId: Int): Observable<List<Article>> {
        val (map, body) = packet(Request(context, 10219, Param10219(handleType, targetUserKey, showType, lastArticleId)), context)
        return InternalApi.IMPL.getFavoriteList(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleListMapperCopy)
    }

    /**
     * A parameterless request whose Response is reduced by Data10405Extractor.INSTANCE to the
     * Data10405 the caller receives.
     */
    @JvmStatic
    fun getUnreadMsgCount(): Observable<Data10405> {
        val (map, body) = packet(Request<Any>(context, 10405), context)
        return InternalApi.IMPL.getUnreadMsgCount(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10405Extractor.INSTANCE)
    }

    /**
     * Like getAchievement and acnReward below, this sends only an operation code and maps the
     * result through its own extractor.
     */
    @JvmStatic
    fun getXxScore(): Observable<Data10018> {
        val (map, body) = packet(Request<Any>(context, 10018), context)
        return InternalApi.IMPL.getXxScore(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10018Extractor)
    }

    /**
     * The two counts default to null and are packed as null when omitted, while direction and
     * baseArticleId must be given, by name if the counts are skipped.
     */
    @JvmStatic
    fun getMyFeed(articleCount: Int? = null, likedArticleCount: Int? = null, direction: Int, baseArticleId: Int): Observable<List<Article>> {
        val (map, body) = packet(Request(context, 10225, Param10225(articleCount, likedArticleCount, direction, baseArticleId)), context)
        return InternalApi.IMPL.getMyFeed(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleListMapper3)
    }

    @JvmStatic
    fun getAchievement(): Observable<Data10020> {
        val (map, body) = packet(Request<Any>(context, 10020), context)
        return InternalApi.IMPL.getAchievement(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10020Extractor)
    }

    /**
     * playDuration is a Float, unlike the Int ids used elsewhere, and goes into Param10503 after
     * articleId.
     */
    @JvmStatic
    fun watchVideoAction(articleId: Int, playDuration: Float): Observable<Data10503> {
        val (map, body) = packet(Request(context, 10503, Param10503(articleId, playDuration)), context)
        return InternalApi.IMPL.watchVideoAction(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10503Extractor)
    }

    @JvmStatic
    fun acnReward(): Observable<Data10021> {
        val (map, body) = packet(Request<Any>(context, 10021), context)
        return InternalApi.IMPL.acnReward(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10021Extractor.INSTANCE)
    }

    /**
     * doOnNext leaves the Response unchanged; ResponseCodeChecker2 can only affect the stream by
     * throwing, which turns the item into an error.
     */
    @JvmStatic
    fun follow(targetUserKey: String): Observable<Response<Any>> {
        val (map, body) = packet(Request(context, 10011, Param10011(targetUserKey)), context)
        return InternalApi.IMPL.follow(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .doOnNext(ResponseCodeChecker2)
    }

    /**
     * targetUserKey may be null here, unlike getFavoriteList and getUser, and the five values go
     * into Param10217 in signature order.
     */
    @JvmStatic
    fun tryGetUserPostList(
        handleType: Int,
        targetUserKey: String?,
        showType: Int,
        includeRendering: Int,
        lastArticleId: Int
    ): Observable<List<Article>> {
        val (map, body) = packet(Request(context, 10217, Param10217(handleType, targetUserKey, showType, includeRendering, lastArticleId)), context)
        return InternalApi.IMPL.getUserPostArticleList(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleListCopyMapper.INSTANCE)
    }

    /**
     * Returns a single Article via ArticleInfoMapper, while getVideoEncrypted looks up the same
     * type by an encrypted id under code 10224 with ArticleDetailMapper.
     */
    @JvmStatic
    fun getVideo(articleId: Int): Observable<Article> {
        val (map, body) = packet(Request(context, 10223, Param10223(articleId)), context)
        return InternalApi.IMPL.getVideo(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleInfoMapper)
    }

    /**
     * handleType and targetUserKey are both packed into Param10004, and the returned UserInfoDO is
     * what UserInfoExtractor.INSTANCE builds from the Response.
     */
    @JvmStatic
    fun getUser(handleType: Int, targetUserKey: String): Observable<UserInfoDO> {
        val (map, body) = packet(Request(context, 10004, Param10004(handleType, targetUserKey)), context)
        return InternalApi.IMPL.getUser(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(UserInfoExtractor.INSTANCE)
    }

    @JvmStatic
    fun getConfig(): Observable<Data10702> {
        val (map, body) = packet(Request<Any>(context, 10702), context)
        return InternalApi.IMPL.getConfig(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10702)
    }

    /**
     * The caller builds the whole Param10213, so this method only adds the code and context before
     * packing.
     */
    @JvmStatic
    fun registerArticle(param: Param10213): Observable<Data10213> {
        val (map, body) = packet(Request(context, 10213, param), context)
        return InternalApi.IMPL.registerArticle(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10213)
    }

    /**
     * Same shape as follow but with code 10012 and ResponseCodeChecker.INSTANCE; the Response
     * passes through unchanged unless that checker throws.
     */
    @JvmStatic
    fun unfollow(targetUserKey: String): Observable<Response<Any>> {
        val (map, body) = packet(Request(context, 10012, Param10012(targetUserKey)), context)
        return InternalApi.IMPL.unfollow(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .doOnNext(ResponseCodeChecker.INSTANCE)
    }

    /**
     * The only call whose mapped result is a String; EffectLibraryJsonExtractor decides what part
     * of the Response that String holds.
     */
    @JvmStatic
    fun effectJson(): Observable<String> {
        val (map, body) = packet(Request<Any>(context, 10214), context)
        return InternalApi.IMPL.effectJson(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(EffectLibraryJsonExtractor)
    }

    @JvmStatic
    fun videoAd(): Observable<Data10215> {
        val (map, body) = packet(Request<Any>(context, 10215), context)
        return InternalApi.IMPL.videoAd(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10215Extractor)
    }

    /**
     * adId may be null while cardType and cardId are required Ints, packed in that order into
     * Param10507.
     */
    @JvmStatic
    fun watchAdvertisement(adId: String?, cardType: Int, cardId: Int): Observable<Data10507> {
        val (map, body) = packet(Request(context, 10507, Param10507(adId, cardType, cardId)), context)
        return InternalApi.IMPL.watchAdvertisement(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10507Extractor)
    }

    @JvmStatic
    fun getVideoEncrypted(encryptedId: String): Observable<Article> {
        val (map, body) = packet(Request(context, 10224, Param10224(encryptedId)), context)
        return InternalApi.IMPL.getVideoEncrypted(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleDetailMapper)
    }

    /**
     * The result is typed Any, so callers get whatever ResponseValidator.INSTANCE returns and must
     * cast it to use it.
     */
    @JvmStatic
    fun unlockEffect(effectId: Int): Observable<Any> {
        val (map, body) = packet(Request(context, 10216, Param10216(effectId)), context)
        return InternalApi.IMPL.unlockEffect(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseValidator.INSTANCE)
    }

    /**
     * All four Int arguments go into Param10505 in signature order.
     */
    @JvmStatic
    fun share(articleId: Int, shareType: Int, challengeId: Int, operateType: Int): Observable<Data10505> {
        val (map, body) = packet(Request(context, 10505, Param10505(articleId, shareType, challengeId, operateType)), context)
        return InternalApi.IMPL.share(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10505)
    }

    fun getChallenge(challengeId: Int): Observable<Data10226> {
        val (map, body) = packet(Request(context, 10226, Param10226(challengeId)), context)
        return InternalApi.IMPL.getChallenge(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleInfoMapper2)
    }

    fun getChallengeList(challengeId: Int): Observable<Data10229> {
        val (map, body) = packet(Request(context, 10229, Param10229(challengeId)), context)
        return InternalApi.IMPL.getChallengeList(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleListAuthorIconMapper10229)
    }

    @JvmStatic
    fun getAppAlert(): Observable<Data10504> {
        val (map, body) = packet(Request<Any>(context, 10504), context)
        return InternalApi.IMPL.getAppAlert(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10504)
    }

    /**
     * The signature puts currentCommentId first but Param10211 takes action first, so the order
     * swaps during packing; action defaults to 2.
     */
    fun getSecondaryCommentList(currentCommentId: Int, action: Int = 2): Observable<Data10211> {
        val (map, body) = packet(Request(context, 10211, Param10211(action, currentCommentId)), context)
        return InternalApi.IMPL.getSecondaryCommentList(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10211Extractor.INSTANCE)
    }

    /**
     * pushSpos and handleType are packed as given; ObjectDataExtractor.INSTANCE is also used by
     * forgetPwd.
     */
    @JvmStatic
    fun acnNotificationSwitch(pushSpos: Int, handleType: Int): Observable<Any> {
        val (map, body) = packet(Request(context, 10406, Param10406(pushSpos, handleType)), context)
        return InternalApi.IMPL.acnNotificationSwitch(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ObjectDataExtractor.INSTANCE)
    }

    /**
     * queryTime is an Int packed unchanged into Param10022.
     */
    @JvmStatic
    fun acnDetails(queryTime: Int): Observable<Data10022> {
        val (map, body) = packet(Request(context, 10022, Param10022(queryTime)), context)
        return InternalApi.IMPL.acnDetails(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10022Extractor.INSTANCE)
    }

    /**
     * like and unlike use the same articleId shape with codes 10204 and 10205, but only the unlike
     * extractor is referenced through INSTANCE.
     */
    @JvmStatic
    fun like(articleId: Int): Observable<Data10204> {
        val (map, body) = packet(Request(context, 10204, Param10204(articleId)), context)
        return InternalApi.IMPL.like(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10204Extractor)
    }

    @JvmStatic
    fun unlike(articleId: Int): Observable<Data10205> {
        val (map, body) = packet(Request(context, 10205, Param10205(articleId)), context)
        return InternalApi.IMPL.unlike(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10205Extractor.INSTANCE)
    }

    fun checkEmailState(): Observable<Data10006> {
        val (map, body) = packet(Request<Any>(context, 10006), context)
        return InternalApi.IMPL.checkEmailState(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(EmailVerifyDataExtractor.INSTANCE)
    }

    /**
     * Param10209 takes articleId, parentCommentId, replyTo, then the text, unlike the signature;
     * parentCommentId defaults to 0 and replyTo to null, e.g. comment(5, "hi") packs (5, 0, null,
     * "hi").
     */
    fun comment(articleId: Int, commentBody: String, parentCommentId: Int = 0, replyTo: String? = null): Observable<Data10209> {
        val (map, body) = packet(Request(context, 10209, Param10209(articleId, parentCommentId, replyTo, commentBody)), context)
        return InternalApi.IMPL.comment(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(CommentDataExtractor.INSTANCE)
    }

    fun delComment(articleId: Int, commentId: Int): Observable<Data10206> {
        val (map, body) = packet(Request(context, 10206, Param10206(articleId, commentId)), context)
        return InternalApi.IMPL.delComment(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10206Extractor.INSTANCE)
    }

    /**
     * A single msgId is wrapped with listOf, so Param10402 always receives a one-element list from
     * this method.
     */
    fun delMsg(msgId: String): Observable<Response<Void>> {
        val (map, body) = packet(Request(context, 10402, Param10402(listOf(msgId))), context)
        return InternalApi.IMPL.delMsg(baseUrl, map, body)
            .compose(SessionPolicy.apply())
    }

    /**
     * articleId is a String here, while most other article calls take an Int; no mapper runs, so
     * the caller checks the Response itself.
     */
    fun deleteArticle(articleId: String): Observable<Response<Void>> {
        val (map, body) = packet(Request(context, 10207, Param10207(articleId)), context)
        return InternalApi.IMPL.delArticle(baseUrl, map, body)
            .compose(SessionPolicy.apply())
    }

    /**
     * CommonCodeChecker runs through map, so its return value becomes the emitted Response<Any>.
     */
    fun deletePick(pickId: Int): Observable<Response<Any>> {
        val (map, body) = packet(Request(context, 10234, Param10234(pickId)), context)
        return InternalApi.IMPL.deletePick(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(CommonCodeChecker)
    }

    fun discover(): Observable<Data10201> {
        val (map, body) = packet(Request<Any>(context, 10201), context)
        return InternalApi.IMPL.discover(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10201Extractor)
    }

    /**
     * No mapper is applied, so the Response<Data10230> reaches the caller as SessionPolicy leaves
     * it; feedback, sendEmail and the cloud subscription calls do the same.
     */
    fun dopick(articleId: Int): Observable<Response<Data10230>> {
        val (map, body) = packet(Request(context, 10230, Param10230(articleId)), context)
        return InternalApi.IMPL.dopick(baseUrl, map, body)
            .compose(SessionPolicy.apply())
    }

    /**
     * A null imageList is packed as null rather than replaced with an empty list.
     */
    fun feedback(content: String, contact: String, imageList: List<String>?): Observable<Response<Data10501>> {
        val (map, body) = packet(Request(context, 10501, Param10501(content, contact, imageList)), context)
        return InternalApi.IMPL.feedback(baseUrl, map, body)
            .compose(SessionPolicy.apply())
    }

    fun forgetPwd(email: String): Observable<Any> {
        val (map, body) = packet(Request(context, 10008, Param10008(email)), context)
        return InternalApi.IMPL.forgetPwd(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ObjectDataExtractor.INSTANCE)
    }

    /**
     * pullAction is a Boolean here, while pushMsg takes an Int under the same name.
     */
    fun foryou(pullAction: Boolean, lastArticleId: Int): Observable<Data10202> {
        val (map, body) = packet(Request(context, 10202, Param10202(pullAction, lastArticleId)), context)
        return InternalApi.IMPL.foryou(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10202Extractor)
    }

    /**
     * lastChallengeId defaults to 0, as lastPickId does in getMyPick.
     */
    fun getAllChallenge(lastChallengeId: Int = 0): Observable<Data10232> {
        val (map, body) = packet(Request(context, 10232, Param10232(lastChallengeId)), context)
        return InternalApi.IMPL.getAllChallenge(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10232Extractor)
    }

    /**
     * Param10210 takes action, currentCommentId, then articleId, the reverse of this signature; by
     * default action is 2 and currentCommentId 0.
     */
    fun getCommentList(articleId: Int, action: Int = 2, currentCommentId: Int = 0): Observable<Data10210> {
        val (map, body) = packet(Request(context, 10210, Param10210(action, currentCommentId, articleId)), context)
        return InternalApi.IMPL.getCommentList(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(CommentListMapper)
    }

    /**
     * getLatest and getMoods take identical arguments and differ only in code (10228 vs 10227) and
     * mapper.
     */
    fun getLatest(challengeId: Int, action: Int, targetArticleId: Int): Observable<Data10228> {
        val (map, body) = packet(Request(context, 10228, Param10228(challengeId, action, targetArticleId)), context)
        return InternalApi.IMPL.getLatest(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleListAuthorIconMapper10228)
    }

    fun getMoods(challengeId: Int, action: Int, targetArticleId: Int): Observable<Data10227> {
        val (map, body) = packet(Request(context, 10227, Param10227(challengeId, action, targetArticleId)), context)
        return InternalApi.IMPL.getMoods(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleListAuthorIconMapper10227)
    }

    fun getMyPick(lastPickId: Int = 0): Observable<Data10233> {
        val (map, body) = packet(Request(context, 10233, Param10233(lastPickId)), context)
        return InternalApi.IMPL.getMyPick(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10233Extractor.INSTANCE)
    }

    /**
     * currentArticleIds stay Strings here, whereas weekly converts its ids to Int before packing.
     */
    fun getTag(queryType: Int, currentArticleIds: List<String>, action: Int, tagName: String): Observable<List<Article>> {
        val (map, body) = packet(Request(context, 10208, Param10208(queryType, currentArticleIds, action, tagName)), context)
        return InternalApi.IMPL.getTag(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ArticleListDefaultMapper.INSTANCE)
    }

    fun howRetrievePick(): Observable<Data10231> {
        val (map, body) = packet(Request<Any>(context, 10231), context)
        return InternalApi.IMPL.howRetrievePick(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10231Extractor)
    }

    /**
     * handleType defaults to 1, while myInfluence defaults its own handleType to 0.
     */
    fun influenceRankingList(handleType: Int = 1): Observable<Data10017> {
        val (map, body) = packet(Request(context, 10017, Param10017(handleType)), context)
        return InternalApi.IMPL.influenceRankingList(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(UserPowerIconFilter)
    }

    /**
     * The only request sent to logBaseUrl, and it skips SessionPolicy.apply(); VoidResponseChecker
     * sees each Response through doOnNext without replacing it.
     */
    fun logEvent(list: List<ActionLogInfo>): Observable<Response<Void>> {
        val (map, body) = packet(Request(context, 19001, Param19001(list)), context)
        return InternalApi.IMPL.logEvent(logBaseUrl, map, body)
            .doOnNext(VoidResponseChecker)
    }

    fun myInfluence(handleType: Int = 0): Observable<Data10013> {
        val (map, body) = packet(Request(context, 10013, Param10013(handleType)), context)
        return InternalApi.IMPL.myInfluence(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10013)
    }

    fun otherInfluence(targetUserKey: String): Observable<Data10014> {
        val (map, body) = packet(Request(context, 10014, Param10014(targetUserKey)), context)
        return InternalApi.IMPL.otherInfluence(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10014)
    }

    /**
     * lastMsgId is a String whose default is "0", not an Int.
     */
    fun pushMsg(pullAction: Int, lastMsgId: String = "0"): Observable<Data10401> {
        val (map, body) = packet(Request(context, 10401, Param10401(pullAction, lastMsgId)), context)
        return InternalApi.IMPL.pushMsg(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10401)
    }

    fun receive(cardId: Int, cardType: Int = 1): Observable<Data10016> {
        val (map, body) = packet(Request(context, 10016, Param10016(cardId, cardType)), context)
        return InternalApi.IMPL.receive(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10016)
    }

    /**
     * Both passwords are hashed separately, and only the two hashes go into Param10009, old one
     * first.
     */
    fun resetPwd(oldPwd: String, newPwd: String): Observable<Data10009> {
        val secOldPwd = EncryptUtil.sha256(oldPwd)
        val secNewPwd = EncryptUtil.sha256(newPwd)
        val (map, body) = packet(Request(context, 10009, Param10009(secOldPwd, secNewPwd)), context)
        return InternalApi.IMPL.resetPwd(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(ResponseUnwrapper10009)
    }

    /**
     * The Response<Data10005> is returned unmapped, so the caller reads both envelope and data.
     */
    fun sendEmail(email: String, isContinue: Int, recaptchaToken: String?): Observable<Response<Data10005>> {
        val (map, body) = packet(Request(context, 10005, Param10005(email, isContinue, recaptchaToken)), context)
        return InternalApi.IMPL.sendEmail(baseUrl, map, body)
            .compose(SessionPolicy.apply())
    }

    /**
     * subscribeCloud and unsubscribeCloud send the same pushKey shape under codes 10403 and 10404,
     * both unmapped.
     */
    fun subscribeCloud(pushKey: String): Observable<Response<Void>> {
        val (map, body) = packet(Request(context, 10403, Param10403(pushKey)), context)
        return InternalApi.IMPL.subscribeCloud(baseUrl, map, body)
            .compose(SessionPolicy.apply())
    }

    /**
     * Also the first step of upload, which needs this request to emit before its own work starts.
     */
    fun token(): Observable<Data10701> {
        val (map, body) = packet(Request<Any>(context, 10701), context)
        return InternalApi.IMPL.token(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10701Extractor.INSTANCE)
    }

    fun unsubscribeCloud(pushKey: String): Observable<Response<Void>> {
        val (map, body) = packet(Request(context, 10404, Param10404(pushKey)), context)
        return InternalApi.IMPL.unsubscribeCloud(baseUrl, map, body)
            .compose(SessionPolicy.apply())
    }

    fun upgrade(): Observable<Data10703> {
        val (map, body) = packet(Request<Any>(context, 10703), context)
        return InternalApi.IMPL.upgrade(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10703Extractor.INSTANCE)
    }

    /**
     * The token request goes out first, and each Data10701 it emits is handed to UploadAndFeedback
     * through flatMap; that object's Observable supplies the final Response, and a token error
     * ends the chain before it is called.
     */
    fun upload(content: String, mail: String, images: Map<String, ByteArray>): Observable<Response<Data10501>> {
        return token().flatMap(UploadAndFeedback(images, content, mail))
    }

    fun weekly(articleIds: List<String>, lastArticleOrderId: String): Observable<Data10203> {
        // Each id is converted with toInt while this method runs, before any Observable exists, so
        // a non-numeric id like "12a" throws NumberFormatException to the caller; ["7", "15"]
        // becomes [7, 15], and an empty list stays empty.
        val (map, body) = packet(Request(context, 10203, Param10203(articleIds.map { it.toInt() }, lastArticleOrderId)), context)
        return InternalApi.IMPL.weekly(baseUrl, map, body)
            .compose(SessionPolicy.apply())
            .map(Data10203Extractor)
    }
}
