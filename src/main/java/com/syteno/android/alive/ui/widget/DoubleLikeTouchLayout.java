/*
 * A frame layout that watches every touch passing through it for a double tap and, when the
 * registered LikeAction accepts the like, shows an animated like image in a popup centred on the
 * tap. dispatchTouchEvent feeds each event to the gesture detector before normal dispatch, so
 * children still get their touches. showLikeAt places the popup in window coordinates, restarts
 * the frame animation and schedules a delayed message that dismisses the popup DURATION
 * milliseconds after the latest double tap.
 */
package com.syteno.android.alive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.syteno.android.alive.R;

public class DoubleLikeTouchLayout extends FrameLayout {

    /**
     * Milliseconds the popup stays up after the most recent double tap.
     */
    public static final int DURATION = 825;
    public static final int WHAT_CANCEL = 0;

    private GestureDetector gestureDetector;

    private ImageView likeImage;
    private AnimationDrawable likeAnimation;
    private PopupWindow popup;
    private LikeAction likeAction;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CANCEL:
                    popup.dismiss();
                    break;
            }
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // pop a like image animation if like action is success.
            if (likeAction != null) {
                // handleLike gates both the animation and onDoubleLike; when it returns false
                // nothing is shown and onDoubleLike is not called.
                if (likeAction.handleLike()) {
                    showLikeAt(e.getX(), e.getY());
                    likeAction.onDoubleLike();
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps are left alone here; the returned value does not affect dispatch.
            return false;
        }
    };

    public DoubleLikeTouchLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so a double tap never stops the event from reaching
        // children through super.dispatchTouchEvent.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public DoubleLikeTouchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
        // setupLike must run before createPopup, because the popup wraps likeImage as its content
        // view.
        setupLike(context);
        createPopup();
    }

    private void setupLike(Context context) {
        likeImage = new ImageView(context);
        likeImage.setImageResource(R.drawable.like_anim);
        // The cast requires like_anim to be an animation-list drawable; any other drawable type
        // throws ClassCastException here.
        likeAnimation = (AnimationDrawable) likeImage.getDrawable();
    }

    private void createPopup() {
        popup = new PopupWindow(likeImage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showLikeAt(float x, float y) {
        // Removing the pending dismissal before sending a new one restarts the timer, so rapid
        // double taps keep the popup up until DURATION after the last one.
        handler.removeMessages(WHAT_CANCEL);
        handler.sendEmptyMessageDelayed(WHAT_CANCEL, DURATION);
        // The image has not been laid out yet, so it is measured with an AT_MOST bound large
        // enough to give its natural size, which the centring below needs.
        likeImage.measure(MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST));
        // Centre the image on the tap, in window coordinates. For example, a 100 px wide image
        // tapped at x = 300 in a layout at the window's left edge gives posX = 250.
        int[] location = new int[2];
        getLocationInWindow(location);
        int posX = (int) (location[0] + x - likeImage.getMeasuredWidth() / 2);
        int posY = (int) (location[1] + y - likeImage.getMeasuredHeight() / 2);
        // Dismissing first matters because a PopupWindow that is already showing ignores
        // showAtLocation, and the image would stay at the old tap.
        popup.dismiss();
        popup.showAtLocation(this, Gravity.NO_GRAVITY, posX, posY);
        // Stopping a running animation before start makes it replay from its first frame on each
        // double tap.
        if(likeAnimation.isRunning())
            likeAnimation.stop();
        likeAnimation.start();
    }

    public void setLikeAction(LikeAction action) {
        likeAction = action;
    }

    public interface LikeAction {
        /**
         * This callback will be called when DoubleLikeTouchLayout is double-tapped. Usually handleLike and onDoubleLike
         * are paired and onDoubleLike is only called when handleLike()==true;
         * @return true to show the like animation and call onDoubleLike
         */
        boolean handleLike();
        void onDoubleLike();
    }
}
