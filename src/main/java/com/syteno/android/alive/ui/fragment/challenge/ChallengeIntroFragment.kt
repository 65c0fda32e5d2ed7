/*
 * Shows a challenge's intro screen: it loads the challenge by id through the presenter, then fills
 * the header, builds the tab pager and logs analytics events. onCreate reads the id from the
 * arguments, and onViewCreated attaches the app bar listener and click handlers before it requests
 * data. The presenter's display callback stores the response that the join handler, share handler
 * and page listener read later. Tabs depend on whether the challenge has ended: there are two tabs
 * once it has ended and three before that, and the requested starting tab is shifted to match.
 */
package com.syteno.android.alive.ui.fragment.challenge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.ChallengeIntroPresenter
import com.syteno.android.alive.contract.view.ChallengeIntroView
import com.syteno.android.alive.repository.data.DO.response.Data10226
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.ChallengeEndJoinCount
import com.syteno.android.alive.studio.model.UploadEntry
import com.syteno.android.alive.ui.activity.BaseActivity
import com.syteno.android.alive.ui.activity.NewBaseArticleActivity
import com.syteno.android.alive.ui.adapter.base.ViewPagerAdapter
import com.syteno.android.alive.ui.fragment.LatestFragment
import com.syteno.android.alive.ui.fragment.ListFragment
import com.syteno.android.alive.ui.fragment.MoodsFragment
import com.syteno.android.alive.util.ChallengeTimeHelper
import com.syteno.android.alive.util.JsonUtils
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_challenge_intro.*
import org.json.JSONObject

class ChallengeIntroFragment : BaseMvpFragment<ChallengeIntroPresenter>(), ChallengeIntroView {

    private var challengeId = 0
    /**
     * Null until display runs, so the click handlers and the page listener check it before use.
     */
    private var data: Data10226? = null

    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val collapsingToolbarLayout = collapsing_toolbar ?: return@OnOffsetChangedListener
        // verticalOffset is zero when expanded and grows negative as the bar collapses, so this is
        // the height still visible; for example, a 600 px toolbar at offset -450 leaves 150.
        val height = collapsingToolbarLayout.height + verticalOffset

