/*
 * A MyVideoView subclass that claims every touch and turns it into gestures: a double tap shows a
 * like animation centred on the tap and tells the listener, and a confirmed single tap calls
 * onSingleClick. The like image is a hidden child added in the constructor; a delayed handler
 * message hides it 825 ms after the latest double tap, and each new double tap resets that timer.
 */
package com.syteno.android.alive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syteno.android.alive.R;

public class LikeVideoView extends MyVideoView {

    public static final int WHAT_CANCEL = 0;

    private ImageView likeImage;
    private AnimationDrawable likeAnimation;
    private GestureDetector gestureDetector;
    private OnVideoViewListener listener;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CANCEL:
                    likeImage.setVisibility(GONE);
                    break;
            }
        }
    };


    private class TapListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // pop a like image animation
            handler.removeMessages(WHAT_CANCEL);
            // Removing the pending message first restarts the 825 ms hide timer on every double
            // tap.
            handler.sendEmptyMessageDelayed(WHAT_CANCEL, 825);
            // The image may be hidden and never laid out, so it is measured here to get the size
            // used for centring.
            measureUnspecified(likeImage);
            // Coordinates are relative to this view; a 100 px wide image tapped at x = 300 gets
            // setX(250).
            likeImage.setX(e.getX() - likeImage.getMeasuredWidth() / 2f);
            likeImage.setY(e.getY() - likeImage.getMeasuredHeight() / 2f);
            likeImage.setVisibility(VISIBLE);
            if(likeAnimation.isRunning())
                likeAnimation.stop();
            likeAnimation.start();

            // The animation plays whether or not a listener is set.
            if(listener != null)
                listener.onDoubleLike();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if(listener != null)
                listener.onSingleClick();
            return false;
        }
    }

    public LikeVideoView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the detector gets the later MOVE and UP
        // events; returning false would deliver only DOWN and no taps would be recognised.
        return true;
    }

    public LikeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        likeImage = new ImageView(context);
        likeImage.setImageResource(R.drawable.like_anim);
        likeAnimation = (AnimationDrawable) likeImage.getDrawable();
        // Added as a child of this view, so the video view itself must be a ViewGroup.
        addView(likeImage);
        likeImage.setVisibility(GONE);
        gestureDetector = new GestureDetector(context, new TapListener());
    }

    public void setOnVideoViewListener(OnVideoViewListener listener) {
        this.listener = listener;
    }

    public interface OnVideoViewListener {
        void onDoubleLike();
        void onSingleClick();
    }

    private void measureUnspecified(View view) {
        // An AT_MOST bound of 1 << 29 pixels is far above any image size, so the view measures to
        // its natural size.
        int spec = MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST);
        view.measure(spec, spec);
    }
}
