/*
 * A staggered grid layout manager whose vertical scrolling can be turned off at runtime with
 * setLockScroll, while horizontal scrolling is left to the base class.
 */
package com.syteno.android.alive.studio.ui.view;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class NonScrollableStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private boolean scrollLocked = false;

    public NonScrollableStaggeredGridLayoutManager(
        final int spanCount, final int orientation
    ) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return !scrollLocked && super.canScrollVertically();
    }

    public void setLockScroll(final boolean locked) {
        this.scrollLocked = locked;
    }
}
