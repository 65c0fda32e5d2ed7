/*
 * Edit text that reports to one optional listener when the soft keyboard is assumed to be shown or
 * hidden. It infers this from focus changes and from the back key being released before the input
 * method sees it. Nothing is reported while no listener is set.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

public class SoftKeyboardEditText extends AppCompatEditText {

  public interface SoftKeyboardListener {

    /**
     * True means the field gained focus. False means it lost focus or back was released while it
     * was handling keys.
     */
    void onSoftKeyboardStateChanged(boolean visibility);
  }

  /**
   * Holds at most one listener; null means no reports are sent.
   */
  private SoftKeyboardListener keyboardListener;

  public SoftKeyboardEditText(final Context context) {
    super(context);
  }

  public SoftKeyboardEditText(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public SoftKeyboardEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Reports the new focus state on every focus change, so loss of focus reports the keyboard as
   * hidden.
   */
  @Override
  protected void onFocusChanged(final boolean focused, final int direction,
      final Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    if (keyboardListener != null) {
      keyboardListener.onSoftKeyboardStateChanged(focused);
    }
  }

  @Override
  public boolean onKeyPreIme(final int keyCode, @NonNull final KeyEvent event) {
    // A back release is taken as the keyboard being dismissed. It is reported even if no keyboard
    // was showing, and the event still goes on to the superclass.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
        event.getAction() == KeyEvent.ACTION_UP) {
      if (keyboardListener != null) {
        keyboardListener.onSoftKeyboardStateChanged(false);
      }
    }
    return super.onKeyPreIme(keyCode, event);
  }

  /**
   * Replaces any earlier listener; passing null stops the reports.
   */
  public void setOnKeyboardListener(final SoftKeyboardListener listener) {
    this.keyboardListener = listener;
  }
}
