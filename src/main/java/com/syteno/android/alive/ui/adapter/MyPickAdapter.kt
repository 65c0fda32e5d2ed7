/*
 * Shows a list of articles the user entered into challenges, each as a row with its cover, author,
 * rank, pick count and a follow or unblock control, and can add one footer row after the articles.
 * The footer depends on two public fields that callers set, exceedPosition and noMoreData;
 * getCount, getViewType and getItem all read them, so the three agree on which position is the
 * footer. Each row's setData binds the views and sets click listeners. Those listeners send follow
 * or block changes through SyncAdapter, log events through AliveAgent, change the row's ArticleDO
 * in place and then redraw the whole list.
 */
package com.syteno.android.alive.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.ArticleDO
import com.syteno.android.alive.service.syncadapter.SyncAdapter
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.ArticleChallengeUser
import com.syteno.android.alive.statistics.bean.ChallengeRank
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.activity.UserProfileActivity
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import com.syteno.android.alive.util.ChallengeTimeHelper
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.UIUtils
import kotlinx.android.synthetic.main.item_my_pick.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import java.util.Date

class MyPickAdapter(context: Context) : RecyclerArrayAdapter<ArticleDO>(context) {

    /**
     * A footer is only possible once the real item count is above this value. Int.MAX_VALUE keeps
     * the footer hidden until a caller lowers it.
     */
    var exceedPosition = Int.MAX_VALUE
    /**
     * Must be true, together with exceedPosition, before the footer row is added.
     */
    var noMoreData = false

    /**
     * Called with the real item count. With exceedPosition 5 and noMoreData true, a count of 6
     * gives true and a count of 5 gives false.
     */
    private fun isShowMore(position: Int): Boolean = position > exceedPosition && noMoreData

    /**
     * The view type from getViewType picks the holder. Every type other than TYPE_MORE gets a
     * normal article row.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<ArticleDO> {
        return when (viewType) {
            TYPE_MORE -> MoreViewHolder(parent)
            else -> {
                MyChallengeViewHolder(parent)
            }
        }
    }

    /**
     * Adds one slot for the footer when isShowMore holds. For example, 8 articles with
     * exceedPosition 5 and noMoreData true give a count of 9.
     */
    override fun getCount(): Int {
        val super_count = super.getCount()
        return if (isShowMore(super_count)) super_count + 1 else super_count
    }

    override fun getViewType(position: Int): Int {
        // Only the last position can be the footer. In the 8-article example, count is 9, so
        // position 8 passes all three checks and positions 0 to 7 stay TYPE_NORMAL.
        if (position >= exceedPosition && noMoreData && position == count - 1) {
            return TYPE_MORE
        }
        return TYPE_NORMAL
    }

    override fun getItem(position: Int): ArticleDO {
        // The footer position has no real article behind it. An empty ArticleDO is returned so the
        // base adapter is never asked for an index one past its data.
        return if(getViewType(position) == TYPE_MORE) {
            ArticleDO()
        }else{
            super.getItem(position)
        }
    }

