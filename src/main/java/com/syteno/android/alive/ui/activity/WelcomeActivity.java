/*
 * Runs the welcome flow as four pages of a ViewFlipper: main, email, sign-up and login, at
 * positions 0 to 3. Each page's fragment registers itself in the fragments array, and page changes
 * go through showPage. A sign-in request runs a callback chain: addDevice (Google, Facebook or
 * plain), an optional profile picture upload, checkSession, loadUserInfo and loadSettings. The
 * chain ends by opening the splash screen and finishing this activity. Registration and
 * session-check failures are retried on the "522" message through their listener classes; other
 * failures end in networkErrorListener.
 */
package com.syteno.android.alive.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.AliveApplication;
import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.network.request.ASCommandRequest;
import com.syteno.android.alive.network.request.ASProfileRequest;
import com.syteno.android.alive.network.request.ASSessionRequest;
import com.syteno.android.alive.network.request.ASSettingRequest;
import com.syteno.android.alive.network.request.ASUserInfoRequest;
import com.syteno.android.alive.service.AccountAuthenticatorService;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.login.LoginState;
import com.syteno.android.alive.ui.activity.base.CommonActivity;
import com.syteno.android.alive.ui.fragment.BaseWelcomeFragment;
import com.syteno.android.alive.ui.fragment.WelcomeEmailFragment;
import com.syteno.android.alive.ui.fragment.WelcomeLoginFragment;
import com.syteno.android.alive.ui.fragment.WelcomeMainFragment;
import com.syteno.android.alive.ui.fragment.WelcomeSignUpFragment;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

import timber.log.Timber;

