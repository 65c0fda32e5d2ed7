/*
 * Shows a feed of articles in a pull-to-refresh list with paging, an empty view and a
 * network-error view. onViewCreated builds the adapter and list, wires refresh and retry, then
 * asks the presenter for the first page. The presenter answers through showArticleList,
 * showMoreArticleList or showError. lastArticleId carries the paging cursor between those
 * callbacks and onDataLoadMore. Bus events for comments, follows and deletions patch the adapter
 * in place, and analytics events are logged for refreshes, the first analysis of each article,
 * likes and downloads.
 */
package com.syteno.android.alive.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.contract.presenter.MyFeedPresenter
import com.syteno.android.alive.contract.view.MyFeedView
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.model.event.ArticleEvent
import com.syteno.android.alive.model.event.CommentEvent
import com.syteno.android.alive.model.event.DeleteArticleEvent
import com.syteno.android.alive.model.event.DeleteCommentEvent
import com.syteno.android.alive.model.event.FollowEvent
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.Author
import com.syteno.android.alive.ui.adapter.ArticleAdapter
import com.syteno.android.alive.ui.adapter.ArticleItemAnimator
import com.syteno.android.alive.ui.adapter.OnArticleClickListener
import com.syteno.android.alive.ui.fragment.base.BaseArticleFragment
import com.syteno.android.alive.util.JsonUtils
import kotlinx.android.synthetic.main.fragment_myfeed.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFeedFragment : BaseArticleFragment<MyFeedPresenter>(), MyFeedView, ArticleAdapter.OnAnalyzeListener {

    /**
     * Null until initCallbackManager runs in onViewCreated, and the ?. calls drop any presenter
     * result that arrives before then.
     */
    private var adapter: ArticleAdapter? = null
    /**
     * Id of the last loaded article, used as the paging cursor; an empty value means no further
     * page is requested.
     */
    private var lastArticleId = ""
    /**
     * Articles already reported by onAnalyze, matched with Article's equals and hashCode, so each
     * distinct article is logged at most once per fragment instance.
     */
    private val analyzedArticles = HashSet<Article>()


    companion object {

        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment MyFeedFragment.
         */
        @JvmStatic
        fun newInstance(): MyFeedFragment {
            return MyFeedFragment()
        }
    }

    override fun useBus(): Boolean {
        return true
    }

    override fun onAnalyze(article: Article) {
        // Example: if the adapter reports the same article on three separate scrolls, only the
        // first call logs the "home" event.
        if (!analyzedArticles.contains(article)) {
            AliveAgent.logEvent("home", EventBuilder()
                .setPageID("112")
                .setActionID("123")
                .setObjectID(article.articleId)
                .setExtra(JsonUtils.toJson(Author(article.userKey)))
                .build())
            analyzedArticles.add(article)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored in the base class's currentUserKey when the fragment is created.
        currentUserKey = PrefHelper.getInstance().userKey
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_myfeed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the adapter and list must exist before onDataRefresh, or the first
        // page reaches a null adapter and is discarded.
        initCallbackManager()
        setupSwipeRefresh()
        setupNetworkErrorLayout()
        onDataRefresh()
    }

    override fun onVisible(isVisible: Boolean) {
        if (isVisible) {
            // update visible item position when fragment becomes visible
            adapter?.updateVisibleItemPosition()
        } else {
            // NO_POSITION tells the adapter that no item counts as visible while the fragment is
            // hidden.
            adapter?.updateVisibleItemPosition(RecyclerView.NO_POSITION)
        }
    }

    override fun scrollToTop() {
        // Uses ?. because the synthetic view lookup yields null when the fragment has no view.
        recycler_view?.smoothScrollToPosition(0)
    }

    override fun showArticleList(list: List<Article>) {
        if (list.isNotEmpty()) {
            // An empty page keeps the previous cursor, and only a non-empty page moves it.
            lastArticleId = list.last().articleId
        }
        adapter?.updateArticleList(list)
        onRefreshingStateChanged(false)
        showNetworkError(false)
        showEmptyView(list.isEmpty())
    }

    override fun showMoreArticleList(list: List<Article>) {
        adapter?.addArticleList(list)
        // An empty page clears the cursor, which stops onDataLoadMore from requesting more.
        // Example: after a page ending in "a9", the next load starts after "a9", and an empty
        // reply ends paging until a refresh returns articles.
        lastArticleId = if (list.isNotEmpty()) list.last().articleId else ""
    }

    override fun onDataRefresh() {
        // The spinner is turned off again by showArticleList or showError.
        mPresenter.requestArticleList()
        onRefreshingStateChanged(true)
        showNetworkError(false)
    }

    override fun onDataLoadMore() {
        if (lastArticleId.isNotEmpty()) {
            mPresenter.loadMoreArticleList(lastArticleId)
        }
    }

    override fun showError() {
        onRefreshingStateChanged(false)
        showEmptyView(false)
        adapter?.let {
            // The error layout replaces the list only when the adapter holds at most one item.
            // With more items, the loaded articles stay on screen and only the spinner stops.
            if (it.itemCount <= 1) {
                showNetworkError(true)
            }
        }
    }

    override fun onPageScrolled() {}

    override fun onRefreshingStateChanged(refreshing: Boolean) {
        swipe_refresh_layout.isRefreshing = refreshing
    }

    private fun initCallbackManager() {
        adapter = ArticleAdapter(mContext, false, this)
        adapter?.apply {
            setOnArticleClickListener(mContext as OnArticleClickListener)
            setOnDownloadClickListener(MyFeedDownloadClickListener.instance)
            setOnLikeClickListener(MyFeedLikeClickListener.instance)
        }
        // With predictive item animations off, RecyclerView runs no pre-layout pass for item
        // animations.
        val layoutManager = object : LinearLayoutManager(mContext,
            RecyclerView.VERTICAL,
            false) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }
        recycler_view.apply {
            setLayoutManager(layoutManager)
            // Inside apply, a plain adapter means the RecyclerView's own property, so the
            // fragment's field has to be named through the label.
            adapter = this@MyFeedFragment.adapter
            itemAnimator = ArticleItemAnimator()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // The visible position is recomputed only once scrolling settles, not on every
                    // scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        this@MyFeedFragment.adapter?.updateVisibleItemPosition()
                    }
                }
            })
        }
        enableAutoLoadMore(recycler_view)
    }

    private fun setupSwipeRefresh() {
        swipe_refresh_layout.setOnRefreshListener {
            onDataRefresh()
            // Each pull logs a "video" event with action "74" right after the refresh request.
            AliveAgent.logEvent("video", EventBuilder()
                .setPageID("112")
                .setActionID("74")
                .build())
        }
    }

    override fun enableDisableSwipeRefresh(enable: Boolean) {
        swipe_refresh_layout.isEnabled = enable
    }

    private fun setupNetworkErrorLayout() {
        layout_network_error.setOnTabClickListener { onDataRefresh() }
    }

    private fun showNetworkError(show: Boolean) {
        if (show) {
            layout_network_error.visibility = View.VISIBLE
        } else {
            layout_network_error.visibility = View.GONE
        }
        // While the error layout shows, pull-to-refresh is off, and a retry goes through the
        // layout's tab click.
        enableDisableSwipeRefresh(!show)
    }

    private fun showEmptyView(show: Boolean) {
        if (show) {
            layout_empty.visibility = View.VISIBLE
        } else {
            layout_empty.visibility = View.GONE
        }
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so the adapter is changed there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEvent(commentEvent: CommentEvent) {
        adapter?.updateArticleComment(commentEvent.articleId, commentEvent.commentId, commentEvent.userName, commentEvent.userKey, commentEvent.comment, commentEvent.addHeatScore, commentEvent.parentId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCommentEvent(deleteCommentEvent: DeleteCommentEvent) {
        adapter?.deleteComment(deleteCommentEvent.articleId, deleteCommentEvent.commentId, deleteCommentEvent.reduceHeatScore)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(followEvent: FollowEvent) {
        adapter?.follow(followEvent.userKey, followEvent.following)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteArticleEvent(delArticleEvent: DeleteArticleEvent) {
        adapter?.deleteArticle(delArticleEvent.articleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyArticleEvent(articleEvent: ArticleEvent) {
        // The event's contents are not used, and every row is rebound.
        adapter?.notifyDataSetChanged()
    }
}
