/*
 * Downloads one URL to a local file in the background and reports start, percentage progress,
 * success or failure to a list of listeners. A Builder collects the URL, output path and
 * listeners; downloadStart runs a DownloadTask on AsyncTask's thread pool, which holds the helper
 * weakly and reads its fields at each stage. Listener callbacks run on the main thread, while
 * doInBackground fetches with the shared OkHttp client and returns the saved path or null.
 */
package com.syteno.android.alive.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syteno.android.alive.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import timber.log.Timber;

public class DownloadFileHelper {

    public interface OnDownloadStateChangeListener {
        void onDownloadStart();

        void onDownloadProgress(int percentage);

        void onDownloadComplete(@NonNull String filePath);

        void onDownloadError(Exception e);
    }

    /**
     * Each call starts a new task; keep this helper strongly reachable until it finishes, since
     * the task holds it only weakly.
     */
    public void downloadStart() {
        new DownloadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private String url;
    private String outputPath;
    private List<OnDownloadStateChangeListener> listeners;

    /**
     * The listener list is taken from the builder as is, and it is empty unless a listener was
     * added.
     */
    private DownloadFileHelper(Builder builder) {
        this.url = builder.url;
        this.outputPath = builder.outputPath;
        this.listeners = builder.listeners != null ? builder.listeners : new ArrayList<>();
    }

    public static class Builder {
        private String url;
        private String outputPath;
        private List<OnDownloadStateChangeListener> listeners;

        public Builder() {
        }

        /**
         * Listeners are kept in insertion order and every callback reaches them in that order;
         * adding one twice makes it fire twice.
         */
        public Builder addOnStateChangeListener(OnDownloadStateChangeListener listener) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        /**
         * No field is checked here; a missing URL or output path only shows up when the task runs.
         */
        public DownloadFileHelper build() {
            return new DownloadFileHelper(this);
        }
    }

    private static class DownloadTask extends AsyncTask<Void, Integer, String> {
        /**
         * Weak so a running task does not keep the helper and its listeners alive; every stage
         * returns early once it is gone.
         */
        private WeakReference<DownloadFileHelper> helperRef;

        public DownloadTask(DownloadFileHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        @Override
        protected void onPreExecute() {
            DownloadFileHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }

            for (OnDownloadStateChangeListener listener : helper.listeners) {
                listener.onDownloadStart();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            DownloadFileHelper helper = helperRef.get();
            if (helper == null) {
                return null;
            }

            OkHttpClient okHttpClient = NetworkManager.getInstance().getOkHttpClient();
            Request request = new Request.Builder()
                    .url(helper.url)
                    .build();

            try (Response response = okHttpClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                // A missing body or a non-2xx status returns null, which onPostExecute turns into
                // an error callback.
                if (body == null || !response.isSuccessful()) {
                    return null;
                }

                // contentLength is -1 when the server sends no length, and then no progress is
                // published.
                long contentLength = body.contentLength();
                final int bufferSize = 2048;

                Source source = body.source();
                try (BufferedSink sink = Okio.buffer(Okio.sink(new File(helper.outputPath)))) {

                long totalBytesRead = 0;
                long bytesRead;
                while ((bytesRead = source.read(sink.buffer(), bufferSize)) != -1) {
                    totalBytesRead += bytesRead;
                    if (contentLength > 0) {
                        // Multiplying in long before the cast avoids overflow on large files; 1024
                        // of 4096 bytes gives 25.
                        int progress = (int) (totalBytesRead * 100 / contentLength);
                        publishProgress(progress);
                    }
                }

                sink.writeAll(source);
                sink.close();
                }

                File file = new File(helper.outputPath);
                // An empty or missing file counts as failure and is removed before returning null.
                if (file.exists() && file.length() != 0) {
                    return helper.outputPath;
                }

                FileUtils.deleteFile(helper.outputPath);
                return null;
            } catch (Exception e) {
                // The exception is only logged; listeners get a generic error built in
                // onPostExecute instead.
                Timber.e(e, e.toString());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            DownloadFileHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }

            for (OnDownloadStateChangeListener listener : helper.listeners) {
                listener.onDownloadProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(@Nullable String path) {
            DownloadFileHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }

            // A null or empty path means failure; the file is deleted here too because several
            // null returns leave it in place.
            if (TextUtils.isEmpty(path)) {
                FileUtils.deleteFile(helper.outputPath);

                for (OnDownloadStateChangeListener listener : helper.listeners) {
                    listener.onDownloadError(new Exception("Failed to download url : " + helper.url));
                }

                return;
            }

            for (OnDownloadStateChangeListener listener : helper.listeners) {
                listener.onDownloadComplete(path);
            }
        }

    }

    /**
     * No-op implementation so callers can subclass it and override only the callbacks they need.
     */
    public static class SimpleOnDownloadStateChangeListener implements OnDownloadStateChangeListener {

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onDownloadProgress(int percentage) {

        }

        @Override
        public void onDownloadComplete(@NonNull String filePath) {
        }

        @Override
        public void onDownloadError(Exception e) {
        }
    }


}
