/*
 * Shows the signed-in user's notifications in a swipeable, pull-to-refresh list and turns taps on
 * them into navigation, follow changes and analytics events. The presenter loads pages of messages
 * and calls back into the view methods, which fill the adapter and turn the refresh spinner off.
 * The adapter reports item clicks through the listener interface, and most of them funnel into
 * handleMessageJump, which chooses a destination from the message's jumpType. EventBus upload
 * events and returning from a started activity both trigger a reload. The "ad" argument set by
 * newInstance decides whether the adapter is told to show its ad slot.
 */
package com.syteno.android.alive.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.NotificationPresenter
import com.syteno.android.alive.contract.view.NotificationView
import com.syteno.android.alive.model.Message
import com.syteno.android.alive.model.UserInfo
import com.syteno.android.alive.model.event.UploadEvent
import com.syteno.android.alive.repository.data.DO.Extra
import com.syteno.android.alive.service.syncadapter.SyncAdapter
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.studio.service.VideoRendererService
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.activity.ArticleActivity
import com.syteno.android.alive.ui.activity.BaseActivity
import com.syteno.android.alive.ui.activity.MyInfluenceActivity
import com.syteno.android.alive.ui.activity.UserProfileActivity
import com.syteno.android.alive.ui.adapter.MyMessageAdapter
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.UIUtils
import com.syteno.android.alive.util.dp2px
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import kotlinx.android.synthetic.main.fragment_my_notification.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MyNotificationFragment : BaseMvpFragment<NotificationPresenter>(), NotificationView, MyMessageAdapter.OnNotificationItemClickListener {
    /**
     * Created in setupRecyclerView, so it is null until the view exists; every use goes through ?.
     * and silently does nothing before that.
     */
    private var messageAdapter: MyMessageAdapter? = null
    private val log: Logger = LoggerFactory.getLogger(MyNotificationFragment::class.java)
    /**
     * Read from the "ad" argument in onCreate; it only takes effect in displayMessage, combined
     * with the presenter's isReStarted flag.
     */
    private var showAd = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_notification, container, false)
    }

    /**
     * Order matters: the swipe creator and click listener are attached before the adapter is set,
     * and the spinner is switched on after the load starts so that displayMessage or displayError
     * can switch it off again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSwipeRefresh()
        setupSwipeMenu()
        setupRecyclerView()
        loadMessages()
        onRefreshingStateChanged(true)
    }

    private fun loadMessages() {
        mPresenter.loadMsg()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so upload events are delivered for the
        // whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this)
        showAd = arguments?.getBoolean("ad") ?: false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setupRecyclerView() {
        // enableAutoLoadMore makes the list call onDataLoadMore, which asks the presenter for the
        // next page; displayMessage re-enables it after every full load.
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        messageAdapter = MyMessageAdapter(mContext)
        messageAdapter?.setOnNotificationItemClickListener(this)
        recycler_view.adapter = messageAdapter
        enableAutoLoadMore(recycler_view)
    }


    /**
     * Decides per adapter position whether a row gets a swipe action; only the right menu is ever
     * filled. For example, position 2 gets a delete button, while positions 0, 3, 5, 6, 7, 8 and
     * 10 get no menu at all.
     */
    private val swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, position ->
        // Only the remaining item types get a delete action
        if (position != 7 && position != 8 && position != 3 && position != 0 && position != 5 && position != 6 && position != 10) {
            // The button is 73 dp wide, converted to pixels, and stretches to the full row height.
            val size = dp2px(73)
            val menuItem = SwipeMenuItem(mContext)
                    .setBackground(R.color.light_red2)
                    .setText(R.string.option_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(size)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(menuItem)
        }
    }

    private fun setupSwipeMenu() {
        recycler_view.setSwipeMenuCreator(swipeMenuCreator)
        recycler_view.setSwipeMenuItemClickListener(swipeMenuItemClickListener)
    }


    /**
     * The menu is closed first and the delete runs 200 ms later; the adapter position is read
     * inside the delayed block, so it reflects the list at that moment.
     */
    private val swipeMenuItemClickListener: SwipeMenuItemClickListener = SwipeMenuItemClickListener { menuBridge ->
        menuBridge.closeMenu()
        recycler_view.postDelayed({
            val adapterPosition = menuBridge.adapterPosition
            // removeMessage hands back a value only when something was removed; that value is sent
            // to the presenter for deletion and logged as the event object, and with a null result
            // neither happens.
            messageAdapter?.removeMessage(adapterPosition)?.let {
                mPresenter.delMsg(it)
                AliveAgent.logEvent("notification", EventBuilder()
                        .setPageID("116")
                        .setActionID("142")
                        .setObjectID(it)
                        .build())
            }
        }, 200)
    }


    private fun setupSwipeRefresh() {
        swipe_refresh_layout.setOnRefreshListener {
            loadMessages()
        }
    }

    override fun onRefreshingStateChanged(refreshing: Boolean) {
        swipe_refresh_layout.isRefreshing = refreshing
    }

    override fun displayMoreMessage(list: List<Message>) {
        messageAdapter?.addMessageList(list)
    }

    override fun displayMessage(messages: List<Message>, headMessages: List<Message>, isReStarted: Boolean) {
        // The empty placeholder appears only when both the normal and the head lists are empty;
        // one head message alone is enough to hide it.
        no_message.visibility = if (messages.isEmpty() && headMessages.isEmpty()) View.VISIBLE else View.GONE
        // The ad flag passed on is true only if this load is a restart and the fragment was
        // created with showAd.
        messageAdapter?.updateMessageList(messages, headMessages, isReStarted && showAd)
        onRefreshingStateChanged(false)
        enableAutoLoadMore(recycler_view)
    }

    override fun onDataLoadMore() {
        mPresenter.loadMoreMsg()
    }

    /**
     * Only redraws the existing rows through the adapter; no new data is requested from the
     * presenter.
     */
    fun updateMessageCount() {
        messageAdapter?.refresh()
    }


    override fun displayError() {
        onRefreshingStateChanged(false)
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly; every upload event
     * refreshes the rows, and only type 1 also reloads the list from the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadEvent(event: UploadEvent) {
        messageAdapter?.refresh()
        if (event.type == 1) {
            loadMessages()
        }
    }

    /**
     * The click is logged with its jump type before dispatch, so a jumpType not listed below is
     * still logged but opens nothing.
     */
    private fun handleMessageJump(message: Message, v: View?) {
        AliveAgent.logEvent("notification", EventBuilder()
                .setPageID("116")
                .setActionID("141")
                .setObjectID(message.msgId)
                .setJumpType(message.jumpType.toString())
                .build())
        when (message.jumpType) {
            1 -> ArticleActivity.startActivityWithArticleId(message.articleId, "", mContext) // Article

            8 -> Intents.toComment(mContext, message.articleId, 0, message.jumpInfo) //comment

            7 -> UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v), message.jumpInfo, mContext as Activity) // profile

            9 -> Intents.toMyInfluence(mContext)


            // The extra JSON is parsed into Extra only to get the page title; if parsing throws,
            // the title falls back to an empty string and the web page still opens.
            3 -> {
                val extra: Extra? = try {
                    JsonUtils.toBean(message.extra, Extra::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                val htmlTitle = extra?.htmlTitle ?: ""
                Intents.toWeb(mContext, message.jumpInfo, htmlTitle)
            }
            6 -> Intents.toTag(mContext, message.jumpInfo) // tag

            10 -> {//my_profile
                Intents.toMyProfile(mContext)
            }

            17 -> Intents.toInfluence(mContext)

            16 -> Intents.toRising(mContext)

            // Jump types 11, 12 and 13 open the same challenge intro, without a third argument or
            // with 1 or 2; a null jumpInfo returns without navigating, and a non-numeric one makes
            // toInt throw.
            11 -> {
                Intents.toChallengeIntro(mContext, message.jumpInfo?.toInt() ?: return)
            }
            12 -> {
                Intents.toChallengeIntro(mContext, message.jumpInfo?.toInt() ?: return, 1)
            }
            13 -> {
                Intents.toChallengeIntro(mContext, message.jumpInfo?.toInt() ?: return, 2)
            }
            14 -> Intents.toAllChallenge(mContext)
            15 -> {
                // The challenge name comes from the "challenge_name" key; a missing key or invalid
                // JSON gives an empty name instead of aborting.
                val challengeName = message.extra.let {
                    try {
                        JSONObject(message.extra).getString("challenge_name")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                }
                // Both jumpInfo and articleId must be present, as numbers, or the method returns
                // without opening the list.
                Intents.toChallengeVideoList(mContext, message.jumpInfo?.toInt() ?: return, true, message.articleId?.toInt()
                        ?: return, challengeName)
            }
            19 -> {
                Intents.toAchievement(mContext)
            }
        }
    }

    /**
     * Article rows open the article directly instead of going through handleMessageJump, so their
     * event is logged after starting the activity and carries no jump type.
     */
    override fun onArticleItemClick(v: View, message: Message, articleId: String) {
        ArticleActivity.startActivityWithArticleId(articleId, "", mContext as Activity)
        AliveAgent.logEvent("notification", EventBuilder()
                .setPageID("116")
                .setActionID("141")
                .setObjectID(message.msgId)
                .build())
    }

    override fun onCommentItemClick(v: View?, message: Message, articleId: String, sourceAI: Int, commentId: String, parentCommentId: String) {
        handleMessageJump(message, v)
    }


    override fun onEventClick(v: View?, message: Message) {
        handleMessageJump(message, v)
    }

    override fun onFollowClick(v: View, targetUserKey: String, didIFollow: Boolean) {
        // Both the local user data and the sync request get the toggled state; for example,
        // didIFollow = false means follow, and only that case is logged.
        UserInfo.updateFollowUser(targetUserKey, !didIFollow)
        SyncAdapter.requestUpdateFollow(targetUserKey, !didIFollow)
        if (!didIFollow) {
            AliveAgent.logEvent("notification", EventBuilder()
                    .setPageID("116")
                    .setActionID("35")
                    .setObjectID(targetUserKey)
                    .build())
        }
    }

    override fun onReceive() {
        // Request code 1; onActivityResult reloads the list when this activity returns.
        startActivityForResult(Intent(mContext, MyInfluenceActivity::class.java), 1)
    }

    override fun onReupload(v: View?, message: Message?) {
        VideoRendererService.startReUpload(mContext)
    }

    override fun onUploadingMessageClick() {
        (mContext as BaseActivity).checkVideo()
    }

    override fun onProfileClick(v: View, message: Message, userObjKey: String) {
        // Tapping one's own avatar is blocked only when a user key is stored and equals the row's
        // key; an empty stored key always opens the profile.
        val userKey = PrefHelper.getInstance().userKey

        if (!TextUtils.isEmpty(userKey) && userKey == userObjKey) {
            // Own profile: shake the item instead of opening it
            val iconLayout = v.parent.parent as View
            iconLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_error))
            return
        }
        val location = UIUtils.getTouchedLocation(v)
        // Opening someone else's profile logs two events, one for the notification click and one
        // for the profile visit, both with the same page ID.
        UserProfileActivity.startActivityFromLocation(location, userObjKey, mContext as Activity)
        AliveAgent.logEvent("notification", EventBuilder()
                .setPageID("116")
                .setActionID("141")
                .setObjectID(message.msgId)
                .build())
        AliveAgent.logEvent("profile", EventBuilder()
                .setPageID("116")
                .setActionID("30")
                .setObjectID(userObjKey)
                .build())
    }

    override fun onACNDetail() {
        log.info("acn detail click")
        Intents.toACNDetail(mContext)
    }


    /**
     * Reloads for every request code and result, including a cancelled return.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reload after returning from the page started in onReceive()
        loadMessages()
    }

    /**
     * The list never counts as empty content, and it can always scroll vertically; scroll,
     * page-scroll and data-refresh callbacks do nothing here, since pull-to-refresh runs through
     * setupSwipeRefresh.
     */
    override fun isEmptyContent() = false

    override fun scrollToTop() {

    }

    override fun onPageScrolled() {

    }

    override fun canScrollVertically() = true

    override fun onDataRefresh() {
    }

    companion object {

        /**
         * The "ad" key written here is the one onCreate reads back into showAd.
         */
        fun newInstance(showAd: Boolean): MyNotificationFragment {
            val args = Bundle()
            args.putBoolean("ad", showAd)
            val fragment = MyNotificationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
