/*
 * Shows the user's power score, a level rank bar and the privileges of a chosen level, and loads
 * upgrade data when the score moves into a higher level. onViewCreated sets up the privilege grid
 * and click listeners, then asks the presenter for influence data. The view callbacks
 * displayPower, displayPart and upgrade all pass through bindRankData, which stores the latest
 * Data10013 in influenceData and binds the rank views. cardChange compares the level reached by
 * that stored power with the level reached by a new score, and only a higher level calls
 * loadUpgradeInfo. Tapping a level in the rank view fills the privilege adapter through
 * MyOnRankClickListener.
 */
package com.syteno.android.alive.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.MyInfluencePresenter
import com.syteno.android.alive.contract.view.MyInfluenceView
import com.syteno.android.alive.model.influence.PowerUpgradeInfo
import com.syteno.android.alive.repository.data.DO.response.Data10013
import com.syteno.android.alive.repository.data.DO.response.Data10016
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard
import com.syteno.android.alive.repository.data.DO.response.power.PowerLevel
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.adapter.PrivilegeAdapter
import com.syteno.android.alive.ui.dialog.PowerUpgradeDialog
import com.syteno.android.alive.ui.widget.RankView
import com.syteno.android.alive.util.EffectHelper
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_my_influence.*
import kotlin.math.abs

class MyInfluenceFragment : BaseMvpFragment<MyInfluencePresenter>(), MyInfluenceView {
    private var privilegeAdapter: PrivilegeAdapter? = null
    /**
     * Last data bound by bindRankData. cardChange uses its power as the baseline and returns early
     * while it is still null.
     */
    private var influenceData: Data10013? = null
    private var upgradeCard: PowerCard? = null
    private fun loadInfluence() {
        mPresenter!!.loadMyInfluence()
    }

    private fun loadUpgradeInfo() {
        mPresenter!!.loadMyInfluenceForUpgrade()
        EffectHelper.updateEffectLibrary()
    }

    private fun setupRecyclerView() {
        privilegeAdapter = PrivilegeAdapter(mContext)
        rv_privilege.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_privilege.adapter = privilegeAdapter
    }

