/*
 * Displays a two-level comment thread in a RecyclerView by flattening a list of primary comments,
 * each holding its replies, into rows of primary, reply, "more", "hide" and loading types.
 * getItemCount, getItemViewType and getComment each walk the same list in the same order for each
 * primary: its own row, an earlier-replies control, the replies, then a later-replies control. The
 * three must agree, because onBindViewHolder takes the row type from one and the data from
 * another. Mutators change the shared list or flags on Comment objects (fixed, tuck, isLoading,
 * the counts) and then call notifyDataSetChanged, so every row is recomputed. Holders report taps
 * through Listener, and the add and store methods later clear the loading flags those taps set.
 */
package com.syteno.android.alive.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.CommentStatus
import com.syteno.android.alive.repository.data.DO.afterNum
import com.syteno.android.alive.repository.data.DO.beforeNum
import com.syteno.android.alive.repository.data.DO.response.Comment
import com.syteno.android.alive.ui.activity.UserProfileActivity
import com.syteno.android.alive.ui.widget.ProgressDrawable
import com.syteno.android.alive.ui.widget.SpanTextView
import com.syteno.android.alive.util.SpannableStringHelper
import com.syteno.android.alive.util.UIUtils
import com.syteno.android.alive.util.Utils

/**
 * Every holder uses this Context for strings and Glide, and profile taps cast it to Activity, so
 * it must be an Activity for those taps to work.
 */
class NewCommentAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Primary comments in display order. Replies live in each primary's own comments list, so row
     * positions are worked out on every call rather than stored. updateComment replaces this list.
     */
    private var comments = mutableListOf<Comment>()
    /**
     * Every call on the listener is a safe call, so with no listener set, taps and load requests
     * do nothing.
     */
    var listener: Listener? = null

    /**
     * A state of 0 marks a deleted comment, which remove() sets on a primary that still has
     * replies or is loading. Its body is then shown as the deleted text.
     */
    private fun getBodyText(comment: Comment): String {
        if (comment.state == 0) {
            return mContext.getString(R.string.comment_deleted)
        }

        return comment.commentBody
    }

    /**
     * An unknown parent id changes nothing and posts no refresh. beforeNum becomes beforeCountNum,
     * which, with isLoading cleared, decides whether the earlier-replies control row stays. The
     * last fetched reply is marked fixed so it borders the replies already fixed.
     */
    fun addBeforeChildComment(parentCommentId: Int, list: List<Comment>, beforeNum: Int) {
        val parent = comments.firstOrNull{ it.commentId == parentCommentId }

        if (parent != null) {
            parent.comments.addAll(0, list)
            parent.beforeCountNum = beforeNum
            if (list.isNotEmpty()) {
                list[list.size-1].fixed = true
            }
            parent.isLoading = false
            notifyDataSetChanged()
        }
    }

    /**
     * This mirrors addBeforeChildComment for newer replies: the batch is appended, its first reply
     * is marked fixed, and afterCountNum is updated. An unknown parent id is ignored without a
     * refresh.
     */
    fun addChildComment(parentCommentId: Int, list: List<Comment>, afterNum: Int) {
        val parent = comments.firstOrNull{ it.commentId == parentCommentId }

        if (parent != null) {
            parent.comments.addAll(list)
            parent.afterCountNum = afterNum
            if (list.isNotEmpty()) {
                list[0].fixed = true
            }
            parent.isLoading = false
            notifyDataSetChanged()
        }
    }

    /**
     * A new primary goes to index 0, ahead of every other entry, including ones still sending.
     */
    fun addComment(comment: Comment) {
        comments.add(0, comment)
        notifyDataSetChanged()
    }

    /**
     * This takes the primary itself, not its id. It clears previous.isLoading, which the
     * earlier-replies row sets on a tap, rather than isLoading. No reply is marked fixed.
     */
    fun addPreviousChildComment(comment: Comment, list: List<Comment>, beforeNum: Int) {
        comment.comments.addAll(0, list)
        comment.beforeCountNum = beforeNum
        comment.previous.isLoading = false
        notifyDataSetChanged()
    }

    /**
     * Local copies already sent (SEND_SUCCESS with an id in the batch) are dropped so they don't
     * appear twice. The batch then goes right after the last primary whose status isn't NORMAL.
     * Example: statuses [SENDING, NORMAL, NORMAL] give pos 0, so the batch lands at index 1. With
     * no such primary, pos is -1 and the batch goes to the top.
     */
    fun aheadComment(list: List<Comment>) {
        if (list.isEmpty()) {
            return
        }

        val sentCommentMatcher = SentCommentMatcher(list)

        this.comments.removeAll {
            sentCommentMatcher.matches(it)
        }

        //find the last comment whose status is not NORMAL
        val pos = this.comments.indexOfLast {
            it.status != CommentStatus.NORMAL
        }

        this.comments.addAll(pos + 1, list)
        notifyDataSetChanged()
    }

    /**
     * Older primaries go at the end. An empty batch returns early without a refresh.
     */
    fun appendComment(list: List<Comment>) {
        if (list.isEmpty()) {
            return
        }

        this.comments.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Clears isLoading and zeroes both counts, so the loading row and the count-driven control
     * rows disappear. Control rows backed by beforeNum or afterNum can still show.
     */
    fun autoLoadError(parentCommentId: Int) {
        val comment = comments.firstOrNull { it.commentId == parentCommentId }

        if (comment != null) {
            comment.isLoading = false
            comment.beforeCountNum = 0
            comment.afterCountNum = 0
            notifyDataSetChanged()
        }
    }

    /**
     * Maps a position to its Comment. A primary row gives the primary, a reply row gives that
     * reply, and more, hide and loading rows give the owning primary. Positions past the end give
     * null. base counts every row walked; totalBase counts only the non-primary rows.
     */
    fun getComment(position: Int): Comment? {
        var base=0
        var totalBase=0

        for (comment in comments) {
            if (position == base) {
                // base - totalBase is the number of primary rows already passed, which is this
                // primary's index. Example: primary 0 with two reply rows uses rows 0–2, so at
                // position 3 base is 3, totalBase is 2, and index 1 is returned.
                return comments[base - totalBase]
            }
            base++

            val tuckNum = comment.beforeNum

            if (!comment.previous.tuck) {
                // && binds tighter than ||. The earlier control row therefore shows for unloaded
                // server replies when not loading, or for local replies ahead of the first fixed
                // one.
                if (comment.beforeCountNum > 0 && comment.isLoading == false || tuckNum > 0) {
                    if (position == base) {
                        return comment
                    }

                    totalBase++
                    base++
                }

                //secondary comments shown ahead of the first fixed one
                val viewIndex = comment.comments.indexOfFirst { it.fixed }
                // indexOfFirst gives -1 when no reply is fixed, which makes this range empty.
                for (index in 0 until viewIndex) {
                    if (position == base) {
                        return comment.comments[index]
                    }

                    totalBase++
                    base++
                }
            } else if (tuckNum > 0){
                if (position == base) {
                    return comment
                }

                totalBase++
                base++
            }


            // This local comments shadows the field for the rest of this iteration and holds only
            // the fixed replies.
            val comments = comment.comments.filter {it.fixed}
            for (child in comments) {
                if (position == base) {
                    return child
                }

                totalBase++
                base++
            }


            // With no fixed reply, the primary shows either one loading row or all of its replies.
            if (comments.isEmpty()) {
                if (comment.isLoading) {
                    if (position == base) {
                        return comment
                    }

                    totalBase++
                    base++
                } else {
                    for (child in comment.comments) {
                        if (position == base) {
                            return child
                        }

                        totalBase++
                        base++
                    }
                }
            }

            // bellow.tuck collapses the replies after the last fixed one, just as previous.tuck
            // collapses those before the first.
            val tucked = comment.bellow.tuck
            val bellowNum = comment.afterNum

            if (!tucked) {
                val index = comment.comments.indexOfLast { it.fixed }
                // With no fixed reply, every reply was already listed above, so index is -1 and
                // this pass is skipped.
                if (index >= 0) {
                    for (i in index+1 until comment.comments.size) {
                        if (position == base) {
                            return comment.comments[i]
                        }
                        totalBase++
                        base++
                    }
                }


                // The later-replies control row follows the same precedence as the earlier one.
                // When it is absent, continue skips the increment at the bottom, so no row is
                // counted for it.
                if (comment.afterCountNum > 0 && !comment.isLoading || bellowNum > 0) {
                    if (position == base) {
                        return comment
                    }
                } else {
                    continue
                }
            } else if (bellowNum > 0) {
                if (position == base) {
                    return comment
                }
            } else {
                continue
            }

            // This is reached only when a later control row was just passed, so that row is
            // counted here.
            totalBase++
            base++
        }

        return null
    }

    /**
     * Sums the rows of each primary in the order getComment and getItemViewType walk them.
     * Example: one untucked primary with zero counts, zero beforeNum and afterNum, and two unfixed
     * replies, not loading, gives 1 + 2 = 3.
     */
    override fun getItemCount(): Int {
        var count = comments.size
        var beforeNum=0
        var viewSize=0
        var afterSize=0

        comments.forEach{
            beforeNum = it.beforeNum
            if (it.previous.tuck) {
                if (beforeNum > 0) {
                    count++
                }
            } else {
                // When expanded, each earlier reply is a row, plus the control row unless the
                // primary is loading.
                count += beforeNum
                if (!it.isLoading && (it.beforeCountNum > 0 || beforeNum > 0)) {
                    count++
                }
            }

            // Inside this lambda, it is a reply, not the primary.
            viewSize = it.comments.count {
                it.fixed
            }
            count += viewSize

            // While loading, one loading row is counted. When not loading and no reply is fixed,
            // every reply is a row.
            if (it.isLoading) {
                count++
            } else if (viewSize == 0) {
                count += it.comments.size
            }

            afterSize = it.afterNum
            // Expanded later replies count one row each, plus the control row. When collapsed,
            // only the control row counts.
            if (!it.bellow.tuck) {
                count += afterSize

                if (!it.isLoading && (it.afterCountNum > 0 || afterSize > 0)) {
                    count++
                }
            } else if (afterSize > 0) {
                count++
            }

        }

        return count
    }

    /**
     * Walks the rows as getComment does and returns their type. The literal 1 is
     * VIEW_TYPE_PRIMARY, and a position past the last row gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        var base=0
        var moreNum=0

        for (comment in comments) {
            if (position == base) {
                return 1
            }
            base++

            val tuckNum = comment.beforeNum

            if (comment.previous.tuck) {
                if (tuckNum > 0) {
                    if (position == base) {
                        return VIEW_TYPE_P_MORE
                    }
                    base++
                }
            } else {
                // When not loading, "more" wins over "hide". Unloaded earlier replies give a load
                // row (P_MORE); otherwise shown local earlier replies give a collapse row
                // (P_HIDE).
                if (!comment.isLoading) {
                    if (comment.beforeCountNum > 0) {
                        if (position == base) {
                            return VIEW_TYPE_P_MORE
                        }
                        base++
                    } else if (tuckNum > 0) {
                        if (position == base) {
                            return VIEW_TYPE_P_HIDE
                        }
                        base++
                    }
                }

                for (i in 0 until tuckNum) {
                    if (position == base) {
                        return VIEW_TYPE_SECONDARY
                    }
                    base++
                }
            }

            // Falls back to all replies when none is fixed, as getComment does.
            var viewNum = comment.comments.count { it.fixed }

            if (viewNum == 0) {
                viewNum = comment.comments.size
            }

            for (i in 0 until viewNum) {
                if (position == base) {
                    return VIEW_TYPE_SECONDARY
                }
                base++
            }

            // viewNum is zero here only when the primary has no replies at all.
            if (viewNum == 0 && comment.isLoading) {
                if (position == base) {
                    return VIEW_TYPE_LOADING
                }
                base++
            }

            moreNum = comment.afterNum

            if (!comment.bellow.tuck) {
                for (i in 0 until moreNum) {
                    if (position == base) {
                        return VIEW_TYPE_SECONDARY
                    }
                    base++
                }
            } else {
                if (moreNum > 0) {
                    if (position == base) {
                        return VIEW_TYPE_MORE
                    }
                    base++
                }
                continue
            }

            // MORE is used for unloaded server replies; otherwise HIDE for shown local ones. With
            // neither, continue moves on without counting a row.
            if (!comment.isLoading) {
                if (comment.afterCountNum > 0) {
                    if (position == base) {
                        return VIEW_TYPE_MORE
                    }
                } else if (moreNum > 0) {
                    if (position == base) {
                        return VIEW_TYPE_HIDE
                    }
                } else {
                    continue
                }
                base++
            }
        }

        return 0
    }

    /**
     * A linear scan that calls getComment for every row, so its cost grows with the square of the
     * row count. Id 0 returns NO_POSITION at once. A primary's own row precedes its control rows,
     * so the first match is the comment row.
     */
    fun getPositionForCommentID(commentId: Int): Int {
        if (commentId == 0) return RecyclerView.NO_POSITION

        val total = this.itemCount

        for (i in 0 until total) {
            val comment = this.getComment(i)
            if (comment?.commentId == commentId) {
                return i
            }
        }

        return RecyclerView.NO_POSITION
    }

    fun lastPrimaryCommentID(): Int? {
        // Skips every primary whose status isn't NORMAL and returns null when none is left.
        return this.comments.lastOrNull { it.status == CommentStatus.NORMAL }?.commentId
    }

    /**
     * The type and the Comment are both recomputed from the position. The !! relies on getComment
     * finding a row for every position below getItemCount. Loading rows need no binding, since
     * their drawable starts in the holder's init.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        when (itemType) {
            VIEW_TYPE_PRIMARY -> {
                val vh = holder as CommentViewHolder
                val comment = getComment(position)!!
                vh.bindView(position, comment)
            }
            VIEW_TYPE_SECONDARY -> {
                val vh = holder as SecondaryViewHolder
                val comment = getComment(position)!!
                vh.bindView(position, comment)
            }
            // MORE and P_MORE share one holder, which reads the type to choose later or earlier
            // replies. HIDE and P_HIDE do the same.
            VIEW_TYPE_MORE, VIEW_TYPE_P_MORE -> {
                val vh = holder as MoreViewHolder
                val comment = getComment(position)!!
                vh.bindView(itemType, comment)
            }
            VIEW_TYPE_HIDE, VIEW_TYPE_P_HIDE -> {
                val vh = holder as HideViewHolder
                val comment = getComment(position)!!
                vh.bindView(itemType, comment)
            }
            VIEW_TYPE_LOADING -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each type inflates its own layout. A type outside the companion constants reaches the
        // throw below.
        when (viewType) {
            VIEW_TYPE_PRIMARY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_primary_comment, parent, false)
                return CommentViewHolder(view)
            }
            VIEW_TYPE_SECONDARY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_secondary_comment, parent, false)
                return SecondaryViewHolder(view)
            }
            VIEW_TYPE_MORE,  VIEW_TYPE_P_MORE-> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_more_replies, parent, false)
                return MoreViewHolder(view)
            }
            VIEW_TYPE_HIDE, VIEW_TYPE_P_HIDE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hide_replies, parent, false)
                return HideViewHolder(view)
            }
            VIEW_TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_loading, parent, false)
                return LoadingViewHolder(view)
            }
        }

        throw IllegalStateException("should not arrive here!")
    }

    fun primaryCommentID(): Int? {
        //find the latest primary comment(not sending)
        return this.comments.firstOrNull { it.status == CommentStatus.NORMAL }?.commentId
    }

    /**
     * For a reply, the parent must be in the list, since !! throws otherwise. If the reply was
     * fixed, the flag moves to the next reply, or else to the previous one. Example: removing b
     * from [a, b*, c] leaves c fixed. Removing the only reply, which is fixed, asks the listener
     * for later or earlier replies instead.
     */
    fun remove(comment: Comment) {
        if (comment.parentCommentId > 0) {
            val parent = comments.firstOrNull{ it.commentId == comment.parentCommentId }!!

            // Within this branch, comments is the parent's reply list. The final else branch
            // removes from the primary list.
            val comments = parent.comments

            if (comment.fixed) {
                val index = comments.indexOf(comment)
                val next = index+1

                if (next < comments.size) {
                    comments[next].fixed = true
                } else if (index > 0){
                    comments[index-1].fixed = true
                } else {
                    val afterNum = parent.afterCountNum
                    val beforeNum = parent.beforeCountNum

                    if (afterNum > 0) {
                        // isLoading brings up the loading row while the listener fetches.
                        // addChildComment by id, addBeforeChildComment or autoLoadError clears it.
                        parent.isLoading = true
                        listener?.loadAfter(comment)
                    } else if (beforeNum > 0) {
                        parent.isLoading = true
                        listener?.loadBefore(comment)
                    }
                }
            }

            comments.remove(comment)
        } else if (comment.isLoading || comment.comments.size > 0) {
            comment.commentBody = mContext.getString(R.string.comment_deleted)
            comment.state = 0
        } else {
            comments.remove(comment)
        }

        this.notifyDataSetChanged()
    }

    /**
     * Clears the flag set by a tap on the earlier-replies row, so that row shows its label again
     * and accepts taps.
     */
    fun storePreviousSecondray(comment: Comment) {
        comment.previous.isLoading = false

        this.notifyDataSetChanged()
    }

    /**
     * Clears the flag set by a tap on the later-replies row, with the same effect as
     * storePreviousSecondray.
     */
    fun storeSecondary(comment: Comment) {
        comment.bellow.isLoading = false

        this.notifyDataSetChanged()
    }

    fun updateComment(list: List<Comment>) {
        // toMutableList makes a new list, so adding or removing here leaves the caller's list
        // unchanged, though the Comment objects are shared.
        this.comments = list.toMutableList()
        this.notifyDataSetChanged()
    }

    /**
     * Drops sent replies the server returned, then puts the fetched ones ahead of the first
     * sending, sent or failed reply. With no such reply the batch is appended.
     */
    fun addChildComment(comment: Comment, list: List<Comment>, afterNum: Int) {
        val secondary = comment.comments

        val matcher = SentChildMatcher(list)
        secondary.removeAll{matcher.matches(it)}

        val pos = secondary.indexOfFirst {
            val status = it.status
            status == CommentStatus.SENDING || status == CommentStatus.SEND_SUCCESS || status == CommentStatus.SEND_FAILED
        }

        if (pos >= 0) {
            secondary.addAll(pos, list)
        } else {
            comment.comments.addAll(list)
        }

        // afterNum becomes afterCountNum. Clearing bellow.isLoading ends the spinner started by
        // the MORE row tap.
        comment.afterCountNum = afterNum
        comment.bellow.isLoading = false

        notifyDataSetChanged()
    }

    /**
     * Appends a reply created here to its parent without touching any fixed flag. An unknown
     * parent leaves the data unchanged, but the view still refreshes.
     */
    fun addChildComment(comment: Comment) {
        val parent = comments.firstOrNull { it.commentId == comment.parentCommentId }

        if (parent != null) {
            parent.comments?.add(comment)
        }

        this.notifyDataSetChanged()
    }

    /**
     * Every visibility, image and listener is set on each bind because RecyclerView reuses holders
     * across comments.
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(position: Int, comment: Comment) {
            val userName = comment.commenter.userName
            val body = getBodyText(comment)
            SpannableStringHelper.decorate(mContext, userName, body, itemView.findViewById<SpanTextView>(R.id.tv_content),
                    View.OnClickListener {
                        val location = UIUtils.getTouchedLocation(it)
                        val userKey = comment.commenter.userKey
                        UserProfileActivity.startActivityFromLocation(location, userKey, mContext as Activity)
                    })
            GlideApp.with(mContext)
                    .load(comment.commenter.profilePicPath)
                    .circleCrop()
                    .placeholder(R.drawable.ic_default_user_small)
                    .into(itemView.findViewById<ImageView>(R.id.iv_profile))

            val activityHatPath = comment.commenter.activityHatPath
            // clear removes any hat image left from the comment this view showed before.
            if (activityHatPath.isNullOrEmpty()) {
                GlideApp.with(mContext)
                        .clear(itemView.findViewById<ImageView>(R.id.iv_hat))
            } else {
                GlideApp.with(mContext)
                        .load(activityHatPath)
                        .into(itemView.findViewById<ImageView>(R.id.iv_hat))
            }

            itemView.findViewById<TextView>(R.id.tv_time).text = Utils.dateToString(comment.regDate)

            val userKey = comment.commenter.userKey
            val myUserKey = PrefHelper.getInstance().userKey

            // The reply label is hidden for the user's own comments and for deleted ones.
            if (userKey == myUserKey || comment.state == 0) {
                itemView.findViewById<TextView>(R.id.tv_reply).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_reply).visibility = View.VISIBLE
            }

            // A sending comment accepts no tap. A failed one resends on tap with its own id. Any
            // other opens a reply with its own id as the parent.
            when(comment.status) {
                CommentStatus.SENDING -> {
                    itemView.findViewById<LinearLayout>(R.id.lay_time_and_reply).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_sending).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_send_failed).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.view_content).setOnClickListener(null)
                }
                CommentStatus.SEND_FAILED -> {
                    itemView.findViewById<LinearLayout>(R.id.lay_time_and_reply).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_sending).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_send_failed).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.view_content).setOnClickListener {
                        listener?.onReSend(comment, comment.commentId)
                    }
                }
                else -> {
                    itemView.findViewById<LinearLayout>(R.id.lay_time_and_reply).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_sending).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_send_failed).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.view_content).setOnClickListener {
                        // position is the one captured at bind time.
                        listener?.onReply(position, comment, comment.commentId)
                    }
                }
            }

            if (comment.highLight) {
                itemView.findViewById<LinearLayout>(R.id.view_content).setBackgroundResource(R.drawable.bg_highlight_comment)
            } else {
                itemView.findViewById<LinearLayout>(R.id.view_content).setBackgroundResource(R.drawable.bg_comment)
            }

            // Returning true consumes the long press so the normal tap isn't also delivered.
            itemView.findViewById<LinearLayout>(R.id.view_content).setOnLongClickListener {
                listener?.onLongClick(it, comment)

                return@setOnLongClickListener true
            }

            itemView.findViewById<ImageView>(R.id.iv_profile).setOnClickListener {
                val location = UIUtils.getTouchedLocation(it)
                val userKey = comment.commenter.userKey
                UserProfileActivity.startActivityFromLocation(location, userKey, mContext as Activity)
            }
        }
    }

    /**
     * Binds like CommentViewHolder, but the text links both the author and the replied-to user,
     * each name opening its own profile. Resend and reply pass parentCommentId, so a new reply
     * stays under the same primary.
     */
    inner class SecondaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(position: Int, comment: Comment) {

            val userName = comment.commenter.userName
            val replyTo = comment.replyTo.userName
            val body = getBodyText(comment)
            SpannableStringHelper.decorate(mContext, userName, replyTo, body, itemView.findViewById<SpanTextView>(R.id.tv_content),
                    View.OnClickListener {
                        val location = UIUtils.getTouchedLocation(it)
                        val userKey = comment.commenter.userKey
                        UserProfileActivity.startActivityFromLocation(location, userKey, mContext as Activity)
                    },
                    View.OnClickListener {
                        val location = UIUtils.getTouchedLocation(it)
                        val userKey = comment.replyTo.userKey
                        UserProfileActivity.startActivityFromLocation(location, userKey, mContext as Activity)
                    })
            GlideApp.with(mContext)
                    .load(comment.commenter.profilePicPath)
                    .circleCrop()
                    .placeholder(R.drawable.ic_default_user_small)
                    .into(itemView.findViewById<ImageView>(R.id.iv_profile))

            val activityHatPath = comment.commenter.activityHatPath
            if (activityHatPath.isNullOrEmpty()) {
                GlideApp.with(mContext)
                        .clear(itemView.findViewById<ImageView>(R.id.iv_hat))
            } else {
                GlideApp.with(mContext)
                        .load(activityHatPath)
                        .into(itemView.findViewById<ImageView>(R.id.iv_hat))
            }

            itemView.findViewById<TextView>(R.id.tv_time).text = Utils.dateToString(comment.regDate)

            val userKey = comment.commenter.userKey
            val myUserKey = PrefHelper.getInstance().userKey

            if (userKey == myUserKey || comment.state == 0) {
                itemView.findViewById<TextView>(R.id.tv_reply).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_reply).visibility = View.VISIBLE
            }

            when(comment.status) {
                CommentStatus.SENDING -> {
                    itemView.findViewById<LinearLayout>(R.id.lay_time_and_reply).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_sending).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_send_failed).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.view_content).setOnClickListener(null)
                }
                CommentStatus.SEND_FAILED -> {
                    itemView.findViewById<LinearLayout>(R.id.lay_time_and_reply).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_sending).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_send_failed).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.view_content).setOnClickListener {
                        listener?.onReSend(comment, comment.parentCommentId)
                    }
                }
                else -> {
                    itemView.findViewById<LinearLayout>(R.id.lay_time_and_reply).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_sending).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_send_failed).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.view_content).setOnClickListener {
                        listener?.onReply(position, comment, comment.parentCommentId)
                    }
                }
            }

            if (comment.highLight) {
                itemView.findViewById<LinearLayout>(R.id.view_content).setBackgroundResource(R.drawable.bg_highlight_comment)
            } else {
                itemView.findViewById<LinearLayout>(R.id.view_content).setBackgroundResource(R.drawable.bg_comment)
            }

            itemView.findViewById<LinearLayout>(R.id.view_content).setOnLongClickListener {
                listener?.onLongClick(it, comment)

                return@setOnLongClickListener true
            }

            itemView.findViewById<ImageView>(R.id.iv_profile).setOnClickListener {
                val location = UIUtils.getTouchedLocation(it)
                val userKey = comment.commenter.userKey
                UserProfileActivity.startActivityFromLocation(location, userKey, mContext as Activity)
            }
        }
    }

    /**
     * Starts the animated ProgressDrawable once at creation, so binding needs no work.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val drawable = ProgressDrawable()
            itemView.findViewById<ImageView>(R.id.iv_loading).setImageDrawable(drawable)
            drawable.start()
        }
    }

    /**
     * Serves both the later (MORE) and earlier (P_MORE) controls. Its spinner runs from creation,
     * and setLoading only swaps which child is visible.
     */
    inner class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            val drawable = ProgressDrawable()
            itemView.findViewById<ImageView>(R.id.iv_loading).setImageDrawable(drawable)
            drawable.start()
        }

        private fun setLoading(loading: Boolean) {
            if (loading) {
                itemView.findViewById<View>(R.id.view_loading).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_replies).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.view_loading).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_replies).visibility = View.VISIBLE
            }

        }

        /**
         * For MORE, the label shows afterCountNum when the server has more; otherwise it shows the
         * local replies after the last fixed one. Example: 5 replies with the last fixed at index
         * 1 give 5 - 1 - 1 = 3. An afterCountNum of 7 gives 7 - (-1) - 1 = 7.
         */
        fun bindView(viewType: Int, comment: Comment) {
            if (viewType == VIEW_TYPE_MORE) {
                val viewedAmount: Int
                var afterCountNum = comment.afterCountNum

                if (afterCountNum > 0) {
                    viewedAmount = -1
                } else {
                    afterCountNum = comment.comments.size
                    val lastInView = comment.comments.indexOfLast { it.fixed }

                    viewedAmount = lastInView
                }

                val value = afterCountNum - viewedAmount - 1

                itemView.findViewById<TextView>(R.id.tv_replies).text = mContext.getString(R.string.view_more_replies, value)

                this.setLoading(comment.bellow.isLoading)

                // Taps during a load are ignored so no second request goes out. A collapsed range
                // expands locally. Otherwise the spinner shows at once and the listener fetches,
                // and storeSecondary or addChildComment later clears the flag.
                itemView.setOnClickListener {
                    val bellow = comment.bellow

                    if (bellow.isLoading) {
                        return@setOnClickListener
                    }

                    if (bellow.tuck) {
                        bellow.tuck = false
                        notifyDataSetChanged()
                    } else {
                        bellow.isLoading = true

                        this.setLoading(bellow.isLoading)

                        listener?.loadMore(comment)
                    }
                }
            } else {

                // The earlier label uses the server count when it is positive. Otherwise it uses
                // the first fixed reply's index, which is how many local replies sit ahead of it.
                val beforeAmount = if (comment.beforeCountNum > 0) {
                    //we can load more from before
                    comment.beforeCountNum
                } else {
                    //load from inner
                    comment.comments.indexOfFirst { it.fixed }
                }

                itemView.findViewById<TextView>(R.id.tv_replies).text = mContext.getString(R.string.view_previous_replies, beforeAmount)

                this.setLoading(comment.previous.isLoading)

                // The tap rules match the MORE branch, using previous and loadPrevious.
                // addPreviousChildComment or storePreviousSecondray clears the flag.
                itemView.setOnClickListener {
                    if (comment.previous.isLoading) {
                        return@setOnClickListener
                    }

                    val previous = comment.previous

                    if (previous.tuck) {
                        previous.tuck = false
                        notifyDataSetChanged()
                    } else  {
                        previous.isLoading = true
                        this.setLoading(previous.isLoading)
                        listener?.loadPrevious(comment)
                    }
                }
            }
        }
    }

    /**
     * A tap sets the matching tuck flag, and the next layout pass replaces the shown replies with
     * a single more row.
     */
    inner class HideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(viewType: Int, comment: Comment) {
            if (viewType == VIEW_TYPE_HIDE) {
                itemView.setOnClickListener {
                    comment.bellow.tuck = true
                    notifyDataSetChanged()
                }
            } else {
                itemView.setOnClickListener {
                    comment.previous.tuck = true
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * A load request sets a flag that only this adapter clears. loadMore's bellow.isLoading is
     * cleared by addChildComment(comment, list, afterNum) or storeSecondary. loadPrevious's
     * previous.isLoading is cleared by addPreviousChildComment or storePreviousSecondray. The
     * parent isLoading set before loadAfter or loadBefore is cleared by addChildComment by id,
     * addBeforeChildComment or autoLoadError.
     */
    interface Listener {
        fun onLongClick(view: View, comment: Comment)

        fun onReply(position: Int, comment: Comment, parentCommentId: Int)

        fun onReSend(comment: Comment, parentCommentId: Int)

        fun loadMore(comment: Comment)

        fun loadPrevious(comment: Comment)

        fun loadAfter(comment: Comment)

        fun loadBefore(comment: Comment)
    }

    /**
     * getItemViewType returns the literal 1 for primary rows, so VIEW_TYPE_PRIMARY must stay 1.
     */
    companion object {
        const val VIEW_TYPE_PRIMARY = 1
        const val VIEW_TYPE_SECONDARY = 2
        const val VIEW_TYPE_MORE = 3
        const val VIEW_TYPE_HIDE = 4
        const val VIEW_TYPE_P_MORE = 5
        const val VIEW_TYPE_P_HIDE = 6
        const val VIEW_TYPE_LOADING=7
    }
}
