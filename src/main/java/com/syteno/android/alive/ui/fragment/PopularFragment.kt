/*
 * Shows a list of popular articles for one tag and type, filled by PopularPresenter through the
 * PopularView callbacks. The first load requests around an optional target article and scrolls to
 * it once. Pull-to-refresh sends the first three loaded ids, and load-more sends the last three.
 * Each article's exposure is logged when the adapter reports it, and bus events for comments,
 * deletions and edits update the adapter in place. Arguments from newInstance are read in
 * onCreate, while the adapter and layout manager are built in onViewCreated, so adapter calls are
 * skipped while it is still null.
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
import com.syteno.android.alive.contract.presenter.PopularPresenter
import com.syteno.android.alive.contract.view.PopularView
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.model.event.ArticleEvent
import com.syteno.android.alive.model.event.CommentEvent
import com.syteno.android.alive.model.event.DeleteArticleEvent
import com.syteno.android.alive.model.event.DeleteCommentEvent
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.TagAuthor
import com.syteno.android.alive.ui.adapter.ArticleAdapter
import com.syteno.android.alive.ui.adapter.OnArticleClickListener
import com.syteno.android.alive.ui.fragment.base.BaseListArticleFragment
import com.syteno.android.alive.ui.widget.NetworkErrorLayout
import com.syteno.android.alive.util.JsonUtils

import kotlinx.android.synthetic.main.fragment_popular.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PopularFragment : BaseListArticleFragment<PopularPresenter>(), PopularView,
        ArticleAdapter.OnAnalyzeListener {

    /**
     * Articles whose exposure has already been logged. Membership uses Article's equals and
     * hashCode, and the set is kept for the life of this fragment instance.
     */
    private val trackedArticles: MutableSet<Article> = HashSet()
    private var articleAdapter: ArticleAdapter? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Article to jump to after the first list arrives. It is set from the arguments and replaced
     * by an empty string once the jump is done.
     */
    private var targetArticleId: String? = null
    /**
     * True only while a non-empty target id is still waiting to be scrolled to.
     */
    private var shouldScrollToTarget = false
    private var tagName: String = ""
    /**
     * Passed to the presenter, and in onAnalyze reduced to 1 when it equals 1 and to 2 otherwise.
     */
    private var type: Int = 1

    private fun scrollToArticle(articleList: List<Article>) {
        if (shouldScrollToTarget.not()) {
            return
        }

        // Finds the position of the first article with the target id. With no match, firstOrNull
        // gives null and indexOf returns -1.
        val index: Int = articleList.indexOf(articleList.firstOrNull {
            it.articleId == targetArticleId
        })
        // No match leaves the flag set, so a later displayArticle can still perform the jump.
        if (index < 0) {
            return
        }
        // Offset 0 puts the target's top at the list's top edge, e.g. a match at index 4 becomes
        // the first visible article.
        layoutManager.scrollToPositionWithOffset(index, 0)
        // Clearing both fields makes the jump happen at most once, even when later pages are
        // displayed.
        targetArticleId = ""
        shouldScrollToTarget = false
    }

    private fun bindTabClickListener() {
        // The cast requires the hosting context to implement OnArticleClickListener, otherwise a
        // ClassCastException is thrown here.
        articleAdapter = ArticleAdapter(mContext, false, this).apply {
            setOnArticleClickListener(mContext as OnArticleClickListener)
            setOnDownloadClickListener(DownloadClickTracker)
            setOnLikeClickListener(LikeClickTracker)
        }
        layoutManager = LinearLayoutManager(mContext)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = articleAdapter
        // Visible positions are recomputed only when scrolling stops, not on each scroll frame.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    articleAdapter?.updateVisibleItemPosition()
                }
            }
        })
        enableAutoLoadMore(recycler_view)
    }

    override fun displayAppendArticle(articleList: List<Article>) {
        articleAdapter?.addArticleList(articleList)
        onRefreshingStateChanged(false)
    }

    override fun displayArticle(articleList: List<Article>) {
        articleAdapter?.updateArticleList(articleList)
        onRefreshingStateChanged(false)
        scrollToArticle(articleList)
        // Posted so the visible-item update runs after the RecyclerView has laid out the new list,
        // and only while the fragment is shown to the user.
        recycler_view.post {
            if (userVisibleHint) {
                articleAdapter?.updateVisibleItemPosition()
            }
        }
    }

    override fun displayError() {
        onRefreshingStateChanged(false)
    }

    /**
     * Puts newer articles before the existing ones, unlike displayAppendArticle, which adds them
     * at the end.
     */
    override fun displayUpArticle(articleList: List<Article>) {
        articleAdapter?.preAddArticleList(articleList)
        onRefreshingStateChanged(false)
    }

    override fun firstLoad() {
        onRefreshingStateChanged(true)
        mPresenter.getPopular(targetArticleId, tagName, type)
    }

    override fun getNetworkErrorLayout(): NetworkErrorLayout {
        return view_network_error
    }

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout {
        return swipe_refresh_layout
    }

    override fun isEmptyContent(): Boolean {
        // Content counts as empty while the adapter has one item or fewer, and also when no
        // adapter exists yet.
        return 1 >= (articleAdapter?.itemCount ?: 0)
    }

    // Each article's exposure is logged only once
    override fun onAnalyze(article: Article) {
        // The extra sends 1 for type 1 and 2 for any other type, e.g. type 3 is logged as 2.
        if (!trackedArticles.contains(article)) {
            AliveAgent.logEvent("video", EventBuilder()
                    .setPageID("114")
                    .setActionID("122")
                    .setObjectID(article.articleId)
                    .setExtra(JsonUtils.toJson(TagAuthor(article.userKey,
                            tagName,
                            if (type == 1) 1 else 2)
                    ))
                    .build())
            trackedArticles.add(article)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEvent(commentEvent: CommentEvent) {
        // Applies a new comment, with its heat-score change and parent id, to the matching article
        // in the adapter.
        articleAdapter?.updateArticleComment(commentEvent.articleId,
                commentEvent.commentId,
                commentEvent.userName,
                commentEvent.userKey,
                commentEvent.comment,
                commentEvent.addHeatScore,
                commentEvent.parentId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required: a fragment not built by newInstance fails here with a
        // NullPointerException.
        val args = arguments!!
        tagName = args.getString(ARG_TAG_NAME)
        targetArticleId = args.getString(ARG_ARTICLE_ID)
        type = args.getInt(ARG_TYPE)
        // A null or empty id disables the jump, e.g. newInstance(tag, null) never scrolls.
        shouldScrollToTarget = targetArticleId.isNullOrEmpty().not()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_popular, container, false)
    }

    override fun onDataLoadMore() {
        // Load-more sends the ids of the last three loaded articles, or fewer if fewer exist, with
        // mode 2. With no articles it sends nothing.
        val articleList: List<String> = (articleAdapter?.articleList ?: emptyList()).takeLast(3).map {
            it.articleId
        }
        if (articleList.isEmpty()) {
            return
        }
        mPresenter.getPopular(articleList, 2, tagName, type)
    }

    override fun onDataRefresh() {
        // Refresh sends the ids of the first three articles with mode 1, and still sends an empty
        // list when nothing is loaded.
        val articleList: List<String> = articleAdapter?.articleList.orEmpty().asSequence()
                .take(3)
                .map(ArticleIdFunction())
                .toList()
        mPresenter.getPopular(articleList, 1, tagName, type)
        // Auto load-more is enabled again on every refresh.
        enableAutoLoadMore(recycler_view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteArticleEvent(delArticleEvent: DeleteArticleEvent) {
        articleAdapter?.deleteArticle(delArticleEvent.articleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCommentEvent(deleteCommentEvent: DeleteCommentEvent) {
        articleAdapter?.deleteComment(deleteCommentEvent.articleId,
                deleteCommentEvent.commentId,
                deleteCommentEvent.reduceHeatScore)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyArticleEvent(articleEvent: ArticleEvent) {
        // Rebinds every row without reading the event, so any edited article is redrawn from the
        // adapter's current data.
        articleAdapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSwipeRefresh()
        bindTabClickListener()
    }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        if (isVisible) {
            articleAdapter?.updateVisibleItemPosition()
        } else {
            // When hidden, -1 is passed instead of a recomputed position.
            articleAdapter?.updateVisibleItemPosition(-1)
        }
    }

    override fun scrollToTop() {
        recycler_view?.smoothScrollToPosition(0)
    }

    override fun useBus(): Boolean {
        return true
    }

    companion object {
        const val ARG_ARTICLE_ID = "arg_article_id"
        const val ARG_TAG_NAME = "arg_tag_name"
        const val ARG_TYPE = "arg_type"

        @JvmStatic
        fun newInstance(tagName: String, articleId: String?, type: Int = 1): PopularFragment {
            val fragment = PopularFragment()
            val args = Bundle()
            args.putString(ARG_TAG_NAME, tagName)
            args.putString(ARG_ARTICLE_ID, articleId)
            args.putInt(ARG_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }
}
