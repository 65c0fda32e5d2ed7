/*
 * Collects an email address in the welcome flow, checks it, and asks InternalService whether it is
 * registered before handing the result to the host activity. onCreateView binds the views through
 * ButterKnife and only then attaches the text and editor listeners, because both touch the bound
 * field. Typing turns the Next button on or off. Next and the keyboard's Go action both lead into
 * onNextClick, which validates the address, logs an analytics event and starts the check. The
 * progress view doubles as the busy flag: setLoading shows it and isLoading reads it, so every
 * click handler drops input while a request runs.
 */
package com.syteno.android.alive.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import timber.log.Timber;

public class WelcomeEmailFragment extends BaseWelcomeFragment implements TextWatcher {

    /**
     * Fetched from the activity on the first toggleSoftKeyboard call that finds one attached, then
     * reused on later calls.
     */
    private InputMethodManager inputMethodManager;

    @BindView(R.id.welcome_email_entry_next_button)
    Button btnNext;
    @BindView(R.id.welcome_email_entry_email_edit_text)
    AppCompatEditText etEmail;
    @BindView(R.id.pb_progress)
    View vProgress;

    /**
     * Light gray marks a disabled Next, accent marks an enabled one, and transparent hides the
     * Next label while the progress view sits on top of it.
     */
    @BindColor(R.color.text_color_light_gray)
    int cLightGray;
    @BindColor(R.color.style_color_accent)
    int cAccent;
    @BindColor(R.color.transparent)
    int cTransparent;

    private void setupEditorListeners() {
        // Removing first means that a second call on the same field still leaves this fragment
        // registered only once, so the TextWatcher callbacks are not doubled.
        etEmail.removeTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Go is routed through onNextClick so it gets the same loading and validation
                // checks as a tap. Returning true consumes the action; any other action falls
                // through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    onNextClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }

        String email = s.toString();
        // Only zero length counts as empty, so a single space enables Next. The real format check
        // waits for onNextClick.
        boolean emailNotEntered = TextUtils.isEmpty(email);

        btnNext.setEnabled(!emailNotEntered);
        btnNext.setTextColor(emailNotEntered ? cLightGray : cAccent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Timber.d("beforeTextChanged");
    }

    @Override
    public boolean isLoading() {
        // True only while attached and showing progress. This matches setLoading, which changes
        // nothing once the activity is gone.
        return getActivity() != null && vProgress.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.welcome_email_entry_back_button)
    void onBackClick() {
        if (isLoading()) {
            return;
        }

        // Hides the keyboard before notifying the host. If the activity does not implement
        // OnEmailButtonListener, the tap only hides the keyboard.
        toggleSoftKeyboard(false);

        if (getActivity() instanceof OnEmailButtonListener) {
            ((OnEmailButtonListener) getActivity()).onEmailBackClick();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_email, container, false);

        // The unbinder is kept in the base class field. Binding has to happen before
        // setupEditorListeners, because etEmail is null until ButterKnife fills it.
        mUnBinder = ButterKnife.bind(this, view);

        setupEditorListeners();

        return view;
    }

    @OnClick(R.id.welcome_email_entry_next_button)
    void onNextClick() {
        // Next is ignored while the registration check is running.
        if (isLoading()) {
            return;
        }

        //noinspection ConstantConditions
        final String email = etEmail.getText().toString();

        // An invalid address stops here with a message, so neither the analytics event nor the
        // network request happens.
        if (!Utils.isEmailValid(email)) {
            UIUtils.showInvalidEmailMessage(getContext());
            return;
        }
        AliveAgent.logEvent("login_username",
                new EventBuilder()
                        .setPageID("102")
                        .setActionID("6")
                        .build());

        checkEmailRegistered(email);
    }

    @OnClick(R.id.welcome_email_entry_terms_and_privacy)
    public void onTermsClick() {
        if (isLoading()) {
            return;
        }

        // Tapping an entry opens a second dialog titled with that entry's text. Position 0 shows
        // the terms of service; every other position shows the privacy policy.
        if (getActivity() != null) {
            AliveAgent.logEvent("login_username",
                    new EventBuilder()
                            .setPageID("102")
                            .setActionID("8")
                            .build());
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.welcome_terms_title)
                    .items(R.array.welcome_terms_and_privacy)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            new MaterialDialog.Builder(getActivity())
                                    .title(text)
                                    .content(position == 0
                                            ? R.string.terms_of_service
                                            : R.string.privacy_policy)
                                    .positiveText(R.string.option_ok)
                                    .show();
                        }
                    })
                    .build();
            setDialog(dialog);
            dialog.show();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Timber.d("onTextChanged");
    }

    @Override
    public void reset() {
        // Clearing the text fires afterTextChanged, which disables Next and greys it again.
        etEmail.getText().clear();
    }

    @Override
    public void toggleSoftKeyboard(boolean shouldShow) {
        if (getActivity() == null) {
            return;
        }

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (shouldShow) {
            // Focus is requested first so the keyboard opens for this field. Hiding uses the
            // field's window token and also drops focus.
            etEmail.requestFocus();
            inputMethodManager.showSoftInput(etEmail, InputMethodManager.SHOW_IMPLICIT);
        } else {
            etEmail.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
        }
    }

    private void checkEmailRegistered(final String email) {
        // Progress goes on before subscribing, and both the success and the error branch turn it
        // off, so isLoading blocks taps only while the request is running.
        setLoading(true);

        InternalService.INSTANCE.checkRegistered(email)
                .compose(SchedulerPolicy.apply())
                .subscribe(data -> {
                    setLoading(false);

                    // registered == 1 maps to true and any other value to false. The email is
                    // passed exactly as typed, together with the returned profile picture URL.
                    if (getActivity() instanceof OnEmailButtonListener) {
                        ((OnEmailButtonListener) getActivity()).onEmailNextClick(data.registered == 1, email, data.profilePicUrl);
                    }
                }, throwable -> {
                    setLoading(false);

                    // Any failure shows the same network message and the host is not notified, so
                    // the user stays on this screen and can tap Next again.
                    UIUtils.showNetworkErrorMessage(getContext());
                });
    }

    /**
     * This does nothing when the activity is gone, so the progress state stays as it was.
     */
    private void setLoading(boolean isLoading) {
        if (getActivity() == null) {
            return;
        }

        // INVISIBLE keeps the spinner's layout space. The transparent text colour hides the Next
        // label under it, and disabling the field stops edits mid-request.
        vProgress.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        btnNext.setTextColor(isLoading ? cTransparent : cAccent);
        etEmail.setEnabled(!isLoading);
    }

    /**
     * Implemented by the host activity. The fragment checks for it with instanceof before each
     * call and skips the call otherwise.
     */
    public interface OnEmailButtonListener {

        void onEmailNextClick(boolean isRegistered, String email, String profileImageUrl);

        void onEmailBackClick();
    }
}
