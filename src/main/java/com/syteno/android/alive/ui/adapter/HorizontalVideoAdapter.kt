/*
 * Binds challenge video articles into a horizontal list, using a plain placeholder holder for
 * removed articles and a full video holder for all others. The full holder fills in the thumbnail,
 * author, follow state, rank, body, comment link, and either like or pick controls. Clicks on
 * these controls go to the outer Listener, the SurplusPickNumProvider, server sync calls and
 * analytics events. Playback is created only on demand: a click on the thumbnail or play button
 * builds a new CVideoView, puts it in the player container and starts it once prepared.
 * visiblePosition is shared by every holder, and updateVisibleItemPosition rebinds all of them so
 * the holder at that position can auto-play.
 */
package com.syteno.android.alive.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.model.ttc.ContentEvent
import com.syteno.android.alive.repository.data.DO.ArticleDO
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.service.syncadapter.SyncAdapter
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.AuthorAIChallengeId
import com.syteno.android.alive.statistics.bean.ChallengeArticle
import com.syteno.android.alive.statistics.video.PlayLogInfo
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.activity.UserProfileActivity
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.base.RecyclerArrayUniqueAdapter
import com.syteno.android.alive.ui.widget.CVideoView
import com.syteno.android.alive.ui.widget.ExpandBlackTextLayout
import com.syteno.android.alive.ui.widget.FavoriteLayout
import com.syteno.android.alive.ui.widget.PickLayout
import com.syteno.android.alive.util.ChallengeTimeHelper
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.ScreenUtils
import com.syteno.android.alive.util.TtcUtil
import com.syteno.android.alive.util.UIUtils
import com.syteno.android.alive.util.Utils
import com.syteno.android.alive.util.dp2px
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import io.reactivex.functions.Consumer
import org.jetbrains.anko.textResource
import org.json.JSONObject

/**
 * 챌린지 비디오 가로 목록 어댑터
 */

class HorizontalVideoAdapter(val _context: Context) : RecyclerArrayUniqueAdapter<ArticleDO>(_context) {

    /**
     * View type codes produced by getViewType from the article's removed flag and read by
     * OnCreateViewHolder.
     */
    companion object {
        const val TYPE_REMOVED = 0
        const val TYPE_NORMAL = 1
    }

    /**
     * Adapter position treated as the active item, or -1 for none; item clicks and
     * updateVisibleItemPosition write it, and the end of setData reads it to decide on auto-play.
     */
    private var visiblePosition = -1

    /**
     * 남은 퍼가기 개수
     */
    interface SurplusPickNumProvider {

        /**
         * Read when a pick layout is bound; if no provider is set, the layout shows 0.
         */
        fun surplusPickNum(): Int

        /**
         * Called with the server's remaining count after a pick request returns code 0.
         */
        fun setSurplusPickNum(num: Int)

        /**
         * Called when the pick request returns code 10043, after the local pick has been rolled
         * back.
         */
        fun showNoPickHint()
    }

    /**
     * 외부 인터페이스 콜백
     */
    interface Listener {

        /**
         * 자세히보기
         */
        fun showAllContent(content: String, height: Int)

        /**
         * 댓글 선택
         */
        fun comment(articleId: String, forceKeyboard: Boolean)

        /**
         * 퍼가기 시도
         *
         *@return `true` 이면 퍼가기 진행, `false` 면 진행하지 않음
         */
        fun doPick(articleId: Int): Boolean

        /**
         * 다음 비디오 띄우기
         */
        fun nextVideo(position: Int)

        /**
         * 퍼가기 획득 방법 안내
         */
        fun onHowRetrievePick()

        /**
         * 좋아요 처리
         */
        fun onLike(like: Boolean, articleId: Int)
    }

    /**
     * Every call goes through a safe call, so with no listener the callbacks do nothing; in
     * onPick, a missing listener lets the pick proceed.
     */
    var listener: HorizontalVideoAdapter.Listener? = null

    /**
     * Supplies and stores the remaining pick count shown in each pick layout; may be null.
     */
    var surplusPickNumProvider: SurplusPickNumProvider? = null