public class WelcomeActivity extends CommonActivity implements
        BaseWelcomeFragment.FragmentStateChangeListener,
        BaseWelcomeFragment.OnSessionRequestListener,
        WelcomeMainFragment.OnMainButtonClickListener,
        WelcomeEmailFragment.OnEmailButtonListener,
        WelcomeSignUpFragment.OnSignUpButtonListener,
        WelcomeLoginFragment.OnLoginButtonClickListener {

    /**
     * Boolean intent extra; when true, the activity opens on the email page (index 1) instead of
     * the main page.
     */
    public static final String ARG_LOGIN = "arg_login";

    @BindView(R.id.welcome_entry_view_flipper)
    ViewFlipper vfWelcome;

    private boolean loginMode;
    /**
     * Keys are flipper positions 0 to 3, so fragments.get(vfWelcome.getDisplayedChild()) returns
     * the fragment on screen. A slot is filled only after its fragment calls onFragmentCreated.
     */
    final SparseArray<BaseWelcomeFragment> fragments = new SparseArray<>(4);

    /**
     * Shared by the later chain steps and by the four error listener classes. It resets the
     * displayed page's fragment and shows the network error message. Only timeout and
     * no-connection errors are also logged together with the throwable.
     */
    Response.ErrorListener networkErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            BaseWelcomeFragment wf = fragments.get(vfWelcome.getDisplayedChild());
            wf.reset();

            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                Timber.e(volleyError, "Network Error");
                UIUtils.showNetworkErrorMessage(WelcomeActivity.this);
            } else {
                if (volleyError != null) {
                    if (String.valueOf(999).equals(volleyError.getMessage())) {
                        UIUtils.showNetworkErrorMessage(WelcomeActivity.this);
                    } else {
                        UIUtils.showNetworkErrorMessage(WelcomeActivity.this);
                    }
                } else {
                    UIUtils.showNetworkErrorMessage(WelcomeActivity.this);
                }
            }
        }
    };

    /**
     * Back goes one page up: 1 goes to 0, and 2 or 3 go to 1. Page 0, or any other position, falls
     * back to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        int displayedChild = vfWelcome.getDisplayedChild();

        // While the current fragment reports that it is loading, back is ignored so the page
        // cannot change mid-request.
        if (fragments.get(displayedChild).isLoading()) {
            return;
        }

        switch (displayedChild) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
                showPage(0);
                break;
            case 2:
            case 3:
                showPage(1);
                break;
            default:
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        // The window layout attributes are set to fill the screen in both directions.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;

        ButterKnife.bind(this);

        loginMode = getIntent().getBooleanExtra(ARG_LOGIN, false);
        // The switch to page 1 is deferred to an idle handler so it runs after the queued startup
        // messages. Returning false removes the handler after that one run. showPage(1) reads
        // fragments.get(1), which is filled only once the email fragment has registered.
        if (loginMode) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    showPage(1);
                    return false;
                }
            });
        }
    }

    @Override
    public void onEmailBackClick() {
        showPage(0);
    }

    @Override
    public void onEmailNextClick(boolean login, String email, String password) {
        // Sets the login state mode to 2 before either branch moves on.
        LoginState.instance().setMode(2);

        if (login) {
            // showPage resets the target fragment. The email and password are therefore passed in
            // after the switch, so that reset cannot follow them.
            showPage(3);
            WelcomeLoginFragment wl = (WelcomeLoginFragment) fragments.get(3);
            wl.setUserInfo(email, password);
        } else {
            showPage(2);
            WelcomeSignUpFragment ws = (WelcomeSignUpFragment) fragments.get(2);
            ws.setEmail(email);
        }
    }

    /**
     * Maps each fragment type to its fixed flipper position. These keys must match the child order
     * of the flipper, because lookups use getDisplayedChild.
     */
    @Override
    public void onFragmentCreated(BaseWelcomeFragment baseWelcomeFragment) {
        if (baseWelcomeFragment instanceof WelcomeMainFragment) {
            fragments.put(0, baseWelcomeFragment);
        } else if (baseWelcomeFragment instanceof WelcomeEmailFragment) {
            fragments.put(1, baseWelcomeFragment);
        } else if (baseWelcomeFragment instanceof WelcomeSignUpFragment) {
            fragments.put(2, baseWelcomeFragment);
        } else if (baseWelcomeFragment instanceof WelcomeLoginFragment) {
            fragments.put(3, baseWelcomeFragment);
        }
    }

    /**
     * Clears the slot of a detached fragment, so later lookups for that page return null.
     */
    @Override
    public void onFragmentDetached(BaseWelcomeFragment baseWelcomeFragment) {
        if (baseWelcomeFragment instanceof WelcomeMainFragment) {
            fragments.remove(0);
        } else if (baseWelcomeFragment instanceof WelcomeEmailFragment) {
            fragments.remove(1);
        } else if (baseWelcomeFragment instanceof WelcomeSignUpFragment) {
            fragments.remove(2);
        } else if (baseWelcomeFragment instanceof WelcomeLoginFragment) {
            fragments.remove(3);
        }
    }

    @Override
    public void onLoginBackClick() {
        showPage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends a screen-view hit named "WelcomeScreen" on each resume through the application's
        // default tracker.
        Tracker t = ((AliveApplication) getApplication()).getDefaultTracker();
        t.setScreenName("WelcomeScreen");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onSessionRequestForGoogle(final String token, final String photoUrl) {
        //register device
        addDeviceForGoogle(token, photoUrl);
    }

    @Override
    public void onSessionRequested(String regId) {
        //register device
        addDevice(regId);
    }

    @Override
    public void onSessionRequestedForFacebook(String regId, final String facebookId) {
        addDeviceForFacebook(regId, facebookId);
    }

    @Override
    public void onSignUpBackClick() {
        showPage(1);
    }

    @Override
    public void onSignUpLoginClick() {
        showPage(1);
    }

    /**
     * Loads the Google photo as a bitmap and saves a 640x640 copy and a 90x90 copy to internal
     * storage at quality 70, each under a fresh UUID name. It then uploads both. checkSession
     * follows whether the upload succeeds or fails, and also when the image load fails, so a
     * missing picture never stops sign-in.
     */
    private void registerProfilePicFromUrl(final String sessionId, String photoUrl) {
        GlideApp.with(getApplicationContext()).asBitmap().load(photoUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // Both copies are square whatever the source shape. For example, a 1280x720 photo
                // is stretched to 640x640 and 90x90 with filtering.
                Bitmap largeBitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, true);
                Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, 90, 90, true);

                File lf = FileUtils.saveBitmapToInternalStorage(WelcomeActivity.this, largeBitmap, Utils.generateUUID(true), 70);
                File sf = FileUtils.saveBitmapToInternalStorage(WelcomeActivity.this, smallBitmap, Utils.generateUUID(true), 70);

                String plf = lf.getPath();
                String psf = sf.getPath();

                ASProfileRequest.registerProfilePics(plf, psf, new Response.Listener<ASProfileRequest.ProfileImage>() {
                    @Override
                    public void onResponse(ASProfileRequest.ProfileImage image) {
                        checkSession(sessionId);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        checkSession(sessionId);
                    }
                });
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                checkSession(sessionId);
            }

            // Nothing is held after onResourceReady, so clearing needs no cleanup.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // ignore
            }
        });
    }

    /**
     * Same flow as registerProfilePicFromUrl, but the image comes from the public Facebook Graph
     * picture endpoint for the given id, requested at 640 by 640.
     */
    private void registerFacebookProfilePic(final String sessionId, String facebookId) {
        String path = String.format("https://graph.facebook.com/%s/picture?width=640&height=640", facebookId);

        GlideApp.with(getApplicationContext()).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Calls the base handling first, then continues the sign-in chain despite the
                // failed load.
                super.onLoadFailed(errorDrawable);
                checkSession(sessionId);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                Bitmap largeBitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, true);
                Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, 90, 90, true);

                File lf = FileUtils.saveBitmapToInternalStorage(WelcomeActivity.this, largeBitmap, Utils.generateUUID(true), 70);
                File sf = FileUtils.saveBitmapToInternalStorage(WelcomeActivity.this, smallBitmap, Utils.generateUUID(true), 70);

                String plf = lf.getPath();
                String psf = sf.getPath();

                ASProfileRequest.registerProfilePics(plf, psf, new Response.Listener<ASProfileRequest.ProfileImage>() {
                    @Override
                    public void onResponse(ASProfileRequest.ProfileImage image) {
                        checkSession(sessionId);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        checkSession(sessionId);
                    }
                });
            }
        });
    }

    /**
     * Registers the device. On success it stores the session id before uploading the Google photo,
     * which in turn leads to checkSession. On failure GoogleSessionErrorListener retries this
     * registration with the same token, not the photo step.
     */
    private void addDeviceForGoogle(final String token, final String photoUrl) {
        ASSessionRequest.addDevice(token, new Response.Listener<ASSessionRequest.Session>() {
            @Override
            public void onResponse(ASSessionRequest.Session session) {
                PrefHelper.getInstance().setupSessionInfo(session.getSessionId());
                registerProfilePicFromUrl(session.getSessionId(), photoUrl);
            }
        }, new GoogleSessionErrorListener(this, token));
    }


    /**
     * Picks the in and out animations from the current page and the target page, logs analytics
     * events for some backward moves, resets the relevant fragments, and only then switches the
     * flipper. For example, going from page 2 to 1 slides in from the left and logs
     * "create_account".
     */
    private void showPage(int pageIndex) {
        // set animations.
        int currentIndex = vfWelcome.getDisplayedChild();

        switch (currentIndex) {
            case 0:
                vfWelcome.setInAnimation(this, R.anim.slide_in_from_right);
                vfWelcome.setOutAnimation(this, R.anim.slide_out_to_left);
                break;
            case 1:
                // Email to sign-up switches without animation; email to login (index 3) slides
                // forward.
                if (pageIndex == 2) { // to WelcomeSignUpFragment
                    vfWelcome.setInAnimation(null);
                    vfWelcome.setOutAnimation(null);
                } else if (pageIndex == 0) {
                    vfWelcome.setInAnimation(this, R.anim.slide_in_from_left);
                    vfWelcome.setOutAnimation(this, R.anim.slide_out_to_right);

                    AliveAgent.logEvent("login_username", new EventBuilder().setPageID("102").setActionID("7").build());
                } else {
                    vfWelcome.setInAnimation(this, R.anim.slide_in_from_right);
                    vfWelcome.setOutAnimation(this, R.anim.slide_out_to_left);
                }
                break;
            case 2:
                vfWelcome.setInAnimation(this, R.anim.slide_in_from_left);
                vfWelcome.setOutAnimation(this, R.anim.slide_out_to_right);

                if (pageIndex == 1) {
                    AliveAgent.logEvent("create_account", new EventBuilder().setPageID("104").setActionID("14").build());
                }
                break;
            case 3:
                vfWelcome.setInAnimation(this, R.anim.slide_in_from_left);
                vfWelcome.setOutAnimation(this, R.anim.slide_out_to_right);

                if (pageIndex == 1) {
                    AliveAgent.logEvent("login_pwd", new EventBuilder().setPageID("103").setActionID("10").build());
                }
                break;
            default:
        }

        // reset fragment page
        switch (pageIndex) {
            // Going back to page 0 resets the page being left, currentIndex, because the main
            // page's own fragment is not reset or given the keyboard.
            case 0:
                fragments.get(currentIndex).reset();
                break;
            case 2:
            case 3:
                // Pages 2 and 3 are reset and then fall through, so they also get the soft
                // keyboard toggled on. Page 1 only gets the keyboard.
                fragments.get(pageIndex).reset();
                // fall through
            case 1:
                fragments.get(pageIndex).toggleSoftKeyboard(true);
                break;
            default:
        }
        vfWelcome.setDisplayedChild(pageIndex);
    }

    /**
     * Package-private so SessionRetryTask and the other retry tasks can call it. On success it
     * stores the session id and goes straight to checkSession, with no profile picture step.
     */
    final void addDevice(final String token) {
        ASSessionRequest.addDevice(token, new Response.Listener<ASSessionRequest.Session>() {
            @Override
            public void onResponse(ASSessionRequest.Session session) {
                PrefHelper.getInstance().setupSessionInfo(session.getSessionId());
                checkSession(session.getSessionId());
            }
        }, new SessionErrorListener(this, token));
    }

    /**
     * Last network step of the chain. It stores the three push-notification flags, then leaves for
     * the splash screen.
     */
    private void loadSettings() {
        ASSettingRequest.getSetting(new Response.Listener<ASSettingRequest.Setting>() {
            @Override
            public void onResponse(ASSettingRequest.Setting setting) {
                PrefHelper.getInstance().setupSetting(setting.isNewFollowerPushEnabled(), setting.isCommentPushEnabled(), setting.isLikePushEnabled());
                openSplashScreen();
            }
        }, networkErrorListener);
    }

    /**
     * Stores the user info and creates the sync account before loading settings. Errors here go to
     * networkErrorListener, which has no retry.
     */
    private void loadUserInfo(String userId) {
        ASUserInfoRequest.getUserInfo(userId, new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                PrefHelper.getInstance().setupUserInfo(userInfo);
                AccountAuthenticatorService.createSyncAccount(WelcomeActivity.this);
                loadSettings();
            }
        }, networkErrorListener);
    }

    /**
     * Facebook version of addDeviceForGoogle. On success it stores the session id and then uploads
     * the Graph picture for facebookId; failures go to FacebookSessionErrorListener.
     */
    private void addDeviceForFacebook(final String token, final String facebookId) {
        ASSessionRequest.addDevice(token, new Response.Listener<ASSessionRequest.Session>() {
            @Override
            public void onResponse(ASSessionRequest.Session session) {
                PrefHelper.getInstance().setupSessionInfo(session.getSessionId());
                registerFacebookProfilePic(session.getSessionId(), facebookId);
            }
        }, new FacebookSessionErrorListener(this, token));
    }

    /**
     * The response body is ignored. Success only moves on to loadUserInfo with the user key read
     * back from PrefHelper. Failures go to SessionCheckErrorListener, which may repeat this call.
     */
    void checkSession(String sessionId) {
        ASCommandRequest.checkSessionId(sessionId, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                loadUserInfo(PrefHelper.getInstance().getUserKey());
            }
        }, new SessionCheckErrorListener(this, sessionId));
    }

    private void openSplashScreen() {
        SplashScreenActivity.startActivity(this);
        // finish removes the welcome screen, so back from the splash screen does not return here.
        finish();
    }
}
