/*
 * Binds TrimVideoActivity's views and buttons. The constructor looks up each required view by id
 * in a source and stores it in the activity's fields. It also wires the play, confirm and close
 * buttons to listeners that call the activity's handlers. unbind reverses this by nulling those
 * fields, detaching the listeners and dropping the activity, so a second unbind throws. The close
 * button gets a listener but no activity field.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.ui.widget.CenterRangeSeekBar;
import com.syteno.android.alive.studio.ui.widget.RatioFrameLayout;
import com.syteno.android.alive.ui.view.TextureVideoView;

public class TrimVideoActivity_ViewBinding<T extends TrimVideoActivity> implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept so unbind can detach the listener; the same view is also stored in the activity's ibPlay
   * field.
   */
  private View playButtonView;

  private View confirmButtonView;

  private View closeButtonView;

  /**
   * Form for a View root, which Finder.VIEW searches directly.
   */
  public TrimVideoActivity_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  /**
   * Each lookup fails at once if the id is missing or, for typed lookups, if the view has another
   * class. The quoted text names the field and method, so the error says which binding broke.
   */
  public TrimVideoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rflContentRoot = finder.findRequiredViewAsType(source, R.id.rfl_content_root, "field 'rflContentRoot'", RatioFrameLayout.class);
    target.tvTimeText = finder.findRequiredViewAsType(source, R.id.tv_time_text, "field 'tvTimeText'", TextView.class);
    target.tvvVideoView = finder.findRequiredViewAsType(source, R.id.tvv_video_view, "field 'tvvVideoView'", TextureVideoView.class);
    target.crsbRangeSeekBar = finder.findRequiredViewAsType(source, R.id.crsb_range_seek_bar, "field 'crsbRangeSeekBar'", CenterRangeSeekBar.class);
    // The play view is found once, then cast into the field and given a listener, so the field and
    // the listener share one view.
    view = finder.findRequiredView(source, R.id.ib_play, "field 'ibPlay' and method 'onPlayButtonClick'");
    target.ibPlay = finder.castView(view, R.id.ib_play, "field 'ibPlay'", ImageButton.class);
    playButtonView = view;
    view.setOnClickListener(new PlayButtonClick(this, target));
    view = finder.findRequiredView(source, R.id.ib_confirm, "field 'ibConfirm' and method 'onConfirmButtonClick'");
    target.ibConfirm = finder.castView(view, R.id.ib_confirm, "field 'ibConfirm'", ImageButton.class);
    confirmButtonView = view;
    view.setOnClickListener(new ConfirmButtonClick(this, target));
    // Looked up only to attach its listener; no activity field is assigned.
    view = finder.findRequiredView(source, R.id.ib_close, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new CloseButtonClick(this, target));
  }

  @Override
  public void unbind() {
    // Copied to a local so the null check and all the clearing use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rflContentRoot = null;
    target.tvTimeText = null;
    target.tvvVideoView = null;
    target.crsbRangeSeekBar = null;
    target.ibPlay = null;
    target.ibConfirm = null;

    // Clears each listener so the views no longer hold listener objects that reference the
    // activity.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;

    // Cleared last; any later unbind hits the null check and throws.
    this.target = null;
  }

  /**
   * Runs the activity's play handler; the debouncing base class filters rapid repeat clicks before
   * doClick is reached.
   */
  private static final class PlayButtonClick extends DebouncingOnClickListener {
    final TrimVideoActivity_ViewBinding binding;
    final TrimVideoActivity activity;

    PlayButtonClick(TrimVideoActivity_ViewBinding binding, TrimVideoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
      activity.onPlayButtonClick();
    }
  }

  /**
   * Runs the activity's confirm handler, with the same repeat-click filtering.
   */
  private static final class ConfirmButtonClick extends DebouncingOnClickListener {
    final TrimVideoActivity_ViewBinding binding;
    final TrimVideoActivity activity;

    ConfirmButtonClick(TrimVideoActivity_ViewBinding binding, TrimVideoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
      activity.onConfirmButtonClick();
    }
  }

  /**
   * Runs the activity's close handler, with the same repeat-click filtering.
   */
  private static final class CloseButtonClick extends DebouncingOnClickListener {
    final TrimVideoActivity_ViewBinding binding;
    final TrimVideoActivity activity;

    CloseButtonClick(TrimVideoActivity_ViewBinding binding, TrimVideoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
      activity.onCloseButtonClick();
    }
  }
}
