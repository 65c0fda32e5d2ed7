/*
 * Connects the sign-up fragment to its layout: it finds each required view, puts it into the
 * fragment's fields, sets the two colors, and routes clicks and checkbox changes to the fragment's
 * handler methods. Button clicks use a debouncing listener, which limits repeat taps. unbind
 * reverses this by clearing the fragment fields and detaching every listener, and it may run only
 * once per binding.
 */
package com.syteno.android.alive.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class WelcomeSignUpFragment_ViewBinding implements Unbinder {
  private WelcomeSignUpFragment target;

  /**
   * Views that carry a listener are kept here so unbind can detach it.
   */
  private View signUpButtonView;

  private View showPasswordCheckBox;

  private View backButtonView;

  @UiThread
  public WelcomeSignUpFragment_ViewBinding(final WelcomeSignUpFragment target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.welcome_sign_up_entry_email_text, "field 'tvEmail'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.welcome_sign_up_entry_sign_up_password_edit_text, "field 'etPassword'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.welcome_sign_up_entry_sign_up_button, "field 'btnSignUp' and method 'onSignUpClick'");
    target.btnSignUp = Utils.castView(view, R.id.welcome_sign_up_entry_sign_up_button, "field 'btnSignUp'", Button.class);
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignUpClick();
      }
    });
    target.vProgress = Utils.findRequiredView(source, R.id.progress, "field 'vProgress'");
    // The show-password checkbox has no field in the fragment; it is bound only for its
    // checked-change handler.
    view = Utils.findRequiredView(source, R.id.welcome_sign_up_entry_sign_up_show_password_check_box, "method 'onShowPasswordClick'");
    showPasswordCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onShowPasswordClick(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_sign_up_entry_back_button, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
    // Colors are read from the layout's own context, so they follow that context's resources.
    Context context = source.getContext();
    target.cLight = ContextCompat.getColor(context, R.color.text_color_light);
    target.cTransparent = ContextCompat.getColor(context, R.color.transparent);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeSignUpFragment target = this.target;
    // A second call throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmail = null;
    target.etPassword = null;
    target.btnSignUp = null;
    target.vProgress = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the fragment.
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    ((CompoundButton) showPasswordCheckBox).setOnCheckedChangeListener(null);
    showPasswordCheckBox = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