        // Below the scrim trigger the toolbar counts as collapsed, so the icons switch to drawable
        // level 2 and the compact title appears.
        if (height < collapsingToolbarLayout.scrimVisibleHeightTrigger) {
            iv_close.setImageLevel(2)
            iv_share.setImageLevel(2)
            tv_c_title.visibility = View.VISIBLE
        } else {
            iv_close.setImageLevel(1)
            iv_share.setImageLevel(1)
            tv_c_title.visibility = View.GONE
        }
    }

    private fun addAppBarOffsetListener() {
        appbar.addOnOffsetChangedListener(offsetListener)
    }

    private fun requestData() {
        mPresenter.loadData(challengeId)
    }

    private fun initView() {
        btn_join.setOnClickListener {
            // A user who has already participated gets a non-cancelable dialog: the positive
            // button keeps the entry and logs join 1, and the negative button starts a retake
            // through onCreateClick and logs join 0. Other users go straight to onCreateClick.
            if (data?.isParticipated() == true) {
                MaterialDialog.Builder(mContext)
                        .title(R.string.participate_title)
                        .titleGravity(GravityEnum.CENTER)
                        .content(R.string.participate_content)
                        .contentGravity(GravityEnum.CENTER)
                        .positiveText(R.string.not_now)
                        .onPositive { _, _ ->
                            val extra = JSONObject()
                            extra.put("challengeId", challengeId)
                            extra.put("join", 1)
                            AliveAgent.logEvent(
                                    "challenge",
                                    EventBuilder().setPageID("141").setActionID("224").setExtra(extra.toString()).build()
                            )
                        }
                        .negativeText(R.string.retake)
                        .onNegative { _, _ ->
                            (mContext as BaseActivity).onCreateClick(true, challengeId)
                            val extra = JSONObject()
                            extra.put("challengeId", challengeId)
                            extra.put("join", 0)
                            AliveAgent.logEvent(
                                    "challenge",
                                    EventBuilder().setPageID("141").setActionID("224").setExtra(extra.toString()).build()
                            )
                        }
                        .cancelable(false)
                        .build()
                        .show()
            } else {
                (mContext as BaseActivity).onCreateClick(true, challengeId)
            }

            // This logging runs as soon as the dialog is shown, not after the user picks a button,
            // and it is skipped if data has not arrived yet.
            if (data == null) return@setOnClickListener
            // joinState is 1 for a first join and 2 for a repeat. It becomes 3 or 4 when the saved
            // upload entry has one of the listed statuses, and 4 if that entry belongs to a
            // challenge.
            var submitType = if (data!!.isParticipated()) 2 else 1
            val savedUploadEntryUUID = PrefHelper.getInstance().savedUploadEntryUUID
            val enrtry = UploadEntry.getUploadEntry(savedUploadEntryUUID)
            if (enrtry != null) {
                if (enrtry.status == 160
                        || enrtry.status == 162
                        || enrtry.status == 161
                        || enrtry.status == 177) {
                    submitType = if (enrtry.isChallenge) 4 else 3
                }
            }
            val extra = JSONObject()
            extra.put("challengeId", challengeId)
            extra.put("joinState", submitType)
            AliveAgent.logEvent(
                    "challenge",
                    EventBuilder().setPageID("141").setActionID("222").setExtra(extra.toString()).build()
            )
        }
        iv_close.setOnClickListener { activity?.finish() }
        iv_share.setOnClickListener {
            val activity = mContext as NewBaseArticleActivity
            // Sharing and its log event happen only once challengeInfo is present; a missing
            // shareUrl is passed as an empty string.
            data?.challengeInfo?.let { challengeInfo ->
                activity.onShareClick(it, challengeInfo, data?.challengeInfo?.shareUrl ?: "")
                val extra = JSONObject()
                if (data != null && data!!.challengeInfo != null) {
                    extra.put("challengeId", data!!.challengeInfo.challengeId)
                    extra.put("isEnd", if (data!!.challengeInfo.isEnd) 1 else 0)
                    AliveAgent.logEvent(
                            "challenge",
                            EventBuilder().setPageID("141").setActionID("226").setExtra(extra.toString()).build()
                    )
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires arguments to have been set, as newInstance does; getInt yields 0 if
        // ARG_CHALLENGE_ID is absent.
        challengeId = arguments!!.getInt(ARG_CHALLENGE_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_challenge_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener and click handlers are wired before the request, so display finds the views
        // already set up.
        addAppBarOffsetListener()

        initView()

        requestData()
    }

    private fun setupTabs(data: Data10226) {
        // endTime is in seconds, so it is scaled to milliseconds for the helper.
        val isEnd = ChallengeTimeHelper.isEnd(data.challengeInfo.endTime * 1000L)

        val tabs = if (isEnd) listOf(
                ViewPagerAdapter.Item(
                        getString(R.string.moods),
                        MoodsFragment.newInstance(challengeId, data.challengeInfo.name)
                ),
                ViewPagerAdapter.Item(
                        getString(R.string.asain),
                        ListFragment.newInstance(challengeId, data.challengeInfo.endTime.toLong(), data.challengeInfo.name)
                )
        ) else listOf(
                ViewPagerAdapter.Item(
                        getString(R.string.moods),
                        MoodsFragment.newInstance(challengeId, data.challengeInfo.name)
                ),
                ViewPagerAdapter.Item(
                        getString(R.string.newest),
                        LatestFragment.newInstance(challengeId, data.challengeInfo.name)
                ),
                ViewPagerAdapter.Item(
                        getString(R.string.asain),
                        ListFragment.newInstance(challengeId, data.challengeInfo.endTime.toLong(), data.challengeInfo.name)
                )
        )
        // Each call builds a fresh adapter, so a repeated display call replaces the tab set.
        val adapter = ViewPagerAdapter(childFragmentManager, tabs)
        val viewPager = view_pager
        viewPager.adapter = adapter
        tab_layout.setupWithViewPager(viewPager)
        // ARG_ORDER indexes the three-tab layout. With two tabs the newest tab is missing, so
        // positions above 0 shift down: 2 becomes 1 and 1 becomes 0.
        var position = arguments!!.getInt(ARG_ORDER)
        if (tabs.size == 2 && position > 0) {
            position--
        }
        viewPager.setCurrentItem(position, false)
        // Joining is offered only while the challenge is still running.
        btn_join.visibility = if (isEnd) View.GONE else View.VISIBLE

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Reads the fragment's stored data rather than the setupTabs parameter, and skips
                // logging while it is null.
                val currentData = this@ChallengeIntroFragment.data
                if (currentData == null) return
                var newPosition = position
                // Maps back to the three-tab index so tabType logs the same number for the same
                // tab; in two-tab mode, position 1 is logged as 2.
                if (newPosition == 1 && tabs.size == 2) {
                    newPosition = 2
                }
                val extra = JSONObject()
                extra.put("challengeId", challengeId)
                extra.put("isEnd", if (currentData.challengeInfo.isEnd) 1 else 0)
                extra.put("tabType", newPosition)
                AliveAgent.logEvent(
                     "challenge",
                        EventBuilder().setPageID("141").setActionID("221").setExtra(extra.toString()).build()
                )
            }
        })
    }

    override fun display(data: Data10226) {
        this.data = data
        tv_c_title.text = data.challengeInfo.name
        view_challenge.setData(data)
        setupTabs(data)
        // Ended is decided here by comparing seconds directly, separately from
        // ChallengeTimeHelper. duration is the remaining seconds, negative after the end,
        // truncated to Int.
        var isEnd = data.challengeInfo.endTime - System.currentTimeMillis() / 1000L <= 0
        var duration = (data.challengeInfo.endTime - System.currentTimeMillis() / 1000L).toInt()
        AliveAgent.logEvent(
                "challenge",
                EventBuilder().setPageID("142").setActionID("217").setExtra(
                        JsonUtils.toJson(
                                ChallengeEndJoinCount(
                                        data.articleInfo.articleId.toInt(),
                                        data.challengeInfo.challengeId,
                                        if (isEnd)  1 else 0, duration, data.challengeInfo.originPartucipateNum)
                        )
                ).build()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        const val ARG_CHALLENGE_ID = "arg_challenge_id"
        const val ARG_ORDER = "arg_order"

        /**
         * The caller supplies the Bundle and must include ARG_CHALLENGE_ID; ARG_ORDER is optional
         * and defaults to the first tab.
         */
        fun newInstance(args: Bundle): ChallengeIntroFragment {
            val fragment = ChallengeIntroFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
