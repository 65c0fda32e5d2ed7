/*
 * Replaces the default change animation of thumbnail rows with a blink of the _vBlink overlay when
 * the change carries a String payload. recordPreLayoutInformation wraps that payload in
 * VideoThumbnailsItemHolderInfo, and animateChange reads it back and starts a fade sequence on the
 * holder. Running sets are kept per holder in runningAnimators so that a new change, endAnimation
 * or endAnimations can cancel them. Completion is reported through dispatchAnimationFinished,
 * either at once when there is no blink or from the set's end listener.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.android.alive.studio.ui.adapter.VideoThumbnailsAdapter.ThumbnailViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.syteno.android.alive.studio.ui.adapter.VideoThumbnailsAdapter.ACTION_BLINK_THUMBNAILS;

public class VideoThumbnailsAnimator extends DefaultItemAnimator {

    private final static LinearInterpolator interpolator = new LinearInterpolator();

    private Map<RecyclerView.ViewHolder, AnimatorSet> runningAnimators = new HashMap<>();

    /**
     * Returning true makes RecyclerView keep the same holder for a change, so oldHolder and
     * newHolder are one object and the blink runs on the visible row.
     */
    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder,
                                 @NonNull RecyclerView.ViewHolder newHolder,
                                 @NonNull ItemHolderInfo preLayoutInfo,
                                 @NonNull ItemHolderInfo postLayoutInfo) {
        // Cancelling runs the old set's end listener, which removes its map entry and reports it
        // finished before a new blink starts.
        cancelAnimation(newHolder);

        if (preLayoutInfo instanceof VideoThumbnailsItemHolderInfo) {
            VideoThumbnailsItemHolderInfo info = (VideoThumbnailsItemHolderInfo) preLayoutInfo;
            // The cast relies on the adapter producing only ThumbnailViewHolder rows.
            ThumbnailViewHolder holder = (ThumbnailViewHolder) newHolder;

            if (ACTION_BLINK_THUMBNAILS.equals(info.updateAction)) {
                startBlink(holder);
                // Returning false tells RecyclerView there is nothing pending for
                // runPendingAnimations; the blink is already running.
                return false;
            }
        }
        // Any other change finishes at once, with no animation.
        dispatchAnimationFinished(newHolder);
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        super.endAnimation(item);
        cancelAnimation(item);
    }

    @Override
    public void endAnimations() {
        super.endAnimations();
        // Iterates over a copy because each cancel runs an end listener that removes its entry
        // from runningAnimators.
        for (AnimatorSet set : new ArrayList<>(runningAnimators.values())) {
            set.cancel();
        }
    }

    @NonNull
    @Override
    public ItemHolderInfo recordPreLayoutInformation(@NonNull RecyclerView.State state,
                                                     @NonNull RecyclerView.ViewHolder viewHolder,
                                                     int changeFlags,
                                                     @NonNull List<Object> payloads) {
        // Only a plain change with a String payload gets the custom info, and the first String
        // wins; anything else uses the default info, which animateChange finishes at once.
        if (changeFlags == FLAG_CHANGED) {
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    return new VideoThumbnailsItemHolderInfo((String) payload);
                }
            }
        }
        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    private void hideBlink(ThumbnailViewHolder holder) {
        holder._vBlink.setVisibility(View.INVISIBLE);
    }

    /**
     * Reports the finish only when no set is registered for the holder.
     */
    private void finishIfNotAnimating(ThumbnailViewHolder holder) {
        if (!runningAnimators.containsKey(holder)) {
            dispatchAnimationFinished(holder);
        }
    }

    private void cancelAnimation(RecyclerView.ViewHolder holder) {
        if (runningAnimators.containsKey(holder)) {
            runningAnimators.get(holder).cancel();
        }
    }

    private void startBlink(final ThumbnailViewHolder holder) {
        // The overlay is made visible for the fades and hidden again by the end listener.
        holder._vBlink.setVisibility(View.VISIBLE);

        AnimatorSet blinksSet = new AnimatorSet();
        // Both animators take alpha from 1 to 0, so the overlay flashes fully visible and fades
        // out twice.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(holder._vBlink, "alpha", 1, 0);
        fadeIn.setDuration(200);
        fadeIn.setInterpolator(interpolator);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(holder._vBlink, "alpha", 1, 0);
        fadeOut.setDuration(200);
        fadeOut.setInterpolator(interpolator);

        blinksSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimators.remove(holder);
                hideBlink(holder);
                finishIfNotAnimating(holder);
            }
        });

        // The two 200 ms fades run in sequence, 400 ms in total. The end listener on the set
        // removes the entry, hides the view and reports completion.
        blinksSet.play(fadeOut).after(fadeIn);
        blinksSet.start();

        runningAnimators.put(holder, blinksSet);
    }

    /**
     * Carries the change payload from recordPreLayoutInformation to animateChange, where
     * updateAction picks the blink.
     */
    public static class VideoThumbnailsItemHolderInfo extends ItemHolderInfo {
        public String updateAction;

        public VideoThumbnailsItemHolderInfo(String action) {
            this.updateAction = action;
        }
    }
}
