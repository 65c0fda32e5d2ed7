/*
 * Takes the password for an email chosen earlier in the welcome flow and signs the user in.
 * setUserInfo shows that email along with an animated profile picture. onLoginClick checks the
 * email and the password length, then goes through ReCapchaVerify, whose callback
 * onCaptchaVerified calls performLogin with the current field values. A successful login stores
 * the email and user key with PrefHelper and passes the key to the host activity, while failures
 * map server messages to user-facing errors. A forgot-password dialog sends a reset request, and
 * it also opens by itself on the third failure counted in failedAttempts. The progress view serves
 * as the busy flag that gates the handlers.
 */
package com.syteno.android.alive.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.login.LoginState;
import com.syteno.android.alive.util.CaptchaConstants;
import com.syteno.android.alive.util.ReCapchaVerify;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import timber.log.Timber;

public class WelcomeLoginFragment extends BaseWelcomeFragment implements TextWatcher {

    private InputMethodManager inputMethodManager;

    @BindView(R.id.welcome_login_entry_profile_image_view)
    ImageView ivProfileImage;
    @BindView(R.id.welcome_login_entry_login_button)
    Button btnLogin;
    @BindView(R.id.welcome_login_entry_login_password_edit_text)
    AppCompatEditText etPassword;
    @BindView(R.id.pb_progress)
    View vProgress;
    @BindView(R.id.welcome_login_entry_email_text)
    TextView tvEmail;
    @BindView(R.id.welcome_login_entry_profile_image_container)
    View vProfileImageContainer;
    @BindColor(R.color.text_color_light)
    int cLight;
    @BindColor(R.color.transparent)
    int cTransparent;

    /**
     * Counts failures whose message is "524". It is set back to 0 when it reaches 3, and also by
     * reset().
     */
    private int failedAttempts;

    private void animateProfileImage() {
        // Starting at scale 0 and overshooting to 1 over 400 ms makes the picture pop in. Both
        // Glide callbacks call this, so it runs whether the real image or the fallback drawable
        // ends up shown.
        vProfileImageContainer.setScaleX(0);
        vProfileImageContainer.setScaleY(0);

        vProfileImageContainer.animate()
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(400);
    }

    private void setupPasswordListeners() {
        // Removing first leaves a single registration even if this runs twice on the same field.
        etPassword.removeTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Go goes through onLoginClick, so the keyboard action gets the same checks as the
                // button.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    onLoginClick();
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

        String password = s.toString();

        // Any non-empty text enables Login. The four-character minimum is enforced only in
        // onLoginClick.
        btnLogin.setEnabled(!TextUtils.isEmpty(password));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Timber.d("beforeTextChanged");
    }

    @Override
    public boolean isLoading() {
        // Reads only the progress view, and treats a view that is not bound yet, or already
        // unbound, as not loading.
        return vProgress != null && vProgress.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.welcome_login_entry_back_button)
    void onBackClick() {
        if (isLoading()) {
            return;
        }

        toggleSoftKeyboard(false);

        if (getActivity() instanceof OnLoginButtonClickListener) {
            ((OnLoginButtonClickListener) getActivity()).onLoginBackClick();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_login, container, false);

        mUnBinder = ButterKnife.bind(this, view);

        setupPasswordListeners();

        return view;
    }

    @OnClick(R.id.welcome_login_entry_forget_password_button)
    void onForgotPasswordClick() {
        // A context is needed to build the input field and the dialog, so without one the tap is
        // ignored.
        if (isLoading() || getContext() == null) {
            return;
        }
        AliveAgent.logEvent("login_pwd",
                new EventBuilder()
                        .setPageID("103")
                        .setActionID("12")
                        .build());
        AppCompatEditText emailInput = new AppCompatEditText(getContext());
        emailInput.setGravity(Gravity.CENTER);
        emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        emailInput.setHint(getString(R.string.welcome_hint_email));
        // Pre-filled with the email shown on this screen, so confirming usually means just
        // pressing OK.
        emailInput.setText(tvEmail.getText());

        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.welcome_forgot_password_title)
                .titleGravity(GravityEnum.CENTER)
                .customView(emailInput, false)
                .positiveText(R.string.option_ok)
                .negativeText(R.string.option_cancel)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                //noinspection ConstantConditions
                                String email = emailInput.getText().toString();

                                // An invalid address shows a message and sends nothing; only a
                                // valid one reaches requestPasswordReset.
                                if (!Utils.isEmailValid(email)) {
                                    UIUtils.showInvalidEmailMessage(getContext());
                                    return;
                                }

