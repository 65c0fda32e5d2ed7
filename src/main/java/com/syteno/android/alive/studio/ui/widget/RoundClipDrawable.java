/*
 * Wraps another drawable and draws it clipped to a rounded rectangle whose width follows the
 * drawable level. The wrapped image is revealed left to right, from nothing at level 0 to the full
 * bounds at level 10000. Bounds, level, state, alpha, color filter and visibility are passed on to
 * the wrapped drawable. Its invalidate and scheduling requests are relayed to this drawable's own
 * callback, with this wrapper as the source. DrawableState holds the wrapped drawable and supports
 * copying through ConstantState by cloning the inner drawable's constant state.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class RoundClipDrawable extends Drawable implements Drawable.Callback {
  /**
   * Scratch objects reused on every draw to avoid allocating. clipPath is reset before each use.
   */
  private final Rect clipBounds = new Rect();
  private final Path clipPath = new Path();
  private final RectF clipRect = new RectF();
  private DrawableState state;
  /**
   * Eight values, two per corner, as Path.addRoundRect expects. The public constructor fills all
   * eight with one radius or leaves them at zero.
   */
  private float[] cornerRadii;

  static final class DrawableState extends Drawable.ConstantState {

    int changingConfigurations;

    Drawable drawable;
    private boolean checked;
    private boolean constantStateSupported;

    DrawableState(final DrawableState state, final RoundClipDrawable owner, final Resources res) {
      // A copy is made only when the source state's drawable offers a constant state. With no
      // source state, drawable stays null until the public constructor assigns it. The clone's
      // callback points at the new owner, so its invalidations reach that owner rather than the
      // original.
      if (state != null && state.drawable.getConstantState() != null) {
        if (res != null) {
          this.drawable = state.drawable.getConstantState().newDrawable(res);
        }
        else {
          this.drawable = state.drawable.getConstantState().newDrawable();
        }
        this.drawable.setCallback(owner);
        this.constantStateSupported = true;
        this.checked = true;
      }
    }

    /**
     * Checks once whether the wrapped drawable can be copied and caches the answer. A state built
     * by copying is already marked as supported.
     */
    boolean isConstantStateValid() {
      if (!this.checked) {
        this.constantStateSupported = this.drawable.getConstantState() != null;
        this.checked = true;
      }
      return this.constantStateSupported;
    }

    @Override
    public int getChangingConfigurations() {
      return this.changingConfigurations;
    }

    @Override
    public Drawable newDrawable() {
      return new RoundClipDrawable(this, null);
    }

    @Override
    public Drawable newDrawable(final Resources res) {
      return new RoundClipDrawable(this, res);
    }

  }

  public RoundClipDrawable(Drawable drawable, float cornerRadius) {
    this(null, null);
    // A radius of zero or less leaves all eight radii at zero, which gives square corners.
    if (cornerRadius > 0.0f) {
      this.cornerRadii = new float[8];
      for (int i = 0; i < cornerRadii.length; i++) {
        this.cornerRadii[i] = cornerRadius;
      }
    }
    else {
      this.cornerRadii = new float[8];
    }
    this.state.drawable = drawable;
    // The drawable must be non-null, since setCallback is called on it at once. This makes the
    // wrapper relay the inner drawable's invalidation and scheduling requests.
    this.state.drawable.setCallback(this);
  }

  private RoundClipDrawable(DrawableState state, Resources res) {
    this.state = new DrawableState(state, this, res);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    Rect tmpClipBounds = this.clipBounds;
    Rect tmpBounds = getBounds();
    final int level = getLevel();
    final int w = tmpBounds.width();
    clipPath.reset();
    // Visible width is proportional to level out of 10000. For example, w=200 at level 2500 gives
    // 200 - 200*7500/10000 = 50. Integer division truncates the hidden part, so w=3 at level 5000
    // shows 2 pixels.
    final int clipW = w - w * (10000 - level) / 10000;
    final int h = tmpBounds.height();

    tmpClipBounds.set(tmpBounds);
    // Only the right edge moves, so the rounded clip grows from the left and the right-hand
    // corners travel with that edge.
    tmpClipBounds.right = tmpClipBounds.left + clipW;
    clipRect.set(tmpClipBounds);
    clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
    /*
     * Only draw if the clipped area is non-empty.
     */
    if (clipW > 0 && h > 0) {
      // save and restore keep this clip from affecting whatever the canvas draws next.
      canvas.save();
      canvas.clipPath(clipPath);
      // The inner drawable keeps its full bounds and only the clip narrows, so its content is cut
      // off rather than squeezed.
      this.state.drawable.draw(canvas);
      canvas.restore();
    }
  }

  @Override
  public int getChangingConfigurations() {
    return super.getChangingConfigurations()
            | this.state.changingConfigurations
            | this.state.drawable.getChangingConfigurations();
  }

  @Override
  public ConstantState getConstantState() {
    if (this.state.isConstantStateValid()) {
      // changingConfigurations is refreshed before the state is handed out so that copies report
      // the same configuration changes. null is returned when the wrapped drawable cannot be
      // copied.
      this.state.changingConfigurations = getChangingConfigurations();
      return this.state;
    }
    return null;
  }

  @Override
  public int getIntrinsicHeight() {
    return this.state.drawable.getIntrinsicHeight();
  }

  @Override
  public int getIntrinsicWidth() {
    return this.state.drawable.getIntrinsicWidth();
  }

  @Override
  public int getOpacity() {
    return this.state.drawable.getOpacity();
  }

  @Override
  public boolean getPadding(@NonNull Rect padding) {
    return this.state.drawable.getPadding(padding);
  }

  @Override
  public void invalidateDrawable(@NonNull Drawable who) {
    // Relays the inner drawable's request with this wrapper as the source, so the host, which only
    // knows the wrapper, redraws.
    final Callback cb = getCallback();
    if (cb != null) {
      cb.invalidateDrawable(this);
    }
  }

  @Override
  public boolean isStateful() {
    return this.state.drawable.isStateful();
  }

  @Override
  protected void onBoundsChange(final Rect bounds) {
    // The inner drawable gets the same bounds, which draw relies on so the clip lines up with it.
    this.state.drawable.setBounds(bounds);
  }

  @Override
  protected boolean onLevelChange(final int level) {
    // The level also goes to the inner drawable. invalidateSelf makes the next draw recompute the
    // clip width.
    this.state.drawable.setLevel(level);
    invalidateSelf();
    return true;
  }

  @Override
  protected boolean onStateChange(final int[] state) {
    return this.state.drawable.setState(state);
  }

  @Override
  public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
    final Callback cb = getCallback();
    if (cb != null) {
      cb.scheduleDrawable(this, what, when);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    this.state.drawable.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    this.state.drawable.setColorFilter(cf);
  }

  @Override
  public boolean setVisible(final boolean visible, final boolean restart) {
    this.state.drawable.setVisible(visible, restart);
    return super.setVisible(visible, restart);
  }

  @Override
  public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
    final Callback cb = getCallback();
    if (cb != null) {
      cb.unscheduleDrawable(this, what);
    }
  }

}
