/*
 * Fills one challenge card from a Data10226 response. Title, participant count, end time, cover,
 * author avatar and badge are bound for every card; the body then depends on isParticipated.
 * Non-participants see the embedded ChallengeMaterialLayout with samples and materials, while
 * participants see the author's video block with pick count and rank. Click handlers are
 * reattached on each setData call, so they capture the latest data: the avatar and name open the
 * author's profile, and the article block opens the challenge video list and logs an analytics
 * event.
 */
package com.syteno.android.alive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.Data10226
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.util.ChallengeTimeHelper
import com.syteno.android.alive.util.dp2px
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlinx.android.synthetic.main.layout_challenge.view.*
import org.json.JSONObject
import java.util.Date

class ChallengeLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        FrameLayout.inflate(context, R.layout.layout_challenge, this)
    }

    /**
     * Assigned in the two-argument constructor, which the one-argument constructor delegates to,
     * so it is set before setData can run.
     */
    lateinit var mContext: Context

    fun setData(data: Data10226) {
        tv_title.text = data.challengeInfo.name
        tv_participate_num.text = mContext.getString(R.string.xx_participation, data.challengeInfo.participateNum)
        // endTime is multiplied by 1000 to give the milliseconds Date expects, so 1_600_000_000
        // becomes 1_600_000_000_000; the 1000L literal makes the product a Long.
        tv_end.text = ChallengeTimeHelper.endString(mContext, Date(1000L * data.challengeInfo.endTime))

        GlideApp.with(iv_cover).load(data.challengeInfo.cover).into(iv_cover)
        // author is nullable, so the avatar path can be null; the small default-user drawable is
        // shown while loading.
        GlideApp.with(mContext).load(data.articleInfo.author?.profilePicPath).placeholder(R.drawable.ic_default_user_small).circleCrop().into(iv_profile)
        GlideApp.with(mContext).load(data.articleInfo.author?.powerLvSmallIcon).into(iv_badge)

        // Only participants' descriptions receive the challenge info, and it is applied before the
        // description text is set.
        if (data.isParticipated) {
            tv_desc.setChallengeInfo(data.challengeInfo)
        }
        tv_desc.setText(data.challengeInfo.description)

        // 判断是否已参与试用两类不同的容器
        if (!data.isParticipated) {
            rl_article_root.visibility = View.GONE
            material_layout.setData(data.challengeInfo)
            // hasData() is true when the challenge has at least one example video or material, so
            // an empty challenge hides the whole material block.
            material_layout.visibility = if (material_layout.hasData()) View.VISIBLE else View.GONE
        } else {
            rl_article_root.visibility = View.VISIBLE
            tv_name.text = data.articleInfo.author?.userName
            // Chooses the singular or plural string: pickNum 2 uses num_picks, while 1 and 0 both
            // use num_pick.
            val pickCountRes = if (data.articleInfo.pickNum > 1) {
                R.string.num_picks
            } else {
                R.string.num_pick
            }
            tv_pick.text = mContext.getString(pickCountRes, data.articleInfo.pickNum)
            GlideApp.with(mContext).load(data.articleInfo.videoThumbnailPath)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(4.dp2px())))
                    .into(iv_video_cover)

            // A positive challengeRank, for example 3, shows the numbered rank and hides the
            // percentage. Zero or a negative rank shows challengeRankPercentage instead.
            if (data.articleInfo.challengeRank > 0) {
                tv_rank.visibility = View.GONE
                tv_no.visibility = View.VISIBLE
                tv_no.text = mContext.getString(R.string.no, data.articleInfo.challengeRank)
            } else {
                tv_rank.visibility = View.VISIBLE
                tv_no.visibility = View.GONE
                tv_rank.text = mContext.getString(R.string.rank_percent, data.articleInfo.challengeRankPercentage)
            }
        }

        // 跳转用户首页
        val profileClickListener = ProfileClickListener(data)
        // The same listener instance serves both the avatar frame and the name text.
        fl_profile.setOnClickListener(profileClickListener)
        tv_name.setOnClickListener(profileClickListener)

        // 跳转挑战赛视频列表
        rl_article_root.setOnClickListener {
            // If articleId is null, 0 is passed as the article id.
            Intents.toChallengeVideoList(
                    mContext,
                    true, data.challengeInfo.challengeId,
                    data.articleInfo?.articleId?.toInt() ?: 0, data.challengeInfo.name)

            val json = JSONObject()
            // The analytics event is only logged when articleId is present; isEnd is sent as 1 or
            // 0 rather than a boolean.
            data.articleInfo?.apply {
                this.articleId?.let {
                    json.put("articleId", it)
                    json.put("challengeId", data.challengeInfo.challengeId)
                    json.put("pickCount", data.articleInfo.pickNum)
                    json.put("rank", data.articleInfo.challengeRank)
                    json.put("isEnd", if (data.challengeInfo.isEnd) 1 else 0)

                    AliveAgent.logEvent(
                            "challenge",
                            EventBuilder().setPageID("141")
                                    .setActionID("223")
                                    .setExtra(json.toString()).build()
                    )
                }
            }
        }

    }

}