                                requestPasswordReset(email);
                                break;
                            // Cancel and any other action do nothing beyond the dialog's own
                            // handling.
                            default:
                                break;
                        }
                    }
                })
                .build();
        setDialog(dialog);
        dialog.show();
    }

    @OnClick(R.id.welcome_login_entry_login_button)
    void onLoginClick() {
        if (isLoading()) {
            return;
        }

        // Logged on every tap that loading does not block, before any validation runs.
        AliveAgent.logEvent("login_pwd",
                new EventBuilder()
                        .setPageID("103")
                        .setActionID("9")
                        .build());
        // The email comes from an earlier step, so a bad one sends the user back there through
        // onBackClick, which also hides the keyboard.
        if (tvEmail.getText() == null || !Utils.isEmailValid(tvEmail.getText().toString())) {
            UIUtils.showInvalidEmailMessage(getContext());
            onBackClick();

            return;
        }

        // Passwords under four characters are rejected locally: "abc" stops here with a message,
        // while "abcd" goes on.
        if (etPassword.getEditableText() == null || etPassword.getEditableText().toString().length() < 4) {
            UIUtils.showPasswordTooShortMessage(getContext());

            return;
        }
        // Captcha use depends on the login flag in CaptchaConstants' config equalling 1.
        // ReCapchaVerify receives the flag and reports back through onCaptchaVerified.
        boolean useCaptcha = CaptchaConstants.getConfig().login == 1;
        ReCapchaVerify.verify(getActivity(), useCaptcha, captcha -> onCaptchaVerified(captcha));
        // The captcha analytics event is logged after verify is called, and only when captcha was
        // requested.
        if (useCaptcha) {
            AliveAgent.logEvent("welcome",
                    new EventBuilder()
                            .setPageID("103")
                            .setActionID("253")
                            .build());
        }
    }

    @SuppressWarnings({"unused", "SimplifiableIfStatement"})
    @OnCheckedChanged(R.id.welcome_login_entry_show_password_switch)
    void onShowPasswordClick(boolean isChecked) {
        // The class stays TYPE_CLASS_TEXT; only the variation switches between a visible and a
        // masked password.
        etPassword.setInputType(isChecked
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Puts the selection back at the end of the text, so after the input type change the
        // cursor sits after the last character.
        etPassword.setSelection(etPassword.getText().length());
        AliveAgent.logEvent("login_pwd",
                new EventBuilder()
                        .setPageID("103")
                        .setActionID("11")
                        .build());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Timber.d("onTextChanged");
    }

    @Override
    public void reset() {
        // Zeroes the failure counter, clears the password (which disables Login through
        // afterTextChanged) and drops any loading state.
        failedAttempts = 0;

        etPassword.getText().clear();

        setLoading(false);
    }

    public void setUserInfo(String email, String profileImageUrl) {
        // The old picture is cleared first so a previous user's image is not shown while the new
        // one loads.
        ivProfileImage.setImageDrawable(null);
        tvEmail.setText(email);

        // The request is tied to this fragment's lifecycle. Both the placeholder and the error
        // image use the default user drawable, and circleCrop makes the image round.
        GlideApp.with(this)
                .load(profileImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .circleCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        animateProfileImage();

                        // Returning false lets Glide still put the drawable into the view after
                        // the animation has started.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        animateProfileImage();

                        return false;
                    }
                })
                .into(ivProfileImage);

        animateEmailText();
    }

    @Override
    public void toggleSoftKeyboard(boolean shouldShow) {
        // The manager is fetched lazily, only when an activity is attached, and then reused on
        // later calls.
        if (inputMethodManager == null && getActivity() != null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (shouldShow) {
            etPassword.requestFocus();
            inputMethodManager.showSoftInput(etPassword, InputMethodManager.SHOW_IMPLICIT);
        } else {
            etPassword.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
        }
    }

    private void animateEmailText() {
        // The address starts invisible, at twice its size and 80 pixels lower, then settles to
        // normal over 400 ms.
        tvEmail.setAlpha(0);
        tvEmail.setScaleX(2);
        tvEmail.setScaleY(2);
        tvEmail.setTranslationY(80);

        tvEmail.animate()
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .translationY(0)
                .setDuration(400);
    }

    private void requestPasswordReset(String email) {
        // Loading is on for the whole request and is cleared in both branches before any message
        // appears.
        setLoading(true);

        InternalService.INSTANCE.forgetPwd(email)
                .compose(SchedulerPolicy.apply())
                .subscribe(o -> {
                    setLoading(false);
                    UIUtils.showPasswordResetMessage(getContext());
                }, throwable -> {
                    setLoading(false);
                    // Volley timeouts and missing connections are logged and shown as network
                    // errors. A message of "523" shows the invalid-email message. A message of
                    // "999", any other message, or a null throwable all show the generic network
                    // error.
                    if (throwable instanceof TimeoutError || throwable instanceof NoConnectionError) {
                        Timber.e(throwable, "Network Error");
                        UIUtils.showNetworkErrorMessage(getContext());
                    } else if (throwable != null) {
                        if (String.valueOf(999).equals(throwable.getMessage())) {
                            UIUtils.showNetworkErrorMessage(getContext());
                        } else if (String.valueOf(523).equals(throwable.getMessage())) {
                            UIUtils.showInvalidEmailMessage(getContext());
                        } else {
                            UIUtils.showNetworkErrorMessage(getContext());
                        }
                    } else {
                        UIUtils.showNetworkErrorMessage(getContext());
                    }
                });
    }

    private void performLogin(final String email, String password, int register, String captchaToken) {
        // On success, loading stays on; only the error branch turns it off.
        setLoading(true);

        // The register argument is sent incremented, so the value 0 passed from onCaptchaVerified
        // goes out as 1.
        InternalService.loginWithEmail(email, password, register + 1, captchaToken)
                .compose(SchedulerPolicy.apply())
                .subscribe(user -> {
                    // Credentials are stored before the host is told, and the host is told only if
                    // it implements OnSessionRequestListener.
                    PrefHelper.getInstance().setupUserLoginInfo(email, user.userKey);

                    if (getActivity() instanceof OnSessionRequestListener) {
                        ((OnSessionRequestListener) getActivity()).onSessionRequested(user.userKey);
                    }
                }, throwable -> {
                    setLoading(false);

                    // Volley timeout or no-connection errors, a "999" message and a null throwable
                    // all give the generic network message. A "524" message counts as a wrong
                    // email or password. Any other message is passed on as the text to display.
                    if (throwable instanceof TimeoutError || throwable instanceof NoConnectionError) {
                        Timber.e(throwable, "Network Error");
                        UIUtils.showNetworkErrorMessage(getContext());
                    } else if (throwable != null) {
                        if (String.valueOf(999).equals(throwable.getMessage())) {
                            UIUtils.showNetworkErrorMessage(getContext());
                        } else if (String.valueOf(524).equals(throwable.getMessage())) {
                            UIUtils.showEmailOrPwdIncorrectMessage(getContext());

                            failedAttempts++;

                            // On the third counted failure (1, 2, 3) the forgot-password dialog
                            // opens and the count restarts at 0, so the sixth counted failure
                            // opens it again. Other errors neither add to the count nor reset it.
                            if (failedAttempts == 3) {
                                onForgotPasswordClick();

                                failedAttempts = 0;
                            }
                        } else {
                            UIUtils.showNetworkErrorMessage(getContext(), throwable.getMessage());
                        }
                    } else {
                        UIUtils.showNetworkErrorMessage(getContext());
                    }
                });
    }

    private void setLoading(boolean isLoading) {
        // Shows the spinner, makes the Login label transparent and disables the password field.
        // Lifting the state restores the light text colour.
        vProgress.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        btnLogin.setTextColor(isLoading ? cTransparent : cLight);
        etPassword.setEnabled(!isLoading);
    }

    private void onCaptchaVerified(String captchaToken) {
        // The success event is logged only for a non-empty token, but the login runs either way
        // with whatever token was returned.
        if (!TextUtils.isEmpty(captchaToken)) {
            AliveAgent.logEvent("welcome",
                    new EventBuilder()
                            .setPageID("103")
                            .setActionID("254")
                            .build());
        }
        // Field values are read when the callback runs, not when Login was tapped.
        performLogin(tvEmail.getText().toString(),
                etPassword.getEditableText().toString(), 0, captchaToken);
        // LoginState's register value is set to 0 after the login request has been started.
        LoginState.instance().setRegister(0);
    }

    /**
     * Host activities implement this to receive back taps; a successful login goes through
     * OnSessionRequestListener instead.
     */
    public interface OnLoginButtonClickListener {

        void onLoginBackClick();
    }
}
