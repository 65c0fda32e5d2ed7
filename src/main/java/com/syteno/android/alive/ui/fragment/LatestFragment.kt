/*
 * Shows a challenge's latest articles as a paged three-column grid of video thumbnails. The
 * challenge id and name come from the arguments written by newInstance. Once the view exists the
 * grid is set up and the presenter is asked for the first page. The presenter answers through
 * display and displayMore, and the last article id of each page becomes the cursor for the next
 * request. When a page comes back empty and the list is taller than one screen, the adapter adds
 * one full-width footer cell. Tapping a cell opens the challenge video list and logs an analytics
 * event.
 */
package com.syteno.android.alive.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.LatestPresenter
import com.syteno.android.alive.contract.view.LatestView
import com.syteno.android.alive.repository.data.DO.ArticleDO
import com.syteno.android.alive.repository.data.DO.response.Data10228
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import com.syteno.android.alive.ui.widget.SpaceDecoration
import com.syteno.android.alive.util.ScreenUtils
import com.syteno.android.alive.util.dp2px
import kotlinx.android.synthetic.main.fragment_latest.*
import kotlinx.android.synthetic.main.item_latest.view.*
import org.json.JSONObject

class LatestFragment: BaseMvpFragment<LatestPresenter>(), LatestView {

    private var mAdapter: LatestAdapter? = null
    private var challengeId: Int = 0
    private var challengeName: String? = null

    /**
     * Paging cursor. A value of 0 means there is nothing to continue from, either because no data
     * has arrived or because the last page was empty.
     */
    private var lastArticleId: Int = 0
    private var noMoreData: Boolean = false
    /**
     * Holds Int.MAX_VALUE until the first page is displayed, so the footer cannot appear before
     * the container has been measured.
     */
    private var exceedPosition = Int.MAX_VALUE

    // Number of grid cells that fit into the visible container height
    private fun computeExceedPosition(): Int {
        val height = fl_container_root.height
        // Example: a 1080px screen with 1dp = 3px gives a width of 1074 and a column of 358. A
        // container height of 1800 gives 1800/358 = 5 whole rows, so 15 cells; integer division
        // drops the partial row.
        val width = ScreenUtils.getScreenWidth(activity) - 2 * 1.dp2px()
        val columnWidth = width / 3
        return (height / columnWidth) * 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments, so instances should come from
        // newInstance.
        challengeId = arguments!!.getInt(ARG_CH_ID)
        challengeName = arguments!!.getString(ARG_CH_NAME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_latest, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadFirstPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadFirstPage() {
        mPresenter.load(challengeId)
    }

    override fun onDataLoadMore() {
        // Skips the request when there is no cursor, which also stops paging after an empty page.
        if (lastArticleId != 0) {
            mPresenter.load(challengeId, lastArticleId)
        }
    }

    private fun initView() {
        val manager = GridLayoutManager(mContext, 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = mAdapter!!.getViewType(position)
                // The footer spans all 3 columns and each article takes one. mAdapter is assigned
                // before any layout pass asks for span sizes.
                return if (viewType == TYPE_MORE) manager.spanCount else 1
            }
        }
        recycler_view.layoutManager = manager
        recycler_view.addItemDecoration(SpaceDecoration(1.dp2px()))
        mAdapter = LatestAdapter(mContext)
        recycler_view.adapter = mAdapter
        enableAutoLoadMore(recycler_view)
    }

    override fun display(data: Data10228) {
        // A fresh first page recomputes the screen capacity and clears the end flag, so the footer
        // is hidden again until paging runs out.
        exceedPosition = computeExceedPosition()
        noMoreData = false
        mAdapter?.setData(data.articleList)
        // An empty list gives a cursor of 0, so no further pages are requested.
        lastArticleId = data.articleList.lastOrNull()?.articleId?.toInt() ?: 0
    }

    override fun displayMore(data: Data10228) {
        mAdapter?.addAll(data.articleList)
        lastArticleId = data.articleList.lastOrNull()?.articleId?.toInt() ?: 0
        // An empty page marks the end of the data, and this flag is what lets the footer cell
        // appear.
        if (lastArticleId == 0) {
            noMoreData = true
        }
    }

    inner class LatestAdapter(context: Context)
        : RecyclerArrayAdapter<ArticleDO>(context){

        override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
            return when (viewType) {
                TYPE_NORMAL -> LatestViewHolder(parent)
                TYPE_MORE -> MoreViewHolder(parent)
                else -> LatestViewHolder(parent)
            }
        }

        override fun getCount(): Int {
            val count = super.getCount()
            // Example: with exceedPosition 15 and 20 loaded articles after the end was reached,
            // the count is 21. A list that fits on one screen never gets the footer.
            return if (count > exceedPosition && noMoreData) {
                count + 1
            } else {
                count
            }
        }

        override fun getViewType(position: Int): Int {
            val count = count
            // Reads the overridden count, so the footer is the extra last index: with a count of
            // 21, position 20 is TYPE_MORE.
            if (count > exceedPosition && noMoreData && position == count - 1) {
                return TYPE_MORE
            }
            return TYPE_NORMAL
        }

        override fun getItem(position: Int): ArticleDO {
            // The footer position has no backing article, so an empty ArticleDO is returned
            // instead of reading past the data list.
            return if (getViewType(position) == TYPE_MORE) {
                ArticleDO()
            } else {
                super.getItem(position)
            }
        }
    }

    inner class LatestViewHolder(parent: ViewGroup?)
        : BaseViewHolder<ArticleDO>(parent, R.layout.item_latest) {

        override fun setData(data: ArticleDO) {
            val request = GlideApp.with(context)
                    .load(data.videoThumbnailPath)
            request.into(itemView.iv_cover)
            itemView.setOnClickListener {
                // A click on an article without an id does nothing.
                val articleId = data.articleId ?: return@setOnClickListener
                Intents.toChallengeVideoList(context, challengeId, articleId.toInt(), challengeName, true)
                // Analytics payload for the tap; isEnd is sent as 1 or 0.
                val obj = JSONObject()
                obj.put("articleId", articleId.toInt())
                obj.put("challengeId", challengeId)
                obj.put("pickCount", data.pickNum)
                obj.put("rank", data.challengeRank)
                obj.put("isEnd", if (data.challengeInfo.isEnd) 1 else 0)
                obj.put("userID", data.author.userKey)
                AliveAgent.logEvent("challenge", EventBuilder().setPageID("138")
                        .setActionID("229")
                        .setExtra(obj.toString())
                        .build())
            }
        }
    }

    /**
     * The footer holder only shows its static layout and binds no data.
     */
    inner class MoreViewHolder(parent: ViewGroup?)
        : BaseViewHolder<ArticleDO>(parent, R.layout.item_no_more_challenge)

    companion object {

        const val TYPE_NORMAL = 1

        const val TYPE_MORE = 2

        /**
         * The id and name are stored under private keys that onCreate reads back.
         */
        fun newInstance(challengeId: Int, challengeName: String?): LatestFragment {
            val f = LatestFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_CH_ID, challengeId)
            bundle.putString(ARG_CH_NAME, challengeName)
            f.arguments = bundle
            return f
        }

        private const val ARG_CH_ID = "arg_ch_id"

        private const val ARG_CH_NAME = "arg_ch_name"
    }

}
