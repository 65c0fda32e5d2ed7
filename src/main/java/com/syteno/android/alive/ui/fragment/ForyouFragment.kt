/*
 * Shows a paged feed of articles in a RecyclerView, with pull-to-refresh, a network error layout
 * and statistics logging. Once the view exists, the list, swipe layout and retry tab are wired up,
 * and then the presenter is asked for the first page. The presenter answers through
 * displayArticleList, displayMoreArticleList or displayError. lastArticleId carries the paging
 * cursor from those answers to onDataLoadMore, and the value 0 stops further page requests. Event
 * bus handlers patch the adapter in place when articles, comments or follows change elsewhere, and
 * onAnalyze logs each distinct article at most once.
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
import com.syteno.android.alive.contract.presenter.ForyouPresenter
import com.syteno.android.alive.contract.view.ForyouView
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.model.event.ArticleEvent
import com.syteno.android.alive.model.event.CommentEvent
import com.syteno.android.alive.model.event.DeleteArticleEvent
import com.syteno.android.alive.model.event.DeleteCommentEvent
import com.syteno.android.alive.model.event.FollowEvent
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.TTCAD
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeCard
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.AuthorAI
import com.syteno.android.alive.statistics.bean.Resp
import com.syteno.android.alive.ui.adapter.ArticleAdapter
import com.syteno.android.alive.ui.adapter.ArticleItemAnimator
import com.syteno.android.alive.ui.adapter.OnArticleClickListener
import com.syteno.android.alive.ui.fragment.base.BaseArticleFragment
import com.syteno.android.alive.ui.widget.NetworkErrorLayout
import com.syteno.android.alive.util.JsonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Foryou article list
 */
class ForyouFragment : BaseArticleFragment<ForyouPresenter>(), ForyouView, ArticleAdapter.OnAnalyzeListener {

    /**
     * Adapter
     */
    private var adapter: ArticleAdapter? = null

    /**
     * The last [Article.articleId] to load more data
     */
    private var lastArticleId = 0

    /**
     * The [Article] set which has been analyzed
     */
    private val analyzedArticles: MutableSet<Article> = HashSet()

    /**
     * Request the first page of articles
     */
    private fun initCallbackManager() {
        // Passing true with offset 0 asks for the first page. The spinner is switched on by hand
        // because no swipe gesture started this load.
        mPresenter?.requestArticleList(true, 0)
        onRefreshingStateChanged(true)
    }

