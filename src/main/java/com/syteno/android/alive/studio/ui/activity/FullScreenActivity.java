/*
 * Base for full-screen activities: setContentView binds views with ButterKnife and applies system
 * UI flags to the decor view, which are reapplied when the window regains focus. onResume reports
 * getScreenName to the application's Analytics tracker, and a dialog set through setDialog is
 * dismissed in onDestroy.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.syteno.android.alive.AliveApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public abstract class FullScreenActivity extends AppCompatActivity {

  private View decorView;
  private Dialog dialog;

  protected abstract String getScreenName();

  /**
   * Reports false when no dialog was set.
   */
  protected boolean isDialogShowing() {
    return dialog != null && dialog.isShowing();
  }

  @Override
  protected void onDestroy() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }

    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // GA
    final Tracker tracker = ((AliveApplication) getApplication()).getDefaultTracker();
    tracker.setScreenName(getScreenName());
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  @Override
  public void onWindowFocusChanged(final boolean hasFocus) {
    if (hasFocus) {
      // decorView is only assigned in setContentView, so subclasses must call it before the window
      // gains focus.
      decorView.setSystemUiVisibility(5894);
    }
  }

  @Override
  public void setContentView(final int layoutResId) {
    super.setContentView(layoutResId);
    // Binding happens right after the layout is inflated, so annotated fields are ready once
    // setContentView returns.
    ButterKnife.bind(this);

    decorView = getWindow().getDecorView();
    decorView.setSystemUiVisibility(5894);
  }

  protected void setDialog(final Dialog dialog) {
    this.dialog = dialog;
  }
}
