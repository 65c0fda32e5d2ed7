/*
 * Plays a short swing-in effect on a view.
 */
package com.syteno.android.alive.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class AnimatorHelper {

    public static void wave(View view) {

        // The pivot sits at the bottom-left corner, and the height is only real once the view has
        // been laid out.
        float centerY = view.getHeight();
        view.setPivotX(0);
        view.setPivotY(centerY);

        // First phase, 600 ms with acceleration: rotation goes -30 to 0 to 8 degrees while alpha
        // goes from 0 to 0.7.
        ObjectAnimator leftRotateAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{-30f, 0f,8f});
        ObjectAnimator leftAlphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f,0.7f});

        AnimatorSet leftAnimatorSet=new AnimatorSet();
        leftAnimatorSet.playTogether(leftRotateAnimator,leftAlphaAnimator);
        leftAnimatorSet.setDuration(600);
        leftAnimatorSet.setInterpolator(new AccelerateInterpolator());

        // Second phase, 100 ms: rotation goes from 8 back to 0 while alpha ends at 1, so the
        // effect lasts 700 ms in all.
        ObjectAnimator rightRotateAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{8f, 0f});
        ObjectAnimator rightAlphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.7f,1f});

        AnimatorSet rightAnimatorSet=new AnimatorSet();
        rightAnimatorSet.playTogether(rightRotateAnimator,rightAlphaAnimator);
        rightAnimatorSet.setDuration(100);

        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.playSequentially(leftAnimatorSet, rightAnimatorSet);
        animatorSet.start();
    }
}
