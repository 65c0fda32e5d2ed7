/*
 * Builds styled TextView text in which leading parts are clickable and coloured, and the intro is
 * also bold. Each method joins its pieces, then sets a StyleSpan and an anonymous ClickableSpan
 * over character ranges worked out from the piece lengths. Each span's click passes through to the
 * caller's listener. Span colours come from app colour resources, and underlines are turned off.
 */
package com.syteno.android.alive.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syteno.android.alive.R;

public class SpannableStringHelper {
    public static void decorate(Context context, String intro, String setting, TextView textView, final View.OnClickListener listener) {
        // A null intro leaves the TextView untouched. Otherwise the whole intro is bold and
        // clickable, while the two spaces and the setting stay plain.
        if (intro == null) return;

        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(intro + "  " + setting);
        final Resources resources = context.getResources();

        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, intro.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A ClickableSpan reaches the listener only if the TextView has a movement method such as
        // LinkMovementMethod, and these methods do not set one.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and underline, and the next two lines
                // override both.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(resources.getColor(R.color.text_color_dark_gray));
            }
        }, 0, intro.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(stringBuilder, TextView.BufferType.SPANNABLE);
    }

    public static Spannable forMessageText(Context context, String userName, CharSequence allMsg, final View.OnClickListener listener) {
        final Spannable spannable = new SpannableString(allMsg);
        final Resources resources = context.getResources();

        // allMsg must begin with userName and be at least as long, because both spans cover
        // 0..userName.length().
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(resources.getColor(R.color.black));
            }
        }, 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;

    }
    public static void decorate(Context context, String intro, String userName, String setting, TextView textView, final View.OnClickListener listener, final View.OnClickListener listener2) {
        final Resources resources = context.getResources();
        // The "@" is added before any length below is taken, so the span ranges count it.
        userName = "@" + userName;
        String allMsg = intro + "  " + userName + "  " + setting;
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(allMsg);

        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, intro.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(resources.getColor(R.color.text_color_dark_gray));
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener2.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(resources.getColor(R.color.violet));
            }
        };

        // Bold and the first clickable span both cover exactly the intro. The name gets a
        // clickable span but no bold.
        stringBuilder.setSpan(clickableSpan, 0, intro.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // With intro "Hi" and name "bob", the text is "Hi  @bob  ..." and this span runs 3..8. It
        // covers the second separator space and "@bob", and ends before the next space.
        stringBuilder.setSpan(clickableSpan2, intro.length()+1, intro.length() + 2 + userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(stringBuilder, TextView.BufferType.SPANNABLE);
    }
}
