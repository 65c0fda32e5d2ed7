/*
 * Replaces RecyclerView's item change animation with a horizontal slide: the old item moves out to
 * the left while the new one comes in from the right, at a linear rate over the change duration.
 * Removes, moves and adds stay with DefaultItemAnimator. animateChange only queues a
 * ChangeAnimation. runPendingAnimations starts the queued ones and records each under its old
 * holder. endAnimation jumps a queued one to its end or cancels a running one, and the pending
 * list and the running map carry state between these calls.
 */
package com.syteno.android.alive.ui.widget.ItemAnimator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 更简洁的RecyclerView移动动画
 */

public class MyItemAnimator extends DefaultItemAnimator{
    /**
     * Changes queued by animateChange that runPendingAnimations has not started yet.
     */
    List<ChangeAnimation> pendingAnimations = new ArrayList<>();

    /**
     * Started changes, keyed by old holder, so endAnimation can find and cancel the one for a
     * given holder.
     */
    ArrayMap<RecyclerView.ViewHolder,ChangeAnimation> runningAnimations =new ArrayMap<>();

    public MyItemAnimator() {
        // With change animations off, RecyclerView may reuse a valid holder for an updated item,
        // so oldHolder and newHolder can be the same object; setProgress then writes both
        // translations to one view and the second wins.
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {

        //先把之前进行的动画停止
        endAnimation(oldHolder);


        // Built now but not started; returning true below makes RecyclerView call
        // runPendingAnimations, which starts it.
        ChangeAnimation changeAnimation = new ChangeAnimation(oldHolder, newHolder, getChangeDuration()) {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchChangeStarting(oldHolder, true);
                dispatchChangeStarting(newHolder, false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {



            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Snaps both views to their final offsets, also after a cancel, since a cancelled
                // Animator still reports its end.
                setProgress(1);
                // Removes the entry only if it still belongs to this animation, so a newer one
                // stored under the same holder is kept.
                if (runningAnimations.get(oldHolder) == this) {
                    runningAnimations.remove(oldHolder);
                }

                // An exception from the finish callbacks is logged instead of escaping the
                // animator callback.
                try {
                    dispatchChangeFinished(oldHolder,true);
                    dispatchChangeFinished(newHolder,false);
                }catch (Exception e){
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setProgress(valueAnimator.getAnimatedFraction());
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        pendingAnimations.add(changeAnimation);

        return true;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {

        super.endAnimation(item);
        // Walks backwards so removing index i does not shift entries not yet visited.
        for (int i = pendingAnimations.size() - 1; i >= 0; i--) {
            ChangeAnimation changeAnimation = pendingAnimations.get(i);
            if (changeAnimation.oldHolder == item) {
                pendingAnimations.remove(i);
                // A change that never started jumps to its end position and is reported finished
                // for the old holder.
                changeAnimation.setProgress(1);
                dispatchChangeFinished(item, true);
            }
        }
        for (int i = runningAnimations.size() - 1; i >= 0; i--) {

            ChangeAnimation animation = runningAnimations.get(item);
            if (animation != null) {
                // Cancelling makes the animator call onAnimationEnd, which snaps the views and
                // dispatches the finish callbacks.
                animation.cancelAnimation();
                runningAnimations.remove(item);
            }
        }

    }

    @Override
    public void runPendingAnimations() {
        // The default animator's own pending work starts first, then the queued changes.
        super.runPendingAnimations();

        for (ChangeAnimation changeAnimation : pendingAnimations) {
            changeAnimation.startAnimation();
            runningAnimations.put(changeAnimation.oldHolder,changeAnimation);
        }
        // Cleared after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException.
        pendingAnimations.clear();
    }

    /**
     * Drives one change: it listens to its own ValueAnimator and maps the 0-to-1 fraction onto the
     * horizontal offsets of the two item views, while the subclass supplies the callbacks.
     */
    private static abstract class ChangeAnimation implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener{
        final float itemWidth;

        RecyclerView.ViewHolder oldHolder;
        RecyclerView.ViewHolder newHolder;

        ValueAnimator animator;

        public ChangeAnimation(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, long duration) {

            this.oldHolder = oldHolder;
            this.newHolder = newHolder;

            animator = ValueAnimator.ofFloat(0f,1);
            animator.addUpdateListener(this);
            animator.addListener(this);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.setTarget(oldHolder.itemView);



            // The slide distance is the new view's width when the change is built; a view that has
            // not been laid out has width 0 and does not move.
            itemWidth = this.newHolder.itemView.getWidth();
        }

        public void cancelAnimation(){
            animator.cancel();
        }
        public void startAnimation(){
            animator.start();
        }


        /**
         * The old view goes from 0 to -itemWidth and the new one from itemWidth to 0; with width
         * 400 and fraction 0.25 they sit at -100 and 300.
         */
        public void setProgress(float fraction) {

            ViewCompat.setTranslationX(this.oldHolder.itemView, - fraction * itemWidth);
            ViewCompat.setTranslationX(this.newHolder.itemView, (1 - fraction) * itemWidth);
        }
    }
}
