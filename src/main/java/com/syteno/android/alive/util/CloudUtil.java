/*
 * Registers or unregisters the stored push key with the cloud service through InternalService,
 * with schedulers from SchedulerPolicy.apply(). Both methods skip the call when no key is stored
 * and ignore the response and any error.
 */
package com.syteno.android.alive.util;

import android.annotation.SuppressLint;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.repository.service.InternalService;

/**
 * The Disposable from subscribe is dropped, so a request cannot be cancelled; the annotation
 * silences the lint check on that ignored result.
 */
@SuppressLint("CheckResult")
public class CloudUtil {

    public static void subscribe() {
        String pushKey = PrefHelper.getInstance().getPushKey();
        // Only a null key skips the call; an empty key is still sent.
        if (pushKey != null) {
            InternalService.INSTANCE.subscribeCloud(pushKey)
                    .compose(SchedulerPolicy.apply())
                    .subscribe(response -> {
                          //nothing
                    }, throwable -> {
            });
        }
    }

    public  static void unsubscribe() {
        String pushKey = PrefHelper.getInstance().getPushKey();
        if (pushKey != null) {
            InternalService.INSTANCE.unsubscribeCloud(pushKey)
                    .compose(SchedulerPolicy.apply())
                    .subscribe(response -> {
                          //nothing
                    }, throwable -> {
            });
        }
    }
}
