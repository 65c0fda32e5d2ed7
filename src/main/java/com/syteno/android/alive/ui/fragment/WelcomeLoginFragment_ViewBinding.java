/*
 * Wires the login fragment to its inflated layout: the constructor looks up each required view by
 * ID, stores it in the fragment's fields, attaches click and checked-change listeners that forward
 * to the fragment's handler methods, and resolves two colours from the view's context. unbind()
 * reverses this by clearing the fragment's view fields and detaching every listener. The
 * constructor must run before the fragment reads any bound field, and unbind() may be called only
 * once per binding, because a second call finds the fragment reference already cleared and throws.
 */
package com.syteno.android.alive.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class WelcomeLoginFragment_ViewBinding implements Unbinder
{
	/**
	 * Doubles as the "still bound" flag: it is non-null from construction until unbind() clears
	 * it.
	 */
	private WelcomeLoginFragment fragment;

	/**
	 * These keep the views that got listeners, so unbind() can detach those listeners after the
	 * fragment's own fields are nulled.
	 */
	private View loginButtonView;
	private View showPasswordCheckBoxView;
	private View forgotPasswordView;
	private View backButtonView;

	@UiThread
	public WelcomeLoginFragment_ViewBinding(final WelcomeLoginFragment fragment, View view)
	{
		this.fragment = fragment;
		// Each findRequired call throws if the ID is absent from the layout, and its quoted text
		// names the field in that error message.
		fragment.vProfileImageContainer =
				Utils.findRequiredView(view, R.id.welcome_login_entry_profile_image_container, "field 'vProfileImageContainer'");

		fragment.ivProfileImage =
				Utils.findRequiredViewAsType(view, R.id.welcome_login_entry_profile_image_view, "field 'ivProfileImage'", ImageView.class);

		fragment.tvEmail = Utils.findRequiredViewAsType(view, R.id.welcome_login_entry_email_text, "field 'tvEmail'", TextView.class);

		fragment.etPassword = Utils.findRequiredViewAsType(view, R.id.welcome_login_entry_login_password_edit_text, "field 'etPassword'",
				AppCompatEditText.class);

		// The login button is fetched once and serves both as the btnLogin field and as the click
		// target for onLoginClick.
		View loginButton = Utils.findRequiredView(view, R.id.welcome_login_entry_login_button, "field 'btnLogin' and method 'onLoginClick'");

		fragment.btnLogin = Utils.castView(loginButton, R.id.welcome_login_entry_login_button, "field 'btnLogin'", Button.class);

		loginButtonView = loginButton;
		// ButterKnife's debouncing listener routes the tap through doClick, so very rapid repeat
		// taps are collapsed rather than all reaching onLoginClick.
		loginButton.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				fragment.onLoginClick();
			}
		});
		fragment.vProgress = Utils.findRequiredView(view, R.id.welcome_entry_progress, "field 'vProgress'");

		// This view is bound only for its listener, not stored in a fragment field, and it must be
		// a CompoundButton or the cast below fails.
		View showPasswordCheckbox = Utils.findRequiredView(view, R.id.welcome_login_entry_login_show_password_check_box, "method " +
				"'onShowPasswordClick'");

		showPasswordCheckBoxView = showPasswordCheckbox;

		((CompoundButton) showPasswordCheckbox).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton p0, boolean p1)
			{
				// p1 is the new checked state, so the fragment gets true when the box becomes
				// checked and false when it is cleared.
				fragment.onShowPasswordClick(p1);
			}
		});

		View forgotPassword = Utils.findRequiredView(view, R.id.welcome_login_entry_forgot_password, "method 'onForgotPasswordClick'");

		forgotPasswordView = forgotPassword;

		forgotPassword.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				fragment.onForgotPasswordClick();
			}
		});

		View backButton = Utils.findRequiredView(view, R.id.welcome_login_entry_back_button, "method 'onBackClick'");

		backButtonView = backButton;

		backButton.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				fragment.onBackClick();
			}
		});

		// Colours are resolved once, from the view's own context, and kept as plain ints in the
		// fragment.
		Context context = view.getContext();
		fragment.cLight = ContextCompat.getColor(context, R.color.text_color_light);
		fragment.cTransparent = ContextCompat.getColor(context, R.color.transparent);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		WelcomeLoginFragment fragment = this.fragment;

		// A null fragment means unbind() already ran, so a second call fails here instead of
		// dereferencing the cleared listener views.
		if (fragment == null)
		{
			throw (new IllegalStateException("Bindings already cleared."));
		}
		// The reference is cleared before the fields, so the binding counts as released even
		// though the remaining steps still run.
		this.fragment = null;
		fragment.vProfileImageContainer = null;
		fragment.ivProfileImage = null;
		fragment.tvEmail = null;
		fragment.etPassword = null;
		fragment.btnLogin = null;
		fragment.vProgress = null;
		loginButtonView.setOnClickListener(null);
		loginButtonView = null;
		((CompoundButton) showPasswordCheckBoxView).setOnCheckedChangeListener(null);
		showPasswordCheckBoxView = null;
		forgotPasswordView.setOnClickListener(null);
		forgotPasswordView = null;
		backButtonView.setOnClickListener(null);
		backButtonView = null;
	}
}
