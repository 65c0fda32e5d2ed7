/*
 * Builds timestamped file paths in an alive folder under the public Downloads directory, and asks
 * the media scanner to index a file.
 */
package com.syteno.android.alive.pod.material.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.syteno.android.alive.AppDelegate;

import java.io.File;

public class FileUtil {

	public static String getStorePath(String url) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"alive");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String lastSegment = Uri.parse(url).getLastPathSegment();
		String suffix = "";
		// The extension runs from the last segment's final dot: clip.mp4 gives .mp4,
		// archive.tar.gz gives .gz, and a segment with no dot gives none.
		if (lastSegment != null && lastSegment.lastIndexOf(".") >= 0) {
			suffix = lastSegment.substring(lastSegment.lastIndexOf("."));
		}
		// Two calls within one millisecond for URLs with the same extension return the same path.
		String fileName = System.currentTimeMillis() + "";
		return dir + File.separator + fileName + suffix;
	}

	public static void sendScanBroadcast(String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
		AppDelegate.getAppContext().sendBroadcast(intent);
	}
}
