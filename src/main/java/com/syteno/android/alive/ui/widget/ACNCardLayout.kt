/*
 * Shows one of three cards for an ACN earnings summary and reports the outcome to an optional
 * listener. setData picks the card from AcnUtil.acnMeet() and from whether ACNBrief has a button
 * text, then calls select to make exactly one card visible before filling that card's text views.
 * The starter card is filled later, once ACNAgent returns the app balance. The other cards are
 * filled straight from the brief. The callback should be assigned before setData, because setData
 * reads it when it reports.
 */
package com.syteno.android.alive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torlelor.behavior.ACNAgent
import com.torlelor.behavior.IManager
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.acn.ACNBrief
import com.syteno.android.alive.util.AcnUtil
import com.syteno.android.alive.util.TtcUtil
import java.math.BigDecimal
import org.slf4j.LoggerFactory

class ACNCardLayout : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Only this constructor inflates the layout, and the one-argument constructor reaches it
        // by delegation, so the card ids looked up later exist in both cases.
        FrameLayout.inflate(context, R.layout.layout_acn_card, this)
    }

    private val logger = LoggerFactory.getLogger(ACNCardLayout::class.java)

    /**
     * Receives activate=false with the formatted balance after a successful balance fetch, or
     * activate=true as soon as the non-starter path is taken.
     */
    var callback: OnAcnCallback? = null

    interface OnAcnCallback{
        fun onAcnResult(activate:Boolean, balance:String? = null)
    }

    /**
     *@param type: 1 shows acn_card_starter
     *             2 shows acn_card_0
     *             3 shows acn_card_x
     */
    fun select(type: Int) {
        // Any type other than 1, 2 or 3 leaves every card's visibility as it was.
        when (type) {
            1 -> {
                findViewById<View>(R.id.acn_card_starter).visibility = View.VISIBLE
                findViewById<View>(R.id.acn_card_0).visibility = View.INVISIBLE
                findViewById<View>(R.id.acn_card_x).visibility = View.INVISIBLE
            }
            2 -> {
                findViewById<View>(R.id.acn_card_starter).visibility = View.INVISIBLE
                findViewById<View>(R.id.acn_card_0).visibility = View.VISIBLE
                findViewById<View>(R.id.acn_card_x).visibility = View.INVISIBLE

            }
            3 -> {
                findViewById<View>(R.id.acn_card_starter).visibility = View.INVISIBLE
                findViewById<View>(R.id.acn_card_0).visibility = View.INVISIBLE
                findViewById<View>(R.id.acn_card_x).visibility = View.VISIBLE
            }
        }
    }

    fun setData(data: ACNBrief?) {
        // A null brief changes nothing, not even the visible card, and fires no callback.
        if (data == null) {
            return
        }
        if(AcnUtil.acnMeet()) {
            // The starter card is shown right away, while its text views keep their previous
            // values until the asynchronous balance call succeeds.
            select(1)
            ACNAgent.getAppBalance(object : IManager.BalanceCallback {
                override fun success(balance: BigDecimal) {
                    val balanceStr:String = AcnUtil.format(balance)
                    findViewById<TextView>(R.id.tv_money1)?.text = balanceStr
                    // Multiplies before truncating: with a ratio of 2, a balance of 12.7 gives
                    // 25.4, shown as 25.
                    findViewById<TextView>(R.id.tv_dollar1)?.text =
                        context.getString(
                            R.string.acn_dollar, balance.multiply(BigDecimal(TtcUtil.ratio())).toInt()
                        )
                    callback?.onAcnResult(false, balanceStr)
                }
                // On failure the message is only logged, so no callback fires and the starter card
                // keeps its old text.
                override fun error(msg: String) {
                    logger.error(msg)
                }
            })
        }else{
            logger.info("data.acnEarn.buttonText: {}", data.acnEarn?.buttonText)
            // Reports activate=true before either card is filled.
            callback?.onAcnResult(true)
            // This is also true when acnEarn itself is null, so a missing earn block falls through
            // to the estimated-reward card.
            if(data.acnEarn?.buttonText==null) {
                select(3)

                findViewById<TextView>(R.id.tv_title3).text = data.estimatedReward?.title
                findViewById<TextView>(R.id.tv_money3).text = data.estimatedReward?.estimatedRewards
                findViewById<TextView>(R.id.tv_dollar3).text = context.getString(
                    R.string.acn_dollar,
                    TtcUtil.ratio() * (data.estimatedReward?.estimatedRewards?.toDoubleOrNull()?.toInt() ?: 0)
                )
                findViewById<TextView>(R.id.tv_see_detail3).text = data.estimatedReward?.buttonText
            }else{
                select(2)
                findViewById<TextView>(R.id.tv_title2).text = data.acnEarn?.title
                findViewById<TextView>(R.id.tv_money2).text = context.getString(R.string.rewards_acn, data.acnEarn?.earn)
                findViewById<TextView>(R.id.tv_dollar2).text = context.getString(
                    R.string.acn_dollar,
                    TtcUtil.ratio() * (data.acnEarn?.earn?.toDoubleOrNull()?.toInt() ?: 0)
                )
                findViewById<TextView>(R.id.tv_see_detail2).text = data.acnEarn?.buttonText
            }
        }
    }

}
