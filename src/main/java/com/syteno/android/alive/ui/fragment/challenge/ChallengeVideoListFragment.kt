/*
 * Shows one challenge's videos as a horizontal, one-per-page strip, with thumbnail strips for the
 * popular and newest lists in a tab pager above it. onCreate reads the arguments and registers
 * with EventBus, and onViewCreated builds the views before asking the presenter for the first
 * page. The presenter answers through display, next and previous, one overload for each list.
 * These fill the adapter and the matching ThumbnailLayout and move firstArticleId and
 * lastArticleId, the cursors used for paging. tabType decides which list the main strip holds and
 * which presenter calls paging makes, and onSelect swaps the strip between the two lists.
 * surplusPickNum is shared with the adapter through the provider interface, changed by presenter
 * data and ShareEvents, and most user actions are logged through AliveAgent.
 */
package com.syteno.android.alive.ui.fragment.challenge

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.ChallengeVideoListPresenter
import com.syteno.android.alive.contract.view.ChallengeVideoListView
import com.syteno.android.alive.model.event.ShareEvent
import com.syteno.android.alive.repository.data.DO.ArticleDO
import com.syteno.android.alive.repository.data.DO.response.Data10227
import com.syteno.android.alive.repository.data.DO.response.Data10228
import com.syteno.android.alive.repository.data.DO.toArticle
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.ChallengeArticle
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.activity.NewBaseArticleActivity
import com.syteno.android.alive.ui.adapter.HorizontalVideoAdapter
import com.syteno.android.alive.ui.adapter.base.LayoutPagerAdapter
import com.syteno.android.alive.ui.dialog.DetailDialog
import com.syteno.android.alive.ui.dialog.HowPickDialog
import com.syteno.android.alive.ui.dialog.PickDialog
import com.syteno.android.alive.ui.widget.GesFrameLayout
import com.syteno.android.alive.ui.widget.LoadListener
import com.syteno.android.alive.ui.widget.ThumbnailLayout
import com.syteno.android.alive.util.ChallengeTimeHelper
import com.syteno.android.alive.util.HeatUtil
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.SpManager
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.fragment_challenge_video_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * desc  : <p>挑战视频列表页Fragment</p>
 */
