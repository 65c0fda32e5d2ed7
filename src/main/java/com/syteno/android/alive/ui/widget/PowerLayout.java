/*
 * Wraps a power icon that can be made to wiggle. Calling shake schedules, after a two-second
 * delay, a 400 ms rotation of the icon through 8, -8 and 0 degrees around its bottom center. The
 * animator is built once in the constructor and reused, and hiding the layout cancels it.
 */
package com.syteno.android.alive.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;

public class PowerLayout extends FrameLayout {
    @BindView(R.id.iv_power)
    ImageView ivPower;

    private ObjectAnimator rotationAnimator;

    public PowerLayout(@NonNull Context context) {
        this(context, null);
    }

    public PowerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_power, this);
        ButterKnife.bind(this);
        initAnimator();
    }

    private void initAnimator(){
        // Built after binding, since it needs ivPower. Every shake restarts this same animator.
        rotationAnimator = ObjectAnimator.ofFloat(ivPower, "rotation", 8, -8, 0);
    }

    private void scheduleShake() {
        // The delay is in milliseconds, so the shake begins two seconds after the call.
        ivPower.postDelayed(() -> startShakeAnimation(), 2000);
    }

    private void cancelAnimation() {
        rotationAnimator.cancel();
    }

    private void startShakeAnimation() {
        // Cancelling first makes the rotation start over if a shake is still running.
        rotationAnimator.cancel();
        // rotate around the bottom center of the icon
        final float cX = ivPower.getWidth() >> 1;
        // For a 48 by 48 pixel icon the pivot is (24, 48). The size is read when the shake starts
        // because it is only known after layout.
        final float cY = ivPower.getHeight();
        ivPower.setPivotX(cX);
        ivPower.setPivotY(cY);
        rotationAnimator.setDuration(400);
        rotationAnimator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Any state other than visible, invisible or gone, stops a running shake.
        if (visibility != VISIBLE) {
            cancelAnimation();
        }
    }

    public void shake(){
        scheduleShake();
    }


}