    /**
     * Setup RecyclerView
     */
    private fun setupRecyclerView() {
        adapter = ArticleAdapter(mContext, false, this)
        // The hosting context must implement OnArticleClickListener, or this cast throws
        // ClassCastException.
        adapter!!.setOnArticleClickListener(mContext as OnArticleClickListener)
        // Both logger objects are stateless singletons, so they are shared rather than created per
        // adapter.
        adapter!!.setOnDownloadClickListener(DownloadClickLogger)
        adapter!!.setOnLikeClickListener(LikeClickLogger)
        val layoutManager: RecyclerView.LayoutManager =
            object : LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
                // Returning false turns off predictive item animations, so RecyclerView skips the
                // pre-layout pass that predicts where items move.
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }
            }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator =
            ArticleItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // The visible position is recomputed only once scrolling settles, not on every
                    // frame of a fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        adapter?.updateVisibleItemPosition()
                    }
                }
            }
        )
        enableAutoLoadMore(requireView().findViewById<RecyclerView>(R.id.recycler_view))
    }

    /**
     * Setup network error layout
     */
    private fun setupNetworkErrorLayout() {
        requireView().findViewById<NetworkErrorLayout>(R.id.layout_network_error)
            .setOnTabClickListener(object : NetworkErrorLayout.OnTabClickListener {
                override fun onTabClick() {
                    // The retry tab takes the same path as pull-to-refresh, but it logs no
                    // statistics event.
                    onDataRefresh()
                }
            })
    }

    /**
     * Setup Refresh Layout
     */
    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    onDataRefresh()
                    // Only the swipe gesture is logged; the first load and retries from the error
                    // layout are not.
                    AliveAgent.logEvent(
                        "video",
                        EventBuilder()
                            .setPageID("112")
                            .setActionID("75")
                            .build()
                    )
                }
            })
    }

    override fun displayArticleList(
        list: List<Article>, adConf: TTCAD?, cards: List<ChallengeCard>?, surplusPickNum: Int
    ) {
        adapter?.updateArticleList(list, adConf, cards, surplusPickNum)
        onRefreshingStateChanged(false)
        // Hiding the error layout also re-enables swipe refresh.
        setErrorLayoutVisible(false)
        if (list.isNotEmpty()) {
            // The last item's id becomes the cursor. For example, a page ending with id 120 makes
            // the next load-more request start from 120. An empty page leaves the cursor as it
            // was.
            lastArticleId = list.last().articleId.toInt()
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .post(java.lang.Runnable {
                if (userVisibleHint) {
                    adapter?.updateVisibleItemPosition()
                }
            })
    }

    override fun displayError(e: Throwable) {
        onRefreshingStateChanged(false)
        adapter?.let {
            // A list with one item or none counts as empty: the error layout replaces it and the
            // failure is logged with object id "1". A longer list stays on screen and the failure
            // is logged with "2". Errors that are not ErrorException only stop the spinner.
            if (it.itemCount <= 1) {
                setErrorLayoutVisible(true)
                if (e is ErrorException) {
                    val extra: String =
                        JsonUtils.toJson(Resp(e.code, e.message))
                    AliveAgent.logEvent(
                        "home",
                        EventBuilder()
                            .setPageID("112")
                            .setActionID("166")
                            .setObjectID("1")
                            .setExtra(extra)
                            .build()
                    )
                }
                // Returning here stops the second log event from also firing for the same failure.
                return
            }
        }
        // This branch is also reached when the adapter is null.
        if (e is ErrorException) {
            val extra: String =
                JsonUtils.toJson(Resp(e.code, e.message))
            AliveAgent.logEvent(
                "home",
                EventBuilder()
                    .setPageID("112")
                    .setActionID("166")
                    .setObjectID("2")
                    .setExtra(extra)
                    .build()
            )
        }
    }

    override fun displayMoreArticleList(list: List<Article>) {
        adapter?.addArticleList(list)
        // An empty page resets the cursor to 0, which makes onDataLoadMore stop asking. Otherwise
        // a page ending with, for example, id 80 makes the next request use 80.
        lastArticleId = if (list.isEmpty()) {
            0
        } else list[list.size - 1].articleId.toInt()
    }

    override fun enableDisableSwipeRefresh(enable: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = enable
    }

    override fun onAnalyze(article: Article) {
        // Membership uses Article's equals and hashCode. The set is never cleared here, so
        // articles that compare equal are logged only once in the fragment's life.
        if (analyzedArticles.contains(article)) {
            return
        }
        val extra: String =
            JsonUtils.toJson(
                AuthorAI(
                    article.userKey, article.sourceForFP, if (article.challengeId() > 0) 1 else 0
                )
            )
        AliveAgent.logEvent(
            "home",
            EventBuilder()
                .setPageID("112")
                .setActionID("93")
                .setObjectID(article.articleId)
                .setExtra(extra)
                .build()
        )
        analyzedArticles.add(article)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_foryou, container, false)
    }

    override fun onDataLoadMore() {
        // A cursor of 0 means either that no page has loaded yet or that the last load-more came
        // back empty, so no request is made.
        if (lastArticleId != 0) {
            mPresenter?.requestArticleList(false, lastArticleId)
        }
    }

    override fun onDataRefresh() {
        // The cursor is not reset here; displayArticleList sets it from the new first page.
        mPresenter?.requestArticleList(true, 0)
        onRefreshingStateChanged(true)
        setErrorLayoutVisible(false)
    }

    /**
     * These handlers run on the main thread because they change the adapter and the views it
     * binds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteArticleEvent(delArticleEvent: DeleteArticleEvent) {
        adapter?.deleteArticle(delArticleEvent.articleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCommentEvent(deleteCommentEvent: DeleteCommentEvent) {
        adapter?.deleteComment(
            deleteCommentEvent.articleId,
            deleteCommentEvent.commentId,
            deleteCommentEvent.reduceHeatScore
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(followEvent: FollowEvent) {
        adapter?.follow(followEvent.userKey, followEvent.following)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEvent(commentEvent: CommentEvent) {
        adapter?.updateArticleComment(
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
    fun onModifyArticleEvent(articleEvent: ArticleEvent) {
        // The event's contents are not read; every row is rebound.
        adapter?.notifyDataSetChanged()
    }

    override fun onRefreshingStateChanged(refreshing: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
            refreshing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs before the first request so that the adapter and views exist when the
        // presenter answers.
        setupRecyclerView()
        setupSwipeRefresh()
        setupNetworkErrorLayout()
        initCallbackManager()
    }

    override fun onVisible(isVisible: Boolean) {
        if (isVisible) {
            adapter?.updateVisibleItemPosition()
        } else {
            // While the fragment is hidden, -1 is passed instead of a computed position.
            adapter?.updateVisibleItemPosition(-1)
        }
    }

    override fun useBus(): Boolean {
        return true
    }

    override fun onPageScrolled() {}

    override fun scrollToTop() {
        // This uses the nullable view rather than requireView, so it does nothing instead of
        // throwing when there is no view.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(0)
    }

    /**
     * Set ErrorLayout visible
     * @param visible If true [View.VISIBLE]
     */
    private fun setErrorLayoutVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<NetworkErrorLayout>(R.id.layout_network_error).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<NetworkErrorLayout>(R.id.layout_network_error).visibility =
                View.GONE
        }
        // Swipe refresh is disabled while the error layout shows, which leaves the retry tab as
        // the way to reload. Hiding the layout turns swiping back on.
        enableDisableSwipeRefresh(!visible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ForyouFragment {
            // No arguments bundle is attached.
            return ForyouFragment()
        }
    }
}
