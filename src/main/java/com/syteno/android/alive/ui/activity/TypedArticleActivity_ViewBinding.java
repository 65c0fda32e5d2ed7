/*
 * Binds the RecyclerView field of TypedArticleActivity on top of the base-class bindings. The
 * constructor finds the list by id in the given root, the window's decor view by default, and
 * fails if it is absent. unbind nulls the field before the base unbind runs, and a second call
 * throws.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class TypedArticleActivity_ViewBinding extends NewBaseArticleActivity_ViewBinding {
    private TypedArticleActivity activity;

    @UiThread
    public TypedArticleActivity_ViewBinding(TypedArticleActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        TypedArticleActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.rvTypedArticleList = null;
        super.unbind();
    }

    @UiThread
    public TypedArticleActivity_ViewBinding(TypedArticleActivity activity, View source) {
        super(activity, source);
        this.activity = activity;
        activity.rvTypedArticleList = Utils.findRequiredViewAsType(source, R.id.typed_article_entry_article_list, "field 'rvTypedArticleList'", RecyclerView.class);
    }
}
