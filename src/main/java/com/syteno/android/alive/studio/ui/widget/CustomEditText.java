/*
 * An AppCompat EditText that can force its text to be redrawn after paint changes. It also
 * intercepts the back key before the input method sees it and reports the key to an optional
 * listener.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that can force a redraw of its text and reports the back key to a listener.
 */
public class CustomEditText extends AppCompatEditText {

  private OnBackButtonListener backButtonListener;

  public CustomEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void invalidateText() {
    // It's a hack to force text redraw.
    Editable currentText = getText();
    String textContent = currentText.toString();
    // Inserting and then deleting one character at the start, and again right after each newline,
    // edits every line while leaving the text as it was. For example, "ab\ncd" is touched at
    // offsets 0 and 3. Offsets are taken from the original string, and they stay valid because
    // each insert is undone at once.
    currentText.insert(0, "t").delete(0, 1);

    int firstOccurrence = textContent.indexOf("\n");
    int fromIdx = firstOccurrence + 1;
    // indexOf returns -1 once no newline remains, which makes fromIdx 0 and ends the loop. Text
    // with no newline, including empty text, skips the loop entirely.
    while (fromIdx > 0) {
      currentText = currentText.insert(fromIdx, "t");
      currentText.delete(+fromIdx, +fromIdx + 1);
      fromIdx = textContent.indexOf("\n", fromIdx) + 1;
    }
    invalidate();
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (backButtonListener != null && event.getAction() == KeyEvent.ACTION_UP) {
        backButtonListener.onBackButtonPressed();
      }
      // Both the down and the up back events are consumed here, so neither is passed on. The
      // listener fires only on the up event.
      return true;
    }
    return super.onKeyPreIme(keyCode, event);
  }

  public void setOnBackPressedListener(OnBackButtonListener listener) {
    backButtonListener = listener;
  }

  public interface OnBackButtonListener {
    void onBackButtonPressed();
  }

}
