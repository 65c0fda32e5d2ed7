/*
 * Text view with clickable spans: both constructors install a SpanOnTouchListener, so taps on
 * ClickableSpans in its text reach their handlers.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SpanTextView extends AppCompatTextView {

  public SpanTextView(final Context context) {
    // Delegates so the listener is set up in one place only.
    this(context, null);
  }

  public SpanTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    setOnTouchListener(new SpanOnTouchListener(context));
  }
}
