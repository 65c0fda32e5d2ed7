/*
 * Shows a ranked list of articles for one challenge, with a countdown to the challenge's end and a
 * trailing "no more" row once the list is longer than the screen can show. newInstance packs the
 * challenge id, end time and name into arguments, which onCreate and updateLeftTime read back.
 * onViewCreated builds the RecyclerView and asks the presenter to load, and display, the ListView
 * callback, receives the loaded Data10229. display first measures how many rows fit and stores
 * that in exceedPosition, then fills the adapter, whose count, view type and item lookups all
 * check that value. The ended flag set by the countdown decides whether each row shows its pick
 * button.
 */
package com.syteno.android.alive.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.ListPresenter
import com.syteno.android.alive.contract.view.ListView
import com.syteno.android.alive.repository.data.DO.ArticleDO
import com.syteno.android.alive.repository.data.DO.response.Data10229
import com.syteno.android.alive.service.syncadapter.SyncAdapter
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.activity.UserProfileActivity
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import com.syteno.android.alive.util.UIUtils
import com.syteno.android.alive.util.dp2px

import org.jetbrains.anko.textResource
import org.json.JSONObject

class ListFragment : BaseMvpFragment<ListPresenter>(), ListView {

    companion object {
        /**
         * The keys put here must match those read in onCreate and updateLeftTime; endTime is
         * compared against seconds since the epoch, so it is expected in seconds.
         */
        fun newInstance(challengeId : Int, endTime : Long, challengeName: String): ListFragment {
            val args = Bundle()
            args.putInt("arg_ch_id", challengeId)
            args.putLong("arg_end_time", endTime)
            args.putString("arg_ch_name", challengeName)
            val fragment =
                ListFragment()
            fragment.arguments = args

            return fragment
        }
    }

    private var challengeId: Int = 0
    private var challengeName: String? = null
    /**
     * Set once the countdown reaches zero; rows bound after that hide their pick button, and
     * nothing sets it back to false.
     */
    private var ended = false
    private var adapter: ListAdapter? = null
    /**
     * Row count beyond which the adapter appends a footer; Int.MAX_VALUE keeps the footer off
     * until display measures the screen.
     */
    private var exceedPosition = Int.MAX_VALUE

    // Number of rows that fit into the container below its header
    private val visibleItemCount: Int
        get() = (view!!.findViewById<View>(R.id.ll_container) as LinearLayout).let { (it.height - dp2px(
            44
        )) / dp2px(62) }

    /**
     * The countdown is only refreshed here, so the remaining time shown stays fixed at the value
     * from load time.
     */
    private fun loadData() {
        mPresenter.load(challengeId)
        updateLeftTime()
    }

