/*
 * Runs the welcome screen, where the user picks Facebook login, Google sign-in or the
 * sign-up/login button while an intro video loops behind. Each click handler ignores taps while
 * either progress spinner is visible, logs an event, and then starts its flow; the spinner's
 * visibility is the only in-progress flag. Provider results come back through onActivityResult:
 * Google by request code, Facebook through its callback manager. The profile data then goes to a
 * backend sign-in call whose success stores login info and passes the session key to the host
 * activity, while failure shows an error and clears the spinner. The Google client is built in
 * onViewCreated, so it exists before any Google tap can arrive.
 */
package com.syteno.android.alive.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.repository.data.DO.response.ErrorException;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.Facebook;
import com.syteno.android.alive.statistics.bean.GoogleResult;
import com.syteno.android.alive.statistics.login.LoginState;
import com.syteno.android.alive.ui.activity.VideoPlayerActivity;
import com.syteno.android.alive.ui.view.TextureVideoView;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class WelcomeMainFragment extends BaseWelcomeFragment
{
	/**
	 * onActivityResult sends results with this code to the Google handler and forwards every other
	 * code to the Facebook callback manager.
	 */
	private static final int REQUEST_CODE_SIGN_IN = 9002;

	@BindView(R.id.btn_continue_with_facebook_icon)
	View			vFacebookBtnIcon;
	@BindView(R.id.btn_continue_with_facebook_text)
	View			vFacebookBtnText;
	@BindView(R.id.btn_continue_with_google_icon)
	View			vGoogleBtnIcon;
	@BindView(R.id.btn_continue_with_google_text)
	View			vGoogleBtnText;
	@BindView(R.id.view_progress_facebook)
	View			facebookProgress;
	@BindView(R.id.view_progress_google)
	View			googleProgress;
	@BindView(R.id.welcome_main_entry_intro_video)
	TextureVideoView tvvIntroVideo;

	/**
	 * Stays null until the first Facebook attempt and is replaced on each later attempt, so
	 * onActivityResult forwards results only once a Facebook login has been started.
	 */
	private CallbackManager	   facebookCallbackManager;
	/**
	 * Built in onViewCreated; startGoogleSignIn depends on it being set.
	 */
	private GoogleSignInClient googleSignInClient;

	private void initGoogleSignIn()
	{
		String serverClientId = getString(R.string.server_client_id);

		// The ID token requested here for the server client ID is what later reaches
		// loginWithGoogle as its accessToken argument.
		GoogleSignInOptions gso =
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(serverClientId).requestEmail().build();

		googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
	}

	private boolean isProgressVisible()
	{
		// Either spinner being visible counts as busy, so a Google sign-in in progress also blocks
		// the Facebook and sign-up buttons.
		return facebookProgress.getVisibility() == View.VISIBLE || googleProgress.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean isLoading()
	{
		// Only the Facebook spinner is consulted here, and the null check covers the times when
		// the views are not bound.
		return facebookProgress != null && facebookProgress.getVisibility() == View.VISIBLE;
	}

	/**
	 * Play the introduction video in a loop.
	 */
	private void playIntroVideo()
	{
		// Already playing means the player is already set up, so there is nothing more to do.
		if (tvvIntroVideo != null && tvvIntroVideo.isPlaying())
		{
			return;
		}

		// The asset is copied to internal storage on first use, and the path is set on every
		// resume because onPause stops playback.
		tvvIntroVideo.setVideoPath(prepareIntroVideoPath());

		// Playback starts only once the player reports it is prepared, not right after the path is
		// set.
		tvvIntroVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				tvvIntroVideo.start();
			}
		});

		// Seeking back to the start and restarting on completion is what makes the video loop.
		tvvIntroVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				tvvIntroVideo.seekTo(0);
				tvvIntroVideo.start();
			}
		});
	}

	/**
	 * Start the Google sign-in flow.
	 */
	private void startGoogleSignIn()
	{
		// The spinner goes on first, so further taps are ignored until the result clears it.
		setGoogleLoading(true);
		Intent signInIntent = googleSignInClient.getSignInIntent();
		// The chosen account comes back through onActivityResult under REQUEST_CODE_SIGN_IN.
		startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
	}

	/**
	 * Start the Facebook login flow.
	 */
	private void startFacebookLogin()
	{
		setFacebookLoading(true);

		// Any existing Facebook session is ended first, so each attempt begins logged out.
		if (AccessToken.getCurrentAccessToken() != null)
		{
			LoginManager.getInstance().logOut();
		}

		// onActivityResult forwards Facebook results to this manager, which delivers them to the
		// callback registered below.
		facebookCallbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult loginResult)
			{
				// A token alone lacks profile data, so a Graph "me" request fetches the email, id
				// and name fields set further down.
				if (loginResult != null && loginResult.getAccessToken() != null)
				{
					final AccessToken accessToken = loginResult.getAccessToken();
					GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback()
					{
						@Override
						public void onCompleted(JSONObject json, GraphResponse response)
						{
							if (json != null)
							{
								// optString returns an empty string for a missing field, so email
								// and name may be empty here.
								String email = json.optString("email");
								String userName = json.optString("name");
								String facebookId = json.optString("id");
								String token = accessToken.getToken();
								Timber.d("json : %s, email : %s, facebookId : %s", json.toString(), email, facebookId);

								// Log
								if (Utils.isEmailValid(email))
								{
									AliveAgent.logEvent("login", new EventBuilder()
											.setActionID("3")
											.setObjectID(facebookId)
											.setExtra(JsonUtils.toJson(new Facebook(3)))
											.build());
								}
								else
								{
									AliveAgent.logEvent("login", new EventBuilder()
											.setActionID("3")
											.setObjectID(facebookId)
											.setExtra(JsonUtils.toJson(new Facebook(2)))
											.build());
								}

								if (TextUtils.isEmpty(userName))
								{
									// An empty name becomes "ALIVE" plus the first five characters
									// of the id, e.g. id "1234567890" gives "ALIVE12345".
									userName = "ALIVE" + facebookId.substring(0, 5);
								}

								// The spinner stays on here, and loginWithFacebook clears it only
								// if the backend call fails.
								loginWithFacebook(facebookId, token, email, userName);
							}
							else
							{
								AliveAgent.logEvent("login", new EventBuilder()
										.setActionID("3")
										.setExtra(JsonUtils.toJson(new Facebook(1)))
										.build());
								// A missing profile goes through the same onError path, which
								// clears the spinner and logs out.
								onError(new FacebookException("user is null"));
							}
						}
					});

					Bundle params = new Bundle();
					params.putString("fields", "email, id, name");
					request.setParameters(params);
					// The request runs asynchronously, so onCompleted above fires after onSuccess
					// has returned.
					request.executeAsync();
				}
				else
				{
					onError(new FacebookException("Login Result is null"));
				}
			}

			@Override
			public void onCancel()
			{
				// A cancel clears the spinner and shows the same incorrect-credentials message
				// used for errors.
				AliveAgent.logEvent("login", new EventBuilder().setActionID("5")
				                                                                 .build());
				setFacebookLoading(false);
				UIUtils.showEmailOrPwdIncorrectMessage(getContext());

				if (AccessToken.getCurrentAccessToken() != null)
				{
					LoginManager.getInstance().logOut();
				}
			}

			@Override
			public void onError(FacebookException exception)
			{
				Timber.e(exception, exception.toString());
				setFacebookLoading(false);
				UIUtils.showEmailOrPwdIncorrectMessage(getContext());

				if (AccessToken.getCurrentAccessToken() != null)
				{
					LoginManager.getInstance().logOut();
				}
			}
		});

		// Asks for the public profile and email permissions, and the outcome reaches the callback
		// above through onActivityResult.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CODE_SIGN_IN)
		{
			// getSignedInAccountFromIntent wraps success or failure in a Task, which
			// handleGoogleSignInResult unpacks.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleGoogleSignInResult(task);
		}
		else if (facebookCallbackManager != null)
		{
			facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Logs the welcome page view once per fragment creation, not on every resume.
		AliveAgent.logEvent("welcome", new EventBuilder().setPageID("128")
		                                                                   .setActionID("169")
		                                                                   .build());
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.fragment_new_welcome_main, container, false);
		// Fills the @BindView fields and wires the @OnClick methods from the inflated view before
		// it is returned.
		mUnBinder = ButterKnife.bind(this, v);
		return v;
	}

	@OnClick(R.id.welcome_main_entry_view_continue_with_facebook_button)
	void onFacebookClick()
	{
		// Taps during a running login are dropped before anything is logged.
		if (isProgressVisible())
		{
			return;
		}

		AliveAgent.logEvent("welcome", new EventBuilder().setPageID("128")
		                                                                   .setActionID("1")
		                                                                   .build());

		startFacebookLogin();
	}

	@OnClick(R.id.welcome_main_entry_view_continue_with_google_button)
	void onGoogleClick()
	{
		if (isProgressVisible())
		{
			return;
		}

		AliveAgent.logEvent("welcome",
				new EventBuilder().setPageID("128")
				                  .setActionID("257")
				                  .build());

		startGoogleSignIn();
	}

	@Override
	public void onPause()
	{
		// Playback is stopped on pause, and onResume calls playIntroVideo to set it up again.
		if (tvvIntroVideo != null)
		{
			tvvIntroVideo.stopPlayback();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		playIntroVideo();
	}

	@OnClick(R.id.welcome_main_entry_sign_up_login_button)
	void onSignUpLoginClick()
	{
		if (isProgressVisible())
		{
			return;
		}

		AliveAgent.logEvent("welcome", new EventBuilder().setPageID("128")
		                                                                   .setActionID("2")
		                                                                   .build());

		// Only a host that implements the interface is notified, so with any other host the tap is
		// just logged.
		if (getActivity() instanceof OnMainButtonClickListener)
		{
			OnMainButtonClickListener listener = (OnMainButtonClickListener) getActivity();
			listener.onSignUpLoginClick();
		}
	}

	/**
	 * Copy the intro video from the assets into the files directory if it is not there yet.
	 *
	 * @return The path of the copied video, or null if the fragment is not attached.
	 */
	@Nullable
	private String prepareIntroVideoPath()
	{
		if (getActivity() == null)
		{
			return null;
		}

		// The video is copied once into a fixed file in internal storage and reused on later
		// resumes.
		String targetPath = getActivity().getFilesDir().getAbsolutePath() + "/new_intro_blur.mp4";
		File videoFile = new File(targetPath);

		if (!videoFile.exists())
		{
			try (InputStream is = getActivity().getAssets().open("new_intro_blur.mp4");
			     OutputStream os = new FileOutputStream(videoFile))
			{
				// The asset is copied in 2048-byte chunks until read returns -1 at the end of the
				// stream.
				byte[] buffer = new byte[2048];
				int length;

				while ((length = is.read(buffer)) > 0)
				{
					os.write(buffer, 0, length);
				}
			}
			catch (IOException e)
			{
				Timber.e(e, e.toString());
				// A partial copy is deleted so that the exists check does not accept a truncated
				// file next time, and the copy is retried.
				videoFile.delete();
			}
		}

		// The path is returned even when the copy failed and the file was deleted.
		return targetPath;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The Google client is built once the view exists, before any Google tap can be handled.
		initGoogleSignIn();
	}

	@Optional
	@OnClick(R.id.welcome_main_entry_what_is_alive)
	void onWhatIsAliveClick()
	{
		// The binding only wires this handler when the layout contains the view, which is why the
		// method is marked @Optional.
		if (isProgressVisible())
		{
			return;
		}

		AliveAgent.logEvent("welcome",
				new EventBuilder().setPageID("101")
				                  .setActionID("143")
				                  .build());

		// Opens the player activity on a fixed remote video instead of the local intro file.
		VideoPlayerActivity.startPlayerActivityWithUrl("http://video.example/web/resources/intro_20150512.mp4", getActivity());
	}

	@Override
	public void reset()
	{
		// Clears both spinners, which re-enables every button, and ends any Facebook session.
		setFacebookLoading(false);
		setGoogleLoading(false);

		if (AccessToken.getCurrentAccessToken() != null)
		{
			LoginManager.getInstance().logOut();
		}
	}

	/**
	 * Set Facebook loading state.
	 *
	 * @param loading True while waiting for the Facebook login.
	 */
	private void setFacebookLoading(boolean loading)
	{
		// The spinner and the button's icon and text swap visibility, and INVISIBLE keeps their
		// layout space so the button does not change size.
		facebookProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		vFacebookBtnIcon.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		vFacebookBtnText.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Set Google loading state.
	 *
	 * @param loading True while waiting for the Google sign-in.
	 */
	private void setGoogleLoading(boolean loading)
	{
		// A callback that arrives after the views are cleared returns here instead of touching
		// views that are gone.
		if (googleProgress == null)
		{
			return;
		}

		googleProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		vGoogleBtnIcon.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		vGoogleBtnText.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void toggleSoftKeyboard(boolean show)
	{
		// Only logs the request, without showing or hiding a keyboard.
		Timber.d("toggleSoftKeyboard / show : %s", show);
	}

	/**
	 * Call the Facebook sign-in API and, on success, store the login info and request a session.
	 *
	 * @param id          ID retrieved after successful Facebook login.
	 * @param accessToken Access token.
	 * @param email       Email address retrieved from the Facebook account.
	 * @param userName    Nickname retrieved from the Facebook account.
	 */
	@SuppressLint("CheckResult")
	private void loginWithFacebook(String id, String accessToken, String email, String userName)
	{
		InternalService.signInWithFacebook(id, accessToken, email, userName)
		               .compose(SchedulerPolicy.apply())
		               .subscribe(data ->
		               {
			               // ifRegister 0 maps to 0 and any other value to 1, so 2 becomes 1.
			               LoginState.instance().setMode(1);
			               LoginState.instance().setRegister(data.ifRegister == 0 ? 0 : 1);

			               String sessionKey = data.userInfo.userKey;
			               // The stored name is the Facebook name or the ALIVE fallback built from
			               // the id.
			               PrefHelper.getInstance().setupUserLoginInfo(userName, sessionKey);

			               if (getActivity() instanceof OnSessionRequestListener)
			               {
				               OnSessionRequestListener listener = (OnSessionRequestListener) getActivity();

				               // When the server holds no profile picture, the host is also given
				               // the Facebook id, and otherwise it gets only the session key.
				               if (TextUtils.isEmpty(data.userInfo.profilePicPath))
				               {
					               listener.onSessionRequestedForFacebook(sessionKey, id);
				               }
				               else
				               {
					               listener.onSessionRequested(sessionKey);
				               }
			               }
		               }, error ->
		               {
			               // An ErrorException shows its own message, and any other error shows
			               // the generic network message.
			               if (error instanceof ErrorException)
			               {
				               UIUtils.showNetworkErrorMessage(getContext(), error.getMessage());
			               }
			               else
			               {
				               UIUtils.showNetworkErrorMessage(getContext());
			               }

			               // Only the error path clears the spinner, and on success it stays until
			               // the host moves on or reset() is called.
			               setFacebookLoading(false);
		               });
	}

	/**
	 * Call the Google sign-in API and, on success, store the login info and request a session.
	 *
	 * @param id          ID retrieved after successful Google login.
	 * @param accessToken ID token.
	 * @param email       Email address retrieved from the Google account.
	 * @param userName    Nickname retrieved from the Google account.
	 * @param profileUrl  Photo URL of the Google account, or empty.
	 */
	@SuppressLint("CheckResult")
	private void loginWithGoogle(String id, String accessToken, String email, String userName, String profileUrl)
	{
		InternalService.signInWithGoogle(id, accessToken, email, userName)
		               .compose(SchedulerPolicy.apply())
		               .subscribe(data ->
		               {
			               // Unlike the Facebook path, no LoginState mode or register flag is set
			               // here.
			               String sessionKey = data.userInfo.userKey;
			               PrefHelper.getInstance().setupUserLoginInfo(userName, sessionKey);

			               if (getActivity() instanceof WelcomeMainFragment.OnSessionRequestListener)
			               {
				               OnSessionRequestListener listener = (BaseWelcomeFragment.OnSessionRequestListener) getActivity();

				               // The Google photo URL is passed only when the server has no
				               // picture and Google gave one, so a server picture or an empty URL
				               // both lead to onSessionRequested.
				               if (TextUtils.isEmpty(data.userInfo.profilePicPath) && !TextUtils.isEmpty(profileUrl))
				               {
					               listener.onSessionRequestForGoogle(sessionKey, profileUrl);
				               }
				               else
				               {
					               listener.onSessionRequested(sessionKey);
				               }
			               }
		               }, error ->
		               {
			               if (error instanceof ErrorException)
			               {
				               UIUtils.showNetworkErrorMessage(getContext(), error.getMessage());
			               }
			               else
			               {
				               UIUtils.showNetworkErrorMessage(getContext());
			               }

			               setGoogleLoading(false);
		               });
	}

	/**
	 * Handles the Google login results.
	 *
	 * @param task Contains the {@link GoogleSignInAccount} returned by the sign-in flow.
	 */
	private void handleGoogleSignInResult(Task<GoogleSignInAccount> task)
	{
		try
		{
			// getResult throws ApiException for a failed or cancelled sign-in, which the catch
			// below handles.
			final GoogleSignInAccount account = task.getResult(ApiException.class);
			final String id = account.getId();
			final String idToken = account.getIdToken();
			final String email = account.getEmail();
			final String name = account.getDisplayName();
			final Uri photoUri = account.getPhotoUrl();
			// A missing photo becomes an empty string, which loginWithGoogle reads as "no Google
			// picture".
			final String profileUrl = (photoUri == null ? "" : photoUri.toString());

			// logging
			AliveAgent.logEvent("welcome", new EventBuilder().setPageID("128")
			                                                                   .setActionID("259")
			                                                                   .setExtra(JsonUtils.toJson(new GoogleResult(name, email, id)))
			                                                                   .build());

			loginWithGoogle(id, idToken, email, name, profileUrl);
		}
		catch (ApiException e)
		{

			// On failure the Google status code is logged as an errorCode field in the event
			// extra.
			JSONObject json = new JSONObject();

			try
			{
				json.put("errorCode", e.getStatusCode());
				AliveAgent.logEvent("welcome",
						new EventBuilder().setPageID("128")
						                  .setActionID("258")
						                  .setExtra(json.toString())
						                  .build());
			}
			catch (JSONException exception)
			{
				exception.printStackTrace();
			}

			// Clears the spinner so the buttons accept taps again.
			setGoogleLoading(false);
			UIUtils.showEmailOrPwdIncorrectMessage(getContext());
		}
	}

	/**
	 * Notified when the sign-up/login button is clicked.
	 */
	public interface OnMainButtonClickListener
	{
		/**
		 * The host activity implements this, and the fragment checks for it with instanceof before
		 * each call.
		 */
		void onSignUpLoginClick();
	}
}
