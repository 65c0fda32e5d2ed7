/*
 * Connects an ArticleMessageViewHolder to the views of one inflated article-message row, then lets
 * go of them. The constructor finds each child view by resource id inside source and stores it in
 * the holder's fields. It then reads the profile size dimension in pixels. unbind clears the view
 * fields so the holder stops pointing at the row's views.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MessageAdapter$ArticleMessageViewHolder_ViewBinding implements Unbinder {
    private MessageAdapter.ArticleMessageViewHolder target;

    @UiThread
    public MessageAdapter$ArticleMessageViewHolder_ViewBinding(MessageAdapter.ArticleMessageViewHolder target, View source) {
        this.target = target;

        // Utils.findRequiredView throws if source has no view with this id, quoting the field
        // description in the message. A layout missing any of these ids therefore fails here
        // rather than later with a null view.
        target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
        target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
        target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
        target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
        target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_badge_image, "field '_ivProfileBadgeImage'", ImageView.class);
        target._ivArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.message_article_entry_article_image, "field '_ivArticleThumbnail'", ImageView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimensionPixelSize rounds to whole pixels. The holder passes this value as both width
        // and height of its thumbnail request.
        target._dimenProfileSize = res.getDimensionPixelSize(R.dimen.notification_profile_size);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAdapter.ArticleMessageViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._vRoot = null;
        target._tvMessage = null;
        target._tvDatetime = null;
        target._ivProfileImage = null;
        target._ivProfileBadgeImage = null;
        target._ivArticleThumbnail = null;
    }
}
