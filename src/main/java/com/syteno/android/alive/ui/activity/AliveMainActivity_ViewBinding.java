/*
 * Binds AliveMainActivity's annotated views and click handlers from a view hierarchy, on top of
 * the bindings made by NewBaseArticleActivity_ViewBinding, and undoes them in unbind. The
 * one-argument constructor uses the window's decor view as the source. The three clickable views
 * are kept in fields so unbind can detach their listeners. unbind may run only once.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.google.android.material.tabs.TabLayout;

public class AliveMainActivity_ViewBinding extends NewBaseArticleActivity_ViewBinding {
    /**
     * Set to null by unbind, which checks it to reject a second call.
     */
    private AliveMainActivity target3;

    private View profileView;
    private View notificationView;
    private View achievementView;

    @UiThread
    public AliveMainActivity_ViewBinding(AliveMainActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing or has the wrong
     * type, so the layout must contain each of these ids.
     */
    @UiThread
    public AliveMainActivity_ViewBinding(final AliveMainActivity target, View source) {
        super(target, source);

        target3 = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.alive_main_entry_tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.alive_main_entry_view_pager, "field 'viewPager'", ViewPager.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_profile, "field 'ivProfile' and method 'onProfileClick'");
        target.ivProfile = Utils.castView(view, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
        profileView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a double
        // tap opens the profile once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onProfileClick(view);
            }
        });

        target.ivPower = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'ivPower'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.iv_notification, "field 'ivNotification' and method 'onNotificationClick'");
        target.ivNotification = Utils.castView(view, R.id.iv_notification, "field 'ivNotification'", ImageView.class);
        notificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNotificationClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_achievement, "field 'ivAchievement' and method 'onAchievementClick'");
        target.ivAchievement = Utils.castView(view, R.id.iv_achievement, "field 'ivAchievement'", ImageView.class);
        achievementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAchievementClick();
            }
        });

        target.viewNoConnection = Utils.findRequiredView(source, R.id.layout_no_connection, "field 'viewNoConnection'");
    }


    /**
     * Clears this class's fields and listeners first, then lets super.unbind release the base
     * bindings.
     */
    @Override
    public void unbind() {
        AliveMainActivity target = this.target3;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target3 = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.ivProfile = null;
        target.ivPower = null;
        target.ivNotification = null;
        target.ivAchievement = null;
        target.viewNoConnection = null;

        profileView.setOnClickListener(null);
        profileView = null;

        notificationView.setOnClickListener(null);
        notificationView = null;

        achievementView.setOnClickListener(null);
        achievementView = null;

        super.unbind();
    }
}
