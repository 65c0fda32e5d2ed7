package com.syteno.android.alive.component.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;

/**
 * Runtime permission requests as an Observable of one GrantResult. The request goes through a
 * headless fragment added to the activity, which receives the system's answer.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits GRANTED when every permission is granted; otherwise NEVER_ASK if any denied permission
     * may no longer be asked for, else DENIED. Subscribe on the main thread.
     */
    public Observable<GrantResult> request(final String... permissions) {
        return Observable.defer(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isGranted(permissions)) {
                return Observable.just(GrantResult.GRANTED);
            }
            return getFragment().request(permissions);
        });
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }
}
