/*
 * Supplies comments to an AdapterView, with each row showing the author's name in bold followed by
 * the comment text. getView reuses a recycled row when one is passed in, keeping its holder in the
 * view tag. bindItem then rebuilds the styled text and the listeners for the current position.
 * Tapping the name starts UserProfileActivity for the author; tapping elsewhere on the row reports
 * the comment id to the listener set through setOnCommentClickListener.
 */
package com.syteno.android.alive.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Comment;
import com.syteno.android.alive.ui.activity.UserProfileActivity;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> comments;
	private OnCommentClickListener clickListener;

	public CommentListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return Utils.isEmpty(comments) ? 0 : comments.size();
	}

	@Override
	public Comment getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// commentId must be a decimal long string; otherwise Long.parseLong throws
		// NumberFormatException.
		return Long.parseLong(comments.get(position).commentId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_small, parent, false);
			viewHolder = new CommentViewHolder(convertView);
			// The holder is stored in the row's tag, so a recycled convertView skips the view
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}

		bindItem(viewHolder, position);

		return convertView;
	}

	public void setOnCommentClickListener(OnCommentClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void updateCommentList(List<Comment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	private void bindItem(CommentViewHolder holder, int pos) {

		Comment comment = getItem(pos);

		String userName = getItem(pos).userName;
		String content = getItem(pos).content;
		// Two spaces separate the name from the content. With userName "Ann" and content "hello",
		// the text is "Ann  hello", and only indices 0 to 3 carry the bold and clickable spans.
		SpannableString spanString = new SpannableString(userName + "  " + content);
		StyleSpan bold = new StyleSpan(Typeface.BOLD);
		// updateDrawState drops the default link underline and colour, so the name draws as dark
		// gray text while still reacting to taps.
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {

				UserProfileActivity.startActivityFromLocation(
						UIUtils.getTouchedLocation(widget),
						comment.userKey,
						(Activity) context
				);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(context.getResources().getColor(R.color.text_color_dark_gray));
			}
		};

		int boldLength = userName.length();

		spanString.setSpan(bold, 0, boldLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString.setSpan(clickableSpan, 0, boldLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		holder._tvContent.setText(spanString, TextView.BufferType.SPANNABLE);
		// LinkMovementMethod is what routes touches on the text to the ClickableSpan; without it,
		// tapping the name does nothing.
		holder._tvContent.setMovementMethod(LinkMovementMethod.getInstance());

		holder._vRoot.setOnClickListener(v -> {
			if (clickListener != null) {
				// Although the parameter is read by onProfileClick, the value passed is the
				// comment id, not the user key.
				clickListener.onProfileClick(v, comment.commentId);
			}
		});
	}

	public interface OnCommentClickListener {

		void onProfileClick(View v, String commentId);
	}

	protected static class CommentViewHolder {

		@BindView(R.id.comment_small_item_entry_root)
		View _vRoot;

		@BindView(R.id.comment_small_item_entry_content_text)
		TextView _tvContent;

		public CommentViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
