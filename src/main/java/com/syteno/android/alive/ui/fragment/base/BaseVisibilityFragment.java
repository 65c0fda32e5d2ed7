/*
 * Reports through onVisible whether the fragment is both resumed and marked visible to the user,
 * for hosts that toggle setUserVisibleHint. isPrepared becomes true once the view exists and is
 * kept across state restore, so hint changes before that point report nothing. Pausing always
 * reports false.
 */
package com.syteno.android.alive.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseVisibilityFragment extends Fragment {
    private boolean isPrepared;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isPrepared = savedInstanceState.getBoolean("prepared");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        onVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            onVisible(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("prepared", isPrepared);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) return;

        // A true hint while not resumed waits for onResume to report visibility; a false hint
        // reports false at once.
        if (isVisibleToUser && isResumed()) {
            onVisible(true);
        } else if (!isVisibleToUser) {
            onVisible(false);
        }
    }

    public void onVisible(boolean visible) {
    }

}
