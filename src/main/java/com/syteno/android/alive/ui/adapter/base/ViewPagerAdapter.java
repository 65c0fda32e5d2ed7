/*
 * Backs a FragmentPagerAdapter with a list of Item pairs. The pager asks getCount for the page
 * total, then calls getItem and getPageTitle by position, and both read that position from the
 * same list.
 */
package com.syteno.android.alive.ui.adapter.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, each with the title its tab shows.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * One page: its tab title and its fragment.
     */
    public static class Item {
        private final String title;
        private final Fragment fragment;

        public Item(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        public String getTitle() {
            return title;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    private final List<Item> items;

    public ViewPagerAdapter(FragmentManager fm, List<Item> items) {
        super(fm);
        // The list is kept by reference, not copied, so a later change to it alters what the pager
        // reads at each position.
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
}
