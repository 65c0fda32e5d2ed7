/*
 * This MVP fragment shows an award summary and two binding buttons, one for email verification and
 * one for a wallet connection. onViewCreated reads the bound wallet address from ACNAgent, sets
 * the wallet button, attaches the click handlers and then asks the presenter to load data. The
 * presenter sends the data back through display. onStart reads the email state again each time the
 * fragment starts. Wallet binding is started through ACNAgent.bindApp, and onActivityResult
 * receives the outcome, updates the button and syncs the returned address through TtcUtil.
 */
package com.syteno.android.alive.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.torlelor.behavior.ACNAgent
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.ACNAwardPresenter
import com.syteno.android.alive.contract.view.ACNAwardView
import com.syteno.android.alive.repository.data.DO.response.Data10021
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.util.AcnUtil
import com.syteno.android.alive.util.TtcUtil
import com.syteno.android.alive.util.UserUtil
import kotlinx.android.synthetic.main.fragment_acn_award.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ACNAwardFragment : BaseMvpFragment<ACNAwardPresenter>(), ACNAwardView {

    private val log: Logger = LoggerFactory.getLogger(ACNAwardFragment::class.java)
    /**
     * Matches the wallet button's displayed state. Only updateTtcBinding writes it, and the click
     * listener reads it to decide whether to start binding.
     */
    private var ttcBound = false

    companion object {
        const val APP_ICON_URL =
            "https://media-host.example/oregon-1/resource/icon_1567150939.png"
    }

    private fun requestData() {
        mPresenter.loadData()
    }

    private fun refreshEmailBinding(){
        val state = PrefHelper.getInstance().emailState
        // Only an emailState of exactly 1 counts as verified. Any other value shows the verify
        // button.
        val bindDone = state == 1

        if(bindDone){
            btn_bind.textResource = R.string.verified
            btn_bind.backgroundResource = R.drawable.bg_bound
            btn_bind.textColorResource = R.color.text_color_light_gray2
        }else{
            btn_bind.textResource = R.string.goto_verify
            btn_bind.backgroundResource = R.drawable.follow_bg
            btn_bind.textColorResource = R.color.white
        }

        // The listener captures bindDone when this method runs, so a click acts on the state read
        // at the most recent onStart.
        btn_bind.setOnClickListener {
            if(!bindDone){
                UserUtil.gotoEmailVerify(mContext)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_acn_award, container, false)
    }

    override fun onStart() {
        super.onStart()
        log.debug("onStart")

        // Refreshing here picks up an email verification finished on another screen when the user
        // comes back.
        refreshEmailBinding()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWalletBinding()
        initView()

        // Called last because display writes into the views that were set up above.
        requestData()
    }


    private fun setupWalletBinding(){
        val walletAddress = ACNAgent.getBoundWalletAddress()
        log.debug("walletAddress: {}", walletAddress)

        // A null address and an empty address both count as unbound.
        val isBound = !walletAddress.isNullOrEmpty()
        updateTtcBinding(isBound)

        btn_ttc_bind.setOnClickListener {

            // Once bound, a click only logs, so no unbinding path exists.
            if(ttcBound){
                log.debug("不支持解绑")
            }else{
                ACNAgent.bindApp(this, APP_ICON_URL, 100)
            }
        }
    }

    private fun initView() {
        tv_see_detail.setOnClickListener {
            log.info("detail click")
            Intents.toACNIntroDetail(mContext)
        }

    }

    override fun display(data: Data10021) {

        val award =  AcnUtil.convert(data.acnBrief)

        tv_title.text = award.title

        tv_name.text = award.money

        // A null or non-numeric money gives 0, and a decimal is truncated. For example, with ratio()
        // returning 2, "25" shows 50.
        tv_dollar.text = getString(R.string.acn_dollar, (award.money?.toDoubleOrNull()?.toInt() ?: 0) * TtcUtil.ratio())

        tv_navigate.text = award.description
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        log.info("resultCode=$requestCode")
        // A null result Intent ends handling, whatever the result code is. Only RESULT_OK is acted
        // on below.
        data ?: return
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A missing bind_state defaults to false, which takes the failure branch.
                val bindState = data.getBooleanExtra("bind_state",false)
                val reward = data.getIntExtra("bind_reward",0)
                val rewardSymbol = data.getStringExtra("bind_reward_symbol")
                val walletAddress = data.getStringExtra("wallet_address")
                // 绑定成功

                if(bindState){
                    val toast: Toast = Toast.makeText(requireActivity(),"绑定成功",Toast.LENGTH_LONG)
                    toast.show()
                    updateTtcBinding(true)
                    // The wallet address from the result is synced only on success. It may be null
                    // if the extra is absent.
                    TtcUtil.syncACN(walletAddress)
                }else{
                    val errMsg = data.getStringExtra("error_msg")
                    log.error("errMsg: $errMsg")
                    // The failure toast appears only when error_msg is present and not empty.
                    // Otherwise the failure is only logged.
                    if(!errMsg.isNullOrEmpty()){
                        val toast: Toast = Toast.makeText(requireActivity(),errMsg, Toast.LENGTH_LONG)
                        toast.show()
                    }

                }
            }
        }
    }


    /**
     * Sets the flag and the button's text, background and colour together, so the click logic and
     * the display stay in step.
     */
    private fun updateTtcBinding(bind: Boolean){
        ttcBound = bind
        if(bind){
            btn_ttc_bind.textResource = R.string.connected
            btn_ttc_bind.backgroundResource = R.drawable.bg_bound
            btn_ttc_bind.textColorResource = R.color.text_color_light_gray2
        }else{
            btn_ttc_bind.textResource = R.string.connect
            btn_ttc_bind.backgroundResource = R.drawable.follow_bg
            btn_ttc_bind.textColorResource = R.color.white
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
