/*
 * Shows a comment fragment under a toolbar titled from resources, and logs a comment event when
 * the screen is destroyed.
 */
package com.syteno.android.alive.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syteno.android.alive.R;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.fragment.CommentFragment;

public class NewCommentActivity extends BaseActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_comment);
		// All of the launching intent's extras go to the fragment, so callers set the fragment's
		// arguments through the intent.
		addFragment(R.id.fragmentContainer, CommentFragment.newInstance(getIntent().getExtras()));
		setupToolbarText(getString(R.string.comments));
	}

	@Override
	protected String getScreenName() {
		return "NewCommentScreen";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The event is sent after the base class's onDestroy has run.
		AliveAgent.logEvent("comment", new EventBuilder()
				.setPageID("107")
				.setActionID("138")
				.build());
	}
}
