/*
 * Hosts the profile settings screen: the activity places a PreferenceFragment that wires up
 * picture, email, password, feedback and logout rows and listens to shared preference changes. The
 * listener reloads picture icons, reverts a too-short user name, and records what changed in
 * static flags shared by the fragment and the activity. When the activity finishes, onPause reads
 * those flags and pushes the profile and notification push settings to the server through
 * SyncAdapter. Each fragment resume refetches the user from InternalService to refresh the email
 * verification row.
 */
package com.syteno.android.alive.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.widget.EditTextPreference;
import com.syteno.android.alive.util.UIUtils;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import timber.log.Timber;

public class ProfileSettingsActivity extends BaseActivity {

  /**
   * Static so the fragment's listener and the activity's onPause see the same value; set when any
   * push-notification toggle changes.
   */
  private static boolean notificationSettingsChanged;
  /**
   * Set when the session id is emptied; suppresses the push settings sync in onPause, which then
   * clears it.
   */
  private static boolean skipSettingsSync;
  /**
   * Set when a valid user name or any about-me change is kept; triggers the profile sync in
   * onPause.
   */
  private static boolean profileChanged;

  public static void startActivity(Context context, boolean isSendEmail) {
    Intent intent = new Intent(context, ProfileSettingsActivity.class);
    // NEW_TASK lets a non-activity context start this screen; CLEAR_TOP drops activities above an
    // existing instance of it.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Copied into the fragment's arguments by addSettingsFragment.
    intent.putExtra("arg_email", isSendEmail);
    context.startActivity(intent);
  }

