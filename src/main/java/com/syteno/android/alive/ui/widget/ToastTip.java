/*
 * Shows centred toasts. One helper fills a custom layout with a title and message and shows it for
 * the long duration; the other shows a standard toast from a string resource.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syteno.android.alive.R;

public class ToastTip {
    public static void show(Context context,String title, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the toast hosts the view. The layout must contain
        // TextViews with ids tv_title and tv_msg.
        View layout = inflater.inflate(R.layout.layout_toast_tip, null);

        ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
        ((TextView) layout.findViewById(R.id.tv_msg)).setText(message);

        // Built on the application context, so the toast is not tied to the caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static void toastCenter(Context context, int stringResId, int duration) {
        // The duration is passed straight through, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, stringResId, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
