/*
 * Fills SearchActivity's tab layout and pager fields by looking up their view ids in a source
 * view, after the parent binding handles its own fields. The one-argument constructor uses the
 * activity window's decor view as the source. unbind nulls both fields and then calls the parent
 * unbind. A second call throws, because the target reference is cleared on the first call.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.google.android.material.tabs.TabLayout;

public class SearchActivity_ViewBinding extends NewBaseArticleActivity_ViewBinding {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tlOption = Utils.findRequiredViewAsType(source, R.id.search_entry_option_tab_layout, "field 'tlOption'", TabLayout.class);
        target.vpViewPager = Utils.findRequiredViewAsType(source, R.id.search_entry_view_pager, "field 'vpViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlOption = null;
        target.vpViewPager = null;

        super.unbind();
    }
}