    /**
     * Any view type other than TYPE_REMOVED gets the full video holder.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return if (viewType == TYPE_REMOVED) {
            RemovedVideoViewHolder(parent)
        } else {
            HorizontalVideoViewHolder(parent)
        }
    }

    /**
     * Only the article's removed flag picks the type; all other fields are ignored.
     */
    override fun getViewType(position: Int): Int {
        val video = getItem(position)

        return if (video.removed) {
            TYPE_REMOVED    // 그 비디오가 삭제되었습니다
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * Returns early when nothing changes; otherwise it rebinds every holder, and the holder at the
     * new position may auto-play at the end of setData.
     */
    fun updateVisibleItemPosition(position: Int) {
        if (visiblePosition == position) return
        visiblePosition = position
        notifyDataSetChanged()
    }

    /**
     * 삭제된 비디오 종류 홀더는 삭제 표시를 표시합니다
     */
    inner class RemovedVideoViewHolder(parent: ViewGroup?) : BaseViewHolder<ArticleDO>(parent, R.layout.item_horizontal_challenge_video_removed)

    /**
     * 보통의 비디오 종류 홀더
     */
    inner class HorizontalVideoViewHolder(parent: ViewGroup?) : BaseViewHolder<ArticleDO>(parent, R.layout.item_horizontal_challenge_video) {

        /**
         * The position argument is captured by every click closure below, so callbacks use the
         * position from bind time.
         */
        override fun setData(article: ArticleDO, position: Int) {
            // 클릭하면 비디오 재생이 시작됩니다
            val itemClickListener = View.OnClickListener {
                // A negative bound position ignores the click.
                if (position < 0) return@OnClickListener
                // Marks this item as active without notifying, so only later rebinds see the
                // change.
                if (visiblePosition != position) {
                    visiblePosition = position
                }

                // A new player is built on each click and tagged with the author key and article
                // id.
                val videoView = CVideoView(context)
                videoView.keepScreenOn = true
                videoView.setArticleId(article.author?.userKey, article.articleId.toInt())

                // 기존 비디오 뷰 제거
                removeVideoView()
                // The old VideoView is removed first, so the container holds at most one player.
                itemView.findViewById<FrameLayout>(R.id.fl_player_container).addView(videoView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                val hlsPath = article.hlsPath
                val hdVideoPath = article.hdVideoPath
                // HLS is preferred; for example, an empty hlsPath with hdVideoPath "x.mp4" plays
                // "x.mp4".
                val hlsAvailable = !TextUtils.isEmpty(hlsPath)
                // If both paths are empty, the click stops here, after the new view was added but
                // before a URI, loading overlay or player listeners are set.
                if (!hlsAvailable && TextUtils.isEmpty(hdVideoPath)) return@OnClickListener
                videoView.setVideoURI(Uri.parse(if (hlsAvailable) hlsPath else hdVideoPath))
                // The loading overlay stays visible until onPrepared in setupVideoPlayer hides it.
                itemView.findViewById<FrameLayout>(R.id.progress_logo_view).visibility = View.VISIBLE

                // 재생 버튼 숨기기
                itemView.findViewById<ImageButton>(R.id.ib_play).visibility = View.GONE

                // Listeners are attached after the URI is set.
                setupVideoPlayer(article, videoView)
            }
            // 비디오 썸네일
            GlideApp.with(context)
                    .load(article.videoThumbnailPath)
                    .placeholder(R.color.text_color_dark_gray)
                    .into(itemView.findViewById(R.id.iv_thumbnail))

            // 사용자 프로필
            GlideApp.with(context)
                    .load(article.author.profilePicPath)
                    .placeholder(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(itemView.findViewById(R.id.iv_profile))
            // 배지
            GlideApp.with(context)
                    .load(article.author.powerLvSmallIcon)
                    .into(itemView.findViewById(R.id.iv_badge))
            // 사용자 이름
            itemView.findViewById<TextView>(R.id.tv_name).text = article.author.userName

            // 팔로우
            if (PrefHelper.getInstance().userKey != article.author.userKey) {
                // The follow button and its dot separator appear only when the author is not the
                // stored current user.
                itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_dot).visibility = View.VISIBLE

                // 팔로우 상태를 설정
                showFollowState(article.author.doIFollow)
            } else {
                // 내 비디오에는 '팔로우'을 표시하지 않습니다
                itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
                // The user's own videos hide both the follow button and its separator.
                itemView.findViewById<TextView>(R.id.tv_dot).visibility = View.GONE
            }

            // 프로필 사진/사용자 이름을 클릭하면 사용자 프로필 페이지로 이동
            val profileClickAction: (View) -> Unit = {
                UserProfileActivity.startActivityFromLocation(
                        UIUtils.getTouchedLocation(it), article.author.userKey, context as Activity
                )

                val extraObj = JSONObject()
                extraObj.put("articleId", article.articleId)
                extraObj.put("challengeId", article.challengeInfo.challengeId)
                extraObj.put("userID", article.author.userKey)
                AliveAgent.logEvent(
                        "challenge",
                        EventBuilder()
                                .setPageID("140")
                                .setActionID("244")
                                .setExtra(extraObj.toString())
                                .build())
            }
            // The same action serves the avatar and the name. The view context is cast to
            // Activity, so this adapter must be created with an Activity context.
            itemView.findViewById<ImageView>(R.id.iv_profile).setOnClickListener(profileClickAction)
            itemView.findViewById<TextView>(R.id.tv_name).setOnClickListener(profileClickAction)

            // 팔로우/팔로우 해제
            itemView.findViewById<TextView>(R.id.tv_follow).setOnClickListener {
                // 팔로우할 때 로그
                if (!article.author.doIFollow) {
                    // Logs only when the tap is about to follow, judged by the state before the
                    // toggle below.
                    AliveAgent.logEvent("challenge", EventBuilder()
                            .setPageID("140")
                            .setActionID("35")
                            .setObjectID(article.author.userKey)
                            .setExtra(JsonUtils.toJson(ChallengeArticle(article.challengeInfo.challengeId, article.articleId.toInt())))
                            .build())
                }

                // 현재 팔로우 상태를 반전
                val author = article.author
                // The follow state is flipped locally before the server request, and the label
                // shows the local value, not a server result.
                author.doIFollow = !author.doIFollow
                // 서버와 상태를 동기화
                SyncAdapter.requestUpdateFollow(author.userKey, author.doIFollow)

                showFollowState(article.author.doIFollow)
            }

            // 순위가 있을 경우 표시
            if (article.challengeRank > 0) {
                // The rank label is set only for a positive rank.
                itemView.findViewById<TextView>(R.id.tv_no).text = context.getString(R.string.no, article.challengeRank)
                itemView.findViewById<TextView>(R.id.tv_no).setOnClickListener {
                    // Opens the challenge intro only when challengeInfo is present.
                    article.challengeInfo?.let { it1 -> Intents.toChallengeIntro(context, it1.challengeId, 2) }
                }
            }

            // 퍼가기 수 표시
            showPickNum(article.pickNum)

            // 본문
            if (article.articleBody.isNullOrEmpty()) {
                // An empty or null body hides the expandable text.
                itemView.findViewById<ExpandBlackTextLayout>(R.id.layout_content).visibility = View.GONE
            } else {
                // 연속 공백을 하나로 바꿔 표시
                itemView.findViewById<ExpandBlackTextLayout>(R.id.layout_content).visibility = View.VISIBLE
                // Each run of whitespace becomes one space; for example, "a\n\n  b" shows as "a
                // b".
                itemView.findViewById<ExpandBlackTextLayout>(R.id.layout_content).setText(article.articleBody.replace("\\s+".toRegex(), " "))
                // Expanding hands the full body to the listener with the height below the
                // thumbnail.
                itemView.findViewById<ExpandBlackTextLayout>(R.id.layout_content).onExpandListener = object: ExpandBlackTextLayout.OnExpandListener {
                    override fun onExpand() {
                        val rect = Rect()

                        // The thumbnail's on-screen bottom edge sets where the space starts.
                        itemView.findViewById<ImageView>(R.id.iv_thumbnail).getGlobalVisibleRect(rect)
                        // For example, a screen height of 1920, a thumbnail bottom of 1000 and
                        // 84dp at density 3 (252px) give 1920 - 1000 - 252 = 668.
                        val squareHeight = (ScreenUtils.getScreenHeight(context as Activity)
                                - rect.bottom
                                - 84.dp2px())
                        listener?.showAllContent(article.articleBody, squareHeight)
                    }

                }
            }
            // 모든 [응원댓글 GET n] 연결
            if (article.commentCount > 0) {
                // Shows the count when there are comments.
                itemView.findViewById<TextView>(R.id.tv_comment).text = context.getString(R.string.article_view_all_comments, article.commentCount.toString())
            } else {
                // With zero comments, shows the post-comment prompt instead.
                itemView.findViewById<TextView>(R.id.tv_comment).textResource = R.string.post_comment
            }
            // 선택 버튼
            if (ChallengeTimeHelper.isEnd(article.challengeInfo.endTime * 1000L)) {
                // endTime is multiplied by 1000 before the check. An ended challenge shows the
                // like control, and a running one shows the pick control.
                itemView.findViewById<FavoriteLayout>(R.id.favorite_layout).visibility = View.VISIBLE
                itemView.findViewById<PickLayout>(R.id.pick_layout).visibility = View.GONE

                // Like state and count come from the article object, which the callback mutates in
                // place.
                itemView.findViewById<FavoriteLayout>(R.id.favorite_layout).setLiked(article.doILikeIt)
                itemView.findViewById<FavoriteLayout>(R.id.favorite_layout).onLikeListener = object : FavoriteLayout.OnLikeListener {
                    override fun onLike(like: Boolean) {
                        // Updates the article at once, tells the listener, moves the count by one
                        // in either direction and redraws; only a like, not an unlike, is logged.
                        article.doILikeIt = like
                        listener?.onLike(like, article.articleId.toInt())
                        if (like) {
                            article.likeCount++
                        } else {
                            article.likeCount--
                        }
                        showLikeCount(article)

                        if (like) {
                            AliveAgent.logEvent("share", EventBuilder()
                                    .setPageID("140")
                                    .setActionID("97")
                                    .setObjectID(article.articleId)
                                    .setExtra(JsonUtils.toJson(AuthorAIChallengeId(article.author.userKey, article.sourceForFP, article.challengeInfo.challengeId)))
                                    .build())
                        }
                    }
                }
                // The like count row is shown only in the ended-challenge branch.
                itemView.findViewById<LinearLayout>(R.id.ll_like_container).visibility = View.VISIBLE
                showLikeCount(article)
            } else {
                // 퍼가기 뷰 표시
                itemView.findViewById<PickLayout>(R.id.pick_layout).visibility = View.VISIBLE
                // The running-challenge branch hides the like control, and the like row is hidden
                // below.
                itemView.findViewById<FavoriteLayout>(R.id.favorite_layout).visibility = View.GONE

                // For example, in a 5-item list, a picked article at position 4 gets 3, a picked
                // one at position 2 gets 2, and any unpicked one gets 1.
                val pickState =
                        if (article.doIPickedIt == 1) {
                            if (position == getCount() - 1) {
                                3
                            } else {
                                2
                            }
                        } else {
                            1
                        }
                itemView.findViewById<PickLayout>(R.id.pick_layout).setState(pickState)
                // Falls back to 0 when no provider is set.
                itemView.findViewById<PickLayout>(R.id.pick_layout).setLeftNum(surplusPickNumProvider?.surplusPickNum() ?: 0)
                itemView.findViewById<PickLayout>(R.id.pick_layout).setOnLeftPickClickListener {
                    listener?.onHowRetrievePick()
                }
                itemView.findViewById<PickLayout>(R.id.pick_layout).setOnPickListener(object : PickLayout.Listener {
                    // The last item is judged against the current count, not the count at bind
                    // time.
                    override fun isLast(): Boolean {
                        return position == getCount() - 1
                    }

                    // The listener can veto the pick; when it allows it, the request is sent,
                    // doIPickedIt is set to 1 before any response, and a log event and a TtcUtil
                    // event are sent. The return value goes back to PickLayout.
                    override fun onPick(): Boolean {
                        var doTask = true
                        if (listener != null) {
                            // Reached only after the null check just above.
                            doTask = listener?.doPick(article.articleId.toInt())!!
                        }
                        if (doTask) {
                            submitPick(article)

                            article.doIPickedIt = 1

                            val extraObj = JSONObject()
                            extraObj.put("articleId", article.articleId)
                            extraObj.put("challengeId", article.challengeInfo.challengeId)
                            AliveAgent.logEvent(
                                    "challenge",
                                    EventBuilder()
                                            .setPageID("140")
                                            .setActionID("252")
                                            .setExtra(extraObj.toString())
                                            .build())
                            // 퍼가기 이벤트 전송
                            TtcUtil.onEvent(129, JsonUtils.toJson(ContentEvent(article.articleId)))
                        }
                        return doTask
                    }

                    override fun nextVideo() {
                        // Asks the listener for the item after the bound position.
                        listener?.nextVideo(position + 1)
                    }
                })

                // Running challenges hide the like count row.
                itemView.findViewById<LinearLayout>(R.id.ll_like_container).visibility = View.GONE
            }

            // 재생 버튼을 클릭합니다
            itemView.findViewById<ImageButton>(R.id.ib_play).setOnClickListener(itemClickListener)
            // The play button and the thumbnail share one click handler that starts playback.
            itemView.findViewById<ImageView>(R.id.iv_thumbnail).setOnClickListener(itemClickListener)

            // 재생 버튼 표시, 로딩 숨기기
            itemView.findViewById<ImageButton>(R.id.ib_play).visibility = View.VISIBLE
            // Each bind resets to the thumbnail state with the play button shown and the loading
            // overlay hidden.
            itemView.findViewById<FrameLayout>(R.id.progress_logo_view).visibility = View.GONE

            // 모든 [응원댓글 GET n] 연결
            itemView.findViewById<TextView>(R.id.tv_comment).setOnClickListener {
                // The second argument is true only when there are no comments yet.
                listener?.comment(article.articleId, article.commentCount <= 0)

                // 댓글 클릭 로그
                val extraObj = JSONObject()
                // The event extra holds the article id, challenge id and current comment count.
                extraObj.put("articleId", article.articleId)
                extraObj.put("challengeId", article.challengeInfo.challengeId)
                extraObj.put("commentCount", article.commentCount)
                AliveAgent.logEvent(
                        "challenge",
                        EventBuilder()
                                .setPageID("140")
                                .setActionID("243")
                                .setExtra(extraObj.toString())
                                .build())
            }


            // Compares the active position with adapterPosition rather than the bound position.
            // When the auto-play preference is on, this runs the same click path as a user tap.
            if (visiblePosition == adapterPosition) {
                // 자동 재생 설정 확인
                if (PrefHelper.getInstance().prefAutoPlayVideo) {
                    // 썸네일 클릭으로 재생 시작
                    itemView.findViewById<ImageView>(R.id.iv_thumbnail).performClick()
                }
            }
        }

        /**
         * Removes every VideoView child and keeps any other children.
         */
        private fun removeVideoView() {
            var i = 0
            // The child count is read on each pass because removal shrinks it.
            while (i < itemView.findViewById<FrameLayout>(R.id.fl_player_container).childCount) {
                val child = itemView.findViewById<FrameLayout>(R.id.fl_player_container).getChildAt(i)
                if (child is VideoView) {
                    itemView.findViewById<FrameLayout>(R.id.fl_player_container).removeView(child)
                    // Stepping back undoes the increment below, because later children shift left;
                    // with [VideoView, B], index 0 is removed and B is then checked at index 0.
                    i--
                }
                i++
            }
        }

        /**
         * Sets how the player behaves over its lifetime: prepare hides loading, starts playback
         * and begins the play log; completion restarts the video; stopping ends the play log with
         * the video's duration.
         */
        private fun setupVideoPlayer(article: ArticleDO, videoView: CVideoView) {
            videoView.setOnPreparedListener(object: OnPreparedListener {
                override fun onPrepared() {
                    // Playback starts only after preparation ends.
                    itemView.findViewById<FrameLayout>(R.id.progress_logo_view).visibility = View.GONE
                    videoView.start()

                    // 재생 로그 시작
                    PlayLogInfo.getInstance().begin(article.articleId, article.challengeInfo?.challengeId ?: 0)
                }
            })
            // The video loops by restarting when it reaches the end.
            videoView.setOnCompletionListener(CompletionRestartListener(videoView))
            videoView.setOnStopPlaybackListener(object : CVideoView.OnStopPlaybackListener {
                override fun onStopPlayback() {
                    // Ends the play log begun in onPrepared, using the player's duration at stop
                    // time.
                    PlayLogInfo.getInstance().end(_context, article.articleId, article.author.userKey, videoView.duration, article.sourceForFP)
                }
            })
        }

        private fun showFollowState(following: Boolean) {
            // Label chosen from the given flag only.
            itemView.findViewById<TextView>(R.id.tv_follow).textResource = if (following) R.string.following else R.string.follow
        }

        /**
         * 퍼가기 제출
         */
        private fun submitPick(article: ArticleDO) {
            // Runs on the schedulers from SchedulerPolicy, and the result is handled by response
            // code. Code 0 updates the remaining count and the pick number. Codes 10043 and 10039
            // undo the local pick, and 10043 also shows the hint. All other codes, including
            // 10203, do nothing, and errors are dropped.
            InternalService
                    .dopick(article.articleId.toInt())
                    .compose(SchedulerPolicy.apply())
                    .subscribe(Consumer {
                        when (it.common.code) {
                            0 -> {
                                // 남은 퍼가기 수 갱신
                                surplusPickNumProvider?.setSurplusPickNum(it.data.surplusPickNum)
                                // 퍼가기 수 증가 후 표시
                                article.pickNum++
                                showPickNum(article.pickNum)

                                // Keeps this layout's remaining count in step with the server
                                // value that was just stored in the provider.
                                itemView.findViewById<PickLayout>(R.id.pick_layout).setLeftNum(it.data.surplusPickNum)
                            }
                            10203 -> {
                            }
                            10043 -> {
                                // Rolls back the optimistic doIPickedIt = 1 set in onPick and
                                // returns the layout to state 1.
                                article.doIPickedIt = 0
                                itemView.findViewById<PickLayout>(R.id.pick_layout).setState(1)

                                surplusPickNumProvider?.showNoPickHint()
                            }
                            10039 -> {
                                // Same rollback as 10043, but without the hint.
                                article.doIPickedIt = 0
                                itemView.findViewById<PickLayout>(R.id.pick_layout).setState(1)
                            }
                            else -> {
                            }
                        }
                    }, IgnoreErrorConsumer.IGNORE)
        }

        private fun showPickNum(num: Int) {
            // The plural string is used only above 1, so 0 and 1 both use the singular.
            val stringID = if (num > 1) R.string.num_picks else R.string.num_pick
            itemView.findViewById<TextView>(R.id.tv_pick_num).text = context.getString(stringID, num)
        }

        private fun showLikeCount(article: ArticleDO) {
            // The number goes through Utils.numberFormat, and the label is plural only when the
            // count is above 1.
            itemView.findViewById<TextView>(R.id.tv_like_num).text = Utils.numberFormat(article.likeCount.toLong())

            if (article.likeCount > 1) {
                itemView.findViewById<TextView>(R.id.tv_like).textResource = R.string.string_id_likes
            } else {
                itemView.findViewById<TextView>(R.id.tv_like).textResource = R.string.string_id_like
            }
        }
    }
}
