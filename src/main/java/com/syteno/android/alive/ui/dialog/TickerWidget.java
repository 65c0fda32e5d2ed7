/*
 * Inflates the tip layout into a wrap-content PopupWindow and sets its text from getText during
 * construction; subclasses override getText to change the message. show measures the content and
 * places it centred over an anchor view.
 */
package com.syteno.android.alive.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syteno.android.alive.R;

/**
 * One-time tip shown above the studio's item list: privilege stickers can be found there. A tap
 * anywhere closes it.
 */
public class TickerWidget extends PopupWindow {

    protected final Context context;
    protected final TextView tvContent;

    public TickerWidget(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_ticker, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        // A transparent background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        View content = getContentView();
        tvContent = content.findViewById(R.id.tv_content);
        // getText runs inside the constructor, so an override runs before the subclass's own
        // fields are set and can rely only on context, which is assigned just above.
        tvContent.setText(getText());
        content.setOnClickListener(v -> dismiss());
    }

    protected CharSequence getText() {
        return context.getString(R.string.privilege_ticker_tip);
    }

    /**
     * Shows the tip centred just above the anchor; nothing when the anchor is not attached.
     */
    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        View content = getContentView();
        // Measured without limits because the popup has not been laid out yet.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // For example, an anchor at x=100 that is 200 px wide with a 120 px tip gives x = 100 +
        // (200-120)/2 = 140. A negative x or y is clamped to 0 so the tip stays inside the window.
        int x = location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int y = location[1] - content.getMeasuredHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}
