/*
 * Shows one challenge's articles in a three-column grid, loaded through the presenter and paged by
 * the id of the last article shown. display replaces the list and works out how many cells fit on
 * screen. displayMore appends a page and sets the end flag once a page gives no usable last id.
 * The inner adapter reads that cell count and the end flag, and adds one full-width footer cell
 * only when the list is longer than the screen and nothing more will load. Tapping a cell opens
 * the challenge video list and logs an analytics event.
 */
package com.syteno.android.alive.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.MoodsPresenter
import com.syteno.android.alive.contract.view.MoodsView
import com.syteno.android.alive.repository.data.DO.ArticleDO
import com.syteno.android.alive.repository.data.DO.response.Data10227
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import com.syteno.android.alive.ui.widget.SpaceDecoration
import com.syteno.android.alive.util.ScreenUtils
import com.syteno.android.alive.util.dp2px
import org.json.JSONObject

class MoodsFragment : BaseMvpFragment<MoodsPresenter>(), MoodsView {
    private var adapter: MoodsAdapter? = null
    private var challengeId: Int = 0
    private var challengeName: String? = null
    /**
     * Paging cursor; 0 means there is nothing to page from, so onDataLoadMore does not call the
     * presenter.
     */
    private var lastArticleId: Int = 0
    private var noMoreData: Boolean = false
    /**
     * Int.MAX_VALUE until the first display, so the adapter cannot show the footer before a real
     * cell count exists.
     */
    private var exceedPosition: Int = Int.MAX_VALUE

    // Number of grid cells (3 per row) that fit into the visible container height
    private fun calculateExceedPosition(): Int {
        val layout = view!!.findViewById<FrameLayout>(R.id.fl_container_root)
        // Integer division counts whole rows, then multiplies by three. Example: height 1200,
        // screen width 1082 and dp2px(1) of 1 give (1082 - 2) / 3 = 360, then 1200 / 360 = 3 rows,
        // so 9 cells.
        return layout.height / ((ScreenUtils.getScreenWidth(activity) - 2 * dp2px(1)) / 3) * 3
    }

    override fun display(data: Data10227) {
        // Computed here rather than in initView because the container must already be laid out; if
        // its height is still 0, the result is 0.
        this.exceedPosition = calculateExceedPosition()
        this.noMoreData = false
        this.adapter?.setData(data.articleList)
        // An empty list, or a last item with no id, leaves the cursor at 0 and so stops further
        // paging.
        this.lastArticleId = data.articleList.lastOrNull()?.articleId?.toInt() ?: 0
    }

    override fun displayMore(data: Data10227) {
        this.adapter?.addAll(data.articleList)
        this.lastArticleId = data.articleList.lastOrNull()?.articleId?.toInt() ?: 0
        // Only a page that gives no last id ends paging; the footer can then appear.
        if (lastArticleId == 0) {
            this.noMoreData = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.challengeId = arguments!!.getInt(ARG_CH_ID)
        this.challengeName = arguments!!.getString(ARG_CH_NAME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_moods, container, false)
    }

    override fun onDataLoadMore() {
        if (this.lastArticleId != 0) {
            this.mPresenter.load(this.challengeId, this.lastArticleId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadInitialData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadInitialData() {
        this.mPresenter.load(this.challengeId)
    }

    private fun initView() {
        val layoutManager = GridLayoutManager(this.mContext, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The footer takes all three spans, so it fills a whole row; article cells take
                // one span each.
                return if (adapter!!.getViewType(position) == 2) layoutManager.spanCount else 1
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(SpaceDecoration(dp2px(1)))
        // Inner class, so the adapter reads exceedPosition and noMoreData straight from the
        // fragment.
        this.adapter = this@MoodsFragment.MoodsAdapter(this.mContext)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = this.adapter
        enableAutoLoadMore(view!!.findViewById(R.id.recycler_view))
    }

    companion object {
        private const val ARG_CH_NAME = "arg_ch_name"
        private const val ARG_CH_ID = "arg_ch_id"

        fun newInstance(challengeId: Int, challengeName: String?): MoodsFragment {
            val fragment = MoodsFragment()
            val args = Bundle()
            args.putInt(ARG_CH_ID, challengeId)
            args.putString(ARG_CH_NAME, challengeName)
            fragment.arguments = args
            return fragment
        }

        const val TYPE_NORMAL = 1
        const val TYPE_MORE = 2
    }

    inner class MoodsAdapter(context: Context) : RecyclerArrayAdapter<ArticleDO>(context) {

        private fun shouldShowMoreItem(dataCount: Int): Boolean {
            // Both conditions must hold. The list must be longer than one screen of cells, and the
            // last page must have come back without a usable id.
            return dataCount > exceedPosition && noMoreData
        }

        override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
            return if (viewType != TYPE_MORE) {
                MoodsViewHolder(parent)
            } else MoreViewHolder(parent)
        }

        override fun getCount(): Int {
            val count = super.getCount()
            // The extra slot at the end is the footer; it has no matching item in the stored list.
            return if (shouldShowMoreItem(count)) count + 1 else count

        }

        override fun getViewType(position: Int): Int {
            if (position >= exceedPosition) {
                // count already includes the footer slot, so only the last position past the
                // screen limit gets the footer type.
                if (noMoreData && position == count - 1) {
                    return TYPE_MORE
                }
            }
            return TYPE_NORMAL
        }

        override fun getItem(position: Int): ArticleDO {
            // The footer position has no stored item, so an empty ArticleDO is returned instead of
            // indexing past the data.
            if (getViewType(position) == TYPE_MORE) return ArticleDO()
            return super.getItem(position)
        }
    }

    inner class MoodsViewHolder(parent: ViewGroup?) : BaseViewHolder<ArticleDO>(parent, R.layout.item_moods) {

        override fun setData(data: ArticleDO) {
            // The singular string is used when pickNum is 1 or less, e.g. 1 → num_pick and 3 →
            // num_picks.
            val textRes = if (data.pickNum > 1) R.string.num_picks else R.string.num_pick
            itemView.findViewById<TextView>(R.id.tv_pick).text = getContext().getString(textRes, data.pickNum)
            GlideApp.with(this.context)
                    .load(data.videoThumbnailPath)
                    .into(itemView.findViewById<ImageView>(R.id.iv_cover))

            itemView.setOnClickListener {
                // A cell whose article has no id ignores the tap: no navigation and no event.
                val articleId = data.articleId ?: return@setOnClickListener
                Intents.toChallengeVideoList(this.context, this@MoodsFragment.challengeId, articleId.toInt(), this@MoodsFragment.challengeName)
                val extra = JSONObject()
                extra.put("articleId", articleId.toInt())
                extra.put("challengeId", this@MoodsFragment.challengeId)
                extra.put("pickCount", data.pickNum)
                extra.put("rank", data.challengeRank)
                extra.put("isEnd", if (data.challengeInfo.isEnd) 1 else 0)
                extra.put("userID", data.author.userKey)
                AliveAgent.logEvent("challenge",
                        EventBuilder().setPageID("137").setActionID("229").setExtra(extra.toString()).build())
            }
        }
    }

    /**
     * Footer cell that only inflates its layout and binds no article data.
     */
    inner class MoreViewHolder(parent: ViewGroup?) : BaseViewHolder<ArticleDO>(parent, R.layout.item_no_more_challenge)
}
