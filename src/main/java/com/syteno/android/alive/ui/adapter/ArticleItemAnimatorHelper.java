/*
 * Runs the article like and heat-score animations directly on a view holder, outside any item
 * animator. animateLikeAction plays the same rotate-then-pop icon animation as ArticleItemAnimator
 * and switches the like count text. Nothing here tracks, cancels or reports the sets, so
 * overlapping calls on one holder run at the same time. animateHeatScore floats the score label
 * upward while it fades out.
 */
package com.syteno.android.alive.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.syteno.android.alive.R;
import com.syteno.android.alive.util.UIUtils;

public class ArticleItemAnimatorHelper {
    // like
    private void animateLikeIcon(ArticleAdapter.ArticleViewHolder holder, final boolean checked) {

        AnimatorSet likeAnimatorSet = new AnimatorSet();

        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(holder._ibLike, "rotation", 0, 360);
        rotateAnimator.setDuration(300);
        rotateAnimator.setInterpolator(ArticleItemAnimator.ACCELERATE_INTERPOLATOR);

        ObjectAnimator scaleXAnimatorIn = ObjectAnimator.ofFloat(holder._ibLike, "scaleX", 0.2f, 1f);
        scaleXAnimatorIn.setDuration(300);
        scaleXAnimatorIn.setInterpolator(ArticleItemAnimator.OVERSHOOT_INTERPOLATOR);
        ObjectAnimator scaleYAnimatorIn = ObjectAnimator.ofFloat(holder._ibLike, "scaleY", 0.2f, 1f);
        scaleYAnimatorIn.setDuration(300);
        scaleYAnimatorIn.setInterpolator(ArticleItemAnimator.OVERSHOOT_INTERPOLATOR);
        scaleYAnimatorIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                holder._ibLike.setImageResource(checked ? R.drawable.ic_love_checked : R.drawable.ic_love_off);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        likeAnimatorSet.play(rotateAnimator);
        // Rotation runs first for 300 ms, then both scale animators run together for 300 ms; the
        // icon's drawable changes when the scaling starts.
        likeAnimatorSet.play(scaleXAnimatorIn).with(scaleYAnimatorIn).after(rotateAnimator);
        likeAnimatorSet.start();
    }

    public void animateHeatScore(ArticleAdapter.ArticleViewHolder holder) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Moves the label up by 15 dp, converted to pixels, in parallel with the fade below, both
        // over 700 ms.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(holder.tvHeatAddScore, "translationY", 0f, UIUtils.dpToPx(-15));
        translateY.setDuration(700);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(holder.tvHeatAddScore, "alpha", 1f, 0f);
        fadeOut.setDuration(700);

        // The label is left at its end values, 15 dp up and fully transparent, until something
        // else resets it.
        animatorSet.play(translateY).with(fadeOut);
        animatorSet.start();
    }

    public void animateLikeAction(ArticleAdapter.ArticleViewHolder holder) {
        animateLikeIcon(holder, holder.getArticle().doILikeIt);
        updateLikeCount(holder, holder.getArticle().likeCount);
    }

    /**
     * With likeCount 1 after a like the switcher shows 0, then switches to 1.
     */
    private void updateLikeCount(ArticleAdapter.ArticleViewHolder holder, int likeCount) {
        // switch the shown like count from the previous value to the current one
        int previousCount = holder.getArticle().doILikeIt ? likeCount - 1 : likeCount + 1;
        // The previous count is set without animation so that setText can animate from it to
        // likeCount.
        holder._tsLikeCountSwitcher.setCurrentText(holder._tsLikeCountSwitcher.getResources().getQuantityString(R.plurals.article_like_count_text, previousCount, previousCount));
        holder._tsLikeCountSwitcher.setText(holder._tsLikeCountSwitcher.getResources().getQuantityString(R.plurals.article_like_count_text, likeCount, likeCount));
    }

}
