/*
 * Shows one article's comments in a pull-to-refresh list, with a send box for posting a comment or
 * a reply. onCreate reads the arguments, and onViewCreated wires the layout, list and listeners
 * before asking the presenter for the first page. The presenter answers through the CommentView
 * callbacks, which update NewCommentAdapter and stop the refresh spinner. The reply fields
 * (replyParentId, replyUser, replyPosition) are set by onReply and cleared when the send view
 * restores its hint, and send reads them to choose between a top-level comment and a child
 * comment. Keyboard state is inferred from the list's visible bottom shrinking below its
 * first-layout value.
 */
package com.syteno.android.alive.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.CommentPresenter
import com.syteno.android.alive.contract.view.CommentView
import com.syteno.android.alive.repository.data.DO.CommentStatus
import com.syteno.android.alive.repository.data.DO.createComment
import com.syteno.android.alive.repository.data.DO.response.BriefUser
import com.syteno.android.alive.repository.data.DO.response.Comment
import com.syteno.android.alive.repository.data.DO.response.Data10211
import com.syteno.android.alive.ui.adapter.NewCommentAdapter
import com.syteno.android.alive.ui.widget.CommentWidget
import com.syteno.android.alive.ui.widget.HeadTailItemDecoration
import com.syteno.android.alive.ui.widget.MyLayoutManager
import com.syteno.android.alive.ui.widget.SendView
import com.syteno.android.alive.util.ArticleNotExistException
import com.syteno.android.alive.util.HeatConstants
import com.syteno.android.alive.util.HeatUtil
import com.syteno.android.alive.util.UIUtils
import com.syteno.android.alive.util.dp2px
import kotlinx.android.synthetic.main.fragment_comment.*

class CommentFragment : BaseMvpFragment<CommentPresenter>(), CommentView, NewCommentAdapter.Listener {
    // Set only by the global layout listener. onReply reads it to decide whether to scroll right
    // away or leave the scroll to the listener once the keyboard has opened.
    private var keyboardOpen = false
    // A value above 0 selects targeted loading and makes each displayComment call try to locate
    // and open this comment.
    private var targetCommentId = 0
    // Stored from displayComment and handed to CommentWidget on long click.
    private var articleUserKey: String? = null

    // 回复一级评论时为 rootId，回复二级评论时该值反而变成评论原有的 parentId
    private var replyParentId = 0