    private fun initView() {
        appbar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // AppBarLayout reports an offset of 0 when fully expanded and a negative offset
                // while collapsing, so the alpha fades out as it collapses. For example, a height
                // of 400 and an offset of -100 give (400 - 100) / 400 = 0.75.
                val totalScrollRind = appBarLayout.getHeight().toFloat()
                ll_collapse?.alpha = (totalScrollRind - abs(i)) / totalScrollRind
            }


        })
        iv_rank_help.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Intents.toInfluenceIntroduce(mContext)
                AliveAgent.logEvent("power", EventBuilder().setPageID("132").setActionID("184").build())
            }


        })
        tv_boost.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Intents.toAchievement(mContext, false)
                AliveAgent.logEvent("power", EventBuilder().setPageID("132").setActionID("268").build())
            }


        })
    }

    override fun cardChange(position: Int, powerCard: PowerCard, data: Data10016) {
        // The new score is shown before the null check, so the text and rank view update even
        // before any influence data is bound.
        tv_rank.setText(data.powerScore.toString())
        view_rank.setScore(data.powerScore)
        if (influenceData == null) {
            return
        }
        val levels = influenceData!!.powerLeveList
        // With thresholds 0, 100 and 300 and a stored power of 150, the current index is 1. A new
        // score of 320 gives index 2 and loads upgrade info, while 250 gives index 1 and does
        // nothing.
        val currentLevel = findLevelIndex(levels, influenceData!!.power)
        val newLevel = findLevelIndex(levels, data.powerScore)
        if (currentLevel < newLevel) {
            loadUpgradeInfo()
        }
    }

    override fun displayPart(data: Data10013) {
        bindRankData(data)
    }

    override fun displayPower(data: Data10013) {
        bindRankData(data)
        // When the fragment is opened with ARG_UPGRADE true, it runs the same scroll-and-expand
        // action as the dialog's more button once the data is bound.
        if (arguments!!.getBoolean(ARG_UPGRADE, false)) {
            moreListener.onMore()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request and result codes are ignored. The reload happens only when either preference
        // value is non-null.
        val celebrity = PrefHelper.getInstance().getProfileLargePicPath() != null || PrefHelper.getInstance().getEmailVerify() != null
        if (celebrity) {
            loadInfluence()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_influence, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        initView()
        loadInfluence()
    }

    fun refreshCard() {
        if (upgradeCard != null) {
            // Marks the card with status 3 and reloads with argument 2. upgradeCard is cleared in
            // both branches, so a repeated call does nothing until it is set again.
            upgradeCard!!.status = 3
            mPresenter!!.loadMyInfluence(2)
        }
        upgradeCard = null
    }

    override fun upgrade(data: Data10013) {
        bindRankData(data)
        showUpgradeDialog(data)
    }

    private fun showUpgradeDialog(data: Data10013) {
        val levels = data.powerLeveList
        // Picks the highest level that data.power reaches. If the power is below every threshold,
        // the index falls back to 0, which is the first level.
        val newLevel = levels[findLevelIndex(levels, data.power)]
        // The privilege count is 0 when the level has no privilege list. Otherwise it is the size
        // of that list.
        val info = PowerUpgradeInfo(newLevel.levelPower, newLevel.name, newLevel.icon, newLevel.lv, if ((newLevel.powerPrivileges == null)) 0 else newLevel.powerPrivileges.size, newLevel.powerPrivileges)
        PowerUpgradeDialog(mContext).setInfo(info).setOnMoreListener(moreListener).show()
    }

    private fun bindRankData(data: Data10013) {
        influenceData = data
        tv_rank.setText(data.power.toString())
        view_rank.setData(data.power, data.powerLeveList, MyOnRankClickListener(data))
    }

    // Index of the highest level whose required power is reached, or 0 if none is.
    private fun findLevelIndex(level: List<PowerLevel>, power: Int): Int {
        // The scan runs from the top level down and uses >=, so a power exactly equal to a
        // threshold counts as reaching it. With thresholds 0, 100 and 300, a power of 300 returns
        // 2.
        for (i in level.size - 1 downTo 0) {
            if (power >= level[i].levelPower) {
                return i
            }
        }
        return 0
    }

    /**
     * A new listener is built on each bind and holds that snapshot of the data. Its enable check
     * therefore uses the power from the last bind, not a newer score passed to cardChange.
     */
    inner class MyOnRankClickListener(val data: Data10013) : RankView.OnRankClickListener {
        
        override fun onRankClick(powerLevel: PowerLevel, manual: Boolean) {
            val enable = data.power >= powerLevel.levelPower
            privilegeAdapter?.enable = enable
            privilegeAdapter?.level = powerLevel.lv
            privilegeAdapter?.setData(powerLevel.powerPrivileges)
            // The shade is shown over the privileges of a level the stored power has not reached,
            // and hidden once it is reached.
            view_shade.setVisibility(if (enable) View.GONE else View.VISIBLE)
            tv_unlock_privilege.setText(getString(R.string.reach_power, powerLevel.levelPower))
            // Only taps the rank view marks as manual are logged as an event.
            if (manual) {
                AliveAgent.logEvent("power", EventBuilder().setPageID("132").setActionID("186").build())
            }
        }
    }

    private val moreListener = object : PowerUpgradeDialog.OnMoreListener {
        override fun onMore() {
            // Scrolls the privilege grid to position 5 and expands the app bar. The safe calls
            // skip either step when its view reference is null.
            rv_privilege?.smoothScrollToPosition(5)
            appbar_layout?.setExpanded(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val ARG_UPGRADE: String = "arg_upgrade"
        /**
         * The args bundle becomes the fragment's arguments, and displayPower reads ARG_UPGRADE
         * from it.
         */
        fun newInstance(args: Bundle?): MyInfluenceFragment {
            val fragment = MyInfluenceFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
