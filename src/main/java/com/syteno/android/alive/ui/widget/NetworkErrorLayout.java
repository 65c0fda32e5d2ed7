/*
 * Frame layout that inflates a network error view into itself and binds its tab view, so a click
 * there reaches an optional listener.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.R;

public class NetworkErrorLayout extends FrameLayout {

    private OnTabClickListener tabClickListener;

    public NetworkErrorLayout(@NonNull Context context) {
        this(context, null);
    }

    public NetworkErrorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_network_error, this);
        // Must follow inflate so the bound tab view already exists inside this layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_tab)
    public void onTabClick(View v) {
        // With no listener set, clicks are ignored.
        if (tabClickListener != null) tabClickListener.onTabClick();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick();
    }
}
