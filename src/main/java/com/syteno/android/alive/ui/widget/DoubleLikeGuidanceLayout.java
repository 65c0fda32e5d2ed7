/*
 * Builds a translucent dark overlay with a heart centred in it. start() chains two heart beats and
 * a fade, then removes the overlay from its parent when the animation ends. The overlay must be
 * added to a parent before start() for that removal to happen.
 */
package com.syteno.android.alive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syteno.android.alive.R;

/**
 * Overlay over a playing video that shows the "double tap to like" hint: a heart pulses twice in
 * the middle, then the overlay fades out and removes itself. It ignores touches.
 */
public class DoubleLikeGuidanceLayout extends FrameLayout {

    private final ImageView heart;

    public DoubleLikeGuidanceLayout(Context context) {
        this(context, null);
    }

    public DoubleLikeGuidanceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout params are set here so the overlay fills its parent even when it is added without
        // params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0x66000000);
        // The overlay stays non-clickable, so touches are not taken by it and reach the video
        // beneath.
        setClickable(false);
        heart = new ImageView(context);
        heart.setImageResource(R.drawable.ic_pick_like_c);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void start() {
        AnimatorSet pulse = new AnimatorSet();
        // Two beats of 500 ms each, then the 300 ms fade, run one after another for 1300 ms in
        // all.
        pulse.playSequentially(beat(), beat());
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f).setDuration(300);
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(pulse, fade);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The parent is checked because the overlay may already have been removed, or
                // never added, when the animation ends.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(DoubleLikeGuidanceLayout.this);
                }
            }
        });
        all.start();
    }

    /**
     * One tap of the hint: the heart grows and shrinks back.
     */
    private AnimatorSet beat() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, SCALE_X, 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(heart, SCALE_Y, 1f, 1.4f, 1f));
        // Setting the duration on the set gives it to both scale animators, so X and Y grow and
        // shrink in step.
        set.setDuration(500);
        return set;
    }
}
