/*
 * Starts file downloads through the system download manager and watches for their completion
 * broadcasts. download enqueues one request and registers a receiver that reacts only to that
 * request's id. On a match the receiver unregisters itself and logs the final status and the local
 * file location. registerCompleteReceiver lets a caller also listen for every completion
 * broadcast; the caller owns that receiver and must unregister it.
 */
package com.syteno.android.alive.network;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import timber.log.Timber;

public class DownloadHelper {

    private Context context;
    private DownloadManager downloadManager;

    public DownloadHelper(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public DownloadHelper registerCompleteReceiver(BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        return this;
    }

    public void download(String versionUrl) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name keeps the leading slash, so for a URL ending in /app/v2.apk the substring
        // is "/v2.apk". A URL with no slash makes lastIndexOf return -1, and substring then
        // throws.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                versionUrl.substring(versionUrl.lastIndexOf("/")));

        final long downloadId = downloadManager.enqueue(request);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent ourIntent) {
        long id = ourIntent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // Every completion broadcast reaches this receiver, so other downloads are skipped; a
        // missing id extra reads as 0.
        if (id != downloadId) {
            Timber.v("Ingnoring unrelated download %d", id);
        } else {
            // Unregisters only on the matching id, so the receiver stays registered until its own
            // download finishes.
            context.unregisterReceiver(this);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor cursor = downloadManager.query(query);
            if (!cursor.moveToFirst()) {
                Timber.e("Empty row");
            } else {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_SUCCESSFUL != status) {
                    Timber.w("Download Failed");
                } else {
                    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Timber.i("downloaded package uri string %s", localUri);
                }
            }
        }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
