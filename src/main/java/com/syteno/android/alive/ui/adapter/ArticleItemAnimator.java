/*
 * Extends RecyclerView's default item animator with a like animation for article items.
 * recordPreLayoutInformation wraps the first String payload of a change notification in an
 * ArticleDetailItemHolderInfo. animateChange reads that info: for the like action it spins and
 * pops the like icon and switches the count text, other string payloads finish at once, and
 * everything else goes to the default animator. Each running like animation is kept in
 * runningAnimators by holder, so endAnimation and endAnimations can cancel it; its end listener
 * removes the entry and reports the holder finished.
 */
package com.syteno.android.alive.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.android.alive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleItemAnimator extends DefaultItemAnimator {

    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    public static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4f);

    /**
     * this works like cache. It holds all current running animations.
     */
    Map<RecyclerView.ViewHolder, AnimatorSet> runningAnimators = new HashMap<>();

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Reusing the holder passes the same view as oldHolder and newHolder, so the like
        // animation runs on the visible icon instead of a cross-fade between two copies.
        return true;
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo,
                                 @NonNull ItemHolderInfo postInfo) {
        // Cancelling runs the old set's end listener, which clears its map entry and reports that
        // holder finished before a new set starts.
        cancelAnimation(newHolder);

        if (preInfo instanceof ArticleDetailItemHolderInfo) {
            ArticleDetailItemHolderInfo info = (ArticleDetailItemHolderInfo) preInfo;
            ArticleAdapter.ArticleViewHolder holder = (ArticleAdapter.ArticleViewHolder) newHolder;

            if ("action_like_button".equals(info._updateAction)) {
                animateLikeIcon(holder, holder.getArticle().doILikeIt);
                updateLikeCount(holder, holder.getArticle().likeCount);
                // Returning false tells RecyclerView that no runPendingAnimations pass is needed;
                // the set is already running and reports its own finish.
                return false;
            }
            // Unknown string actions get no animation but must still be reported finished, or
            // RecyclerView would keep waiting on the holder.
            dispatchAnimationFinished(newHolder);
            return false;
        }

        return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        super.endAnimation(item);
        cancelAnimation(item);
    }

    @Override
    public void endAnimations() {
        super.endAnimations();

        // Copied first because each cancel triggers an end listener that removes from
        // runningAnimators while the loop is still running.
        for (AnimatorSet animatorSet : new ArrayList<>(runningAnimators.values())) {
            animatorSet.cancel();
        }
    }

    @NonNull
    @Override
    public ItemHolderInfo recordPreLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder, int changeFlags, @NonNull List<Object> payloads) {
        // Only an exact FLAG_CHANGED matches; a change combined with other flags falls through to
        // the default info.
        if (changeFlags == FLAG_CHANGED) {
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    return new ArticleDetailItemHolderInfo((String) payload);
                }
            }
        }
        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    // like
    private void animateLikeIcon(ArticleAdapter.ArticleViewHolder holder, final boolean checked) {
        AnimatorSet likeAnimatorSet = new AnimatorSet();

        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(holder._ibLike, "rotation", 0, 360);
        rotateAnimator.setDuration(300);
        rotateAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator scaleXAnimatorIn = ObjectAnimator.ofFloat(holder._ibLike, "scaleX", 0.2f, 1f);
        scaleXAnimatorIn.setDuration(300);
        scaleXAnimatorIn.setInterpolator(OVERSHOOT_INTERPOLATOR);
        ObjectAnimator scaleYAnimatorIn = ObjectAnimator.ofFloat(holder._ibLike, "scaleY", 0.2f, 1f);
        scaleYAnimatorIn.setDuration(300);
        scaleYAnimatorIn.setInterpolator(OVERSHOOT_INTERPOLATOR);
        likeAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimators.remove(holder);
                dispatchFinishedIfIdle(holder);
            }
        });
        scaleYAnimatorIn.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The drawable is swapped as the icon starts growing from 20% size, so the new
                // state appears at the start of the pop.
                holder._ibLike.setImageResource(checked ? R.drawable.ic_love_checked : R.drawable.ic_love_off);
            }
        });

        likeAnimatorSet.play(rotateAnimator);
        // The scale pair starts once the 300 ms rotation ends, so the whole set takes about 600
        // ms; both scales overshoot past full size before settling.
        likeAnimatorSet.play(scaleXAnimatorIn).with(scaleYAnimatorIn).after(rotateAnimator);
        likeAnimatorSet.start();
        runningAnimators.put(holder, likeAnimatorSet);
    }

    /**
     * Takes the previous count as one lower after a like and one higher after an unlike. With a like
     * and likeCount 5 the switcher shows 4, then switches to 5.
     */
    private void updateLikeCount(ArticleAdapter.ArticleViewHolder holder, int likeCount) {
        // switch the shown like count from the previous value to the current one
        int previousCount = holder.getArticle().doILikeIt ? likeCount - 1 : likeCount + 1;
        // setCurrentText shows the previous count without animation, then setText animates from it
        // to the new count using the switcher's in and out animations.
        holder._tsLikeCountSwitcher.setCurrentText(holder._tsLikeCountSwitcher.getResources().getQuantityString(R.plurals.article_like_count_text, previousCount, previousCount));
        holder._tsLikeCountSwitcher.setText(holder._tsLikeCountSwitcher.getResources().getQuantityString(R.plurals.article_like_count_text, likeCount, likeCount));
    }

    private void cancelAnimation(RecyclerView.ViewHolder viewHolder) {
        if (runningAnimators.containsKey(viewHolder)) {
            runningAnimators.get(viewHolder).cancel();
        }
    }

    /**
     * Reports the finish only if no newer set is registered for this holder.
     */
    private void dispatchFinishedIfIdle(ArticleAdapter.ArticleViewHolder holder) {
        if (runningAnimators.containsKey(holder)) return;
        dispatchAnimationFinished(holder);
    }

    protected static class ArticleDetailItemHolderInfo extends RecyclerView.ItemAnimator.ItemHolderInfo {
        /**
         * Payload string taken from the change notification; "action_like_button" selects the like
         * animation.
         */
        public String _updateAction;

        public ArticleDetailItemHolderInfo(String updateAction) {
            _updateAction = updateAction;
        }
    }
}
