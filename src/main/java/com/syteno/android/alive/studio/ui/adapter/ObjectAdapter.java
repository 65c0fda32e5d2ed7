/*
 * Shows one page of stickers as icons loaded with Glide, each overlaid with a lock, download or
 * progress badge. A badge is worked out from the sticker's model, its group and stored unlock
 * flags. A tap goes through onObjectClick to at most one listener callback, tested in order: group
 * review lock, group invite lock, the sticker's own unlock, missing file, then plain selection by
 * id. The group is found by scanning every group in EffectManager on each bind and each tap.
 * Download state comes from the model's downloadInProgress flag and from whether the effect file
 * exists in internal storage.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.effect.EffectGroup;
import com.syteno.android.alive.studio.model.effect.EffectManager;
import com.syteno.android.alive.studio.model.effect.EffectModel;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * The stickers of one effect group page. A tap adds the sticker, unless its group is still locked,
 * the sticker itself must be unlocked, or its file must be downloaded first.
 */
public class ObjectAdapter extends RecyclerView.Adapter<ObjectAdapter.ObjectViewHolder> {

    private final Context context;
    /**
     * Null until updateObjectList is called; the list is held by reference, so changes made to
     * these models show on the next bind.
     */
    private List<EffectModel> effectModels;
    private ObjectSelectListener selectListener;

    public ObjectAdapter(Context context) {
        this.context = context;
    }

    public void setObjectSelectListener(ObjectSelectListener listener) {
        selectListener = listener;
    }

    public void updateObjectList(List<EffectModel> effectModels) {
        this.effectModels = effectModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Utils.isEmpty(effectModels) ? 0 : effectModels.size();
    }

    @NonNull
    @Override
    public ObjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_alive_studio_object, parent, false);
        final ObjectViewHolder holder = new ObjectViewHolder(view);
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Without a listener a tap has nowhere to go, and onObjectClick calls the listener
                // without checking for null.
                if (position < 0 || selectListener == null) {
                    return;
                }
                onObjectClick(effectModels.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ObjectViewHolder holder, int position) {
        EffectModel model = effectModels.get(position);
        // Loading through the application context ties the Glide request to the application's
        // lifecycle rather than to a screen's; the placeholder shows while the icon loads.
        GlideApp.with(context.getApplicationContext())
                .load(model.getIconImagePath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_alive_logo_alpha)
                .into(holder.ivIcon);

        // A single lock badge covers both the sticker's own unlock and a locked group, while
        // onObjectClick tells these cases apart.
        holder.vLocked.setVisibility(model.isUnlockRequired() || isGroupLocked(model) ? View.VISIBLE : View.GONE);
        // The download badge and the spinner never show together: while downloadInProgress is
        // true, only the progress view is visible.
        holder.vDownload.setVisibility(needsDownload(model) && !model.downloadInProgress ? View.VISIBLE : View.GONE);
        holder.vProgress.setVisibility(model.downloadInProgress ? View.VISIBLE : View.GONE);
    }

    private void onObjectClick(EffectModel model) {
        EffectGroup group = findGroup(model);
        // The review lock is tested before the invite lock. For example, a group with both flags
        // and neither preference set leads to onLockedObjectSelected(true).
        if (group != null && group.isLockedForReview() && !PrefHelper.getInstance().isObjectUnlocked()) {
            selectListener.onLockedObjectSelected(true);
        } else if (group != null && group.isLockedForInvites()
                && !PrefHelper.getInstance().isObjectInvitesUnlocked()) {
            selectListener.onLockedObjectSelected(false);
        } else if (model.isUnlockRequired()) {
            selectListener.onRequestObjectUnlock(model, this);
        } else if (needsDownload(model)) {
            // A download already running is left to finish.
            if (!model.downloadInProgress) {
                selectListener.onRequestObjectDownload(model);
            }
        } else {
            selectListener.onObjectSelected(model.effectId);
        }
    }

    /**
     * Mirrors the two group conditions of onObjectClick, so the badge and the tap agree on which
     * groups count as locked.
     */
    private boolean isGroupLocked(EffectModel model) {
        EffectGroup group = findGroup(model);
        return group != null
                && ((group.isLockedForReview() && !PrefHelper.getInstance().isObjectUnlocked())
                || (group.isLockedForInvites() && !PrefHelper.getInstance().isObjectInvitesUnlocked()));
    }

    /**
     * Only models flagged as needing a download are checked on disk; once the file exists at the
     * internal effect path, the sticker counts as available.
     */
    private boolean needsDownload(EffectModel model) {
        return model.isDownloadRequired()
                && !FileUtils.isExists(FileUtils.getInternalEffectPath(context, model.getEffectResName()));
    }

    /**
     * Matches by identity: a group owns the model only when its lookup by effectId returns this
     * very instance. An equal copy held elsewhere finds no group and passes both group checks.
     */
    private static EffectGroup findGroup(EffectModel model) {
        List<EffectGroup> groups = EffectManager.getInstance().getEffectGroupList();
        // A null group list means no group lock applies.
        if (groups == null) {
            return null;
        }
        for (EffectGroup group : groups) {
            if (group.findEffectModel(model.effectId) == model) {
                return group;
            }
        }
        return null;
    }

    public interface ObjectSelectListener {
        void onObjectSelected(String effectId);

        void onLockedObjectSelected(boolean isReviewRequired);

        void onRequestObjectUnlock(EffectModel effectModel, ObjectAdapter objectAdapter);

        void onRequestObjectDownload(EffectModel effectModel);
    }

    static class ObjectViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivIcon;
        final View vLocked;
        final View vDownload;
        final View vProgress;

        ObjectViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.item_object_icon);
            vLocked = itemView.findViewById(R.id.item_object_locked);
            vDownload = itemView.findViewById(R.id.item_object_download);
            vProgress = itemView.findViewById(R.id.item_object_download_progress);
        }
    }
}
