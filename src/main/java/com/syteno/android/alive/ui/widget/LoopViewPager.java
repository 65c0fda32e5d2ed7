/*
 * Inner and real positions: for n > 1 real pages the base pager holds n + 2 pages. Inner 0 is a
 * copy of real n-1, inner 1..n are real 0..n-1, and inner n+1 is a copy of real 0. Outside
 * listeners are kept in this class's own list, and the base pager only ever calls innerListener,
 * which maps positions to real ones, drops repeated selections and, at idle, jumps off a copy.
 * With one page or none, both kinds of position are the same.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager that wraps around: past the last page comes the first one again, and before the
 * first the last. Positions seen from outside (current item, listeners, adapter) are those of the
 * given adapter; inside, a copy of the last page stands before the first and a copy of the first
 * after the last, and the pager jumps to the real page once a scroll settles on a copy.
 */
public class LoopViewPager extends ViewPager {

    /**
     * Scroll callbacks in the given adapter's positions.
     */
    public static abstract class OnPageScrollListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public abstract void onPageScrollStateChanged(int state);
    }

    private LoopAdapter loopAdapter;
    private OnPageScrollListener pageScrollListener;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    /**
     * -1 stands for nothing reported yet, so the next selection is always passed on; it is reset
     * whenever the pages may have changed underneath.
     */
    private int lastSelected = -1;
    // true while the base pager moves itself, passing positions of the inner adapter
    private boolean innerMove;

    public LoopViewPager(@NonNull Context context) {
        this(context, null);
    }

    public LoopViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Registered on the base class directly, so innerListener is the only listener the base
        // pager calls and it never appears in the list of outside listeners.
        super.addOnPageChangeListener(innerListener);
    }

    public void setOnPageScrollListener(OnPageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (loopAdapter != null) {
            // The old wrapper stops listening to its adapter, so that adapter's changes no longer
            // reach a wrapper that has been discarded.
            loopAdapter.release();
        }
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        lastSelected = -1;
        super.setAdapter(loopAdapter);
        if (loopAdapter != null && loopAdapter.looping()) {
            // Looping starts on inner 1, real page 0, rather than on the copy at inner 0.
            super.setCurrentItem(1, false);
        }
    }

    /**
     * The adapter given to {@link #setAdapter(PagerAdapter)}.
     */
    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter == null ? null : loopAdapter.real;
    }

    @Override
    public int getCurrentItem() {
        return loopAdapter == null ? super.getCurrentItem() : loopAdapter.toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * A smooth move from the last page to the first goes forward over the copy of the first page.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Without looping, the real and inner positions are the same; while innerMove is set, item
        // is already an inner position given by the base pager.
        if (loopAdapter == null || !loopAdapter.looping() || innerMove) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        int count = loopAdapter.realCount();
        // Example with 5 pages: a smooth move from real 4 (inner 5) to real 0 targets inner 6, the
        // copy of the first page, instead of scrolling back over all pages; at idle the pager then
        // jumps to inner 1.
        int target = item + 1;
        if (smoothScroll && item == 0 && getCurrentItem() == count - 1) {
            target = count + 1;
        }
        super.setCurrentItem(target, smoothScroll);
    }

    @Override
    public boolean arrowScroll(int direction) {
        // The base pager's key, arrow and accessibility paging call setCurrentItem with inner
        // positions, so innerMove is set around those calls. The earlier value is restored rather
        // than cleared, so nested calls keep it set.
        boolean outer = innerMove;
        innerMove = true;
        try {
            return super.arrowScroll(direction);
        } finally {
            innerMove = outer;
        }
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        boolean outer = innerMove;
        innerMove = true;
        try {
            return super.executeKeyEvent(event);
        } finally {
            innerMove = outer;
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, @Nullable Bundle arguments) {
        boolean outer = innerMove;
        innerMove = true;
        try {
            return super.performAccessibilityAction(action, arguments);
        } finally {
            innerMove = outer;
        }
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        // Outside listeners are held here instead of in the base pager, so they only ever get real
        // positions through innerListener.
        listeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        listeners.clear();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // The restored state may put the pager on another page, so the next selection is reported
        // even if its real position equals the last one.
        lastSelected = -1;
    }

    private final OnPageChangeListener innerListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int real = loopAdapter == null ? position : loopAdapter.toReal(position);
            // A copy is iterated so that listeners can add or remove themselves while being
            // called.
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
            if (pageScrollListener != null) {
                pageScrollListener.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int real = loopAdapter == null ? position : loopAdapter.toReal(position);
            // The jump off a copy selects the same real page again, and this check keeps it from
            // being reported twice. Example with 3 pages: inner 0 and inner 3 both map to real 2.
            if (real == lastSelected) {
                return;
            }
            lastSelected = real;
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(real);
            }
            if (pageScrollListener != null) {
                pageScrollListener.onPageSelected(real);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_IDLE && loopAdapter != null && loopAdapter.looping()) {
                // The inner position is read through super, since this class's getCurrentItem
                // returns the real one. The jumps also go through super, so they are not shifted
                // again, and they run without smooth scrolling. They happen before idle is passed
                // on, so listeners already see the real page.
                int inner = LoopViewPager.super.getCurrentItem();
                int count = loopAdapter.realCount();
                // settled on a copy: move to the page it copies
                if (inner == 0) {
                    LoopViewPager.super.setCurrentItem(count, false);
                } else if (inner == count + 1) {
                    LoopViewPager.super.setCurrentItem(1, false);
                }
            }
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageScrollStateChanged(state);
            }
            if (pageScrollListener != null) {
                pageScrollListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * The given adapter with a copy of its last page before the first and of its first page after
     * the last (when it has more than one page).
     */
    private static class LoopAdapter extends PagerAdapter {
        final PagerAdapter real;
        /**
         * Passes the real adapter's changes on to the wrapper, so the base pager counts its pages
         * again.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(observer);
        }

        void release() {
            real.unregisterDataSetObserver(observer);
        }

        int realCount() {
            return real.getCount();
        }

        boolean looping() {
            return realCount() > 1;
        }

        int toReal(int inner) {
            int count = realCount();
            if (!looping()) {
                return inner;
            }
            // Example with 3 pages: inner 0 gives -1 % 3 = -1, then 2; inner 4 gives 0; inner 2
            // gives 1. The negative case needs the correction because Java's % keeps the sign of
            // the dividend.
            int position = (inner - 1) % count;
            return position < 0 ? position + count : position;
        }

        @Override
        public int getCount() {
            // The two copies are added only when looping; an adapter with one page or none is
            // shown as it is.
            return looping() ? realCount() + 2 : realCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            real.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the base pager rebuild every page on a data change, since a new
            // count moves the copies and shifts every inner position.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return real.getPageTitle(toReal(position));
        }
    }
}
