/*
 * Android service that hands the system the binder of one SyncAdapter. The adapter is static and
 * built once under a lock with the application context, so all instances of this service share it.
 * onCreate runs before onBind in the service lifecycle, which sets the adapter before its binder
 * is returned.
 */
package com.syteno.android.alive.service.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import timber.log.Timber;

public class SyncService extends Service {

    private static SyncAdapter syncAdapter = null;
    private static final Object lock = new Object();

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.i("SyncService onCreate()");
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("SyncService onDestroy()");
    }

}
