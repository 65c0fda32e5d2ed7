package com.syteno.android.alive.component.executor;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Threading for every request stream: the work runs on the io pool and the results are delivered
 * on the main thread (a Scheduler over a Handler of the main Looper).
 */
public final class SchedulerPolicy {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN_HANDLER::post);

    private SchedulerPolicy() {
    }

    public static <T> ObservableTransformer<T, T> apply() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }
}
