/*
 * Builds a popup menu with three actions for one comment. Which actions show depends on the
 * signed-in user's key, compared with the commenter's key and the article author's key. Tapping an
 * action closes the popup and then passes the comment to the listener. show() measures the menu
 * and places it in window coordinates, relative to the pressed view and the list that holds it.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.response.Comment;

/**
 * Action menu of a long-pressed comment, shown over it: reply; delete for the commenter and for the
 * article's author; report for comments of others.
 */
public class CommentWidget extends PopupWindow {

    public interface OnCommentListener {
        void onDelete(Comment comment);

        void onReply(Comment comment);

        void onReport(Comment comment);
    }

    private final Comment comment;
    private final OnCommentListener listener;

    public CommentWidget(Context context, Comment comment, String articleUserKey, OnCommentListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_comment, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.comment = comment;
        this.listener = listener;
        // A background is set so that taps outside the popup, together with setOutsideTouchable,
        // can close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);

        String userKey = PrefHelper.getInstance().getUserKey();
        String commenterKey = comment.commenter == null ? null : comment.commenter.userKey;
        // A missing or empty user key counts as no user, so neither flag holds when signed out,
        // and a comment with no commenter is never counted as the user's own.
        boolean mine = !TextUtils.isEmpty(userKey) && userKey.equals(commenterKey);
        boolean myArticle = !TextUtils.isEmpty(userKey) && userKey.equals(articleUserKey);

        View content = getContentView();
        bind(content.findViewById(R.id.tv_reply), true, () -> this.listener.onReply(this.comment));
        bind(content.findViewById(R.id.tv_delete), mine || myArticle, () -> this.listener.onDelete(this.comment));
        // Report is hidden only for the user's own comments, so it also shows when nobody is
        // signed in.
        bind(content.findViewById(R.id.tv_report), !mine, () -> this.listener.onReport(this.comment));
    }

    private void bind(View item, boolean shown, Runnable action) {
        item.setVisibility(shown ? View.VISIBLE : View.GONE);
        item.setOnClickListener(v -> {
            // The popup closes first, so it also goes away when no listener was given.
            dismiss();
            if (listener != null) {
                action.run();
            }
        });
    }

    /**
     * Shows the menu centred over the pressed view, or under it when there is no room above it
     * inside the list.
     */
    public void show(View view, View container) {
        // A view without a window token is not attached to a window, so the popup cannot be placed
        // over it.
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        View content = getContentView();
        // The content is measured before it is shown, so its natural size is known and can be used
        // to centre it and to place it above the view.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] box = new int[2];
        container.getLocationInWindow(box);
        int x = at[0] + (view.getWidth() - content.getMeasuredWidth()) / 2;
        // Example: view top at 500, menu height 120 gives y 380; if the container's top is at 400,
        // then 380 < 400 and the menu goes below the view at 500 plus its height.
        int y = at[1] - content.getMeasuredHeight();
        if (y < box[1]) {
            y = at[1] + view.getHeight();
        }
        // Clamping to 0 keeps the menu from starting above or left of the window.
        showAtLocation(view, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}
