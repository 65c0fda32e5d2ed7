/*
 * Plays a custom like-button animation for article detail items when the adapter issues a change
 * carrying a String payload. recordPreLayoutInformation wraps that payload in an
 * ArticleDetailItemHolderInfo, and animateChange reads it back to decide whether to spin and pop
 * the like button and roll the count text. Running AnimatorSets are kept per view holder in a map,
 * so a new change, endAnimation or endAnimations can cancel them. Each set's end listener removes
 * its entry and reports the finish to RecyclerView. Other changes fall through to
 * DefaultItemAnimator.
 */
package com.syteno.android.alive.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.syteno.android.alive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailItemAnimator extends DefaultItemAnimator {

    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * Tension 4 makes the scale-up overshoot past full size before it settles at 1.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

    /**
     * Holds the running set for each holder; an entry lives from start until the set's end
     * listener fires, which also happens after a cancel.
     */
    Map<RecyclerView.ViewHolder, AnimatorSet> animators = new HashMap<>();

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Returning true makes RecyclerView hand the same holder as old and new to animateChange,
        // so the like animation plays on the visible view instead of a crossfade between two
        // holders.
        return true;
    }

    @NonNull
    @Override
    public ItemHolderInfo recordPreLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder, int changeFlags, @NonNull List<Object> payloads) {

        // Only a change whose flags equal exactly FLAG_CHANGED is inspected; payloads come from
        // notifyItemChanged(position, payload), and a change with no String payload gets the
        // default info.
        if (changeFlags == FLAG_CHANGED) {
            // The first String payload names the update action
            for (Object o : payloads) {
                if (o instanceof String) {
                    return new ArticleDetailItemHolderInfo((String) o);
                }
            }
        }

        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {

        // Stops any set still running on this holder first, so a quick second tap restarts the
        // animation rather than running two at once.
        cancelAnimation(newHolder);

        if (preInfo instanceof ArticleDetailItemHolderInfo) {
            ArticleDetailItemHolderInfo articleDetailItemHolderInfo = (ArticleDetailItemHolderInfo) preInfo;
            // The cast requires that changes with a String payload come only from
            // ArticleDetailAdapter holders.
            ArticleDetailAdapter.ArticleDetailViewHolder articleDetailViewHolder = (ArticleDetailAdapter.ArticleDetailViewHolder) newHolder;

            if ("action_like_button".equals(articleDetailItemHolderInfo._updateAction)) {
                animateLikeButton(articleDetailViewHolder, articleDetailViewHolder.getArticle().doILikeIt);
                updateLikeCountText(articleDetailViewHolder, articleDetailViewHolder.getArticle().likeCount);
            } else {
                // Unknown actions have nothing to animate, so finish is reported at once and
                // RecyclerView does not wait on this holder.
                dispatchAnimationFinished(newHolder);
            }
        } else {
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }

        // Returns false because nothing waits for runPendingAnimations; finish is dispatched from
        // the set's end listener.
        return false;
    }

    private void animateLikeButton(final ArticleDetailAdapter.ArticleDetailViewHolder viewHolder, final boolean liked) {

        AnimatorSet animatorSet = new AnimatorSet();

        final ObjectAnimator rotate = ObjectAnimator.ofFloat(viewHolder._ibLike, "rotation", 0, 360);
        rotate.setDuration(300);
        rotate.setInterpolator(accelerateInterpolator);

        final ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(viewHolder._ibLike, "scaleX", 0.2f, 1);
        scaleXUp.setDuration(300);
        scaleXUp.setInterpolator(overshootInterpolator);

        final ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(viewHolder._ibLike, "scaleY", 0.2f, 1);
        scaleYUp.setDuration(300);
        scaleYUp.setInterpolator(overshootInterpolator);

        scaleYUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon is swapped when the scale-up begins, right after the spin, while the
                // button is at 0.2 size, so the new state appears as it grows.
                viewHolder._ibLike.setImageResource(liked ? R.drawable.ic_love_checked : R.drawable.ic_love_off);
            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(viewHolder);
                dispatchFinishIfIdle(viewHolder);
            }
        });

        // Rotation runs 300 ms, then both scales run together for 300 ms, about 600 ms in all.
        animatorSet.play(rotate);
        animatorSet.play(scaleXUp).with(scaleYUp).after(rotate);
        animatorSet.start();

        animators.put(viewHolder, animatorSet);
    }

    private void updateLikeCountText(final ArticleDetailAdapter.ArticleDetailViewHolder viewHolder, final int likeCount) {

        // Takes the previous count as likeCount - 1 after a like and likeCount + 1 after an unlike.
        int previousCount = viewHolder.getArticle().doILikeIt ? likeCount - 1 : likeCount + 1;
        // For example, likeCount 5 after a like gives 4, shown at once by setCurrentText, then
        // setText switches to 5; each count also picks its plural form.
        String currentText = viewHolder._tsLikeCountSwitcher.getResources().getQuantityString(R.plurals.article_like_count_text, previousCount, previousCount);
        viewHolder._tsLikeCountSwitcher.setCurrentText(currentText);

        String text = viewHolder._tsLikeCountSwitcher.getResources().getQuantityString(R.plurals.article_like_count_text, likeCount, likeCount);
        viewHolder._tsLikeCountSwitcher.setText(text);

    }

    private void cancelAnimation(RecyclerView.ViewHolder viewHolder) {
        if (animators.containsKey(viewHolder)) {
            animators.get(viewHolder).cancel();
        }
    }

    private void dispatchFinishIfIdle(ArticleDetailAdapter.ArticleDetailViewHolder viewHolder) {
        // Finish is reported only when no set for this holder remains in the map.
        if (!animators.containsKey(viewHolder)) {
            dispatchAnimationFinished(viewHolder);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        super.endAnimation(item);
        // Cancelling fires the set's end listener, which removes the map entry and dispatches
        // finish for the holder.
        cancelAnimation(item);
    }

    @Override
    public void endAnimations() {
        super.endAnimations();
        // Iterates a copy because each cancel triggers an end listener that removes entries from
        // animators during the loop.
        for (AnimatorSet animatorSet : new ArrayList<>(animators.values())) {
            animatorSet.cancel();
        }
    }

    public static class ArticleDetailItemHolderInfo extends ItemHolderInfo {
        /**
         * The String payload taken from the change, matched against action names in animateChange.
         */
        public String _updateAction;

        public ArticleDetailItemHolderInfo(String action) {
            _updateAction = action;
        }
    }
}
