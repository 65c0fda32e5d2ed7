/*
 * Connects WelcomeEmailFragment to its inflated layout. The constructor looks up the email field,
 * Next button and progress view, attaches click listeners for Next, back and terms, and resolves
 * three colours into the fragment's fields. unbind reverses this by nulling the view fields and
 * detaching the listeners, and it can run only once per binding.
 */
package com.syteno.android.alive.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class WelcomeEmailFragment_ViewBinding implements Unbinder {
    private WelcomeEmailFragment fragment;

    /**
     * Kept only so that unbind can detach their listeners.
     */
    private View nextButtonView;
    private View backButtonView;
    private View termsButtonView;

    @UiThread
    public WelcomeEmailFragment_ViewBinding(final WelcomeEmailFragment fragment, View source) {
        this.fragment = fragment;

        // The quoted description is used in the error raised when a required id is missing from
        // the layout.
        fragment.etEmail = Utils.findRequiredViewAsType(source, R.id.welcome_email_entry_email_edit_text, "field 'etEmail'", AppCompatEditText.class);
        View view = Utils.findRequiredView(source, R.id.welcome_email_entry_next_button, "field 'btnNext' and method 'onNextClick'");
        fragment.btnNext = Utils.castView(view, R.id.welcome_email_entry_next_button, "field 'btnNext'", Button.class);
        nextButtonView = view;
        // The debouncing listener filters rapid repeat taps before forwarding to the fragment's
        // handler.
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onNextClick();
            }
        });
        fragment.vProgress = Utils.findRequiredView(source, R.id.pb_progress, "field 'vProgress'");

        view = Utils.findRequiredView(source, R.id.welcome_email_entry_back_button, "method 'onBackClick'");
        backButtonView = view;
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.welcome_email_entry_terms_and_privacy, "method 'onTermsClick'");
        termsButtonView = view;
        termsButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onTermsClick();
            }
        });

        // Colours are resolved from the layout's own context. They are plain ints, so unbind
        // leaves them in place.
        Context context = source.getContext();
        fragment.cLightGray = ContextCompat.getColor(context, R.color.text_color_light_gray);
        fragment.cAccent = ContextCompat.getColor(context, R.color.style_color_accent);
        fragment.cTransparent = ContextCompat.getColor(context, R.color.transparent);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeEmailFragment f = this.fragment;
        // A null fragment means unbind already ran, so a second call throws instead of failing on
        // the nulled views.
        if (f == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.fragment = null;

        f.etEmail = null;
        f.btnNext = null;
        f.vProgress = null;
        // Clearing the listeners drops the views' references to the anonymous classes that hold
        // the fragment.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        termsButtonView.setOnClickListener(null);
        termsButtonView = null;
    }
}