class ChallengeVideoListFragment : BaseMvpFragment<ChallengeVideoListPresenter>(),
    ChallengeVideoListView, GesFrameLayout.OnFlingListener, OnSelectListener,
    HorizontalVideoAdapter.Listener,
    HorizontalVideoAdapter.SurplusPickNumProvider {

    /**
     * Sent with every presenter request and included in every logged event.
     */
    private var challengeId = 0
    /**
     * Article the page should open on; 0 means none was given, which changes the request type in
     * requestData and makes display start at index 0.
     */
    private var articleId = 0
    private var challengeName: String? = null
    private var self = false
    /**
     * When true, the first load uses loadLatest and the newest tab is preselected in setupTabs.
     */
    private var latest = false
    /**
     * When true, the bottom container is always shown at start instead of only on first use.
     */
    private var bottom = false

    /**
     * Paging cursor for loadPreviousPage; any value of 0 or less stops further previous-page
     * requests, which happens when a loaded page is empty.
     */
    private var firstArticleId: Int = 0
    /**
     * Paging cursor for loadNextPage; an empty next page sets it to 0 and so ends forward paging.
     */
    private var lastArticleId: Int = 0

    /**
     * Remaining picks; doPick refuses at 0 or below. Set by both display overloads,
     * setSurplusPickNum and onShareResult, and read by the adapter through surplusPickNum().
     */
    private var surplusPickNum: Int = 0

    /**
     * Null until setupRecyclerView runs, so the safe calls below do nothing on callbacks that come
     * earlier.
     */
    private var horizontalVideoAdapter: HorizontalVideoAdapter? = null

    /**
     * Created in setupTabs; newestLayout is left null when the challenge has ended and only the
     * popular tab is built.
     */
    private var moodsLayout: ThumbnailLayout? = null
    private var newestLayout: ThumbnailLayout? = null

    /**
     * Assigned in setupRecyclerView; reading snapPosition before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerSnapHelper: PagerSnapHelper

    /**
     * Kept so the page callbacks can clear its loading and refreshing flags once data arrives.
     */
    private var loadListener: LoadListener? = null

    /** 1 = 最受欢迎, 2 = 最新 */
    private var tabType: Int = 1

    /**
     * Set in requestData to true only for request type 3; onRefresh ignores pull-to-refresh while
     * it is false.
     */
    private var refreshEnable: Boolean = true

    /**
     * Bound to the looper of the thread that creates the fragment. Its posts let snapPosition be
     * read after the RecyclerView has laid out new data.
     */
    private val handler = Handler()

    /**
     * Adapter position of the view PagerSnapHelper treats as the current page, or 0 when nothing
     * is snapped yet. getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), which
     * callers such as shareArticle check for.
     */
    private val snapPosition: Int
        get() {
            val snapView = pagerSnapHelper.findSnapView(rv_video.layoutManager)
            return if (snapView != null) {
                rv_video.getChildAdapterPosition(snapView)
            } else {
                0
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must have been set, as newInstance does; without them this throws.
        val arguments = arguments!!
        with(arguments) {
            challengeId = getInt(ARG_CHALLENGE_ID)
            articleId = getInt(ARG_ARTICLE_ID)
            challengeName = getString(ARG_CHALLENGE_NAME)
            self = getBoolean(ARG_SELF)
            latest = getBoolean(ARG_LATEST)
            bottom = getBoolean(ARG_BOTTOM)
        }
        // Paired with the unregister in onDestroy so onShareResult only receives events during
        // this fragment's life.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_challenge_video_list, container, false)
    }

    /**
     * Order matters: setupRecyclerView creates the adapter and snap helper that the presenter
     * callbacks use, so requestData comes last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupRecyclerView()
        setupClickListeners()
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending snap updates so they do not touch views after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun setSurplusPickNum(num: Int) {
        this.surplusPickNum = num
    }

    override fun onVisible(isVisible: Boolean) {
        // While visible, the adapter is told which page is snapped; when hidden it gets -1 instead
        // of a real position.
        if (isVisible) {
            horizontalVideoAdapter?.updateVisibleItemPosition(snapPosition)
        } else {
            horizontalVideoAdapter?.updateVisibleItemPosition(-1)
        }
    }

    override fun surplusPickNum(): Int {
        return surplusPickNum
    }

    /**
     * First load of the popular list. Whether the challenge has ended is judged only from the
     * first article's challengeInfo. The seconds value is multiplied by 1000 for
     * ChallengeTimeHelper, so endTime 1500 becomes 1,500,000 ms. A null endTime or null
     * challengeInfo counts as not ended.
     */
    override fun display(data: Data10227) {
        tabType = 1
        surplusPickNum = data.surplusPickNum
        val dataList = data.articleList
        val articleDO = dataList.firstOrNull()
        var challengeEnd = false
        if (null != articleDO && null != articleDO.challengeInfo) {
            val endTime = articleDO.challengeInfo.endTime
            challengeEnd = endTime != null && ChallengeTimeHelper.isEnd(endTime * 1000L)
        }
        // Tabs are rebuilt here, so the thumbnail layouts exist before they receive data below.
        setupTabs(challengeEnd)

        // Looks for the requested article. For ids [51, 48, 47], articleId 48 gives position 1.
        // With no requested article, position is 0.
        var found = false
        var position = -1
        if (this.articleId != 0) {
            var index = 0
            for (article in dataList) {
                if (article.articleId.toInt() == articleId) {
                    found = true
                    position = index
                    break
                }
                index++
            }
        } else {
            found = true
            position = 0
        }
        // For an unknown id such as 99, a placeholder marked removed is inserted at index 0 and
        // position stays -1, so the strip is not scrolled and opens on the placeholder, whose
        // thumbnail is selected.
        if (!found) {
            val dead = ArticleDO()
            dead.removed = true
            //将被删除的视频作为指定id的那个视频
            dataList.add(0, dead)
            moodsLayout?.setSelected(0)
        }
        horizontalVideoAdapter?.setData(dataList)
        moodsLayout?.setData(dataList)
        if (position != -1) {
            rv_video.scrollToPosition(position)
            scrollThumbnailTo(position)
        }
        // Posted because the snapped view only exists after the layout pass that follows setData
        // and scrollToPosition.
        handler.post {
            if (userVisibleHint) {
                horizontalVideoAdapter?.updateVisibleItemPosition(snapPosition)
            }
        }
        // Both cursors are read from the list that was set, including any placeholder at the
        // front.
        firstArticleId = dataList.firstOrNull()?.articleId?.toInt() ?: 0
        lastArticleId = dataList.lastOrNull()?.articleId?.toInt() ?: 0
    }

    override fun displayLatest(data: Data10228) {
        newestLayout?.setData(data.articleList)
    }

    override fun displayMoods(data: Data10227) {
        moodsLayout?.setData(data.articleList)
    }

    /**
     * Appends a popular page. The new last id becomes the forward cursor, and the loading flag is
     * cleared so LoadListener can ask again.
     */
    override fun next(data: Data10227) {
        val articleList = data.articleList
        horizontalVideoAdapter?.addAll(articleList)
        lastArticleId = articleList.lastOrNull()?.articleId?.toInt() ?: 0
        loadListener?.setLoading(false)
        moodsLayout?.addData(articleList)
    }

    /**
     * Same as the popular overload, but the page also goes into the newest thumbnail strip.
     */
    override fun next(data: Data10228) {
        val articleList = data.articleList
        horizontalVideoAdapter?.addAll(articleList)
        lastArticleId = articleList.lastOrNull()?.articleId?.toInt() ?: 0
        loadListener?.setLoading(false)
        newestLayout?.addData(articleList)
    }

    /**
     * Prepends a popular page while keeping the current video in view. Being on position 2 when 5
     * items are inserted scrolls to 7. The shift comes from moodsLayout.preAddData's return value,
     * or 0 if there is no moodsLayout.
     */
    override fun previous(data: Data10227) {
        val articleList = data.articleList
        val lastPosition = snapPosition
        horizontalVideoAdapter?.addAll(0, articleList)
        val addSize = moodsLayout?.preAddData(articleList) ?: 0
        rv_video.scrollToPosition(lastPosition + addSize)
        // After layout, the snapped page is read again so the adapter and thumbnails follow the
        // shifted position.
        handler.post {
            val snapPosition = snapPosition
            horizontalVideoAdapter?.updateVisibleItemPosition(snapPosition)
            scrollThumbnailTo(snapPosition)
        }
        firstArticleId = articleList.firstOrNull()?.articleId?.toInt() ?: 0
        loadListener?.setRefreshing(false)
    }

    /**
     * Newest counterpart of the prepend; here the scroll shift is the page size itself, not what
     * preAddData returns.
     */
    override fun previous(data: Data10228) {
        val articleList = data.articleList
        val lastPosition = snapPosition
        horizontalVideoAdapter?.addAll(0, articleList)
        newestLayout?.preAddData(articleList)
        rv_video.scrollToPosition(lastPosition + if (articleList != null) articleList.size else 0)
        handler.post {
            val snapPosition = snapPosition
            horizontalVideoAdapter?.updateVisibleItemPosition(snapPosition)
            scrollThumbnailTo(snapPosition)
        }
        firstArticleId = articleList.firstOrNull()?.articleId?.toInt() ?: 0
        loadListener?.setRefreshing(false)
    }

    /**
     * Only checks that a pick is left. The count is not lowered here; it changes only when new
     * data or a ShareEvent arrives.
     */
    override fun doPick(articleId: Int): Boolean {
        if (surplusPickNum <= 0) {
            showNoPickHint()
            return false
        }
        return true
    }

    override fun comment(articleId: String, forceKeyboard: Boolean) {
        Intents.toComment(mContext, articleId, 0, null, null, forceKeyboard, challengeId)
    }

    /**
     * First load of the newest list. tabType becomes 2 and both tabs are always built. The scroll
     * to the matching index happens inside the search loop.
     */
    override fun display(data: Data10228) {
        tabType = 2
        surplusPickNum = data.surplusPickNum
        val dataList = data.articleList
        setupTabs(false)

        var position = 0
        var found = false
        for (article in dataList) {
            if (article.articleId.toInt() == articleId) {
                rv_video.scrollToPosition(position)
                scrollThumbnailTo(position)
                found = true
                break
            }
            position++
        }
        // A placeholder marked removed is only added when a specific article was asked for and is
        // absent. Unlike the popular overload, no thumbnail is marked selected.
        if (!found && articleId != 0) {
            val dead = ArticleDO()
            dead.removed = true
            //将被删除的视频作为指定id的那个视频
            dataList.add(0, dead)
        }

        horizontalVideoAdapter?.setData(dataList)
        newestLayout?.setData(dataList)
        // Waits for layout, as in the popular overload, before reading the snapped page.
        handler.post {
            if (userVisibleHint) {
                horizontalVideoAdapter?.updateVisibleItemPosition(snapPosition)
            }
        }
        firstArticleId = dataList.firstOrNull()?.articleId?.toInt() ?: 0
        lastArticleId = dataList.lastOrNull()?.articleId?.toInt() ?: 0
    }

    override fun nextVideo(position: Int) {
        rv_video.smoothScrollToPosition(position)
    }

    override fun showTip() {
        HeatUtil.showEmailWarn(mContext)
    }

    /**
     * Maps the entry state to the presenter's type: no article gives 2, the user's own entry gives
     * 4, otherwise 3. For example, articleId 48 with self false gives type 3 with refresh on. The
     * latest path leaves refreshEnable at its current value.
     */
    private fun requestData() {
        if (latest) {
            mPresenter.loadLatest(challengeId, articleId)
        } else {
            val type = if (this.articleId == 0) {
                2
            } else if (self) {
                4
            } else {
                3
            }
            refreshEnable = type == 3
            mPresenter.loadData(challengeId, articleId, type)
        }
    }

    /**
     * Called from both display overloads, so each first load replaces the thumbnail layouts and
     * the pager adapter. ARG_ABOUT is read here, not in onCreate, and controls the brief link to
     * the challenge intro.
     */
    private fun setupTabs(challengeEnd: Boolean) {
        val arguments = arguments!!
        val about = arguments.getBoolean(ARG_ABOUT)
        tv_brief.visibility = if (about) View.VISIBLE else View.GONE
        if (about) {
            tv_brief.text = mContext.getString(R.string.learn_about, challengeName)
            tv_brief.setOnClickListener {
                Intents.toChallengeIntro(mContext, challengeId)
                val builder = EventBuilder()
                    .setPageID("140")
                    .setActionID("249")
                AliveAgent.logEvent(
                    "challenge",
                    builder.setExtra(JsonUtils.toJson(ChallengeArticle(challengeId, articleId))).build()
                )
            }
        }
        // An ended challenge gets only the popular tab, with the tab indicator hidden by giving it
        // zero height.
        if (challengeEnd) {
            moodsLayout = ThumbnailLayout(mContext).apply {
                type = 1
                onSelectListener = this@ChallengeVideoListFragment
            }
            val items = listOf(
                LayoutPagerAdapter.Item(mContext.getString(R.string.moods), moodsLayout!!)
            )
            view_pager.adapter = LayoutPagerAdapter(items)
            tab_layout.setupWithViewPager(view_pager)
            tab_layout.setSelectedTabIndicatorHeight(0)
        } else {
            // Each layout's type matches the tabType values, which lets onSelect tell whether a
            // tap came from the list currently shown in the strip.
            moodsLayout = ThumbnailLayout(mContext).apply {
                type = 1
                onSelectListener = this@ChallengeVideoListFragment
            }
            newestLayout = ThumbnailLayout(mContext).apply {
                type = 2
                onSelectListener = this@ChallengeVideoListFragment
            }
            val items = listOf(
                LayoutPagerAdapter.Item(mContext.getString(R.string.moods), moodsLayout!!),
                LayoutPagerAdapter.Item(mContext.getString(R.string.newest), newestLayout!!)
            )
            view_pager.adapter = LayoutPagerAdapter(items)
            tab_layout.setupWithViewPager(view_pager)
            // Opens on the newest tab without animating when the fragment was started for the
            // latest list.
            if (latest) {
                view_pager.setCurrentItem(1, false)
            }
            // The logged tabType is the tab's pager index (0 or 1), not the 1 and 2 used by
            // tabType.
            tab_layout.addOnTabSelectedListener(object :
                TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val builder2 = EventBuilder()
                        .setPageID("140")
                        .setActionID("248")
                    AliveAgent.logEvent(
                        "challenge",
                        builder2.setExtra(
                            JSONObject()
                                .put("articleId", articleId)
                                .put("challengeId", challengeId)
                                .put("tabType", tab.position)
                                .toString()
                        ).build()
                    )
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })
        }
    }

    /**
     * A horizontal LinearLayoutManager with a PagerSnapHelper makes each video fill one page.
     */
    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(
            mContext, RecyclerView.HORIZONTAL, false
        )
        rv_video.layoutManager = linearLayoutManager
        horizontalVideoAdapter = HorizontalVideoAdapter(mContext).apply {
            listener = this@ChallengeVideoListFragment
        }
        pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(rv_video)
        rv_video.adapter = horizontalVideoAdapter
        horizontalVideoAdapter?.surplusPickNumProvider = this
        // Scrolling past the end loads the next page for the current tab. Pulling at the start
        // loads the previous page only when refreshEnable allows it.
        loadListener = object : LoadListener() {
            override fun onLoadMore() {
                loadNextPage()
            }

            override fun onRefresh() {
                if (refreshEnable) {
                    loadPreviousPage()
                }
            }
        }
        rv_video.addOnScrollListener(loadListener!!)
        // When scrolling stops, the thumbnail strip and the adapter's visible item follow the
        // snapped page, and the viewed item is logged.
        rv_video.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val rvPos = snapPosition
                    scrollThumbnailTo(rvPos)
                    val visiblePosition = snapPosition
                    horizontalVideoAdapter?.updateVisibleItemPosition(snapPosition)
                    // If reading the item or its nested fields throws, for example on an
                    // out-of-range position, the exception is printed and nothing is logged.
                    try {
                        val dataList = horizontalVideoAdapter?.allData
                        if (null != dataList) {
                            val data = dataList[visiblePosition] as ArticleDO?
                            if (null != data) {
                                val builder = EventBuilder()
                                    .setPageID("140")
                                    .setActionID("235")
                                // followState is 2 when the logged-in user wrote the video,
                                // otherwise the author's doIFollow value.
                                AliveAgent.logEvent(
                                    "challenge",
                                    builder.setExtra(
                                        JSONObject()
                                            .put("articleId", articleId)
                                            .put("challengeId", challengeId)
                                            .put("pickCount", data.pickNum)
                                            .put(
                                                "isEnd",
                                                if (data.challengeInfo.isEnd) 1 else 0
                                            )
                                            .put("userID", data.author.userKey)
                                            .put("pickState", data.doIPickedIt)
                                            .put("remainPick", surplusPickNum)
                                            .put(
                                                "followState",
                                                if (PrefHelper.getInstance()
                                                        .userKey == data.author.userKey
                                                ) 2 else data.author.doIFollow
                                            )
                                            .put(
                                                "haveChallengeTitle",
                                                if (challengeName.isNullOrEmpty()) 0 else 1
                                            )
                                            .toString()
                                    ).build()
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Next-page requests go to the endpoint for the list now in the strip, and only while a
     * positive cursor exists.
     */
    private fun loadNextPage() {
        if (lastArticleId > 0) {
            if (tabType == 1) {
                mPresenter.nextData(challengeId, lastArticleId)
            } else {
                mPresenter.nextLatestData(challengeId, lastArticleId)
            }
        }
    }

    /**
     * Mirror of loadNextPage using the first id as cursor.
     */
    private fun loadPreviousPage() {
        if (firstArticleId > 0) {
            if (tabType == 1) {
                mPresenter.previousData(challengeId, firstArticleId)
            } else {
                mPresenter.previousLatestData(challengeId, firstArticleId)
            }
        }
    }

    /**
     * Vertical flings on ges_layout arrive in onFling; the close button finishes the host
     * activity.
     */
    private fun setupClickListeners() {
        ges_layout.onFlingListener = this
        btn_close.setOnClickListener { activity?.finish() }
        iv_share.setOnClickListener {
            shareArticle(it)
            val builder2 = EventBuilder()
                .setPageID("140")
                .setActionID("239")
            AliveAgent.logEvent(
                "challenge",
                builder2.setExtra(JsonUtils.toJson(ChallengeArticle(challengeId, articleId))).build()
            )
        }
    }

    /**
     * Shares the snapped video. It does nothing on an empty list or a negative position. The host
     * must be a NewBaseArticleActivity, or the cast throws.
     */
    private fun shareArticle(view: View) {
        val dataList = horizontalVideoAdapter?.allData ?: return
        if (dataList.size == 0) {
            return
        }
        val position = snapPosition
        if (position < 0) {
            return
        }
        val data = dataList[position] as ArticleDO
        (mContext as NewBaseArticleActivity).onShareClick(
            view,
            data.toArticle(),
            true
        )
    }

    /**
     * Unless the bottom flag was passed, the bottom container shows only while the stored flag is
     * unset, and the flag is set on every visit, so later visits start with it hidden.
     */
    private fun initView() {
        tv_title.text = challengeName
        if (bottom) {
            bottom_container.visibility = View.VISIBLE
        } else {
            val haveShow = SpManager.getInstance().isChaBottomShown
            bottom_container.visibility = if (haveShow) View.GONE else View.VISIBLE
            SpManager.getInstance().setChaBottomShown(true)
        }
    }

    /**
     * An upward fling slides the bottom container in and logs isShow 1, but does nothing when it
     * is already visible.
     */
    override fun onFling(up: Boolean) {
        if (up) {
            if (bottom_container.getVisibility() == View.VISIBLE) {
                return
            }
            bottom_container.visibility = View.VISIBLE
            val bottomSlideIn: Animation = AnimationUtils.loadAnimation(
                mContext,
                R.anim.slide_in_from_bottom_cha
            )
            bottom_container.startAnimation(bottomSlideIn)
            val builder = EventBuilder()
                .setPageID("140")
                .setActionID("247")
            AliveAgent.logEvent(
                "challenge",
                builder.setExtra(
                    JSONObject()
                        .put("articleId", articleId)
                        .put("challengeId", challengeId)
                        .put("isShow", 1)
                        .toString()
                ).build()
            )
        } else {
            // A downward fling does nothing when the container is already gone; otherwise it
            // slides it out and logs isShow 0.
            if (bottom_container.getVisibility() == View.GONE) {
                return
            }
            val bottomSlideOutAnim: Animation = AnimationUtils.loadAnimation(
                mContext,
                R.anim.slide_out_to_bottom_cha
            )
            bottomSlideOutAnim.setAnimationListener(object :
                Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                // GONE is set only when the slide-out ends, so the view stays drawn while it
                // animates.
                override fun onAnimationEnd(animation: Animation?) {
                    bottom_container.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            bottom_container.startAnimation(bottomSlideOutAnim)
            val builder = EventBuilder()
                .setPageID("140")
                .setActionID("247")
            AliveAgent.logEvent(
                "challenge",
                builder.setExtra(
                    JSONObject()
                        .put("articleId", articleId)
                        .put("challengeId", challengeId)
                        .put("isShow", 0)
                        .toString()
                ).build()
            )
        }
    }

    /**
     * Shows the dialog that explains how to get picks back. Its share button shares the snapped
     * video.
     */
    override fun onHowRetrievePick() {
        val dialog = HowPickDialog(mContext)
        dialog.setOnShareClickListener {
            shareArticle(it)
            val builder = EventBuilder()
                .setPageID("140")
                .setActionID("237")
            AliveAgent.logEvent("challenge", builder.build())
        }
        dialog.listener = object : HowPickDialog.Listener {
            // Logs the dialog result with the snapped video's pick state; it returns early if
            // there is no adapter, no data or no valid position.
            override fun onResult(shared: Int) {
                val adapter = horizontalVideoAdapter ?: return
                val dataList = adapter.allData ?: return
                if (dataList.size == 0) {
                    return
                }
                val position = snapPosition
                if (position < 0) {
                    return
                }
                val data = dataList[position] as ArticleDO
                val builder = EventBuilder()
                    .setPageID("140")
                    .setActionID("236")
                AliveAgent.logEvent(
                    "challenge",
                    builder.setExtra(
                        JSONObject()
                            .put("articleId", articleId)
                            .put("challengeId", challengeId)
                            .put("pickState", data.doIPickedIt)
                            .put("remainPick", surplusPickNum)
                            .put("shareState", shared)
                            .toString()
                    ).build()
                )
            }
        }
        dialog.show()
    }

    override fun onLike(like: Boolean, articleId: Int) {
        mPresenter.doLike(like, articleId)
    }

    /**
     * A tap in the strip already shown only scrolls to that item. A tap in the other strip loads
     * that strip's list into the adapter. Example: while tabType is 2, tapping item 3 in the
     * popular strip shows the popular list at 3, clears the newest selection, sets tabType to 1
     * and resets the cursors.
     */
    override fun onSelect(position: Int, type: Int) {
        if (type == tabType) {
            rv_video.scrollToPosition(position)
            horizontalVideoAdapter?.updateVisibleItemPosition(position)
            return
        }
        if (tabType == 2) {
            horizontalVideoAdapter?.setData(moodsLayout?.getData())
            rv_video.scrollToPosition(position)
            horizontalVideoAdapter?.updateVisibleItemPosition(position)
            newestLayout?.setSelected(-1)
            tabType = 1
            resetPagingCursors()
        } else {
            horizontalVideoAdapter?.setData(newestLayout?.getData())
            rv_video.scrollToPosition(position)
            horizontalVideoAdapter?.updateVisibleItemPosition(position)
            moodsLayout?.setSelected(-1)
            tabType = 2
            resetPagingCursors()
        }
    }

    /**
     * Runs on the main thread. The pick count always takes the event's value; the toast, adapter
     * refresh and log happen only when picks were added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareResult(event: ShareEvent) {
        surplusPickNum = event.surplusPickNum
        if (event.addPickNum > 0) {
            val hint = getString(R.string.share_challenge_success, event.addPickNum)
            val toast = Toast.makeText(requireActivity(), hint, Toast.LENGTH_SHORT)
            toast.show()
            toast.setGravity(Gravity.CENTER, 0, 0)
            // Rebinds every row so pick controls show the new count.
            horizontalVideoAdapter?.notifyDataSetChanged()
            val builder = EventBuilder()
                .setPageID("140")
                .setActionID("238")
            AliveAgent.logEvent(
                "challenge",
                builder.setExtra(
                    JSONObject()
                        .put("articleId", articleId)
                        .put("challengeId", challengeId)
                        .put("addPick", event.addPickNum)
                        .toString()
                ).build()
            )
        }
    }

    /**
     * Shows the full text in a dialog at the given height; tapping a hashtag there only logs it.
     */
    override fun showAllContent(content: String, height: Int) {
        val dialog = DetailDialog(mContext)
        dialog.setContent(content)
        dialog.setHeight(height)
        dialog.onTagClickListener = object : DetailDialog.OnTagClickListener {
            override fun onTagClick(hashTag: String) {
                val builder = EventBuilder()
                    .setPageID("140")
                    .setActionID("246")
                AliveAgent.logEvent(
                    "challenge",
                    builder.setExtra(
                        JSONObject()
                            .put("articleId", articleId)
                            .put("challengeId", challengeId)
                            .put("keyword", hashTag)
                            .toString()
                    ).build()
                )
            }
        }
        dialog.show()
    }

    /**
     * Without picks, the user sees either a come-back toast, when isExceedPickLimit is set, or a
     * PickDialog that offers sharing. After the dialog the current time is stored through
     * setPickLimit.
     */
    override fun showNoPickHint() {
        if (SpManager.getInstance().isExceedPickLimit) {
            val toast = Toast.makeText(requireActivity(), R.string.tomorrow_com_again, Toast.LENGTH_SHORT)
            toast.show()
            toast.setGravity(Gravity.CENTER, 0, 0)
            val builder = EventBuilder()
                .setPageID("140")
                .setActionID("240")
            AliveAgent.logEvent(
                "challenge",
                builder.setExtra(JsonUtils.toJson(ChallengeArticle(challengeId, articleId))).build()
            )
        } else {
            val dialog = PickDialog(mContext)
            dialog.setOnShareClickListener { view ->
                shareArticle(view)
                val builder = EventBuilder()
                    .setPageID("140")
                    .setActionID("242")
                AliveAgent.logEvent(
                    "challenge",
                    builder.setExtra(JsonUtils.toJson(ChallengeArticle(challengeId, articleId))).build()
                )
            }
            dialog.show()
            SpManager.getInstance().setPickLimit(System.currentTimeMillis())
            val builder = EventBuilder()
                .setPageID("140")
                .setActionID("241")
            AliveAgent.logEvent(
                "challenge",
                builder.setExtra(JsonUtils.toJson(ChallengeArticle(challengeId, articleId))).build()
            )
        }
    }

    /**
     * Rebuilds both cursors from the list now in the adapter after a tab swap; an empty list or a
     * non-ArticleDO item gives 0, which stops paging in that direction.
     */
    private fun resetPagingCursors() {
        val dataList = horizontalVideoAdapter?.allData
        firstArticleId = (dataList?.firstOrNull() as? ArticleDO)?.articleId?.toInt() ?: 0
        lastArticleId = (dataList?.lastOrNull() as? ArticleDO)?.articleId?.toInt() ?: 0
    }

    /**
     * Moves only the strip that matches the list currently shown, since positions refer to that
     * list.
     */
    private fun scrollThumbnailTo(position: Int) {
        if (tabType == 1) {
            moodsLayout?.scrollToPosition(position)
        } else {
            newestLayout?.scrollToPosition(position)
        }
    }

    /**
     * Bundle keys that callers put in the arguments for newInstance; ARG_ABOUT is read later, in
     * setupTabs.
     */
    companion object {

        const val ARG_CHALLENGE_ID = "arg_challenge_id"
        const val ARG_ARTICLE_ID = "arg_article_id"
        const val ARG_CHALLENGE_NAME = "arg_challenge_name"
        const val ARG_SELF = "arg_self"
        const val ARG_ABOUT = "arg_about"
        const val ARG_LATEST = "arg_latest"
        const val ARG_BOTTOM = "arg_bottom"

        /**
         * The bundle is kept as the fragment's arguments, which onCreate and setupTabs read.
         */
        fun newInstance(args: Bundle): ChallengeVideoListFragment {
            return ChallengeVideoListFragment().apply { arguments = args }
        }
    }

}
