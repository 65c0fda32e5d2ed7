/*
 * Reports vertical flings over its content as up or down, and takes over vertical drags from its
 * children. Every touch event goes to a GestureDetector before normal dispatch. The detector's
 * fling callback compares the gesture's start and end points and then calls onFlingListener.
 * Separately, onInterceptTouchEvent claims the gesture once the finger moves farther than
 * touchSlop vertically from ACTION_DOWN.
 */
package com.syteno.android.alive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class GesFrameLayout : FrameLayout {
    private val gestureDetector: GestureDetector
    private var lastTouchY: Float = 0F

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                val deltaX = e2.x - e1.x
                val deltaY = e2.y - e1.y

                return if (abs(deltaX) < abs(deltaY)) {
                    // Example with touchSlop 24: a fling from y=300 to y=250 gives deltaY -50,
                    // which passes the slop and reports up.
                    if (abs(deltaY) > touchSlop) {
                        if (deltaY > 0) {
                            onFlingListener?.onFling(false)
                        } else {
                            onFlingListener?.onFling(true)
                        }
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Fed before super so that flings are seen even when a child consumes the events.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaY = ev.y - lastTouchY
                // Returning true steals the rest of the gesture from the child; horizontal
                // movement never triggers this.
                if (abs(deltaY) > touchSlop) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    interface OnFlingListener {
        /**
         * @param up true->up, false->down
         */
        fun onFling(up: Boolean)
    }

    val touchSlop: Int

    var onFlingListener: OnFlingListener? = null
}
