/*
 * Binds and releases the views of CommentActivity through ButterKnife: the constructors look up
 * each annotated field's view in the given root, and unbind nulls them before the base class
 * releases its own bindings. The one-argument constructor uses the window's decor view as root, so
 * it needs the content view already set.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.widget.SendCommentButton;

public class CommentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CommentActivity target;

  @UiThread public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public CommentActivity_ViewBinding(CommentActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails with the field name in its message if the id is absent from the
    // layout, so a layout change that drops one of these ids breaks at binding time.
    target.vMainContent = Utils.findRequiredView(source, R.id.main_content, "field 'vMainContent'");
    target.ivNoComment =
        Utils.findRequiredViewAsType(source, R.id.comment_entry_no_comment_image, "field 'ivNoComment'",
            ImageView.class);
    target.rvComment =
        Utils.findRequiredViewAsType(source, R.id.comment_entry_comment_list, "field 'rvComment'",
            RecyclerView.class);
    target.llCommentSend =
        Utils.findRequiredViewAsType(source, R.id.comment_entry_send_layout, "field 'llCommentSend'",
            LinearLayout.class);
    target.etComment =
        Utils.findRequiredViewAsType(source, R.id.comment_entry_send_edit_text, "field 'etComment'",
            AppCompatEditText.class);
    target.sctSend =
        Utils.findRequiredViewAsType(source, R.id.comment_entry_send_button, "field 'sctSend'",
            SendCommentButton.class);
  }

  @Override public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.vMainContent = null;
    target.ivNoComment = null;
    target.rvComment = null;
    target.llCommentSend = null;
    target.etComment = null;
    target.sctSend = null;

    super.unbind();
  }
}
