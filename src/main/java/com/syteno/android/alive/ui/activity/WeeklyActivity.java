/*
 * Screen for the weekly hot article list: it supplies its content through createFragment, built
 * from the intent's list of article ids and a single article id. onCreate sets the weekly toolbar
 * title after the base setup, and onDestroy logs an article-list event.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syteno.android.alive.R;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.activity.base.BaseFeaturedActivity;
import com.syteno.android.alive.ui.fragment.WeeklyFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WeeklyActivity extends BaseFeaturedActivity {

    @NotNull
    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // A missing extra is passed to newInstance as null.
        return WeeklyFragment.newInstance(
                intent.getStringArrayListExtra("articleIds"),
                intent.getStringExtra("article_id"));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbarText(getString(R.string.toolbar_title_weekly_hot));
    }

    @Override
    protected String getScreenName() {
        return "Weekly";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logged on every destroy of this activity, after the base class's teardown has run.
        AliveAgent.logEvent("article_list", new EventBuilder()
                .setPageID("106")
                .setActionID("138")
                .build());
    }

}
