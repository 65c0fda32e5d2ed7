/*
 * Downloads a URL into a file with HttpURLConnection, copying the body in 5 KiB chunks through a
 * buffered stream. Connect and read each time out after TIME_OUT milliseconds, and the connection
 * is disconnected in a finally block whether the copy succeeds or throws.
 */
package com.syteno.android.alive.pod.material.util;

import android.util.Log;

import com.syteno.android.alive.util.StreamUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadUtil {

    public static final int TIME_OUT = 10000;

    public static long download(String urlStr, File file) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        try {
            conn.connect();
            // This Content-Length value is what the method returns, not the number of bytes
            // written; it is -1 when the server gives no length.
            long maxLength = conn.getContentLength();
            InputStream is = conn.getInputStream();
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                is.close();
                throw e;
            }
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(out);
            long progress = 0;
            try {
                byte[] buffer = new byte[5 * 1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, len);
                    progress += len;
                    Log.e("TAG", "progress " + progress);
                }
            } catch (Exception e) {
                throw e;
            } finally {
                // The buffered stream is listed first; bytes still in its buffer reach the file
                // only when it is flushed or closed.
                StreamUtil.close(bufferedOutputStream, out, is);
            }
            return maxLength;
        } finally {
            conn.disconnect();
        }
    }
}