    private fun updateLeftTime() {
        val endTime = arguments!!.getLong("arg_end_time")
        // Seconds left, from an end time in seconds and the clock's milliseconds divided down to
        // seconds.
        val timeInSec = endTime - (System.currentTimeMillis() / 1000)

        // Splits the seconds into whole days, hours and minutes: 93784 seconds gives day 1
        // (86400), hour 2 (7384 / 3600) and minute 3 (184 / 60), and the leftover seconds are
        // dropped.
        if (timeInSec > 0) {
            val day = timeInSec / (60 * 60 * 24)
            val hour = (timeInSec - day * 60 * 60 * 24) / (60 * 60)
            val minute = (timeInSec - day * 60 * 60 * 24 - hour * 60 * 60) / (60)
            view!!.findViewById<TextView>(R.id.tv_left_time).text =
                mContext.getString(R.string.left_time, day, hour, minute)
        } else {
            // At zero or below, the label is cleared and the challenge is treated as ended.
            view!!.findViewById<TextView>(R.id.tv_left_time).text = ""
            ended = true
        }
    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(mContext)
        // The adapter is an inner class, so its holders can read ended, exceedPosition and the
        // challenge fields.
        adapter = ListAdapter(mContext)

        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must have been set through newInstance; otherwise the !! throws.
        challengeId = arguments!!.getInt("arg_ch_id")
        challengeName = arguments!!.getString("arg_ch_name")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun display(data: Data10229) {
        // Needs the container to be laid out: with a height of 800 px and 2 px per dp, (800 - 88)
        // / 124 gives 5, while a height of 0 gives 0, so any nonempty list gets the footer.
        exceedPosition = visibleItemCount
        // exceedPosition is updated before the data is handed over, so the adapter's count logic
        // uses the new limit for this list.
        adapter?.setData(data.articleList)
    }

    inner class ListViewHolder(parent: ViewGroup?) :
        BaseViewHolder<ArticleDO>(parent, R.layout.item_list) {
        override fun setData(data: ArticleDO, position : Int) {

            // The avatar is cropped to a circle and shows a default image until it has loaded.
            GlideApp.with(getContext()).load(data.author.profilePicPath)
                .circleCrop()
                .placeholder(R.drawable.ic_default_user_small)
                .into(itemView.findViewById<ImageView>(R.id.iv_profile))
            GlideApp.with(getContext()).load(data.author.powerLvSmallIcon)
                .into(itemView.findViewById<ImageView>(R.id.iv_badge))
            itemView.findViewById<TextView>(R.id.tv_name).text = data.author.userName
            // The follow controls are hidden on the current user's own entry; the click listener
            // below is still attached to the hidden view.
            if (PrefHelper.getInstance().userKey == data.author.userKey) {
                itemView.findViewById<TextView>(R.id.tv_dot).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_dot).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
                setFollowText(data.author.doIFollow)
            }
            // Flips the follow state on the row's author object and logs an event only when
            // switching from not following to following. It then asks the sync adapter to push the
            // new state and refreshes the label.
            itemView.findViewById<TextView>(R.id.tv_follow).setOnClickListener {
                if (!data.author.doIFollow) {
                    AliveAgent.logEvent(
                        "challenge",
                        EventBuilder().setPageID("139").setActionID("35")
                            .setObjectID(data.author.userKey).build()
                    )
                }
                data.author.doIFollow = !data.author.doIFollow
                SyncAdapter.requestUpdateFollow(data.author.userKey, data.author.doIFollow)
                setFollowText(data.author.doIFollow)
            }

            // The singular string is used for one pick or fewer, the plural for more than one.
            @StringRes
            val countTextRes = if (data.pickNum > 1) R.string.num_picks else R.string.num_pick
            itemView.findViewById<TextView>(R.id.tv_pick).text = getContext().getString(countTextRes, data.pickNum)

            // The rank shown is the position plus one, with a space on each side.
            itemView.findViewById<TextView>(R.id.tv_no).text =
                " " + ((position) + 1).toString() + " "
            // Visibility is reset on each bind because a recycled view may have been made
            // invisible. Positions 0 to 2 get medal images; later rows keep the image's space but
            // show nothing.
            itemView.findViewById<ImageView>(R.id.iv_top).visibility = View.VISIBLE
            when (position) {
                0 -> itemView.findViewById<ImageView>(R.id.iv_top)
                    .setImageResource(R.drawable.ic_top1)
                1 -> itemView.findViewById<ImageView>(R.id.iv_top)
                    .setImageResource(R.drawable.ic_top2)
                2 -> itemView.findViewById<ImageView>(R.id.iv_top)
                    .setImageResource(R.drawable.ic_top3)
                else -> itemView.findViewById<ImageView>(R.id.iv_top).visibility = View.INVISIBLE
            }
            // Opens the challenge's video list at this article, then logs the click with article,
            // challenge, pick count, rank, ended flag and author as a JSON extra.
            val onPickClick: (v: View) -> Unit = {
                Intents.toChallengeVideoList(
                    getContext(),
                    data.challengeInfo.challengeId,
                    data.articleId.toInt(),
                    challengeName
                )
                val json = JSONObject()
                json.put("articleId", data.articleId.toInt())
                json.put("challengeId", challengeId)
                json.put("pickCount", data.pickNum)
                json.put("rank", data.challengeRank)
                json.put("isEnd", if(data.challengeInfo.isEnd) 1 else 0)
                json.put("userID", data.author.userKey)
                AliveAgent.logEvent(
                    "challenge",
                    EventBuilder().setPageID("139").setActionID("229").setExtra(
                        json.toString()
                    )
                        .build()
                )

            }
            // When ended, only the button is hidden; the whole row below still runs onPickClick.
            if (ended) {
                itemView.findViewById<Button>(R.id.btn_pick).visibility = View.GONE
            } else {
                itemView.findViewById<Button>(R.id.btn_pick).setOnClickListener(onPickClick)
            }
            // Opens the profile from the touched location of the clicked view; getContext must be
            // an Activity, or the cast throws.
            val onProfileClick: (v: View) -> Unit = {
                UserProfileActivity.startActivityFromLocation(
                    UIUtils.getTouchedLocation(it),
                    data.author.userKey,
                    getContext() as Activity
                )
                val json = JSONObject()
                json.put("challengeId", challengeId)
                json.put("pickCount", data.pickNum)
                json.put("rank", data.challengeRank)
                json.put("isEnd", if(data.challengeInfo.isEnd) 1 else 0)
                json.put("userID", data.author.userKey)
                AliveAgent.logEvent(
                    "challenge",
                    EventBuilder().setPageID("139").setActionID("230").setExtra(
                        json.toString()
                    )
                        .build()
                )
            }
            itemView.findViewById<ImageView>(R.id.iv_profile).setOnClickListener(onProfileClick)
            itemView.findViewById<TextView>(R.id.tv_name).setOnClickListener(onProfileClick)
            itemView.setOnClickListener(onPickClick)
        }

        /**
         * Changes only the label; the follow state itself lives in the author object.
         */
        private fun setFollowText(isFollowing: Boolean) {
            itemView.findViewById<TextView>(R.id.tv_follow).textResource =
                if (isFollowing) R.string.following else R.string.follow
        }
    }

    /**
     * Footer row with its own layout and no bound data.
     */
    inner class MoreViewHolder(parent: ViewGroup?) :
        BaseViewHolder<ArticleDO>(
            parent,
            R.layout.item_no_more_challenge
        )

    inner class ListAdapter(context: Context) : RecyclerArrayAdapter<ArticleDO>(context) {

        // View type 2 is the trailing "no more" row, 1 a normal entry
        override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
            return when (viewType) {
                2 -> MoreViewHolder(parent)
                1 -> ListViewHolder(parent)
                else -> ListViewHolder(parent)
            }
        }

        /**
         * The comparison is strict: with exceedPosition 5, five articles show no footer while six
         * do.
         */
        private fun isExceedPosition(position: Int): Boolean {
            return position > exceedPosition
        }

        /**
         * Adds one slot for the footer; with exceedPosition 5 and 8 articles, this returns 9.
         */
        override fun getCount(): Int {
            with(super.getCount()) {
                return if (isExceedPosition(this)) this + 1 else this
            }
        }

        /**
         * Only the final slot of an extended count is type 2, so with 9 slots, position 8 is the
         * footer.
         */
        override fun getViewType(position: Int): Int {
            val count = getCount()
            if (isExceedPosition(count) && position == count - 1) {
                return 2
            }
            return 1
        }

        /**
         * The footer slot has no backing article, so this returns a new empty ArticleDO instead of
         * reading past the end of the list.
         */
        override fun getItem(position: Int): ArticleDO {
            if (getViewType(position) == 2) {
                return ArticleDO()
            }
            return super.getItem(position)
        }
    }
}
