/*
 * Clickable span for a hashtag in a TextView: it draws its text in a fixed opaque ARGB color, and
 * on a tap reads its own range from the widget's text and opens the tag without its leading
 * character.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.syteno.android.alive.ui.Intents;

public class HashTag extends ClickableSpan {

    Context context;
    TextPaint textPaint;

    public HashTag(Context c) {
        context = c;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        textPaint = ds;
        ds.setColor(ds.linkColor);
        ds.setARGB(255, 134, 20, 244);
    }

    @Override
    public void onClick(View widget) {
        // The cast requires the span to sit in a TextView whose text is Spanned; for a span over
        // "#travel" at 0 to 7, the tag passed on is "travel".
        Spanned s = (Spanned) ((TextView) widget).getText();
        int start = s.getSpanStart(this);
        int end = s.getSpanEnd(this);
        // Skip the leading '#' of the tag
        Intents.toTag(context, s.subSequence(start + 1, end).toString());
    }
}
