/*
 * Contract for an indicator that follows a ViewPager's page changes, sets its current item and
 * refreshes when the data changes.
 */
package com.syteno.android.alive.ui.widget;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
