/*
 * Shows the user's ACN balance, yesterday's reward and the reward push setting, and opens the
 * reward details. On view creation it first wires the detail row and the push switch, then shows
 * MyAcnDialog once per an SpManager flag. After that it asks ACNAgent for the balance and the
 * presenter for its data. The balance arrives by callback and is written to the balance and dollar
 * fields. display fills the reward text and switch from a Data10021, and switch changes go to the
 * presenter, whose outcome is shown through a toast in switchSuccess or switchError.
 */
package com.syteno.android.alive.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.torlelor.behavior.ACNAgent
import com.torlelor.behavior.IManager
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.ACNRewardPresenter
import com.syteno.android.alive.contract.view.ACNRewardView
import com.syteno.android.alive.repository.data.DO.response.Data10021
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.dialog.MyAcnDialog
import com.syteno.android.alive.ui.widget.MySwitchButton
import com.syteno.android.alive.util.AcnUtil
import com.syteno.android.alive.util.SpManager
import com.syteno.android.alive.util.TtcUtil

import java.math.BigDecimal

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ACNRewardFragment : BaseMvpFragment<ACNRewardPresenter>(), ACNRewardView {
    private val logger: Logger = LoggerFactory.getLogger(ACNRewardFragment::class.java)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_acn_reward, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs first because it needs the inflated view, and it sets the listeners before any data
        // arrives.
        initView()
        showMyAcnDialog()
        loadBalance()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showMyAcnDialog() {
        // The flag is set right after showing, so the dialog appears only while the flag is still
        // unset.
        if (!SpManager.getInstance().myACN) {
            val d = MyAcnDialog(mContext)
            d.show()
            SpManager.getInstance().setMyACN()
        }
    }

    private fun loadBalance() {
        ACNAgent.getAppBalance(object : IManager.BalanceCallback {
            override fun success(balance: BigDecimal) {
                logger.debug("balance: $balance")
                // The callback can arrive after the view is gone. Returning here keeps requireView
                // from throwing.
                if (view == null) return
                // The dollar line multiplies the balance by TtcUtil.ratio() and drops the fraction
                // with toInt. For example, a balance of 2.5 at ratio 3 shows 7.
                if (requireView().findViewById<TextView>(R.id.tv_balance) != null) {
                    requireView().findViewById<TextView>(R.id.tv_balance).text = AcnUtil.format(balance)
                }
                (requireView().findViewById(R.id.tv_dollar) as TextView).text = getString(R.string.acn_dollar, balance.multiply(BigDecimal(TtcUtil.ratio())).toInt())
            }

            // Failures are ignored, so the balance fields keep whatever the layout shows.
            override fun error(msg: String) {
            }
        })
        // Requested right away, independent of the balance callback.
        mPresenter.loadData()
    }

    override fun display(data: Data10021) {
        // yesterRewards is formatted as a float. The switch is on only when ACNRewardPushState
        // equals 1.
        requireView().findViewById<TextView>(R.id.tv_detail).text = getString(R.string.yesterday_plus, data.yesterRewards.toFloat())
        (requireView().findViewById(R.id.switch_button) as MySwitchButton).isChecked = data.ACNRewardPushState == 1
    }

    fun initView() {
        // Tapping the reward detail row opens the reward details.
        requireView().findViewById<RelativeLayout>(R.id.reward_detail_root).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Intents.toACNDetail(requireActivity())
            }
        })
        // Every check change, on or off, is sent to the presenter. Its outcome comes back through
        // switchSuccess or switchError.
        requireView().findViewById<MySwitchButton>(R.id.switch_button).setOnCheckedChangeListener { _, isChecked ->
            mPresenter.switchAcnNotification(isChecked)
        }
    }

    override fun switchSuccess() {
        Toast.makeText(requireActivity(), "设置成功", Toast.LENGTH_SHORT).show()
    }

    override fun switchError() {
        Toast.makeText(requireActivity(), "设置失败", Toast.LENGTH_SHORT).show()
    }
}
