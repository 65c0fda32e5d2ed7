/*
 * Shows the settings screen by hosting a preference fragment, and sends the push-notification
 * settings to the server when the screen is closed. The fragment listens to shared preference
 * changes and sets the static settingsChanged flag when one of three push keys or the session key
 * changes. onPause reads that flag, together with loggingOut, to decide whether to request a
 * settings sync. The fragment also runs a change-password dialog, sends the new password in a
 * network request, handles each error kind, and starts a logout sync when the logout entry is
 * tapped. While the activity is resumed, a content observer copies changed user info into
 * PrefHelper.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.network.request.ASCommandRequest;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.util.UIUtils;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import timber.log.Timber;

/**
 * Activity for showing application settings
 */
@Deprecated
public class SettingsActivity extends BaseActivity {

    /**
     * Static so that the nested static fragment can set it and onPause can read it; onPause
     * requests a sync only when it is true.
     */
    static boolean settingsChanged = false;
    /**
     * Set when logout is tapped so that onPause skips the settings sync during a logout; it is
     * cleared in onCreate only on a first start.
     */
    static boolean loggingOut = false;

    /**
     * The Handler is created while the activity is being constructed, so callbacks are delivered
     * on that thread; the observer is registered in onResume and unregistered in onPause, so it
     * fires only while the screen is in front.
     */
    private ContentObserver userInfoObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument callback has no URI, so it forwards the UserInfo URI to the
            // two-argument version and both paths run the same reload.
            this.onChange(selfChange, UserInfo.CONTENT_URI);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Timber.i("Content onChange: selfChange %s, uri: %s", selfChange, uri.toString());
            // Loads the record for the stored user key and copies it into PrefHelper, which keeps
            // the cached user info in step with the content provider.
            PrefHelper.getInstance().setupUserInfo(UserInfo.getUserInfo(PrefHelper.getInstance().getUserKey()));
        }
    };

    @Override
    protected String getScreenName() {
        return "SettingScreen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setupToolbarText(getString(R.string.toolbar_title_settings));

        // After a configuration change the fragment manager restores the existing fragment, so the
        // fragment is added only on a first start; the static loggingOut may survive from an
        // earlier instance, so it is cleared here as well.
        if (savedInstanceState == null) {
            loggingOut = false;
            showSettingsFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Register listener for changes to UserInfo
        getContentResolver().registerContentObserver(UserInfo.CONTENT_URI, true, userInfoObserver);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Matches the registration in onResume; an observer left registered would keep a reference
        // to this activity after it stops.
        getContentResolver().unregisterContentObserver(userInfoObserver);

        //If we're exiting the settings directly (not navigating to other apps this is true)
        //Then sync the settings to the server
        if(isFinishing() && settingsChanged && !loggingOut) {
            // Each push flag is sent as 1 when enabled and 0 when off, in the order new follower,
            // comment, like; for example, with only likes enabled the call gets (0, 0, 1).
            SyncAdapter.requestUpdateSettings(PrefHelper.getInstance().getNewFollowerPushEnabled() ? 1 : 0,
                    PrefHelper.getInstance().getCommentPushEnabled() ? 1 : 0,
                    PrefHelper.getInstance().getLikePushEnabled() ? 1 : 0);
        }


    }

    private void showSettingsFragment() {
        // Replace swaps out whatever is in the container; commitAllowingStateLoss lets the commit
        // run even after state was saved, and the change may then be lost on restore.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.settings_activity_container, new SettingsFragment(), "tag_settings")
                .commitAllowingStateLoss();
    }


    /**
     * Static nested, so the framework can recreate it without an outer instance; it is the shared
     * preference listener from onCreate until onDestroy.
     */
    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Kept so onDestroy can dismiss a dialog that is still open; each call to
         * showChangePasswordDialog overwrites it with the newest dialog.
         */
        private MaterialDialog passwordDialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the bind methods, because findPreference finds their entries only
            // after the XML has been loaded.
            initPreferences();
            bindChangePasswordPref();
            bindFeedbackPref();
            bindLogoutPref();

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in initPreferences; without it, PrefHelper would keep
            // calling a destroyed fragment.
            PrefHelper.getInstance().unregisterOnSharedPreferenceChangedListener(this);
            // Dismisses an open dialog so that it does not outlive the fragment's window.
            if(passwordDialog != null && passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
        }

        private void initPreferences() {
            addPreferencesFromResource(R.xml.preferences_settings);
            PrefHelper.getInstance().registerOnSharedPreferenceChangedListener(this);
        }

        private void bindChangePasswordPref() {
            Preference pref = findPreference(getString(R.string.pref_key_change_password));
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showChangePasswordDialog();
                    return true;
                }
            });
        }

        private void bindFeedbackPref() {
            Preference pref = findPreference(getString(R.string.pref_feedback));
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {

                        //This fetches the package manager and gets the package information for the app
                        PackageManager manager = getActivity().getPackageManager();
                        // versionName goes into the email body; if the package lookup fails, the
                        // stack trace is printed, no email is started, and the click still counts
                        // as handled.
                        PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);

                        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the
                        // body reads like "android 12 / MODEL / App Version 1.0" followed by two
                        // line breaks.
                        Intent sendEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
                        sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Send Feedback");
                        sendEmail.putExtra(Intent.EXTRA_TEXT, "android " + Build.VERSION.RELEASE + " / " + Build.MODEL + " / App Version " + info.versionName + "\n\n");
                        startActivity(Intent.createChooser(sendEmail, "Send Feedback"));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }

        private void bindLogoutPref() {
            Preference pref = findPreference(getString(R.string.pref_key_logout));
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Set before the logout request so that, when the activity finishes, onPause
                    // does not also queue a settings sync.
                    loggingOut = true;
                    SyncAdapter.requestLogout();
                    return true;
                }
            });
        }

        /**
         * Builds a new dialog on each call; the validation and error paths call it again so the
         * user can retry, and passwordDialog then points at the new dialog.
         */
        final void showChangePasswordDialog() {


            //Inflate the layout and initiate views
            View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_password, null);

            final AppCompatEditText firstPasswordField = dialogLayout.findViewById(R.id.dialog_change_password_first_password);
            final AppCompatEditText secondPasswordField = dialogLayout.findViewById(R.id.dialog_change_password_second_password);
            CheckBox showFirstPasswordCheckBox = dialogLayout.findViewById(R.id.dialog_change_password_checkbox_show_first_password);
            CheckBox showSecondPasswordCheckBox = dialogLayout.findViewById(R.id.dialog_change_password_checkbox_show_second_password);

            //Set up callbacks for checkboxes
            showFirstPasswordCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked shows the typed characters and unchecked masks them; the class and
                    // variation are both set each time because setInputType replaces the whole
                    // type.
                    int inputType = isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    firstPasswordField.setInputType(inputType);
                }
            });
            showSecondPasswordCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int inputType = isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    secondPasswordField.setInputType(inputType);
                }
            });

            //Create and show the dialog
            passwordDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.pref_key_change_password)
                    .customView(dialogLayout, false)
                    .positiveText(R.string.dialog_change_password_positive)
                    .negativeText(R.string.dialog_change_password_negative)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String firstPwd = firstPasswordField.getEditableText().toString();
                            String secondPwd = secondPasswordField.getEditableText().toString();

                            // Both entries need at least 4 characters; for example, "abcd" and
                            // "abc" fail on the second, which shows the too-short message and
                            // opens a new, empty dialog.
                            if(!(firstPwd.length()<4 || secondPwd.length()<4)) {
                                updatePassword(firstPwd, secondPwd);
                            } else {
                                UIUtils.showPasswordTooShortMessage(getActivity());
                                showChangePasswordDialog();
                            }


                        }
                    })
                    .show();
        }

        final void updatePassword(String firstPwd, String secondPwd) {

            // Sends both strings; on success only a success message is shown and the dialog is not
            // reopened.
            ASCommandRequest.updatePwd(firstPwd, secondPwd, new Response.Listener<Object>() {
                @Override
                public void onResponse(Object response) {

                    UIUtils.showSuccess(getActivity());

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // If the fragment was detached before the response arrived, there is no
                    // activity to show messages in, so the error is dropped.
                    if(getActivity() == null) {
                        return;
                    }

                    //Invalid password error
                    if(error != null && String.valueOf(524).equals(error.getMessage())) {
                        UIUtils.showPwdIncorrectMessage(getActivity());
                        showChangePasswordDialog();
                    }
                    //User can't be found, log out
                    else if(error != null && String.valueOf(522).equals(error.getMessage())) {
                        UIUtils.showCanNotFindUser(getActivity());
                        PrefHelper.getInstance().logoutUser(getActivity());
                        getActivity().finish();
                    }
                    //Network error
                    else if(error instanceof TimeoutError || error instanceof NoConnectionError) {
                        UIUtils.showNetworkErrorMessage(getActivity());
                        showChangePasswordDialog();
                    }
                    //Generic error
                    else {
                        UIUtils.showNetworkErrorMessage(getActivity());
                        showChangePasswordDialog();
                    }

                }
            });


        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only these four keys have any effect and all other keys are ignored; each of them
            // marks the settings as changed, and a sessionId change also logs the user out through
            // PrefHelper.
            switch(key) {
                case "prefLikePushEnabled":
                    settingsChanged = true;
                    break;
                case "prefNewFollowerPush":
                    settingsChanged = true;
                    break;
                case "prefCommentPush":
                    settingsChanged = true;
                    break;
                case "sessionId":
                    PrefHelper.getInstance().logoutUser(getActivity());
                    settingsChanged = true;
                    break;
            }
        }
    }
}
