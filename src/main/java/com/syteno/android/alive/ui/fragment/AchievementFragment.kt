/*
 * Shows the user's power level, ACN balance, rank and a list of power cards, acting as the view
 * side of an MVP presenter. Once the view exists it wires click handlers, a rewarded-video ad, the
 * card list and pull-to-refresh, then asks the presenter to load data; results come back through
 * display or onLoadError. Card actions from the adapter arrive through the OnCardClickListener
 * methods, and receive and ad-watch requests go on to the presenter, whose answers land in
 * cardChange and onAdWatchResult. Watching an ad is split in two: onWatchAD stores the card and
 * position, and the reward callback later reads them in watchAd.
 */
package com.syteno.android.alive.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.torlelor.behavior.ui.ACNAdsRewardVideo
import com.torlelor.behavior.ui.ACNRewardCallback
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.AchievementPresenter
import com.syteno.android.alive.contract.view.AchievementView
import com.syteno.android.alive.model.influence.PowerUpgradeInfo
import com.syteno.android.alive.repository.data.DO.response.Data10016
import com.syteno.android.alive.repository.data.DO.response.Data10020
import com.syteno.android.alive.repository.data.DO.response.acn.ACNBrief
import com.syteno.android.alive.repository.data.DO.response.acn.PowerRankBrief
import com.syteno.android.alive.repository.data.DO.response.power.PowerBrief
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard
import com.syteno.android.alive.repository.data.DO.response.power.PowerLevel
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.UpgradePush
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.activity.ProfileSettingsActivity
import com.syteno.android.alive.ui.adapter.NoMoreView
import com.syteno.android.alive.ui.adapter.PowerCardAdapter
import com.syteno.android.alive.ui.adapter.viewholder.OnCardClickListener
import com.syteno.android.alive.ui.dialog.MyAcnDialog
import com.syteno.android.alive.ui.dialog.CardDialog
import com.syteno.android.alive.ui.dialog.PowerUpgradeDialog
import com.syteno.android.alive.ui.widget.ACNCardLayout
import com.syteno.android.alive.ui.widget.ItemAnimator.MyItemAnimator
import com.syteno.android.alive.util.EffectHelper
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.MessageTypeHelper
import com.syteno.android.alive.util.TtcUtil
import com.syteno.android.alive.util.UserUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.fragment_achievement.*
import org.jetbrains.anko.setTextResource
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AchievementFragment : BaseMvpFragment<AchievementPresenter>(), AchievementView, OnCardClickListener, ACNCardLayout.OnAcnCallback {
    private val logger: Logger = LoggerFactory.getLogger(AchievementFragment::class.java)

    /**
     * Created in setupRecyclerView, so it is null before onViewCreated and every ?. call on it
     * does nothing until then.
     */
    private var cardAdapter: PowerCardAdapter? = null
    /**
     * Set by setupRewardVideo and cleared in onDestroyView; the ad callbacks compare their own
     * instance against this field, so an ad left over from an earlier view does nothing.
     */
    private var rewardVideo: ACNAdsRewardVideo? = null
    /**
     * Together with pendingPosition, set by onWatchAD before an ad is requested and read by
     * watchAd when the reward arrives; neither is cleared afterwards, so a reward always refers to
     * the last card tapped.
     */
    private var pendingCard: PowerCard? = null
    private var pendingPosition: Int? = null
    /**
     * Defaults to true and is overwritten from the arguments in onCreate.
     */
    private var expand = true

    companion object {
        const val EXTRA_EXPAND = "extra_expand"

        /**
         * The flag goes into the arguments bundle so it survives fragment recreation; onCreate
         * reads it back.
         */
        fun newInstance(expand: Boolean): AchievementFragment {
            return AchievementFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_EXPAND, expand)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses !! on arguments, so a fragment created without newInstance (no arguments bundle)
        // throws here.
        expand = arguments!!.getBoolean(EXTRA_EXPAND)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_achievement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupRewardVideo()
        setupRecyclerView()
        setupRefresh()
        // The adapter is built before requestData, so display always finds cardAdapter set when
        // the presenter answers.
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, callbacks from the old ad instance fail the identity check, and onResume and
        // onPause skip the ad.
        rewardVideo = null
    }

    private fun initView() {
        iv_grade.setOnClickListener {
            Intents.toMyInfluence(mContext)
            AliveAgent.logEvent("achievement", EventBuilder()
                .setPageID("145")
                .setActionID("262")
                .build())
        }

        view_acn_card.setOnClickListener {
            Intents.toACNDetail(mContext)
        }

        // The stored level indexes six local drawables; a level outside 0..5 leaves the image as
        // it is, and bindPowerBrief later loads the server background into the same view.
        val level = PrefHelper.getInstance().userLevel
        val levelResArray = arrayOf(R.drawable.user_achivement_level_0, R.drawable.user_achivement_level_1, R.drawable.user_achivement_level_2,
                                R.drawable.user_achivement_level_3, R.drawable.user_achivement_level_4, R.drawable.user_achivement_level_5)
        if(level >= 0 && level < levelResArray.size){
            iv_current_power.setImageResource(levelResArray[level])
        }

        bindProfile()
        setupAppBar()
        setupInfluenceClick()
    }


    private fun setupAppBar() {
        // Collapses at once, without animation, when the fragment was created with expand set to
        // false.
        if (!expand) {
            appbar_layout.setExpanded(false, false)
        }
        ll_power_container_root.setOnClickListener {
            Intents.toMyInfluence(mContext)
            AliveAgent.logEvent("achievement", EventBuilder()
                .setPageID("145")
                .setActionID("263")
                .build())
        }

        // The offset i is 0 when fully expanded and minus totalScrollRange when fully collapsed;
        // with a range of 300, i = -300 shows the compact power strip, and any other offset hides
        // it. This listener only ever hides the ACN strip. Refresh stays enabled only at i >= 0,
        // so the pull gesture works only while the bar is fully open.
        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { it, i ->
            val cur = Math.abs(i)
            if (cur == it.totalScrollRange) {
                ll_power_container_root.visibility = View.VISIBLE
            } else {
                ll_acn_container_root.visibility = View.GONE
                ll_power_container_root.visibility = View.GONE
            }

            swipe_refresh_layout.isEnabled = i >= 0
        })
    }


    private fun requestData() {
        mPresenter.loadData()
    }


    private fun bindProfile() {
        GlideApp.with(this)
            .load(PrefHelper.getInstance().profileLargePicPath)
            .circleCrop()
            .placeholder(R.drawable.ic_default_user)
            .into(iv_profile)
        tv_name.text = PrefHelper.getInstance().userName
        view_acn_card.callback = this
    }

    private fun setupRewardVideo() {
        val reward = ACNAdsRewardVideo()
        // The context must be an Activity, since the ad is initialised with a cast to one.
        reward.init(mContext as Activity, getString(R.string.video_ad_unit_id))
        reward.setRewardedCallback(object: ACNRewardCallback() {

            override fun onRewarded(type: String?, amount: Int?) {
                super.onRewarded(type, amount)
                logger.debug("onRewarded...")
                // The reward is the signal to report the stored card to the presenter.
                watchAd()
            }

            override fun onRewardedVideoAdLoaded() {
                super.onRewardedVideoAdLoaded()
                logger.debug("onRewardedVideoAdLoaded...")
                // Skips showing if this ad was replaced or cleared, or the fragment is no longer
                // attached.
                if (rewardVideo !== reward || !isAdded) return
                reward.show()
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                super.onRewardedVideoAdFailedToLoad(errorCode)
                logger.error("reward failed loaded:$errorCode")
                // Same check as on load, so no toast is raised for a stale ad or a detached
                // fragment.
                if (rewardVideo !== reward || !isAdded) return

                Toast.makeText(this@AchievementFragment.requireActivity(),"Failed to load ads or no more ads", Toast.LENGTH_SHORT).apply {
                    show()
                }
            }
        })
        rewardVideo = reward
    }

    private fun setupRefresh() {
        swipe_refresh_layout.setOnRefreshListener {
            // The spinner is turned off again by display or onLoadError.
            mPresenter.loadData()
        }
    }

    private fun setupInfluenceClick() {
        fl_list_container_root.setOnClickListener{
            Intents.toInfluence(mContext)
            AliveAgent.logEvent("achievement", EventBuilder()
                .setPageID("145")
                .setActionID("264")
                .build())
        }
    }

    private fun setupRecyclerView() {
        cardAdapter = PowerCardAdapter(mContext, this)
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        // A 300 ms change duration animates the in-place card swaps made by notifyItemChanged.
        recycler_view.itemAnimator = MyItemAnimator().apply {
            changeDuration = 300
        }
        recycler_view.adapter = cardAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads after any activity result, whatever the request or result code, as long as
        // either a profile picture path or an email-verify value is stored.
        if (PrefHelper.getInstance().profileLargePicPath != null || PrefHelper.getInstance().emailVerify != null) {
            requestData()
        }
    }

    override fun onVerify(card: PowerCard) {
        UserUtil.gotoEmailVerify(mContext)
    }

    override fun onImprove() {
        // Request code 1; the result is handled by onActivityResult, which reloads the data.
        startActivityForResult(Intent(mContext, ProfileSettingsActivity::class.java), 1)
    }

    override fun onChallenge(vararg challengeId: String) {
        if (challengeId.isNotEmpty()) {
            // Only the first id is used and it is parsed with toInt, so a non-numeric id throws
            // NumberFormatException.
            Intents.toChallengeIntro(mContext, challengeId[0].toInt())
        } else {
            Intents.toAllChallenge(mContext)
        }
    }

    /**
     * Applies the result of receiving a card: score text, list update, sticker and ACN dialogs,
     * and a possible level-up, in that order.
     */
    override fun cardChange(position: Int, powerCard: PowerCard, data: Data10016) {
        if (powerCard.cardType == 1) {
            // Only cards of type 1 with a positive added score send event 130 carrying that score.
            if(data.addPowerScore.toInt() > 0){
                val jsonObj = JsonObject()
                jsonObj.addProperty("power", data.addPowerScore)
                TtcUtil.onEvent(130, jsonObj.toString())
            }
        }

        data.powerScore?.let {
            tv_power_value.text = it.toInt().toString()
            tv_small_power_score.text = it.toInt().toString()
        }

        // With no next card, or one whose cardId is 0, the row is marked status 3 and removed;
        // otherwise the next card replaces it at the same position. For example, receiving
        // position 2 with nextPowerCard.cardId = 7 swaps row 2 in place.
        if (data.nextPowerCard==null || data.nextPowerCard!!.cardId == 0) {
            cardAdapter?.getItem(position)?.let {
                it.status = 3
            }
            cardAdapter?.remove(position)
        } else {
            cardAdapter?.allData?.set(position, data.nextPowerCard)
            cardAdapter?.notifyItemChanged(position)
        }

        // A sticker with a category name opens the card dialog and refreshes the effect library.
        if (!powerCard.stickerInfo?.categoryName.isNullOrEmpty()) {
            CardDialog(mContext, powerCard.stickerInfo).show()
            EffectHelper.updateEffectLibrary()
            AliveAgent.logEvent("achievement", EventBuilder()
                .setPageID("145")
                .setActionID("271")
                .build())
        }

        var acn = 0
        try{
            // If parsing fails, acn stays 0 and no ACN dialog is shown.
            acn = data.addACN?.toInt() ?:0
        } catch (e: Exception){
            e.printStackTrace()
        }

        if(acn > 0){
            MyAcnDialog(mContext, mContext.getString(R.string.acn_retrieve_success, data.addACN), mContext.getString(R.string.receive_acn)).show()
        }

        // A level-up overwrites the header with the new level's background, icon and score,
        // replacing the powerScore text set above.
        if (data.isLvUpgrade == 1) {
            data.newLevelInfo?.let {
                showLevelUpDialog(it)
                bindPowerLevel(it)
            }
        }
        // Checks unreceived tasks against the list as it is after this change.
        MessageTypeHelper.checkUnReceiveTask(cardAdapter?.allData)
    }

    override fun onReceive(position: Int, powerCard: PowerCard) {
        mPresenter.receive(position, powerCard)
    }

    override fun onWatchAD(position: Int, card: PowerCard) {
        pendingCard = card
        pendingPosition = position
        // The card and position must be stored first, because the reward callback only calls
        // watchAd with no arguments.
        rewardVideo?.requestAds()
    }

    @SuppressLint("CheckResult")
    private fun watchAd() {
        // Both values must be set; if onWatchAD was never called, nothing is sent.
        pendingCard?.let { card ->
            pendingPosition?.let {
                mPresenter.watchAd(it, card.cardId, card.cardType)
            }
        }
    }

    override fun onAdWatchResult(position: Int, powerCard: PowerCard?) {
        // The card is stored as given, even when it is null.
        cardAdapter?.allData?.set(position, powerCard)
        cardAdapter?.notifyItemChanged(position)
    }

    override fun onResume() {
        super.onResume()
        rewardVideo?.resume(mContext)
    }

    override fun onPause() {
        super.onPause()
        rewardVideo?.pause(mContext)
    }

    /**
     * Opens the influence page from the level-up dialog and logs action 267.
     */
    private val moreListener: PowerUpgradeDialog.OnMoreListener = object :
        PowerUpgradeDialog.OnMoreListener {
        override fun onMore() {
            Intents.toMyInfluence(mContext)

            AliveAgent.logEvent("achievement", EventBuilder()
                .setActionID("267")
                .setActionType("1")
                .setExtra(JsonUtils.toJson(UpgradePush(2))).build())
        }
    }

    private fun showLevelUpDialog(level: PowerLevel) {
        // The privilege count is 0 when the list is null.
        val info = PowerUpgradeInfo(level.levelPower, level.name, level.icon, level.lv,
                level.powerPrivileges?.size?:0, level.powerPrivileges)
        PowerUpgradeDialog(mContext)
            .setInfo(info)
            .setOnMoreListener(moreListener)
            .setCheckPower(true)
            .show()

        AliveAgent.logEvent("achievement", EventBuilder()
            .setActionID("265")
            .setExtra(JsonUtils.toJson(UpgradePush(2))).build())
    }


    private fun bindRank(brief: PowerRankBrief?) {
        // Type 0 hides the label, type 1 shows "top N" only when the rank is above 0, and type 2
        // shows the rising-stars text; a null brief or any other type leaves the label unchanged.
        when (brief?.prType) {
            0 -> {
                tv_top.visibility = View.GONE
            }
            1 -> {
                // Reaching this branch means brief was non-null, since a null brief gives a null
                // prType.
                brief!!.rank.let {
                    if (it > 0) {
                        tv_top.visibility = View.VISIBLE
                        tv_top.text = mContext.getString(R.string.topN, it)
                    }
                }
            }
            2 -> {
                tv_top.visibility = View.VISIBLE
                tv_top.text = mContext.getString(R.string.rising_stars)
            }
        }
    }

    override fun display(data: Data10020) {
        MessageTypeHelper.checkUnReceiveTask(data.powerCardList)
        bindPowerBrief(data.powerBrief)
        bindAcn(data.acnBrief)
        bindRank(data.powerRankBrief)

        // The footer is added only once, because later calls find footerCount already above 0.
        if (cardAdapter != null && cardAdapter!!.footerCount == 0) {
            cardAdapter!!.addFooter(NoMoreView())
        }

        cardAdapter?.setData(data.powerCardList)

        swipe_refresh_layout.isRefreshing = false
    }

    override fun onLoadError() {
        swipe_refresh_layout.isRefreshing = false
    }

    private fun bindPowerBrief(brief: PowerBrief?) {
        GlideApp.with(this)
            .load(brief?.currentLvBackgroundUrl)
            .into(iv_current_power)
        // A null brief makes the text the string "null".
        tv_power_value.text = brief?.currentPowerScore.toString()
        GlideApp.with(this)
            .load(brief?.currentLvIconUrl)
            .into(iv_small_power_level)
        tv_small_power_score.text = brief?.currentPowerScore.toString()
    }

    private fun bindPowerLevel(level: PowerLevel) {
        GlideApp.with(this)
            .load(level.backgroundUrl)
            .into(iv_current_power)
        tv_power_value.text = level.levelPower.toString()
        GlideApp.with(this)
            .load(level.icon)
            .into(iv_small_power_level)
        tv_small_power_score.text = level.levelPower.toString()
    }

    /**
     * Called by view_acn_card, which gets this fragment as its callback in bindProfile.
     */
    override fun onAcnResult(activate: Boolean, balance: String?) {
        if(activate){
            tv_small_acn.setTextResource(R.string.activate)
        } else {
            tv_small_acn.text = balance
        }
    }

    private fun bindAcn(brief: ACNBrief?) {
        // The card view reports its outcome back through onAcnResult.
        view_acn_card.setData(brief)
    }
}
