/*
 * Binds the welcome main fragment to its layout by storing the required views in the fragment's
 * fields and attaching click listeners that call its four click handlers. The "what is" view is
 * optional: it is looked up with a plain findViewById, and its listener is attached and later
 * removed only when the view exists. unbind() nulls the fragment's fields and detaches the
 * listeners, and throws if the binding was already cleared.
 */
package com.syteno.android.alive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.view.TextureVideoView;

public class WelcomeMainFragment_ViewBinding implements Unbinder
{
	/**
	 * Non-null while bound, and unbind() uses it to detect a second call.
	 */
	private WelcomeMainFragment fragment;

	private View whatIsAliveView;
	private View facebookButtonView;
	private View googleButtonView;
	private View signUpLoginButtonView;

	@UiThread
	public WelcomeMainFragment_ViewBinding(final WelcomeMainFragment fragment, View view)
	{
		this.fragment = fragment;
		// Each required lookup throws if its ID is missing, naming the field in the message, and
		// the typed lookup also casts the video view.
		fragment.tvvIntroVideo =
				Utils.findRequiredViewAsType(view, R.id.welcome_main_entry_intro_video, "field 'tvvIntroVideo'", TextureVideoView.class);
		fragment.vFacebookBtnIcon =
				Utils.findRequiredView(view, R.id.btn_continue_with_facebook_icon, "field 'vFacebookBtnIcon'");
		fragment.vFacebookBtnText =
				Utils.findRequiredView(view, R.id.btn_continue_with_facebook_text, "field 'vFacebookBtnText'");
		fragment.vGoogleBtnIcon =
				Utils.findRequiredView(view, R.id.btn_continue_with_google_icon, "field 'vGoogleBtnIcon'");
		fragment.vGoogleBtnText =
				Utils.findRequiredView(view, R.id.btn_continue_with_google_text, "field 'vGoogleBtnText'");
		fragment.facebookProgress =
				Utils.findRequiredView(view, R.id.view_progress_facebook, "field 'facebookProgress'");
		fragment.googleProgress =
				Utils.findRequiredView(view, R.id.view_progress_google, "field 'googleProgress'");

		// A plain lookup is used here, so a layout without this view is accepted and
		// whatIsAliveView stays null.
		View whatIsAlive = view.findViewById(R.id.welcome_main_entry_what_is_alive);
		if (whatIsAlive != null)
		{
			whatIsAliveView = whatIsAlive;
			whatIsAlive.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View p0)
				{
					fragment.onWhatIsAliveClick();
				}
			});
		}
		// Both click-only views are kept solely so unbind() can detach their debouncing listeners.
		View continueWithFacebookButton = Utils.findRequiredView(view, R.id
				.welcome_main_entry_view_continue_with_facebook_button, "method 'onFacebookClick'");

		facebookButtonView = continueWithFacebookButton;
		continueWithFacebookButton.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				fragment.onFacebookClick();
			}
		});
		View continueWithGoogleButton = Utils.findRequiredView(view, R.id.welcome_main_entry_view_continue_with_google_button, "method " +
				"'onGoogleClick'");

		googleButtonView = continueWithGoogleButton;
		continueWithGoogleButton.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				fragment.onGoogleClick();
			}
		});
		View signUpLoginButton = Utils.findRequiredView(view, R.id.welcome_main_entry_sign_up_login_button, "method 'onSignUpLoginClick'");

		signUpLoginButtonView = signUpLoginButton;
		signUpLoginButton.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				fragment.onSignUpLoginClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		WelcomeMainFragment fragment = this.fragment;

		// A second unbind() fails here because the first call set the fragment reference to null.
		if (fragment == null)
		{
			throw (new IllegalStateException("Bindings already cleared."));
		}
		this.fragment = null;
		fragment.tvvIntroVideo = null;
		fragment.vFacebookBtnIcon = null;
		fragment.vFacebookBtnText = null;
		fragment.vGoogleBtnIcon = null;
		fragment.vGoogleBtnText = null;
		fragment.facebookProgress = null;
		fragment.googleProgress = null;

		// The optional view is detached only if it was found during binding, matching the null
		// check in the constructor.
		if (whatIsAliveView != null)
		{
			whatIsAliveView.setOnClickListener(null);
			whatIsAliveView = null;
		}

		// The required button views were always set in the constructor, so they are detached
		// without a null check.
		facebookButtonView.setOnClickListener(null);
		facebookButtonView = null;
		googleButtonView.setOnClickListener(null);
		googleButtonView = null;
		signUpLoginButtonView.setOnClickListener(null);
		signUpLoginButtonView = null;
	}
}