    inner class MyChallengeViewHolder(parent: ViewGroup?) : BaseViewHolder<ArticleDO>(parent, R.layout.item_my_pick) {

        private fun setPickNum(pickNum: Int) {
            // Counts of 0 and 1 both use the singular string; only counts above 1 use the plural.
            val resId = if (pickNum > 1) R.string.num_picks else R.string.num_pick
            itemView.tv_pick_num.text = context.getString(resId, pickNum)
        }

        /**
         * Sets the text, text colour and background together, so a recycled row never keeps the
         * look from its previous state.
         */
        private fun setFollowState(isFollowed: Boolean) {
            if (isFollowed) {
                itemView.tv_follow.setText(context.getResources().getString(R.string.following))
                itemView.tv_follow.textColor = context.resources.getColor(R.color.color_light_alpha_gray)
                itemView.tv_follow.backgroundResource = R.drawable.following_rank_bg
            } else {
                itemView.tv_follow.setText(context.getResources().getString(R.string.follow))
                itemView.tv_follow.textColor = context.resources.getColor(R.color.white)
                itemView.tv_follow.backgroundResource = R.drawable.follow_bg
            }

        }

        override fun setData(data: ArticleDO) {

            GlideApp.with(context).load(data.videoThumbnailPath).into(itemView.iv_cover)
            GlideApp.with(context).load(data.author.profilePicPath).placeholder(R.drawable.ic_default_user_small).circleCrop().into(itemView.iv_profile)
            GlideApp.with(context).load(data.author.powerLvSmallIcon).into(itemView.iv_badge)
            // endTime is in seconds, so it is multiplied by 1000 to get the milliseconds that Date
            // expects.
            itemView.tv_end.text = ChallengeTimeHelper.endString(context, Date(data.challengeInfo.endTime * 1000L))
            itemView.tv_title.text = data.challengeInfo.name
            itemView.tv_name.text = data.author.userName

            // A rank of zero or below counts as unranked. Then the "not in ranking" note is shown
            // only if the challenge has already ended, comparing endTime with the current time in
            // seconds.
            if (data.challengeRank > 0) {
                itemView.fl_no_container.visibility = View.VISIBLE
                itemView.tv_not_in_ranking.visibility = View.GONE
                itemView.tv_no.tv_no.text = context.getString(R.string.no, data.challengeRank)
            } else {
                itemView.fl_no_container.visibility = View.GONE
                if (data.challengeInfo.endTime - System.currentTimeMillis() / 1000 > 0) {
                    itemView.tv_not_in_ranking.visibility = View.GONE
                } else {
                    itemView.tv_not_in_ranking.visibility = View.VISIBLE
                }
            }

            setPickNum(data.pickNum)

            // The signed-in user's own articles show neither the follow nor the block control.
            if (PrefHelper.getInstance().getUserKey() == data.author.userKey) {
                itemView.tv_follow.visibility = View.GONE
                itemView.iv_block.visibility = View.GONE
            } else {
                itemView.tv_follow.visibility = View.VISIBLE
                if (data.author.isBlocked) {
                    itemView.iv_block.visibility = View.VISIBLE
                    itemView.tv_follow.visibility = View.GONE

                    // Unblocking also clears the local follow flag. After notifyDataSetChanged the
                    // row rebinds through the not-blocked branch and shows the Follow state.
                    itemView.iv_block.setOnClickListener {
                        SyncAdapter.requestBlockuser(data.author.userKey, false)
                        itemView.iv_block.visibility = View.GONE
                        itemView.tv_follow.visibility = View.VISIBLE
                        data.author.doIFollow = false
                        data.author.isBlocked = false
                        notifyDataSetChanged()
                    }

                } else {
                    itemView.iv_block.visibility = View.GONE
                    itemView.tv_follow.visibility = View.VISIBLE
                    setFollowState(data.author.doIFollow)
                    itemView.tv_follow.setOnClickListener {
                        // The challenge event is logged only when this tap is about to follow the
                        // author.
                        if (!data.author.doIFollow)
                            AliveAgent.logEvent("challenge", EventBuilder().setPageID("142").setActionID("214").setExtra(JsonUtils.toJson(ArticleChallengeUser(data.articleId.toInt(), data.challengeInfo.challengeId, data.author.userKey))).build())

                        SyncAdapter.requestUpdateFollow(data.author.userKey, !data.author.doIFollow)
                        //power
                        if (data.author.doIFollow == true) {
                            AliveAgent.logEvent("power", EventBuilder().setPageID("131").setActionID("35").setObjectID(data.author.userKey).build())

                        }
                        // Flips the local flag after the request so the redraw shows the new state
                        // without waiting for a sync.
                        data.author.doIFollow = !data.author.doIFollow
                        notifyDataSetChanged()
                    }
                }
            }

            itemView.setOnClickListener {
                Intents.toChallengeVideoList(context, true, data.challengeInfo.challengeId, data.articleId.toInt(), data.challengeInfo.name)
                AliveAgent.logEvent("challenge", EventBuilder().setPageID("142").setActionID("215").setExtra(JsonUtils.toJson(ChallengeRank(data.articleId.toInt(), data.challengeInfo.challengeId, data.pickNum, data.challengeRank))).build())
            }

            // Shared by the avatar and the name. The cast requires the adapter's context to be an
            // Activity; any other context throws ClassCastException when tapped.
            val profileClick: (View) -> Unit = {
                UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(it), data.author.userKey, context as Activity)
                AliveAgent.logEvent("challenge", EventBuilder().setPageID("142").setActionID("213").setExtra(JsonUtils.toJson(ArticleChallengeUser(data.articleId.toInt(), data.challengeInfo.challengeId, data.author.userKey))).build())
            }

            itemView.iv_profile.setOnClickListener(profileClick)
            itemView.tv_name.setOnClickListener(profileClick)
        }

    }

    /**
     * Footer row. It binds no data and only inflates its layout.
     */
    class MoreViewHolder(parent: ViewGroup?) : BaseViewHolder<ArticleDO>(parent, R.layout.item_no_more_challenge_more)

    companion object {
        /**
         * TYPE_NORMAL is what getViewType returns for every non-footer position.
         */
        const val TYPE_MORE = 2
        const val TYPE_NORMAL = 1
    }

}
