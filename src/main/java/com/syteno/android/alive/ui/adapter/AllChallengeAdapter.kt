/*
 * Lists challenges through RecyclerArrayAdapter and, once the caller marks that no more data
 * exists, can add one trailing "no more" row. getCount, getViewType and getItem must agree on
 * whether that extra row exists. OnCreateViewHolder then builds either a challenge card or the
 * footer holder. Tapping a card opens the challenge intro and logs an analytics event carrying the
 * seconds left.
 */
package com.syteno.android.alive.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.CHallengeRemain
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import com.syteno.android.alive.util.ChallengeTimeHelper
import com.syteno.android.alive.util.JsonUtils
import java.util.Date

class AllChallengeAdapter(context: Context) : RecyclerArrayAdapter<ChallengeInfo>(context) {

    /**
     * Set from outside; the footer appears only when noMoreData is true and the real item count
     * passes exceedPosition. The Int.MAX_VALUE default means no count can pass it.
     */
    var noMoreData = false
    var exceedPosition = Int.MAX_VALUE
    private fun isPastExceedPosition(i: Int): Boolean {
        // The comparison is strict: with exceedPosition 10, a count of 11 qualifies and a count of
        // 10 does not.
        return i > exceedPosition && noMoreData
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<ChallengeInfo> {
        return when (viewType) {
            TYPE_MORE -> MoreViewHolder(parent)
            else -> AllChallengeViewHolder(parent)
        }
    }

    override fun getCount(): Int {
        val count = super.getCount()
        // Example: 12 items, exceedPosition 10, noMoreData true gives 13 rows, and index 12 is the
        // footer.
        return if (isPastExceedPosition(count)) count + 1 else count
    }

    override fun getViewType(position: Int): Int {
        // Only the last row can be the footer. With the example above, position 12 is 10 or more
        // and equals 13 - 1, so it is TYPE_MORE, while positions 10 and 11 stay normal.
        if (position >= exceedPosition && noMoreData && position == getCount() - 1) return TYPE_MORE
        return TYPE_NORMAL
    }

    override fun getItem(position: Int): ChallengeInfo {
        // The footer position has no backing item, since its index equals the real item count, so
        // an empty ChallengeInfo is returned instead of reading past the list.
        if (getViewType(position) == TYPE_MORE) return ChallengeInfo()
        val item = super.getItem(position)
        return item
    }

    class AllChallengeViewHolder(parent: ViewGroup?) : BaseViewHolder<ChallengeInfo>(parent, R.layout.item_all_challenge) {
        public override fun setData(data: ChallengeInfo) {

            val b: ChallengeInfo = data
            val builder = GlideApp
                    .with(context)
                    .load(b.cover)
            builder.into(itemView.findViewById<View>(R.id.iv_cover) as ImageView)
            val tvTitle = itemView.findViewById<View>(R.id.tv_title) as TextView
            tvTitle.text = b.name
            val tvDesc = itemView.findViewById<View>(R.id.tv_desc) as TextView
            tvDesc.text = b.description

            val tvPeopleNum = itemView.findViewById<View>(R.id.tv_people_num) as TextView
            tvPeopleNum.text = context.getString(R.string.xx_participation, b.getParticipateNum())
            val tvEndTime = itemView.findViewById<View>(R.id.tv_end_time) as TextView
            // endTime is in seconds and is scaled to milliseconds for Date.
            tvEndTime.text = ChallengeTimeHelper.endString(context, Date(b.endTime * 1000L))

            itemView.setOnClickListener {
                Intents.toChallengeIntro(context, b.challengeId)
                // Seconds until the end, clamped to 0 for challenges that have already ended:
                // endTime 1000 and current time 400 give 600.
                val remain = Math.max(0, (b.endTime - System.currentTimeMillis() / 1000).toInt())
                // The extra field is JSON holding the challenge id, the count from
                // getOriginPartucipateNum and the remaining seconds.
                AliveAgent.logEvent("challenge", EventBuilder()
                        .setPageID("142")
                        .setActionID("211")
                        .setExtra(JsonUtils.toJson(CHallengeRemain(b.challengeId,
                                b.getOriginPartucipateNum(),
                                remain)))
                        .build())
            }
        }
    }

    /**
     * Overrides no setData, so it only inflates the footer layout.
     */
    class MoreViewHolder(parent: ViewGroup?) : BaseViewHolder<ChallengeInfo>(parent, R.layout.item_no_more_challenge_more)

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_MORE = 2
    }
}
