/*
 * Drives the sign-up step of the welcome flow: it shows an email handed in from outside, collects
 * a password, and sends both to the service that creates the account. A sign-up press, from the
 * button or the keyboard's Go action, is validated first, then passes through the captcha helper,
 * whose callback starts the network request. One loading state, read from the progress view's
 * visibility, blocks repeat taps and the back button while a request is in flight. Results reach
 * the host activity only through the listener interfaces it implements.
 */
package com.syteno.android.alive.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.repository.data.DO.response.ErrorException;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.login.LoginState;
import com.syteno.android.alive.util.CaptchaConstants;
import com.syteno.android.alive.util.ReCapchaVerify;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import timber.log.Timber;

public class WelcomeSignUpFragment extends BaseWelcomeFragment implements TextWatcher {
    @BindView(R.id.welcome_sign_up_entry_email_text)
    TextView tvEmail;
    @BindView(R.id.welcome_sign_up_entry_sign_up_password_edit_text)
    AppCompatEditText etPassword;
    @BindView(R.id.welcome_sign_up_entry_sign_up_button)
    Button btnSignUp;
    @BindView(R.id.progress)
    View vProgress;
    @BindColor(R.color.text_color_light)
    int cLight;
    @BindColor(R.color.transparent)
    int cTransparent;

    private InputMethodManager inputMethodManager;

    /**
     * Starts the email at twice its size, transparent and 80 px lower, then eases it back to its
     * normal place over 400 ms.
     */
    private void animateEmailEntry() {
        tvEmail.setAlpha(0);
        tvEmail.setScaleX(2);
        tvEmail.setScaleY(2);
        tvEmail.setTranslationY(80);
        tvEmail.animate()
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .translationY(0)
                .setDuration(400)
                .start();
    }

    private void setupPasswordField() {
        // Removing first keeps the watcher from being added twice if the view is created again,
        // since the fragment itself is the watcher.
        etPassword.removeTextChangedListener(this);
        etPassword.addTextChangedListener(this);

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Go on the soft keyboard runs the same checks as tapping the button; any other
                // action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    onSignUpClick();
                    return true;
                }

