/*
 * Pages a fixed list of ready-made views, each with its tab title, in a ViewPager. The view itself
 * serves as the page key: instantiateItem attaches the item's view and returns it,
 * isViewFromObject matches by identity, and destroyItem detaches it, so the same view is reused
 * whenever its page returns.
 */
package com.syteno.android.alive.ui.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of views, each with the title its tab shows.
 */
public class LayoutPagerAdapter extends PagerAdapter {

    /**
     * One page: its tab title and its view.
     */
    public static class Item {
        private final String title;
        private final View view;

        public Item(String title, View view) {
            this.title = title;
            this.view = view;
        }

        public String getTitle() {
            return title;
        }

        public View getView() {
            return view;
        }
    }

    private final List<Item> items;

    public LayoutPagerAdapter(List<Item> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = items.get(position).getView();
        // Only a view with no parent is added, since adding a view that is still attached
        // elsewhere throws IllegalStateException.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Item keeps its view after removal, so instantiateItem can attach it again later.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
}