  public static void startActivityWithExtra(Activity activity) {
    // Starts without the arg_email extra, so the fragment's argument becomes false.
    activity.startActivity(new Intent(activity, ProfileSettingsActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile_settings);
    // Set while the screen opens, so a caller waiting for a result gets it when this finishes.
    setResult(RESULT_OK);

    // After recreation the FragmentManager restores the fragment itself, so adding it again would
    // stack a second copy.
    if (savedInstanceState == null) {
      addSettingsFragment();
    }
    setupToolbarText(getString(R.string.toolbar_title_settings));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Logs one analytics event each time the screen is destroyed.
    AliveAgent.logEvent("setting", new EventBuilder()
        .setPageID("121")
        .setActionID("138").build());
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pauses that are not final, such as going to the background or a configuration change, return
    // here, so changes are sent once, when the screen is really closed.
    if (!isFinishing()) {
      return;
    }

    if (profileChanged) {
      String userName = PrefHelper.getInstance().getUserName();
      // An empty stored name sends no profile update at all.
      if (!TextUtils.isEmpty(userName)) {
        SyncAdapter.requestUpdateProfileSettings(userName,
            PrefHelper.getInstance().getAboutMe());
      }
    }

    if (notificationSettingsChanged) {
      if (!skipSettingsSync) {
        // Each toggle is sent as 1 or 0, in the order new follower, comment, like.
        SyncAdapter.requestUpdateSettings(
            PrefHelper.getInstance().getNewFollowerPushEnabled() ? 1 : 0,
            PrefHelper.getInstance().getCommentPushEnabled() ? 1 : 0,
            PrefHelper.getInstance().getLikePushEnabled() ? 1 : 0);
      }
    }
    // The skip holds for the screen the log-out happened on, not for the next log-in's.
    skipSettingsSync = false;
  }

  /**
   * Replaces the container's content and tags the fragment tag_profile_settings;
   * commitAllowingStateLoss avoids the exception a plain commit throws once state has been saved.
   */
  private void addSettingsFragment() {
    PreferenceFragment settingsFragment = new ProfileSettingsFragment();
    Bundle args = new Bundle();
    args.putBoolean("arg_email", getIntent().getBooleanExtra("arg_email", false));
    settingsFragment.setArguments(args);

    getFragmentManager().beginTransaction()
        .replace(R.id.profile_settings_container, settingsFragment,
            "tag_profile_settings")
        .commitAllowingStateLoss();
  }

  @Override
  protected String getScreenName() {
    return "ProfileSettingScreen";
  }

  public static class ProfileSettingsFragment extends PreferenceFragment
      implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * This is read when the fragment is created and updated whenever a user name is kept.
     * Short user names are reverted to this value.
     */
    private String initialUserName;
    /**
     * The last dialog this fragment opened; onDestroy dismisses it if still showing so it does not
     * outlive its window.
     */
    private Dialog dialog;

    private void setupLogoutPreference() {
      Preference preferenceLogout = findPreference(
          getString(R.string.pref_logout));
      preferenceLogout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          SyncAdapter.requestLogout();
          AliveAgent.logEvent("setting",
              new EventBuilder()
                  .setPageID("121")
                  .setActionID("127").build());
          return true;
        }
      });
    }

    private void setupChangePasswordPreference() {
      Preference changePasswordPreference = findPreference(
          getString(R.string.pref_change_password));

      changePasswordPreference
          .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
              showChangePasswordDialog();
              return true;
            }
          });
    }

    /**
     * Registered right after the preferences are inflated and unregistered in onDestroy.
     */
    private void loadPreferences() {
      addPreferencesFromResource(R.xml.profile_preferences);
      PrefHelper.getInstance().registerOnSharedPreferenceChangedListener(this);
    }

    private void setupCoverPicPreference() {
      Preference coverPicPreference = findPreference(
          "userProfileCoverPicPath");
      coverPicPreference
          .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
              showCoverPicOptionsDialog();
              // Returning false leaves the click unconsumed, so the preference's default click
              // handling still runs after the dialog opens.
              return false;
            }
          });
      loadCoverPic();
    }

    private void setupSmallPicPreference() {
      Preference profileSmallPicPreference = findPreference(
          "userProfileSmallPicPath");
      profileSmallPicPreference
          .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
              showProfilePicOptionsDialog();
              return false;
            }
          });
      loadSmallPic();
    }

    private void showChangePasswordDialog() {
      // A detached fragment has no activity to build the dialog on; this also runs from
      // resetPassword's async callbacks.
      if (getActivity() == null) {
        return;
      }

      // A fresh view is inflated on each call, so reopening after an error shows empty fields.
      View dialogView = LayoutInflater.from(getActivity())
          .inflate(R.layout.view_change_password_edit_text, null);

      final AppCompatEditText old_password_edit_text = (AppCompatEditText) dialogView
          .findViewById(R.id.old_password_edit_text);
      final AppCompatEditText new_password_edit_text = (AppCompatEditText) dialogView
          .findViewById(R.id.new_password_edit_text);
      CheckBox showOldPasswordCheckBox = (CheckBox) dialogView
          .findViewById(R.id.show_old_password_check_box);
      CheckBox
          showNewPasswordCheckBox = (CheckBox) dialogView
          .findViewById(R.id.show_new_password_check_box);
      showOldPasswordCheckBox
          .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
              // Checked shows the old password as plain text; unchecked masks it again.
              int iOldInputType = isChecked
                  ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                  : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
              old_password_edit_text.setInputType(iOldInputType);
            }
          });
      showNewPasswordCheckBox
          .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
              int iNewInputType = isChecked
                  ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                  : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
              new_password_edit_text.setInputType(iNewInputType);
            }
          });

      dialog = new MaterialDialog.Builder(getActivity())
          .title(R.string.pref_change_password)
          .customView(dialogView, false)
          .positiveText(R.string.option_ok)
          .negativeText(R.string.option_cancel)
          .onPositive(
              new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                  String oldPwd = old_password_edit_text.getEditableText().toString();
                  String newPwd = new_password_edit_text.getEditableText().toString();
                  // Both passwords need at least 4 characters: old "abcd" with new "abc" (3) shows
                  // the too-short message and reopens an empty dialog, and nothing is sent.
                  if (oldPwd.length() < 4 || newPwd.length() < 4) {
                    UIUtils.showPasswordTooShortMessage(getActivity());
                    showChangePasswordDialog();
                  } else {
                    resetPassword(oldPwd, newPwd);
                  }
                }
              })
          .show();
    }

    private void showCoverPicOptionsDialog() {
      // Stored in dialog so onDestroy can dismiss it.
      dialog = new MaterialDialog.Builder(getActivity())
          .title(R.string.pref_profile_settings_profile_cover_image_options)
          .items(R.array.pref_profile_cover_image_entry)
          .itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which,
                                    CharSequence text) {
              // The chosen text is compared with the first two entries of
              // pref_profile_image_entry: the first opens the picker with false for the cover, the
              // second requests cover deletion, and any other entry does nothing.
              String[] entryValues = getResources()
                  .getStringArray(R.array.pref_profile_image_entry);
              if (text.equals(entryValues[0])) {
                UpdatePhotoActivity.startActivityWithImagePicker(false, getActivity());
              } else if (text.equals(entryValues[1])) {
                SyncAdapter.requestDeleteProfileCoverPic();
              }
            }
          })
          .show();
    }

    private void showProfilePicOptionsDialog() {
      // Display a dialog with options to take/choose photo
      dialog = new MaterialDialog.Builder(getActivity())
          .title(R.string.pref_profile_settings_profile_image_options)
          .items(R.array.pref_profile_image_entry)
          .itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which,
                                    CharSequence text) {
              String[] entryValues = getResources()
                  .getStringArray(R.array.pref_profile_image_entry);
              if (text.equals(entryValues[0])) {
                // true targets the profile picture in the picker, where the cover dialog passes
                // false.
                UpdatePhotoActivity.startActivityWithImagePicker(true, getActivity());
              } else if (text.equals(entryValues[1])) {
                SyncAdapter.requestDeleteProfilePic();
              }
            }
          })
          .show();
    }

    private void loadCoverPic() {
      final Preference coverPicPreference = findPreference(
          "userProfileCoverPicPath");
      // The target only sets the icon once the bitmap is ready; the placeholder and error
      // drawables cover the wait and any failure.
      SimpleTarget<Bitmap> pictureSimpleTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
          coverPicPreference.setIcon(new BitmapDrawable(getResources(), resource));
        }
      };

      String coverImagePath = PrefHelper.getInstance().getProfileCoverPicPath();
      // No stored path shows the default cover without starting a load.
      if (TextUtils.isEmpty(coverImagePath)) {
        coverPicPreference.setIcon(R.drawable.bg_default_profile_cover);

      } else {
        GlideApp.with(getActivity())
            .asBitmap()
            .load(coverImagePath)
            .placeholder(R.drawable.bg_default_profile_cover)
            .error(R.drawable.bg_default_profile_cover)
            .into(pictureSimpleTarget);
      }
    }

    private void loadSmallPic() {
      final Preference smallPicPreference = findPreference("userProfileSmallPicPath");
      SimpleTarget<Bitmap> pictureSimpleTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
          smallPicPreference.setIcon(new BitmapDrawable(getResources(), resource));
        }
      };

      // Same flow as loadCoverPic, with the small default user icon instead of the cover.
      String smallImagePath = PrefHelper.getInstance().getProfileSmallPicPath();
      if (TextUtils.isEmpty(smallImagePath)) {
        smallPicPreference.setIcon(R.drawable.ic_default_user_small);
      } else {
        GlideApp.with(getActivity())
            .asBitmap()
            .load(smallImagePath)
            .placeholder(R.drawable.ic_default_user_small)
            .error(R.drawable.ic_default_user_small)
            .into(pictureSimpleTarget);
      }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Captured before the listener is registered, so the first invalid name entered can be
      // reverted to it.
      initialUserName = PrefHelper.getInstance().getUserName();
      loadPreferences();
      setupSmallPicPreference();
      setupCoverPicPreference();
      setupEmailVerifyPreference();
      setupChangePasswordPreference();
      setupFeedbackPreference();
      setupLogoutPreference();
    }

    @Override
    public void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in loadPreferences; without it the shared PrefHelper would
      // keep calling this destroyed fragment.
      PrefHelper.getInstance().unregisterOnSharedPreferenceChangedListener(this);
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    }

    @Override
    public void onResume() {
      super.onResume();
      // Runs on every resume, so returning from the email screens refreshes the verification row.
      fetchUserInfo();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
      Timber.d("onSharedPreferenceChanged %s", key);
      switch (key) {
        // Both the large and the small picture keys refresh the small icon, the only profile
        // picture row on this screen.
        case "userProfileLargePicPath":
        case "userProfileSmallPicPath":
          loadSmallPic();
          break;

        case "userProfileCoverPicPath":
          loadCoverPic();
          break;

        case "userName":
          String userName = PrefHelper.getInstance().getUserName();

          // Empty or under 5 characters is reverted: "abcd" restores initialUserName both in
          // storage and in the edit field, while "abcde" is kept and becomes the new fallback.
          if (TextUtils.isEmpty(userName) || userName.length() < 5) {
            PrefHelper.getInstance().setUserName(initialUserName).apply();
            ((EditTextPreference) findPreference("userName")).setText(initialUserName);
            Toast.makeText(getActivity(), "User name's length should be more than 5.",
                Toast.LENGTH_SHORT).show();
          } else {
            initialUserName = userName;
            profileChanged = true;
          }
          break;

        case "aboutMe":
          profileChanged = true;
          break;

        case "sessionId":
          // An emptied session id triggers logout, and the ended session's settings are not synced.
          if (TextUtils.isEmpty(PrefHelper.getInstance().getSessionId())) {
            PrefHelper.getInstance().logoutUser(getActivity());
            skipSettingsSync = true;
          }
          break;

        case "prefCommentPush":
        case "prefNewFollowerPush":
        case "prefLikePushEnabled":
          // Any of the three push toggles marks the settings for sync when the screen closes.
          notificationSettingsChanged = true;
          break;
      }
    }

    private void setupEmailVerifyPreference() {
      // Only state 1 counts as verified; any other value makes the row offer verification.
      int emailState = PrefHelper.getInstance().getEmailState();
      final String emailVerify = PrefHelper.getInstance().getEmailVerify();
      final boolean isValidate = emailState == 1;

      Preference verifyPreference = findPreference(
          getString(R.string.pref_email_verify));
      // The listener captures the state read above; fetchUserInfo calls this method again to
      // replace both the listener and the summary with fresh values.
      verifyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          if (!isValidate) {
            if (TextUtils.isEmpty(emailVerify)) {
              Intents.toEmail(getActivity());
            } else {
              Intents.toEmailProve(getActivity(), emailVerify);
            }
            // Clicks on a verified row do nothing but still return true as handled.
            AliveAgent.logEvent("notification",
                new EventBuilder()
                    .setPageID("121")
                    .setActionID("193").build());
          }
          return true;
        }
      });

      if (isValidate) {
        verifyPreference.setSummary(emailVerify);
      } else {
        if (TextUtils.isEmpty(emailVerify)) {
          verifyPreference.setSummary(getString(R.string.please_email));
        } else {
          // Unverified address: the address plus the not_verify text, colored light red across the
          // whole string.
          String verify = emailVerify + " " + getString(R.string.not_verify);
          SpannableString spannableString = new SpannableString(verify);
          int color = ContextCompat.getColor(getActivity(), R.color.light_red);
          spannableString.setSpan(new ForegroundColorSpan(color), 0,
              spannableString.length(), 0);
          verifyPreference.setSummary(spannableString);
        }
      }
    }

    private void setupFeedbackPreference() {
      Preference feedbackPreference = findPreference(
          getString(R.string.pref_support_feedback));
      feedbackPreference
          .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
              Intents.toFeedback(getActivity());
              return true;
            }
          });
    }

    @SuppressLint("CheckResult")
    private void fetchUserInfo() {
      // Without a stored user key no request is made.
      String key = PrefHelper.getInstance().getUserKey();
      if (TextUtils.isEmpty(key)) {
        return;
      }

      // The error handler is empty, so a failed fetch leaves the last stored email state on
      // screen.
      InternalService.getUser(1, key)
          .compose(SchedulerPolicy.apply())
          .subscribe((data) -> {
            // Persisted before the row is rebuilt, because setupEmailVerifyPreference reads its
            // values from PrefHelper.
            PrefHelper.getInstance().setEmailState(data.emailVerifyState)
                .setEmailVerify(data.verifyEmail).apply();
            setupEmailVerifyPreference();
          }, (t) -> {
          });
    }

    private void resetPassword(String oldPwd, String newPwd) {
      InternalService.INSTANCE.resetPwd(oldPwd, newPwd)
          .compose(SchedulerPolicy.apply())
          .subscribe(
              (data) -> {
                // updateResult 2 shows the incorrect-password message and reopens the dialog; any
                // other result is shown as success.
                if (data.updateResult == 2) {
                  UIUtils.showPwdIncorrectMessage(getActivity());
                  showChangePasswordDialog();
                } else {
                  UIUtils.showSuccess(getActivity());
                }
              }, (t) -> {
                // Every failure shows the network error message and reopens the dialog for another
                // try.
                if (t instanceof TimeoutError || t instanceof NoConnectionError) {
                  UIUtils.showNetworkErrorMessage(getActivity());
                  showChangePasswordDialog();
                } else {
                  UIUtils.showNetworkErrorMessage(getActivity());
                  showChangePasswordDialog();
                }
              });
    }
  }
}
