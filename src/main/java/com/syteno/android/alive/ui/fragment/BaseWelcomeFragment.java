/*
 * Base for fragments in the welcome and sign-in flow, following the same lifecycle pattern as
 * BaseFragment but on a plain Fragment. It reports view creation and detach to a host that
 * implements its own FragmentStateChangeListener, dismisses one tracked dialog on destroy and
 * unbinds ButterKnife on view destroy. It also declares the callbacks a host receives when a
 * session is requested.
 */
package com.syteno.android.alive.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import timber.log.Timber;

public abstract class BaseWelcomeFragment extends Fragment {

    protected Unbinder mUnBinder;

    private Dialog dialog;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.i("Fragment onViewCreated");
        if (getActivity() instanceof FragmentStateChangeListener) {
            ((FragmentStateChangeListener) getActivity()).onFragmentCreated(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.i("Fragment onDetach");
        if (getActivity() instanceof FragmentStateChangeListener) {
            ((FragmentStateChangeListener) getActivity()).onFragmentDetached(this);
        }
    }

    /**
     * Replaces any earlier dialog, so onDestroy only dismisses the last one set here.
     */
    protected void setDialog(Dialog pd) {
        dialog = pd;
    }

    public abstract boolean isLoading();

    public abstract void reset();

    @Override
    public void onDestroy() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    public abstract void toggleSoftKeyboard(boolean show);

    /**
     * Host callbacks for the credentials a fragment collects: a session id, or a Facebook access
     * token or a Google ID token, each with an email.
     */
    public interface OnSessionRequestListener {

        void onSessionRequested(String sessionId);

        void onSessionRequestedForFacebook(String accessToken, String email);

        void onSessionRequestForGoogle(String idToken, String email);
    }

    /**
     * Typed to BaseWelcomeFragment, so a host can serve both this and BaseFragment's listener
     * without the two clashing.
     */
    public interface FragmentStateChangeListener {

        void onFragmentCreated(BaseWelcomeFragment fragment);

        void onFragmentDetached(BaseWelcomeFragment fragment);
    }
}
