/*
 * Shrinks pages as they move away from the centre, pivoting each one on the edge that faces the
 * current page.
 */
package com.syteno.android.alive.ui.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePagerTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View v, float offset) {
        // At offset -1 or 1, scale is -0.1 × 1 + 1 = 0.9. At offset 0 it is 1, and at offset 2 it
        // is 0.8.
        float scale = (offset < 0 ? 0.100000024f : -0.100000024f) * offset + 1;
        if (offset < 0) {
            v.setPivotX(v.getWidth());
            v.setPivotY(v.getHeight() / 2);
        } else {
            v.setPivotX(0);
            v.setPivotY(v.getHeight() / 2);
        }

        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
