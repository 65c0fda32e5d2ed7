/*
 * request stores a fresh subject and asks the system. onRequestPermissionsResult folds the
 * per-permission answers into one GrantResult, emits it and completes. It then drops the subject,
 * so a late or repeated callback finds none and is ignored.
 */
package com.syteno.android.alive.component.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Headless fragment of RxPermissions: asks the system for permissions and hands the answer to
 * the waiting subscriber.
 */
public class RxPermissionsFragment extends Fragment {

    /**
     * Lets the callback ignore answers to permission requests that this fragment did not make.
     */
    private static final int REQUEST_CODE = 42;

    private PublishSubject<GrantResult> subject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the pending subject, across activity recreation while
        // the system dialog is showing.
        setRetainInstance(true);
    }

    Observable<GrantResult> request(String[] permissions) {
        subject = PublishSubject.create();
        requestPermissions(permissions, REQUEST_CODE);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || subject == null) {
            return;
        }
        // An interrupted request comes back with no results: it counts as a plain denial.
        GrantResult result = grantResults.length == 0 ? GrantResult.DENIED : GrantResult.GRANTED;
        // For denied-with-rationale then denied-without, the first sets DENIED and the second sets
        // NEVER_ASK and stops, so NEVER_ASK wins over any DENIED.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    result = GrantResult.NEVER_ASK;
                    break;
                }
                result = GrantResult.DENIED;
            }
        }
        // The field is cleared before emitting, so a new request started from a subscriber's
        // onNext keeps its own subject.
        PublishSubject<GrantResult> current = subject;
        subject = null;
        current.onNext(result);
        current.onComplete();
    }
}
