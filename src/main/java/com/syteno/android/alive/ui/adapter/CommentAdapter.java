/*
 * Lists comments in a RecyclerView with a single row type. updateCommentList swaps in a new list
 * and redraws every row. onCreateViewHolder inflates a row and attaches its click listeners once
 * per holder, and onBindViewHolder fills the row through CommentViewHolder.bindView. The listeners
 * look up the comment by the holder's current adapter position at tap time, so they stay correct
 * when holders are recycled. Taps on the avatar or nickname go to onProfileClick; taps elsewhere
 * on the row go to onCommentClick.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.BadgeInfo;
import com.syteno.android.alive.model.Comment;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;
	/**
	 * Null until updateCommentList is called; getItemCount treats a null or empty list as zero
	 * rows.
	 */
	private List<Comment> comments;
	private OnCommentItemClickListener itemClickListener;

	public CommentAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return Utils.isEmpty(comments) ? 0 : comments.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row uses type 0, the only type that onCreateViewHolder and onBindViewHolder
		// handle.
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
		case 0: {
			CommentViewHolder baseHolder = (CommentViewHolder) holder;
			baseHolder.bindView(comments.get(position));
		}
			break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CommentViewHolder viewHolder;
		// Any other view type throws, so a new row type needs a case here and in onBindViewHolder.
		switch (viewType) {
		case 0:
			View v = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
			viewHolder = new CommentViewHolder(v);
			break;
		default:
			throw new RuntimeException(
					"there is no type that matches the type "
							+ viewType
							+ " + make sure your using types correctly");
		}
		// Listeners are attached here, once per holder, rather than on every bind.
		attachClickListeners(viewHolder);
		return viewHolder;
	}

	public void setOnArticleDetailItemClickListener(OnCommentItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void updateCommentList(List<Comment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	private void attachClickListeners(CommentViewHolder holder) {
		View.OnClickListener clickListener = v -> {
			int position = holder.getAdapterPosition();
			// getAdapterPosition is negative when the holder is no longer tied to an item, for
			// example while it is being removed; such taps are dropped.
			if (position < 0) {
				return;
			}

			Comment comment = comments.get(position);
			itemClickListener.onProfileClick(v, comment.userKey);
			// The avatar and the nickname share this listener and both reach onProfileClick, but
			// only avatar taps are logged.
			if (v.getId() == R.id.comment_item_entry_profile_image) {
				AliveAgent.logEvent("comment", new EventBuilder()
						.setPageID("107")
						.setActionID("30")
						.setObjectID(comment.userKey)
						.build());
			}
		};

		holder._ivProfileImage.setOnClickListener(clickListener);
		holder._tvProfileNickname.setOnClickListener(clickListener);

		holder._vRoot.setOnClickListener(v -> {
			int position = holder.getAdapterPosition();
			if (position < 0) {
				return;
			}

			Comment comment = comments.get(position);
			itemClickListener.onCommentClick(comment);
		});
	}

	public interface OnCommentItemClickListener {

		void onCommentClick(Comment comment);

		void onProfileClick(View v, String userKey);
	}

	public static class CommentViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.comment_item_entry_root)
		View _vRoot;

		@BindView(R.id.comment_item_entry_profile_image)
		ImageView _ivProfileImage;

		@BindView(R.id.comment_item_entry_profile_badge_image)
		ImageView _ivProfileBadgeImage;

		@BindView(R.id.comment_item_entry_profile_nickname_text)
		TextView _tvProfileNickname;

		@BindView(R.id.comment_item_entry_content_text)
		TextView _tvContent;

		@BindView(R.id.comment_item_entry_time)
		TextView _tvTime;

		private Context context;

		public CommentViewHolder(View view) {
			super(view);

			ButterKnife.bind(this, view);

			context = view.getContext();
		}

		public void bindView(Comment comment) {
			// DiskCacheStrategy.ALL keeps images in the disk cache. The default user icon is shown
			// while the image loads and also if the load fails.
			GlideApp.with(context)
					.load(comment.profilePicPath)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.ic_default_user_small)
					.error(R.drawable.ic_default_user_small)
					.circleCrop()
					.into(_ivProfileImage);

			// The badge URL is derived from the author's score. Unlike the avatar, this load sets
			// no placeholder or error image.
			String badgeUrl = BadgeInfo.getBadgeUrl(comment.userScore);
			GlideApp.with(context)
					.load(badgeUrl)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.circleCrop()
					.into(_ivProfileBadgeImage);
			_tvProfileNickname.setText(comment.userName);
			_tvContent.setText(comment.content);
			_tvTime.setText(Utils.dateToString(comment.regDate));
		}
	}
}
