package com.syteno.android.alive.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.view.TextureVideoView;
import com.syteno.android.alive.ui.widget.SoftKeyboardEditText;

/**
 * Keeps the views it wired so unbind can detach their listeners. One instance covers one bind and
 * one unbind.
 */
public class AliveInfoActivity_ViewBinding<T extends AliveInfoActivity> implements Unbinder {
  protected T target;

  private View showLogInPasswordView;

  private View showSignUpPasswordView;

  private View titleView;

  private View signUpView;

  private View signUpUsingEmailView;

  private View signUpBackView;

  private View loginUsingEmailView;

  private View facebookView;

  private View forgotPasswordView;

  private View whatIsAliveView;

  private View termsView;

  public AliveInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if the view is absent or of the wrong type, and the description
    // string names the field or method in that error.
    target.svContainer = finder.findRequiredViewAsType(source, R.id.svContainer, "field 'svContainer'", ScrollView.class);
    target.tvvIntroVideo = finder.findRequiredViewAsType(source, R.id.tvvIntroVideo, "field 'tvvIntroVideo'", TextureVideoView.class);
    target.vfAliveInfo = finder.findRequiredViewAsType(source, R.id.vfAliveInfo, "field 'vfAliveInfo'", ViewFlipper.class);
    target.vTitleContainer = finder.findRequiredView(source, R.id.vTitleContainer, "field 'vTitleContainer'");
    target.vSignUpButtonsContainer = finder.findRequiredView(source, R.id.vSignUpButtonsContainer, "field 'vSignUpButtonsContainer'");
    target.sketLogInEmail = finder.findRequiredViewAsType(source, R.id.sketLogInEmail, "field 'sketLogInEmail'", SoftKeyboardEditText.class);
    target.sketLogInPassword = finder.findRequiredViewAsType(source, R.id.sketLogInPassword, "field 'sketLogInPassword'", SoftKeyboardEditText.class);
    target.sketSignUpEmail = finder.findRequiredViewAsType(source, R.id.sketSignUpEmail, "field 'sketSignUpEmail'", SoftKeyboardEditText.class);
    target.sketSignUpPassword = finder.findRequiredViewAsType(source, R.id.sketSignUpPassword, "field 'sketSignUpPassword'", SoftKeyboardEditText.class);
    target.vProgressLogo = finder.findRequiredView(source, R.id.vProgressLogo, "field 'vProgressLogo'");
    // The show-password views are cast to CompoundButton, so the layout must supply a checkable
    // view here. Their handlers get the checked state, not a click.
    showLogInPasswordView = finder.findRequiredView(source, R.id.tvShowLogInPassword, "method 'onShowLogInPasswordClick'");
    ((CompoundButton) showLogInPasswordView).setOnCheckedChangeListener(new AliveInfoActivity_ViewBinding$1(this, target));
    showSignUpPasswordView = finder.findRequiredView(source, R.id.tvShowSignUpPassword, "method 'onShowSignUpPasswordClick'");
    ((CompoundButton) showSignUpPasswordView).setOnCheckedChangeListener(new AliveInfoActivity_ViewBinding$4(this, target));
    // This id is a plain number rather than an R constant, so renaming the view in resources will
    // not update it.
    titleView = finder.findRequiredView(source, 2131690050, "method 'onTitleClick'");
    // Clicks go through debouncing listeners, so a tap arriving before the previous one's debounce
    // resets is dropped.
    titleView.setOnClickListener(new AliveInfoActivity_ViewBinding$5(this, target));
    signUpView = finder.findRequiredView(source, R.id.btnSignUp, "method 'onSignUpClick'");
    signUpView.setOnClickListener(new AliveInfoActivity_ViewBinding$6(this, target));
    signUpUsingEmailView = finder.findRequiredView(source, R.id.btnSignUpProceed, "method 'onSignUpUsingEmailClick'");
    signUpUsingEmailView.setOnClickListener(new AliveInfoActivity_ViewBinding$7(this, target));
    signUpBackView = finder.findRequiredView(source, R.id.flSignUpBack, "method 'onSignUpBackClick'");
    signUpBackView.setOnClickListener(new AliveInfoActivity_ViewBinding$8(this, target));
    loginUsingEmailView = finder.findRequiredView(source, R.id.btnLogInProceed, "method 'onLoginUsingEmailClick'");
    loginUsingEmailView.setOnClickListener(new AliveInfoActivity_ViewBinding$9(this, target));
    facebookView = finder.findRequiredView(source, R.id.btnSignUpFacebook, "method 'onFacebookClick'");
    facebookView.setOnClickListener(new AliveInfoActivity_ViewBinding$10(this, target));
    forgotPasswordView = finder.findRequiredView(source, R.id.btnForgotPassword, "method 'onForgotPasswordClick'");
    forgotPasswordView.setOnClickListener(new AliveInfoActivity_ViewBinding$11(this, target));
    whatIsAliveView = finder.findRequiredView(source, R.id.tvWhatIsAlive, "method 'onWhatIsAliveClick'");
    whatIsAliveView.setOnClickListener(new AliveInfoActivity_ViewBinding$2(this, target));
    termsView = finder.findRequiredView(source, R.id.tvTerms, "method 'onTermsClick'");
    termsView.setOnClickListener(new AliveInfoActivity_ViewBinding$3(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields stops it from keeping the old view tree after unbind.
    target.svContainer = null;
    target.tvvIntroVideo = null;
    target.vfAliveInfo = null;
    target.vTitleContainer = null;
    target.vSignUpButtonsContainer = null;
    target.sketLogInEmail = null;
    target.sketLogInPassword = null;
    target.sketSignUpEmail = null;
    target.sketSignUpPassword = null;
    target.vProgressLogo = null;

    ((CompoundButton) showLogInPasswordView).setOnCheckedChangeListener(null);
    showLogInPasswordView = null;
    ((CompoundButton) showSignUpPasswordView).setOnCheckedChangeListener(null);
    showSignUpPasswordView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    signUpUsingEmailView.setOnClickListener(null);
    signUpUsingEmailView = null;
    signUpBackView.setOnClickListener(null);
    signUpBackView = null;
    loginUsingEmailView.setOnClickListener(null);
    loginUsingEmailView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    whatIsAliveView.setOnClickListener(null);
    whatIsAliveView = null;
    termsView.setOnClickListener(null);
    termsView = null;

    // This is cleared last, so the null check above catches a repeated unbind.
    this.target = null;
  }
}
