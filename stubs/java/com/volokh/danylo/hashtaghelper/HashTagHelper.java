// Stand-in for volokh's hashtag-helper: colours the #hashtags of a TextView, makes them clickable and lists them.
package com.volokh.danylo.hashtaghelper;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class HashTagHelper {

    public interface OnHashTagClickListener {
        /** @param hashTag the tag without its leading '#' */
        void onHashTagClicked(String hashTag);
    }

    public static final class Creator {

        private Creator() {
        }

        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color, listener);
        }
    }

    private final int color;
    private final OnHashTagClickListener listener;
    private TextView textView;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            markTags(s);
        }
    };

    private HashTagHelper(int color, OnHashTagClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    /** Marks the tags now and after every later change of the text. */
    public void handle(TextView textView) {
        // Unlike the library, which throws when a helper that already holds a TextView is handed
        // another, this stub moves its watcher to the new view.
        if (this.textView != null) {
            this.textView.removeTextChangedListener(watcher);
        }
        this.textView = textView;
        if (listener != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // A watched TextView keeps its text in a Spannable from now on.
        textView.addTextChangedListener(watcher);
        if (!(textView.getText() instanceof Spannable)) {
            textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        }
        markTags((Spannable) textView.getText());
    }

    /** The distinct tags of the handled text, in order, without their '#'. */
    public List<String> getAllHashTags() {
        Set<String> tags = new LinkedHashSet<>();
        if (textView != null) {
            CharSequence text = textView.getText();
            for (int start = 0; start < text.length(); start++) {
                int end = tagEnd(text, start);
                if (end > start + 1) {
                    tags.add(text.subSequence(start + 1, end).toString());
                    start = end - 1;
                }
            }
        }
        return new ArrayList<>(tags);
    }

    private void markTags(Spannable text) {
        for (TagSpan old : text.getSpans(0, text.length(), TagSpan.class)) {
            text.removeSpan(old);
        }
        for (int start = 0; start < text.length(); start++) {
            int end = tagEnd(text, start);
            if (end > start + 1) {
                String tag = text.subSequence(start + 1, end).toString();
                text.setSpan(new TagSpan(tag), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end - 1;
            }
        }
    }

    /** End of the tag starting at start: a '#' and the letters, digits and '_' after it. */
    private static int tagEnd(CharSequence text, int start) {
        if (text.charAt(start) != '#') {
            return start;
        }
        int end = start + 1;
        while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_')) {
            end++;
        }
        return end;
    }

    private final class TagSpan extends ClickableSpan {
        private final String tag;

        TagSpan(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onHashTagClicked(tag);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
