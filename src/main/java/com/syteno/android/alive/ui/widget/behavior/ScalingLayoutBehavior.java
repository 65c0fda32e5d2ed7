/*
 * Scales a header child as an AppBarLayout in the same CoordinatorLayout collapses. Each time the
 * bar moves, the child's rank view is scaled and its text view is resized between the expanded and
 * collapsed sizes.
 */
package com.syteno.android.alive.ui.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.widget.RankView;
import com.syteno.android.alive.util.UIUtils;
import com.google.android.material.appbar.AppBarLayout;

public class ScalingLayoutBehavior extends CoordinatorLayout.Behavior<View> {

    static {
        toPixels(120);
        toPixels(40);
    }

    /**
     * Sizes in scaled pixels, since setTextSize(float) takes sp.
     */
    private int expandedTextSize = 40;

    private int collapsedTextSize = 32;

    private static int toPixels(int dp) {
        return UIUtils.dpToPx(dp);
    }

    public ScalingLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float scrimRange = ((AppBarLayout) dependency).getTotalScrollRange();
        // Scale is 1 when the bar's y is 0 and 0 when y is minus the scroll range; a range of 300
        // with y at -150 gives 0.5.
        float scale = (scrimRange + dependency.getY()) / scrimRange;

        RankView rankView = child.findViewById(R.id.rankView);

        rankView.scale(scale);

        TextView textView = child.findViewById(R.id.textView);

        // Linear blend: a scale of 0.5 gives (40 - 32) * 0.5 + 32 = 36.
        float ancw = (expandedTextSize - collapsedTextSize) * scale + collapsedTextSize;

        textView.setTextSize(ancw);

        return super.onDependentViewChanged(parent, child, dependency);
    }
}