    // Commenter being replied to; its userKey goes to the presenter, and it is null for a plain
    // article comment.
    private var replyUser: BriefUser? = null
    private var commentAdapter: NewCommentAdapter? = null
    private var articleId = 0
    private var sourceAi = 0
    private var showKeyboard = false
    private var challengeId = 0
    // Bound to the thread that creates the fragment. Its pending posts (target scroll and
    // highlight reset) are dropped in both onDestroyView and onDestroy.
    private val handler = Handler()
    // Stays false until the main queue first goes idle. Until then, layouts that look like a
    // closed keyboard do not clear the send view's focus, so a focus requested for showKeyboard
    // survives the first layout passes.
    private var idleReached = false
    // Int.MIN_VALUE marks that no layout has been measured yet.
    private var initialBottom = Int.MIN_VALUE
    // -1 means no reply target. Otherwise it is the adapter position to scroll to when the
    // keyboard opens.
    private var replyPosition = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without a bundle, so create it through newInstance
        // with the ARG_ keys.
        val arguments = arguments!!
        articleId = arguments.getInt(ARG_ARTICLE_ID)
        targetCommentId = arguments.getInt(ARG_COMMENT_ID)
        // The root comment id is read here but its value is not kept.
        arguments.getInt(ARG_ROOT_COMMENT_ID)
        sourceAi = arguments.getInt(ARG_SOURCE_AI)
        showKeyboard = arguments.getBoolean(ARG_KEYBOARD)
        challengeId = arguments.getInt(ARG_CHALLENGE_ID)
    }

    @Nullable
    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?,
                              @Nullable savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the views and adapter must be set up before loadComments, because
        // presenter callbacks write into commentAdapter.
        setupLayoutListeners()
        setupRecyclerView()
        setListeners()
        loadComments()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    private fun loadComments() {
        // With a linked comment id, the presenter is asked for the page that contains it.
        // Otherwise the first page of the article is requested.
        if (targetCommentId > 0) {
            mPresenter.getTargetCommentList(articleId, targetCommentId)
        } else {
            mPresenter.getCommentList(articleId)
        }
        // The spinner started here is stopped by displayComment, appendDisplayComment,
        // aheadDisplayComment or whenError.
        onRefreshingStateChanged(true)
    }

    private fun setListeners() {
        send_view.setOnSendListener(object : SendView.OnSendListener {
            override fun send(s: String) {
                val comment: Comment
                // The comment is created and shown locally before the request is sent.
                // handleComment later marks the same object as sent or failed. A top-level comment
                // goes to the head of the list, so the list scrolls to 0 to show it.
                if (replyParentId == 0) {    // 回复文章
                    comment = createComment(s, articleId)
                    commentAdapter?.addComment(comment)
                    recycler_view.scrollToPosition(0)
                } else {    // 回复评论
                    comment = createComment(s, articleId, replyParentId, replyUser)
                    commentAdapter?.addChildComment(comment)
                }
                // The reply fields are read as they are at send time. For an article comment
                // replyParentId is 0 and the user key is null.
                mPresenter.comment(comment, articleId,
                        s, replyParentId, replyUser?.userKey, sourceAi, challengeId)
            }
        })
        send_view.setOnStateListener(object : SendView.OnStateListener {
            // Runs when the send box drops its reply hint, which returns send to article-comment
            // mode.
            override fun onRestoreHint() {
                replyPosition = -1
                replyParentId = 0
                replyUser = null
            }
        })
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    send_view.clearFocus() // 手指拖动评论列表，收起键盘
                }
            }
        })
        swipe_refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                onDataRefresh()
            }
        })
    }

    private fun setupRecyclerView() {
        recycler_view.layoutManager = MyLayoutManager(mContext)
        commentAdapter = NewCommentAdapter(mContext)
        commentAdapter!!.listener = this
        recycler_view.addItemDecoration(HeadTailItemDecoration(dp2px(8), true))
        recycler_view.adapter = commentAdapter
        enableAutoLoadMore(recycler_view)
    }

    private fun setupLayoutListeners() {
        if (showKeyboard) {
            send_view.requestFocus()
        }
        // Runs on every layout pass of the tree. It compares the list's on-screen bottom with the
        // bottom from the first pass to detect the keyboard.
        recycler_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The synthetic view accessor yields null once the fragment's view is gone, while
                // this listener can still fire.
                if (recycler_view == null) {
                    return
                }
                val visibleFrame = Rect()
                recycler_view.getGlobalVisibleRect(visibleFrame)
                // 首次布局时记录初始的底部位置
                if (initialBottom == Int.MIN_VALUE) {
                    initialBottom = visibleFrame.bottom
                    return
                }
                // For example, if the first bottom was 1800 and a pass gives 1000, the keyboard is
                // treated as open and the list scrolls to the reply target. When the bottom
                // returns to 1800 it is treated as closed, and focus is cleared only once
                // idleReached is set.
                if (visibleFrame.bottom < initialBottom) { // 键盘弹出
                    keyboardOpen = true
                    // 滚动到正在回复的评论
                    if (replyPosition != -1) {
                        recycler_view.smoothScrollToPosition(replyPosition)
                    }
                } else { // 键盘收起
                    keyboardOpen = false
                    if (idleReached) { // 主线程空闲过后才清除焦点
                        send_view.clearFocus()
                    }
                }
            }
        })
        // A finger touching the list takes focus from the send box. Returning false leaves the
        // event to the list, so scrolling still works.
        recycler_view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    send_view.clearFocus()
                }
                return false
            }
        })
        // Returning false unregisters the idle handler after its first call, so idleReached flips
        // exactly once.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                idleReached = true
                return false
            }
        })
    }

    // 找到链接进来的评论的位置，然后定位到这个评论
    private fun scrollToTargetComment() {
        if (commentAdapter != null) {
            // A negative position means the linked comment is not in the loaded list, which is
            // reported as deleted.
            val position = commentAdapter!!.getPositionForCommentID(targetCommentId)
            if (position < 0) {
                val toast: Toast = Toast.makeText(requireActivity(), R.string.comment_deleted, Toast.LENGTH_SHORT)
                toast.show()
                toast.setGravity(Gravity.CENTER, 0, 0)
            } else { // 加延迟等待页面layout
                // The runnable goes through handler, so leaving the view cancels it. DELAY_FOR
                // gives the list 300 ms to lay out the new items before scrolling.
                handler.postDelayed(ScrollToCommentRunnable(commentAdapter!!,
                        position, this), DELAY_FOR)
            }
        }
    }

    // Updates the locally created comment in place. Both outcomes store the returned commentId,
    // while the email-verify flag and its warning are set only on success. The whole list is
    // redrawn because the comment's position is not tracked here.
    override fun handleComment(comment: Comment, success: Boolean, commentId: Int, needEmailVerify: Boolean) {
        if (success) {
            comment.apply {
                this.commentId = commentId
                status = CommentStatus.SEND_SUCCESS
            }
            HeatConstants.alertEmailVerify = needEmailVerify
            if (needEmailVerify) {
                HeatUtil.showEmailWarn(mContext)
            }
        } else {
            comment.apply {
                this.commentId = commentId
                status = CommentStatus.SEND_FAILED
            }
        }
        commentAdapter?.notifyDataSetChanged()
    }

    // Replaces the adapter's comments. While a target comment id is set, every call searches for
    // it again.
    override fun displayComment(comments: List<Comment>, articleUserKey: String?) {
        commentAdapter?.updateComment(comments)
        this.articleUserKey = articleUserKey
        onRefreshingStateChanged(false)
        if (targetCommentId > 0) {
            scrollToTargetComment()
        }
    }

    // Inserts the fetched child comments under the given comment, together with the count still
    // remaining after them.
    override fun displaySecondaryComment(comment: Comment, data: Data10211) {
        commentAdapter?.addChildComment(comment, data.comments, data.afterCountNum)
    }

    override fun displaySecondaryError(comment: Comment) {
        commentAdapter?.storeSecondary(comment)
    }

    // Like displaySecondaryComment, but for children before the loaded ones, using beforeCountNum.
    override fun displayPreviousSecondaryComment(comment: Comment,
                                                 data: Data10211) {
        commentAdapter?.addPreviousChildComment(comment, data.comments, data.beforeCountNum)
    }

    override fun displayPreviousSecondaryError(comment: Comment) {
        commentAdapter?.storePreviousSecondray(comment)
    }

    override fun appendDisplayComment(comments: List<Comment>) {
        commentAdapter?.appendComment(comments)
        onRefreshingStateChanged(false)
    }

    // The comment is first shown as sending, then the request is resent with its stored body and
    // reply target. The result comes back through handleComment like a first send.
    override fun onReSend(comment: Comment, parentCommentId: Int) {
        comment.status = CommentStatus.SENDING
        commentAdapter?.notifyDataSetChanged()
        mPresenter.comment(comment, articleId, comment.commentBody,
                parentCommentId, comment.replyTo?.userKey, sourceAi, challengeId)
    }

    // Unlike displayPreviousSecondaryComment, this is keyed by the parent comment's id rather than
    // a Comment object.
    override fun autoBeforeAdd(parentCommentId: Int, data: Data10211) {
        commentAdapter?.addBeforeChildComment(
                parentCommentId, data.comments, data.beforeCountNum)
    }

    override fun autoAfterAdd(parentCommentId: Int, data: Data10211) {
        commentAdapter?.addChildComment(
                parentCommentId, data.comments, data.afterCountNum)
    }

    override fun aheadDisplayComment(comments: List<Comment>) {
        commentAdapter?.aheadComment(comments)
        onRefreshingStateChanged(false)
    }

    override fun autoError(parentCommentId: Int) {
        commentAdapter?.autoLoadError(parentCommentId)
    }

    // Comments with state 0 are ignored, and replying to one's own comment is refused with a
    // toast. Otherwise focus moves to the send box, the hint names the commenter and the reply
    // fields are stored. If the keyboard is already open the list scrolls now; if not, the layout
    // listener scrolls to replyPosition when the keyboard shrinks the list.
    override fun onReply(position: Int, comment: Comment, parentCommentId: Int) {
        if (comment.state == 0) {
            return
        }
        if (isOwnComment(comment)) {
            val toast: Toast = Toast.makeText(requireActivity(), R.string.can_not_reply_to_yourself, Toast.LENGTH_SHORT)
            toast.show()
            toast.setGravity(Gravity.CENTER, 0, 0)
            return
        }
        send_view.requestFocus()
        send_view.setHintTextAndClearText(getString(R.string.reply_at, comment.commenter.userName))
        // Both internal callers pass the root id from getRootCommentId, so a reply always hangs
        // off a top-level comment.
        replyParentId = parentCommentId
        replyUser = comment.commenter
        replyPosition = position
        if (keyboardOpen) {
            recycler_view.smoothScrollToPosition(position)
        }
    }

    override fun onRefreshingStateChanged(refreshing: Boolean) {
        swipe_refresh_layout.isRefreshing = refreshing
    }

    override fun onLongClick(view: View, comment: Comment) {
        // A comment still sending has not yet received its server id from handleComment, so no
        // menu is shown for it.
        if (comment.state == 0 || comment.status == CommentStatus.SENDING) {
            return
        }
        val widget = CommentWidget(mContext, comment, articleUserKey, object : CommentWidget.OnCommentListener {
            override fun onDelete(comment: Comment) {
                UIUtils.showConfirmDeletionDialog(mContext, false, object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(@NonNull dialog: MaterialDialog, @NonNull which: DialogAction) {
                        // The delete request and the local removal happen together, and the
                        // success toast is shown without waiting for the presenter's result.
                        mPresenter.delComment(comment)
                        commentAdapter?.remove(comment)
                        val toast = Toast.makeText(requireActivity(), R.string.del_success, Toast.LENGTH_SHORT)
                        toast.show()
                        toast.setGravity(Gravity.CENTER, 0, 0)
                    }
                })
            }

            override fun onReply(comment: Comment) {
                // 延迟后再定位并回复该评论
                recycler_view.postDelayed(object : Runnable {
                    override fun run() {
                        if (commentAdapter != null) {
                            // The position is looked up again when the delayed runnable runs,
                            // because the list may have changed. If the comment is no longer
                            // present, nothing happens.
                            val position = commentAdapter!!.getPositionForCommentID(comment.commentId)
                            if (position >= 0) {
                                val rootId = getRootCommentId(comment)
                                this@CommentFragment.onReply(position, comment, rootId)
                            }
                        }
                    }
                }, DELAY_FOR)
            }

            override fun onReport(comment: Comment) {
                UIUtils.showReportDialog(mContext, comment.commentId.toString(), comment.commenter?.userKey, false)
            }
        })
        widget.show(view, recycler_view)
    }

    // Refresh asks for mode 1 relative to the first top-level comment's id. When the adapter
    // returns null, no request is made.
    override fun onDataRefresh() {
        val commentId = commentAdapter?.primaryCommentID()
        commentId?.let {
            mPresenter.getCommentList(articleId, 1, it)
        }
    }

    // Load-more asks for mode 2 relative to the last top-level comment's id, so it continues after
    // what is loaded.
    override fun onDataLoadMore() {
        val lastCommentId = commentAdapter?.lastPrimaryCommentID()
        lastCommentId?.let {
            mPresenter.getCommentList(articleId, 2, it)
        }
    }

    override fun loadMore(comment: Comment) {
        mPresenter.getSecondaryCommentList(comment)
    }

    override fun loadPrevious(comment: Comment) {
        mPresenter.getPreviousSecondaryCommentList(comment)
    }

    // Sends the comment's own id and its parent id. The matching view callbacks (autoAfterAdd,
    // autoError) are keyed by that parent id.
    override fun loadAfter(comment: Comment) {
        mPresenter.getAfterCommentList(comment.commentId,
                comment.parentCommentId)
    }

    override fun loadBefore(comment: Comment) {
        mPresenter.getBeforeCommentList(comment.commentId,
                comment.parentCommentId)
    }

    // Only a missing article gets a message. Every error stops the refresh spinner.
    override fun whenError(throwable: Throwable) {
        if (throwable is ArticleNotExistException) {
            val toast: Toast = Toast.makeText(requireActivity(), R.string.video_has_been_deleted, Toast.LENGTH_SHORT)
            toast.show()
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
        onRefreshingStateChanged(false)
    }

    // A static nested class that holds the adapter, the position and the fragment explicitly. It
    // runs on the fragment's handler, so removing that handler's callbacks cancels it.
    private class ScrollToCommentRunnable constructor(private val adapter: NewCommentAdapter, private val position: Int,
                                                      private val fragment: CommentFragment) : Runnable {
        override fun run() {
            val comment = adapter.getComment(position)
            if (comment != null) {
                // State-0 or own comments cannot be replied to, so they are only scrolled to. Any
                // other comment goes through onReply, which focuses the send box and scrolls.
                if (comment.state == 0 || fragment.isOwnComment(comment)) {
                    fragment.recycler_view.smoothScrollToPosition(position)
                } else {
                    // 必须要用rootId，而不是用点位置评论的parentId，后者可能为0
                    val rootId = fragment.getRootCommentId(comment)
                    fragment.onReply(position, comment, rootId)
                }
                // Three seconds later the highlight is switched off and the list redrawn. This is
                // posted on the same handler, so it is also dropped when the view goes away.
                fragment.handler.postDelayed(object : Runnable {
                    override fun run() {
                        comment.highLight = false
                        adapter.notifyDataSetChanged()
                    }
                }, 3000)
            }
        }
    }

    // A top-level comment has parentCommentId 0 and is its own root. For example, comment 57 with
    // parent 0 gives 57, and comment 90 with parent 57 also gives 57.
    private fun getRootCommentId(comment: Comment): Int {
        var rootId = comment.parentCommentId
        if (rootId == 0) {
            rootId = comment.commentId
        }
        return rootId
    }

    // Compares the user key stored in PrefHelper with the commenter's key.
    private fun isOwnComment(comment: Comment): Boolean {
        val helper: PrefHelper = PrefHelper.getInstance()
        return helper.userKey == comment.commenter.userKey
    }

    companion object {
        const val ARG_ARTICLE_ID = "article_id"
        const val ARG_COMMENT_ID = "comment_id"
        const val ARG_ROOT_COMMENT_ID = "root_id"
        const val ARG_SOURCE_AI = "source_ai"
        const val ARG_KEYBOARD = "keyboard"
        const val ARG_CHALLENGE_ID = "challengeId"
        /**
         * Milliseconds, used both for the target-comment scroll and for the delayed reply from the
         * long-click menu.
         */
        const val DELAY_FOR: Long = 300

        @JvmStatic
        fun newInstance(args: Bundle): CommentFragment {
            val fragment = CommentFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
