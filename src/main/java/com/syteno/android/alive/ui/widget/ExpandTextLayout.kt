/*
 * Shows text clamped to MAX_LINES lines with expand and collapse controls, plus a
 * ChallengeMaterialLayout that is visible only while the text is expanded. setChallengeInfo keeps
 * the info and passes it to the material layout. setText puts the text in tv_content and runs
 * updateExpandState on the next pre-draw pass, once the line count is known. The expand click
 * lifts the line cap, swaps the controls, shows the material if it has data and logs an event.
 * hasData is read at that pre-draw pass, so info set later changes the controls only after another
 * setText.
 */
package com.syteno.android.alive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.view.ViewTreeObserver
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.ChallengeEnd
import com.syteno.android.alive.util.JsonUtils

class ExpandTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Line cap while collapsed, and the line count above which the expand control is offered.
         */
        const val MAX_LINES = 2
    }

    /**
     * Used only to build the expand-click event; while null, expanding logs nothing.
     */
    private var challengeInfo:ChallengeInfo? =null
    init {

        FrameLayout.inflate(context, R.layout.layout_expand_text, this)

        // Both controls start hidden because the line count is unknown until updateExpandState
        // runs after layout.
        hideExpandControls()
        setupClickListeners()
    }

    private fun hideExpandControls() {
        findViewById<TextView>(R.id.tv_expand).visibility = View.GONE
        findViewById<TextView>(R.id.tv_collapse).visibility = View.GONE
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tv_expand).setOnClickListener {
            // Int.MAX_VALUE removes the cap, so the TextView shows every line.
            findViewById<TextView>(R.id.tv_content).maxLines = Int.MAX_VALUE
            findViewById<TextView>(R.id.tv_expand).visibility = View.GONE
            findViewById<TextView>(R.id.tv_collapse).visibility = View.VISIBLE


            // Material with no data stays hidden even when expanded.
            if (findViewById<ChallengeMaterialLayout>(R.id.material_layout_in_text).hasData()) {
                findViewById<ChallengeMaterialLayout>(R.id.material_layout_in_text).visibility = View.VISIBLE
            }
            // Inside run, challengeId and isEnd come from the stored info, with isEnd sent as 1 or
            // 0; the fixed page and action ids go with every event.
            challengeInfo?.run{
                AliveAgent.logEvent("challenge",
                    EventBuilder().setPageID("142").setActionID("218").setExtra(
                        JsonUtils.toJson(
                            ChallengeEnd(challengeId, if(isEnd)1 else 0)
                        )
                    ).build())
            }
        }

        findViewById<TextView>(R.id.tv_collapse).setOnClickListener {
            // Collapsing restores the cap; the material is hidden again only if it has data,
            // because without data it was never shown.
            findViewById<TextView>(R.id.tv_content).maxLines = MAX_LINES
            findViewById<TextView>(R.id.tv_expand).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_collapse).visibility = View.GONE


            if (findViewById<ChallengeMaterialLayout>(R.id.material_layout_in_text).hasData()) {
                findViewById<ChallengeMaterialLayout>(R.id.material_layout_in_text).visibility = View.GONE
            }

        }
    }

    /**
     * Needs a finished layout, since lineCount is 0 before the first layout pass. Example: 3 lines
     * are capped to 2 and get the expand control; 1 line with material data still gets the control
     * so the material can be revealed.
     */
    private fun updateExpandState() {
        val tvContent = findViewById<TextView>(R.id.tv_content)
        // Controls are dropped only when the text fits and there is no material to reveal.
        if (tvContent.lineCount <= MAX_LINES && !findViewById<ChallengeMaterialLayout>(R.id.material_layout_in_text).hasData()) {
            // 不需要展开按钮
            findViewById<TextView>(R.id.tv_expand).visibility = View.GONE
            findViewById<TextView>(R.id.tv_collapse).visibility = View.GONE
        } else {
            // 需要展开按钮
            findViewById<TextView>(R.id.tv_content).maxLines = MAX_LINES
            findViewById<TextView>(R.id.tv_expand).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_collapse).visibility = View.GONE
        }
    }


    /**
     * The material layout gets the data at once, but the controls reflect it only after the next
     * setText.
     */
    fun setChallengeInfo(challengeInfo: ChallengeInfo){
        this.challengeInfo = challengeInfo
        findViewById<ChallengeMaterialLayout>(R.id.material_layout_in_text).setData(challengeInfo)
    }

    fun setText(text: CharSequence) {
        findViewById<TextView>(R.id.tv_content).text = text
        // 在布局完成后检查是否需要展开按钮
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                updateExpandState()
                return false
            }
        })
    }
}
