/*
 * Shows text limited to MAX_LINES lines, with an expand button that appears only when the text
 * needs more lines than that. Tapping the button only notifies onExpandListener; this view never
 * expands the text itself.
 */
package com.syteno.android.alive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.syteno.android.alive.R
import kotlinx.android.synthetic.main.layout_expand_black_text.view.*

class ExpandBlackTextLayout : FrameLayout {

    companion object {
        const val MAX_LINES = 2
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.layout_expand_black_text, this)
        hideExpandButton()
        setupExpandClick()
    }

    var onExpandListener: OnExpandListener? = null

    private fun hideExpandButton() {
        tv_expand.visibility = View.GONE
    }

    private fun setupExpandClick() {
        tv_expand.setOnClickListener {
            onExpandListener?.onExpand()
        }
    }

    // lineCount is 0 before the text is laid out, so this check hides the button until layout.
    // After layout, 4 lines are capped to 2 and the button is shown.
    private fun updateExpandVisibility() {
        if (tv_content.lineCount > MAX_LINES) {
            tv_content.maxLines = MAX_LINES
            tv_expand.visibility = View.VISIBLE
        } else {
            tv_expand.visibility = View.GONE
        }
    }

    fun setText(text: CharSequence) {
        tv_content.text = text

        updateExpandVisibility()

        // A one-shot pre-draw listener re-runs the check once layout has produced a real
        // lineCount. It removes itself first, and returning false cancels that frame so it is
        // redrawn with the updated state.
        this.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                this@ExpandBlackTextLayout.viewTreeObserver.removeOnPreDrawListener(this)
                this@ExpandBlackTextLayout.updateExpandVisibility()
                return false
            }
        })
    }

    interface OnExpandListener {
        fun onExpand()
    }

}
