/*
 * Connects an AliveInfoActivity to its layout. The constructor finds each required view under
 * source and stores ten of them in the activity's fields. It attaches two checked-change listeners
 * and nine debounced click listeners, and each one forwards its event to the matching activity
 * handler. The eleven listener views are kept in private fields so unbind can detach their
 * listeners. unbind then nulls the activity fields and the target, so a second unbind throws.
 * Every listener class holds the activity directly, so events reach it only until unbind removes
 * that listener.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.view.TextureVideoView;
import com.syteno.android.alive.ui.widget.SoftKeyboardEditText;

/**
 * Generic in T, so a subclass of AliveInfoActivity can be bound with its own type as target.
 */
public class AliveInfoActivity_ViewBinding<T extends AliveInfoActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; unbind treats null as proof it already
   * ran.
   */
  protected T target;

  /**
   * Kept only so unbind can reach the view to detach its listener; the other view fields below
   * serve the same purpose.
   */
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

  /**
   * Each findRequiredView call throws if the id is not found under source, and its string argument
   * names the field or method the view was wanted for, to describe that failure. Lookups run in
   * order, so a failure leaves the later fields and listeners unset.
   */
  public AliveInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType also casts the found view to the given class, so a view of another
    // type fails here rather than at first use.
    target.svContainer = finder.findRequiredViewAsType(source, R.id.svContainer, "field 'svContainer'", ScrollView.class);
    target.tvvIntroVideo = finder.findRequiredViewAsType(source, R.id.tvvIntroVideo, "field 'tvvIntroVideo'", TextureVideoView.class);
    target.vfAliveInfo = finder.findRequiredViewAsType(source, R.id.vfAliveInfo, "field 'vfAliveInfo'", ViewFlipper.class);
    target.vTitleContainer = finder.findRequiredView(source, R.id.vTitleContainer, "field 'vTitleContainer'");
    target.vSignUpButtonsContainer = finder.findRequiredView(source, R.id.vSignUpButtonsContainer, "field 'vSignUpButtonsContainer'");
    target.sketLogInEmail = finder.findRequiredViewAsType(source, R.id.sketLogInEmail, "field 'sketLogInEmail'", SoftKeyboardEditText.class);
    target.sketLogInPassword = finder.findRequiredViewAsType(source, R.id.sketLogInPassword, "field 'sketLogInPassword'", SoftKeyboardEditText.class);
    target.sketSignUpEmail = finder.findRequiredViewAsType(source, R.id.sketSignUpEmail, "field 'sketSignUpEmail'", SoftKeyboardEditText.class);
    target.sketSignUpPassword = finder.findRequiredViewAsType(source, R.id.sketSignUpPassword, "field 'sketSignUpPassword'", SoftKeyboardEditText.class);
    // Last view stored on the activity; the views after it are held only in this binding's own
    // fields.
    target.vProgressLogo = finder.findRequiredView(source, R.id.vProgressLogo, "field 'vProgressLogo'");
    // The show-password views are cast to CompoundButton because only that type takes a
    // checked-change listener; the new checked state is passed straight to the activity handler.
    showLogInPasswordView = finder.findRequiredView(source, R.id.tvShowLogInPassword, "method 'onShowLogInPasswordClick'");
    ((CompoundButton) showLogInPasswordView).setOnCheckedChangeListener(new ShowLogInPasswordCheckedChange(this, target));
    showSignUpPasswordView = finder.findRequiredView(source, R.id.tvShowSignUpPassword, "method 'onShowSignUpPasswordClick'");
    ((CompoundButton) showSignUpPasswordView).setOnCheckedChangeListener(new ShowSignUpPasswordCheckedChange(this, target));
    // This lookup gives its id as a literal number instead of an R.id constant; the view must
    // still exist under source or the constructor throws.
    titleView = finder.findRequiredView(source, 2131690050, "method 'onTitleClick'");
    // The click listeners extend DebouncingOnClickListener, which shares one enabled flag among
    // all such listeners and drops clicks until a posted task re-enables it, so a fast double tap
    // reaches the activity once.
    titleView.setOnClickListener(new TitleClick(this, target));
    signUpView = finder.findRequiredView(source, R.id.btnSignUp, "method 'onSignUpClick'");
    signUpView.setOnClickListener(new SignUpClick(this, target));
    signUpUsingEmailView = finder.findRequiredView(source, R.id.btnSignUpProceed, "method 'onSignUpUsingEmailClick'");
    signUpUsingEmailView.setOnClickListener(new SignUpUsingEmailClick(this, target));
    signUpBackView = finder.findRequiredView(source, R.id.flSignUpBack, "method 'onSignUpBackClick'");
    signUpBackView.setOnClickListener(new SignUpBackClick(this, target));
    loginUsingEmailView = finder.findRequiredView(source, R.id.btnLogInProceed, "method 'onLoginUsingEmailClick'");
    loginUsingEmailView.setOnClickListener(new LoginUsingEmailClick(this, target));
    facebookView = finder.findRequiredView(source, R.id.btnSignUpFacebook, "method 'onFacebookClick'");
    facebookView.setOnClickListener(new FacebookClick(this, target));
    forgotPasswordView = finder.findRequiredView(source, R.id.btnForgotPassword, "method 'onForgotPasswordClick'");
    forgotPasswordView.setOnClickListener(new ForgotPasswordClick(this, target));
    whatIsAliveView = finder.findRequiredView(source, R.id.tvWhatIsAlive, "method 'onWhatIsAliveClick'");
    whatIsAliveView.setOnClickListener(new WhatIsAliveClick(this, target));
    termsView = finder.findRequiredView(source, R.id.tvTerms, "method 'onTermsClick'");
    termsView.setOnClickListener(new TermsClick(this, target));
  }

  /**
   * Undoes everything the constructor set, so neither the activity nor the views keep references
   * to each other through this binding.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call throws here before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields drops its references to the views.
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
    // Each listener is removed before its view field is nulled, because the view reference is
    // needed to detach it; the view itself may outlive this binding.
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

    // Cleared last so that the guard above rejects any later unbind.
    this.target = null;
  }

  /**
   * Passes the toggle's new state, true when checked, to the activity's log-in password handler;
   * the button argument is ignored.
   */
  private static final class ShowLogInPasswordCheckedChange implements CompoundButton.OnCheckedChangeListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    ShowLogInPasswordCheckedChange(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      activity.onShowLogInPasswordClick(isChecked);
    }
  }

  /**
   * Runs only after the debouncing check passes, and calls the handler without passing the clicked
   * view on.
   */
  private static final class WhatIsAliveClick extends DebouncingOnClickListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    WhatIsAliveClick(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onWhatIsAliveClick();
    }
  }

  /**
   * Same pattern as WhatIsAliveClick, for the terms view.
   */
  private static final class TermsClick extends DebouncingOnClickListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    TermsClick(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onTermsClick();
    }
  }

  /**
   * Same as the log-in toggle, but forwards to the sign-up password handler.
   */
  private static final class ShowSignUpPasswordCheckedChange implements CompoundButton.OnCheckedChangeListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    ShowSignUpPasswordCheckedChange(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      activity.onShowSignUpPasswordClick(isChecked);
    }
  }

  /**
   * Same debounced forwarding, for the title view.
   */
  private static final class TitleClick extends DebouncingOnClickListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    TitleClick(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onTitleClick();
    }
  }

  /**
   * Forwards debounced clicks on the sign-up button.
   */
  private static final class SignUpClick extends DebouncingOnClickListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    SignUpClick(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onSignUpClick();
    }
  }

  /**
   * Forwards debounced clicks on the sign-up proceed button.
   */
  private static final class SignUpUsingEmailClick extends DebouncingOnClickListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    SignUpUsingEmailClick(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onSignUpUsingEmailClick();
    }
  }

  /**
   * Forwards debounced clicks on the sign-up back view.
   */
  private static final class SignUpBackClick extends DebouncingOnClickListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    SignUpBackClick(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onSignUpBackClick();
    }
  }

  /**
   * Forwards debounced clicks on the log-in proceed button.
   */
  private static final class LoginUsingEmailClick extends DebouncingOnClickListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    LoginUsingEmailClick(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onLoginUsingEmailClick();
    }
  }

  /**
   * Forwards debounced clicks on the Facebook sign-up button.
   */
  private static final class FacebookClick extends DebouncingOnClickListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    FacebookClick(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onFacebookClick();
    }
  }

  /**
   * Forwards debounced clicks on the forgot-password button.
   */
  private static final class ForgotPasswordClick extends DebouncingOnClickListener {
    final AliveInfoActivity_ViewBinding binding;

    final AliveInfoActivity activity;

    ForgotPasswordClick(AliveInfoActivity_ViewBinding binding,
        AliveInfoActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      // As in the other click classes, the activity handler takes no arguments.
      activity.onForgotPasswordClick();
    }
  }
}
