/*
 * A ProgressBar whose progress indicator has rounded ends. Any progress drawable set on it is
 * rebuilt so that layers tagged as progress or secondary progress are wrapped in RoundClipDrawable
 * with a 60 dp corner radius. Other layers keep their original drawable.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundIndicatorProgressBar extends ProgressBar {

  public RoundIndicatorProgressBar(final Context context) {
    this(context, null);
  }

  public RoundIndicatorProgressBar(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundIndicatorProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Recurses through nested layer drawables and copies each layer's id into the new LayerDrawable,
   * so ProgressBar can still find the progress layers by id. A layer is wrapped only when it is
   * not itself a LayerDrawable and its id marks it as progress.
   */
  private Drawable wrapProgressDrawable(final Drawable drawable, final boolean progress) {
    if (drawable instanceof LayerDrawable) {
      final LayerDrawable ld = (LayerDrawable) drawable;
      final int N = ld.getNumberOfLayers();
      final Drawable[] out = new Drawable[N];

      for (int i = 0; i < N; i++) {
        final int id = ld.getId(i);
        out[i] = wrapProgressDrawable(ld.getDrawable(i),
                id == android.R.id.progress || id == android.R.id.secondaryProgress);
      }

      final LayerDrawable nld = new LayerDrawable(out);

      for (int i = 0; i < N; i++) {
        nld.setId(i, ld.getId(i));
      }

      return nld;
    }
    else if (progress) {
      // The radius is converted to pixels for the current screen; for example, 60 dp at density
      // 2.0 is 120 px.
      return new RoundClipDrawable(drawable, RoundIndicatorProgressBar.dp2px(this.getContext(), 60));
    }
    return drawable;
  }

  @SuppressWarnings("SameParameterValue")
  public static float dp2px(final Context context, final float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (dp * scale);
  }

  @Override
  public void setProgressDrawable(final Drawable d) {
    // The top-level call starts with progress false, so a plain drawable that is not a
    // LayerDrawable is used unwrapped.
    super.setProgressDrawable(wrapProgressDrawable(d, false));
  }

}
