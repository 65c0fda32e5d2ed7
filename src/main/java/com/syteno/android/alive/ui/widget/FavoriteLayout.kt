/*
 * Like button: a tap flips the liked state, tells onLikeListener straight away, and scales
 * fl_container_root to half size and back. The images are swapped at the smallest point of the
 * animation by calling setLiked. setLiked can also be called from outside to show a state without
 * animating or notifying. The liked field and the drawables agree once any animation has finished.
 */
package com.syteno.android.alive.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.syteno.android.alive.R

class FavoriteLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var onLikeListener: OnLikeListener? = null

    /**
     * Flipped at tap time, before the drawables change.
     */
    private var liked = false

    init {
        FrameLayout.inflate(context, R.layout.layout_favorite, this)
        bindLikeClick()
    }

    private fun bindLikeClick() {
        findViewById<ImageView>(R.id.iv_like).setOnClickListener {
            // Flipping first gives the listener the new state.
            liked = !liked
            onLikeListener?.onLike(liked)

            val view = findViewById<FrameLayout>(R.id.fl_container_root)

            val animatorSet = AnimatorSet()
            val scaleA = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f)
            scaleA.duration = 300
            scaleA.addListener(object : AnimatorListenerAdapter() {
                // Swaps the drawables when the shrink ends, so the change is hidden at half scale.
                override fun onAnimationEnd(animation: Animator?) {
                    setLiked(liked)
                }
            })
            scaleA.interpolator = AccelerateInterpolator()
            val scaleB = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f)
            scaleB.duration = 300
            scaleB.interpolator = AccelerateInterpolator()

            val scaleC = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f)
            scaleC.duration = 300
            scaleC.interpolator = DecelerateInterpolator()
            val scaleD = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)
            scaleD.duration = 300
            scaleD.interpolator = DecelerateInterpolator()

            // scaleA and scaleB shrink both axes together over 300 ms; scaleC and scaleD then grow
            // them back over another 300 ms, 600 ms in total.
            animatorSet.play(scaleA).with(scaleB)
            animatorSet.play(scaleC).with(scaleD).after(scaleA)
            animatorSet.start()
        }
    }

    /**
     * Sets background, icon and the field together and never calls onLikeListener.
     */
    fun setLiked(liked: Boolean) {
        if (liked) {
            findViewById<FrameLayout>(R.id.fl_container_root).setBackgroundResource(R.drawable.bg_like)
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.ic_pick_like_c)
        } else {
            findViewById<FrameLayout>(R.id.fl_container_root).setBackgroundResource(R.drawable.bg_like_no)
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.ic_pick_like_n)
        }
        this.liked = liked
    }

    interface OnLikeListener {
        fun onLike(like: Boolean)
    }

}