                return false;
            }
        });
    }

    /*
        TextWatcher
     */

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }

        // The button is enabled only while the password holds at least one character; the minimum
        // length is checked later, in onSignUpClick.
        String txt = s.toString();
        btnSignUp.setEnabled(!TextUtils.isEmpty(txt));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Timber.d("beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Timber.d("onTextChanged");
    }

    /*
        End of TextWatcher
     */

    @Override
    public void reset() {
        // Clears the typed password and takes the form out of the loading state so it can be used
        // again.
        etPassword.getText().clear();

        setLoading(false);
    }

    @Override
    public boolean isLoading() {
        // The null check keeps this usable after the bindings are cleared, when vProgress becomes
        // null.
        return vProgress != null && vProgress.getVisibility() == View.VISIBLE;
    }

    /**
     * Must be called after the view is bound, since it writes to the bound email view and then
     * plays the entry animation.
     */
    public void setEmail(String email) {
        tvEmail.setText(email);
        animateEmailEntry();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.welcome_sign_up_entry_back_button)
    void onBackClick() {
        // While a request is running, back is ignored so the user cannot leave mid sign-up.
        if (isLoading()) {
            return;
        }

        toggleSoftKeyboard(false);

        if (getActivity() instanceof OnSignUpButtonListener) {
            ((OnSignUpButtonListener) getActivity()).onSignUpBackClick();
        }
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.welcome_sign_up_entry_sign_up_show_password_check_box)
    void onShowPasswordClick(boolean isChecked) {
        // Switching the input type hides or shows the characters but moves the cursor, so the next
        // step puts it back at the end of the text.
        etPassword.setInputType(isChecked
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
        );

        etPassword.setSelection(etPassword.getText().length());

        AliveAgent.logEvent("create_account", new EventBuilder().setPageID("104").setActionID("15").build());

    }

    @SuppressWarnings("unused")
    @OnClick(R.id.welcome_sign_up_entry_sign_up_button)
    void onSignUpClick() {
        // Ignoring taps while loading stops a second account request from being sent.
        if (isLoading()) {
            return;
        }

        AliveAgent.logEvent("create_account", new EventBuilder().setPageID("104").setActionID("13").build());

        // An invalid email cannot be fixed on this screen, so the user is sent back to the step
        // that entered it.
        if (tvEmail.getText() == null || !Utils.isEmailValid(tvEmail.getText().toString())) {
            UIUtils.showInvalidEmailMessage(getContext());
            onBackClick();
            return;
        }

        // Passwords shorter than four characters stop here: "abc" shows the too-short message,
        // while "abcd" goes on.
        if (etPassword.getEditableText() == null || etPassword.getEditableText().toString().length() < 4) {
            UIUtils.showPasswordTooShortMessage(getContext());
            return;
        }

        // A register value of 1 in the captcha config means a check is required; the helper is
        // called either way and always reports back through onCaptchaVerified.
        boolean isVerifyNeeded = (CaptchaConstants.getConfig().register == 1);
        ReCapchaVerify.verify(getActivity(), isVerifyNeeded, this::onCaptchaVerified);
        if (isVerifyNeeded) {
            AliveAgent.logEvent("welcome", new EventBuilder().setPageID("104").setActionID("253").build());
        }


    }

    @Override
    public void toggleSoftKeyboard(boolean show) {
        // The input manager is looked up once and kept for later calls.
        if (inputMethodManager == null && getActivity() != null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );
        }

        if (show) {
            etPassword.requestFocus();
            inputMethodManager.showSoftInput(etPassword, 1);

        } else {
            etPassword.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
        }
    }

    /**
     * The service receives register + 1, so the value 1 passed from onCaptchaVerified arrives
     * there as 2.
     */
    private void signUpWithEmail(final String email, final String password, int register, String recaptchaToken) {
        setLoading(true);
        InternalService.loginWithEmail(email, password, register + 1, recaptchaToken)
                .compose(SchedulerPolicy.apply())
                .subscribe(user -> {

                    // On success the loading state is left on; the email and user key are stored
                    // and the host activity is asked to start a session.
                    PrefHelper.getInstance().setupUserLoginInfo(email, user.userKey);

                    if (getActivity() instanceof OnSessionRequestListener) {
                        ((OnSessionRequestListener) getActivity()).onSessionRequested(user.userKey);
                    }
                }, e -> {
                    setLoading(false);
                    // Service errors carry their own message, which is shown; any other failure
                    // shows the generic network message.
                    if (e instanceof ErrorException) {
                        UIUtils.showNetworkErrorMessage(getContext(), e.getMessage());
                    } else {
                        UIUtils.showNetworkErrorMessage(getContext());
                    }
                });

    }


    private void setLoading(boolean isLoading) {
        // While loading, the button text turns transparent so the spinner shows in its place;
        // INVISIBLE keeps the layout from shifting.
        vProgress.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        btnSignUp.setTextColor(isLoading ? cTransparent : cLight);
        etPassword.setEnabled(!isLoading);
    }

    private void onCaptchaVerified(final String recaptchaToken) {

        // A non-empty token means a captcha was passed, which gets its own event before the
        // request starts.
        if (!TextUtils.isEmpty(recaptchaToken)) {
            AliveAgent.logEvent("welcome",
                    new EventBuilder().setPageID("104").setActionID("254").build()
            );
        }

        signUpWithEmail(
                tvEmail.getText().toString(),
                etPassword.getEditableText().toString(),
                1,
                recaptchaToken
        );

        LoginState.instance().setRegister(1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_welcome_sign_up, container, false);
        // Binding must come before setupPasswordField, which uses the bound password field; the
        // unbinder is kept in the base class.
        mUnBinder = ButterKnife.bind(this, view);

        setupPasswordField();
        return view;
    }


    /**
     * Implemented by the host activity so it can react when the user backs out of sign-up.
     */
    public interface OnSignUpButtonListener {
        void onSignUpBackClick();
    }
}
