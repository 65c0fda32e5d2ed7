/*
 * Shows a list of hashtag strings with a single view type. updateHashTagList replaces the list and
 * refreshes the view, and onCreateViewHolder gives each holder one click listener. That listener
 * reports the tag at the holder's current position to the registered OnHashTagItemClickListener.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.syteno.android.alive.util.Utils;

import java.util.List;

public class HashTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnHashTagItemClickListener hashTagClickListener;
    /**
     * Null until updateHashTagList is called, and getItemCount reports zero rows while it is null
     * or empty.
     */
    private List<String> hashTags;

    public HashTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return Utils.isEmpty(hashTags) ? 0 : hashTags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every position has type 0, so this branch always binds the text.
        switch (getItemViewType(position)) {
            case 0:
                String hashTag = hashTags.get(position);
                ((HashTagViewHolder) holder).bindView(hashTag);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View rootView = LayoutInflater.from(context).inflate(R.layout.item_hash_tag, parent, false);
                HashTagViewHolder holder = new HashTagViewHolder(rootView);
                addClickListener(holder);
                return holder;
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }

    public void setOnHashTagItemClickListener(OnHashTagItemClickListener hashTagClickListener) {
        this.hashTagClickListener = hashTagClickListener;
    }

    public void updateHashTagList(List<String> hashTags) {
        this.hashTags = hashTags;
        notifyDataSetChanged();
    }

    private void addClickListener(HashTagViewHolder holder) {
        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A negative adapter position means the holder is not tied to an item, so the
                // click is dropped.
                if (position < 0) {
                    return;
                }
                // Reads the tag at click time so it matches the current list, and the listener
                // must already be set.
                hashTagClickListener.onHashTagClick(hashTags.get(position));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The only view type, so any other value reaching onCreateViewHolder throws.
        return 0;
    }

    public interface OnHashTagItemClickListener {
        void onHashTagClick(String hashTag);
    }

    protected static class HashTagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_hash_tag)
        View _vRoot;

        @BindView(R.id.item_hash_tag_text)
        TextView _tvHashTag;

        public HashTagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(String hashTag) {
            _tvHashTag.setText(hashTag);
        }
    }
}
