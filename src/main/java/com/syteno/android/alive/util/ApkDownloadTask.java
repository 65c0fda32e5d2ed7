/*
 * Downloads a URL to a file on a background thread and reports percent progress, success with the
 * saved path, or an error to a Callback. doInBackground takes the URL first and the save path
 * second. The body is copied through a 2 KB buffer, and each chunk publishes a running count and
 * the total. download returns one of three byte codes, and onPostExecute maps them to callbacks.
 */
package com.syteno.android.alive.util;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApkDownloadTask extends AsyncTask<String, Integer, Byte> {

    private String savePath;

    public static final byte COMPLETED = 0x1;

    public static final byte ERROR = 0x2;

    public static final byte CANCELED = 0x3;

    private Callback callback;

    public ApkDownloadTask(Callback callback) {
        this.callback = callback;
    }

    private byte download(String url, String savePath) {

        int total;
        int count;
        FileOutputStream fileOutputStream = null;
        ReadableByteChannel byteChannel = null;
        FileChannel fileChannel = null;

        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder().url(url).build();

            Call call = client.newCall(request);

            Response response = call.execute();

            // A non-successful response is closed and reported as ERROR before any file is
            // created.
            if (!response.isSuccessful()) {
                response.close();
                return ERROR;
            }

            ResponseBody responseBody = response.body();

            byteChannel = responseBody.source();

            ByteBuffer buffer = ByteBuffer.allocate(1024 * 2);

            fileOutputStream = new FileOutputStream(savePath);
            fileChannel = fileOutputStream.getChannel();

            // contentLength is -1 when the size is unknown; onProgressUpdate then reports nothing.
            total = (int) responseBody.contentLength();
            count = 0;

            while (true) {
                int len = byteChannel.read(buffer);

                if (len == -1) {
                    break;
                }

                if (isCancelled()) {
                    return CANCELED;
                }

                // flip turns the buffer from filling to draining so write sees the bytes just
                // read; clear then readies it for the next read.
                buffer.flip();

                fileChannel.write(buffer);

                buffer.clear();

                count += len;
                publishProgress(count, total);
            }

            if (isCancelled()) {
                return CANCELED;
            }

            return COMPLETED;

        } catch (Exception e) {
            e.printStackTrace();
            return ERROR;
        } finally {
            // Runs on every exit, including the early CANCELED returns.
            StreamUtil.close(fileChannel, fileOutputStream, byteChannel);
        }
    }

    @Override
    protected Byte doInBackground(String... params) {
        this.savePath = params[1];

        return download(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(Byte aByte) {

        // CANCELED falls to the default branch, so no callback is made for it.
        switch (aByte) {
            case ERROR:
                callback.error();
                break;
            case COMPLETED:
                callback.success(savePath);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        int count = values[0];
        int total = values[1];

        if (total < 0) {
            return;
        }

        // The long multiply keeps the product from overflowing int: 1,500,000 of 3,000,000 bytes
        // gives 50.
        int res = (int) (count * 100L / total);

        callback.progress(res);
    }

    public interface Callback {
        void progress(int res);

        void success(String savePath);

        void error();
    }
}
