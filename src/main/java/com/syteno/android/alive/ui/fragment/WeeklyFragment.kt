/*
 * Shows a pull-to-refresh, paged list of articles that the presenter fetches, and can scroll once
 * to a chosen article. onCreate reads the id list and optional target id from the arguments.
 * onViewCreated builds the list and swipe handler, then sends the first request. The presenter
 * answers through displayWeekly (replace the list), displayMoreWeekly (append) or displayError.
 * Each response's lastArticleOrderId is the cursor for the next page. Methods subscribed on the
 * main thread apply article and comment edits made elsewhere to the adapter.
 */
package com.syteno.android.alive.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syteno.android.alive.R
import com.syteno.android.alive.contract.presenter.WeeklyPresenter
import com.syteno.android.alive.contract.view.WeeklyView
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.model.event.ArticleEvent
import com.syteno.android.alive.model.event.CommentEvent
import com.syteno.android.alive.model.event.DeleteArticleEvent
import com.syteno.android.alive.model.event.DeleteCommentEvent
import com.syteno.android.alive.repository.data.DO.toArticle
import com.syteno.android.alive.repository.data.DO.response.Data10203
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.Author
import com.syteno.android.alive.statistics.bean.AuthorAIChallengeId
import com.syteno.android.alive.ui.adapter.ArticleAdapter
import com.syteno.android.alive.ui.adapter.ArticleItemAnimator
import com.syteno.android.alive.ui.adapter.OnArticleClickListener
import com.syteno.android.alive.ui.fragment.base.BaseArticleFragment
import com.syteno.android.alive.util.JsonUtils
import kotlinx.android.synthetic.main.fragment_weekly.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A simple [Fragment] subclass.
 * Use the [WeeklyFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WeeklyFragment : BaseArticleFragment<WeeklyPresenter>(), WeeklyView {
    /**
     * Ids sent with every presenter request. Set in onCreate, and replaced by an empty list on
     * pull-to-refresh for that request and all later ones.
     */
    private lateinit var mArticleIds: List<String>
    private var articleId: String? = null
    /**
     * One-shot flag: true only when a non-empty target id was given, and cleared after the first
     * displayWeekly.
     */
    private var scrollToArticle = false
    private var articleAdapter: ArticleAdapter? = null

    /**
     * Paging cursor from the latest response. A null or empty value stops onDataLoadMore from
     * requesting more.
     */
    private var lastArticleOrderId: String? = null

    /**
     * Assigned in setupRecyclerView. displayWeekly scrolls with it, so a response must not arrive
     * before onViewCreated has run.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Stateless singleton shared by all instances. It logs a "share" analytics event with fixed
     * page and action ids, the article id, and the author key as a JSON extra.
     */
    private object DownloadClickListener : ArticleAdapter.OnDownloadClickListener {
        override fun onDownloadClick(article: Article) {
            AliveAgent.logEvent(
                "share",
                EventBuilder()
                    .setPageID("106")
                    .setActionID("94")
                    .setObjectID(article.articleId)
                    .setExtra(JsonUtils.toJson(Author(article.userKey)))
                    .build()
            )
        }
    }

    /**
     * Logs a "video" analytics event for a like, adding the source and challenge id to the JSON
     * extra.
     */
    private object LikeClickListener : ArticleAdapter.OnLikeClickListener {
        override fun onLikeClick(article: Article) {

            AliveAgent.logEvent(
                "video",
                EventBuilder()
                    .setPageID("106")
                    .setActionID("97")
                    .setObjectID(article.articleId)
                    .setExtra(
                        JsonUtils.toJson(
                            AuthorAIChallengeId(article.userKey, article.sourceForFP, article.challengeId())
                        )
                    )
                    .build()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was built without arguments, so instances must come from
        // newInstance.
        mArticleIds = arguments!!.getStringArrayList(ARG_ARTICLE_ID_LIST)
        articleId = arguments!!.getString(ARG_ARTICLE_ID)
        // For example, a null or "" id gives false, so no scrolling is attempted.
        scrollToArticle = !articleId.isNullOrEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_weekly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupSwipeRefresh()

        initCallbackManager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefreshingStateChanged(isRefreshing: Boolean) {
        swipe_refresh_layout.isRefreshing = isRefreshing
    }

    override fun useBus(): Boolean {
        return true
    }

    private fun initCallbackManager() {
        // Shows the spinner before the first request. displayWeekly or displayError hides it
        // again.
        onRefreshingStateChanged(true)
        mPresenter.requestWeekly(mArticleIds, "")
    }

    private fun setupRecyclerView() {

        articleAdapter = ArticleAdapter(mContext, false).apply {
            // The host context must implement OnArticleClickListener, or this cast throws
            // ClassCastException.
            setOnArticleClickListener(mContext as OnArticleClickListener)
            setOnDownloadClickListener(DownloadClickListener)
            setOnLikeClickListener(LikeClickListener)
        }
        layoutManager = object : LinearLayoutManager(mContext) {

            // Returning false turns off predictive item animations for this list.
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = articleAdapter

        recycler_view.itemAnimator = ArticleItemAnimator()

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Recomputes the visible item only once scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    articleAdapter?.updateVisibleItemPosition()
                }
            }
        })

        enableAutoLoadMore(recycler_view)
    }

    private fun setupSwipeRefresh() {
        swipe_refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                onDataRefresh()
            }
        })
    }

    override fun onDataRefresh() {
        // The spinner is already showing because the user swiped, so no
        // onRefreshingStateChanged(true) call is needed here.
        mArticleIds = emptyList()
        mPresenter.requestWeekly(mArticleIds, "")
    }

    override fun onDataLoadMore() {
        // A local copy lets the null/empty check smart-cast a mutable property. For example, a
        // cursor of null or "" sends no request.
        val orderId = lastArticleOrderId
        if (!orderId.isNullOrEmpty()) {
            mPresenter.requestMoreWeekly(mArticleIds, orderId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyArticleEvent(articleEvent: ArticleEvent) {
        // Any article edit redraws every row rather than one item.
        articleAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEvent(commentEvent: CommentEvent) {
        articleAdapter?.updateArticleComment(
            commentEvent.articleId,
            commentEvent.commentId,
            commentEvent.userName,
            commentEvent.userKey,
            commentEvent.comment,
            commentEvent.addHeatScore,
            commentEvent.parentId
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteArticleEvent(delArticleEvent: DeleteArticleEvent) {
        // The adapter removes the article by id. Deleting one that is not in the list is left to
        // the adapter.
        articleAdapter?.deleteArticle(delArticleEvent.articleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCommentEvent(deleteCommentEvent: DeleteCommentEvent) {
        // The adapter removes the comment and lowers that article's heat score by the given
        // amount.
        articleAdapter?.deleteComment(
            deleteCommentEvent.articleId, deleteCommentEvent.commentId,
            deleteCommentEvent.reduceHeatScore
        )
    }

    override fun onPause() {
        super.onPause()
        // Passes -1 while paused, unlike the argument-less call made after scrolling and after a
        // first-page load.
        articleAdapter?.updateVisibleItemPosition(-1)
    }

    /**
     * Replaces the whole list with the first page, hides the spinner, and stores the cursor for
     * paging.
     */
    override fun displayWeekly(responseDO: Data10203) {
        val data = responseDO.articleList
            .map { it.toArticle() }
        articleAdapter?.updateArticleList(data)
        onRefreshingStateChanged(false)

        lastArticleOrderId = responseDO.lastArticleOrderId

        // Only the first page is searched. If the target sits at index 3,
        // scrollToPositionWithOffset(3, 0) puts it at the top. If it is absent, no scroll happens,
        // but the flag is still cleared so later refreshes never scroll.
        if (scrollToArticle) {
            // Scroll to the requested article
            for (index in data.indices) {
                if (articleId == data[index].articleId) {
                    layoutManager.scrollToPositionWithOffset(index, 0)
                    break
                }
            }
            scrollToArticle = false
        }

        // Posted so it runs after the RecyclerView has laid out the new items. It is skipped while
        // the fragment is not marked visible to the user.
        recycler_view.post(object : Runnable {
            override fun run() {
                if (userVisibleHint) {
                    articleAdapter?.updateVisibleItemPosition()
                }
            }
        })
    }

    override fun displayMoreWeekly(responseDO: Data10203) {
        // Appends the next page without touching the spinner. The new cursor drives the following
        // load-more.
        lastArticleOrderId = responseDO.lastArticleOrderId

        val data = responseDO.articleList
            .map { it.toArticle() }
        articleAdapter?.addArticleList(data)
    }

    override fun displayError() {
        // Only hides the spinner. The current list and cursor stay unchanged, so paging can be
        // retried.
        onRefreshingStateChanged(false)
    }

    companion object {
        /**
         * Bundle keys shared by newInstance (writer) and onCreate (reader).
         */
        const val ARG_ARTICLE_ID_LIST = "articleIds"
        const val ARG_ARTICLE_ID = "article_id"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param articleIds List of articles to load
         * @param articleId ID of the current article
         *
         * @return A new instance of fragment WeeklyFragment.
         */
        @JvmStatic
        fun newInstance(articleIds: List<String>, articleId: String?) = WeeklyFragment().apply {
            arguments = Bundle().apply {
                // articleIds must be a java.util.ArrayList at runtime. Any other List
                // implementation makes this cast throw.
                putStringArrayList(ARG_ARTICLE_ID_LIST, articleIds as ArrayList)
                // A null id is allowed and leads onCreate to skip scrolling.
                putString(ARG_ARTICLE_ID, articleId)
            }
        }
    }
}
