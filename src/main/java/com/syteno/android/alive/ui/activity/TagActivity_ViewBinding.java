/*
 * Fills TagActivity's tab layout and pager fields from their view ids in a source view, after the
 * parent binding handles its own fields. Without an explicit source, the activity window's decor
 * view is used. unbind throws if bindings are already cleared. Otherwise it drops the target,
 * nulls both fields and then calls the parent unbind.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.google.android.material.tabs.TabLayout;

public class TagActivity_ViewBinding extends NewBaseArticleActivity_ViewBinding {
    private TagActivity target;

    @UiThread
    public TagActivity_ViewBinding(TagActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TagActivity_ViewBinding(TagActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bv_tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        TagActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        super.unbind();
    }
}
