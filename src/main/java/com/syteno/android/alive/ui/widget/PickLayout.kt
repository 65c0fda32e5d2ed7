/*
 * Shows a pick button that plays a pick animation, then switches to a picked view that offers the
 * next video or marks the last one. A click in any state other than STATE_PICKED or
 * STATE_PICKED_NEXT, including the initial 0, first asks the Listener whether picking is allowed.
 * It then vibrates and plays a shrink-and-restore animation on fl_pick. When the shrink half ends,
 * the layout moves to STATE_PICKED if the listener reports the last item, and otherwise to
 * STATE_PICKED_NEXT, where a click calls nextVideo. setState only toggles which child views are
 * visible.
 */
package com.syteno.android.alive.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.syteno.android.alive.R

class PickLayout : FrameLayout {
    companion object {
        const val STATE_PICK = 1
        const val STATE_PICKED_NEXT = 2
        const val STATE_PICKED = 3
    }

    /**
     * Starts at 0, which matches no constant but is handled on click like STATE_PICK.
     */
    private var state: Int = 0
    private var listener: Listener? = null
    /**
     * True from the start of a pick animation until its shrink half ends, so repeated clicks in
     * between are ignored.
     */
    private var picking = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        FrameLayout.inflate(context, R.layout.layout_pick, this)

        setupClickListener()
    }

    private fun setupClickListener() {
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (state == STATE_PICKED) {
                    // the last one.

                } else if (state == STATE_PICKED_NEXT) {
                    listener?.nextVideo()
                } else {
                    if (picking) {
                        return
                    }
                    // With no listener the pick goes ahead; a listener returning false cancels it
                    // before any vibration or animation.
                    if (listener != null && !listener!!.onPick()) {
                        return
                    }
                    picking = true
                    vibrate()
                    val animatorSet = AnimatorSet()
                    val scaleHide = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fl_pick), "scaleX", 1f, 0.5f)
                    scaleHide.duration = 300
                    scaleHide.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            picking = false
                            // Runs 300 ms in, while the restore half is still playing, so the new
                            // state's views appear as fl_pick grows back.
                            setState(if (listener?.isLast() == true) STATE_PICKED else STATE_PICKED_NEXT)
                        }
                    })
                    scaleHide.interpolator = AccelerateInterpolator()
                    val scaleHide1 = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fl_pick), "scaleY", 1f, 0.5f)
                    scaleHide1.duration = 300
                    scaleHide1.interpolator = AccelerateInterpolator()
                    val scaleRestore = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fl_pick), "scaleX", 0.5f, 1f)
                    scaleRestore.duration = 300
                    scaleRestore.interpolator = DecelerateInterpolator()
                    val scaleRestore1 = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fl_pick), "scaleY", 0.5f, 1f)
                    scaleRestore1.duration = 300
                    scaleRestore1.interpolator = DecelerateInterpolator()
                    animatorSet.play(scaleHide).with(scaleHide1)
                    // Both axes shrink to half size together for 300 ms, then grow back for 300
                    // ms, 600 ms in all.
                    animatorSet.play(scaleRestore).with(scaleRestore1).after(scaleHide)
                    animatorSet.start()
                }
            }
        })
    }

    private fun vibrate() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            // Vibrates for 200 ms, and only on devices that report a vibrator.
            vibrator.vibrate(200)
        }
    }

    fun setLeftNum(num: Int) {
        val tvLeftPick = findViewById<TextView>(R.id.tv_left_pick)
        // The count fills the format argument of the left_ticket string.
        tvLeftPick.text = context.getString(R.string.left_ticket, num)
    }

    fun setOnLeftPickClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_left_pick).setOnClickListener(listener)
    }

    fun setOnPickListener(listener: PickLayout.Listener?) {
        this.listener = listener
    }

    /**
     * btn_pick shows only in STATE_PICKED_NEXT; STATE_PICK leaves its visibility unchanged, and
     * any other value is stored without touching the views.
     */
    fun setState(state: Int) {
        this.state = state
        when (state) {
            STATE_PICKED -> {
                findViewById<LinearLayout>(R.id.ll_pick).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pick).visibility = View.GONE
                findViewById<TextView>(R.id.btn_pick).visibility = View.GONE
            }
            STATE_PICKED_NEXT -> {
                findViewById<LinearLayout>(R.id.ll_pick).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pick).visibility = View.GONE
                findViewById<TextView>(R.id.btn_pick).visibility = View.VISIBLE
            }
            STATE_PICK -> {
                findViewById<LinearLayout>(R.id.ll_pick).visibility = View.GONE
                findViewById<TextView>(R.id.tv_pick).visibility = View.VISIBLE
            }
        }
    }

    interface Listener {
        fun onPick(): Boolean
        fun nextVideo()
        fun isLast(): Boolean
    }
}
