package com.syteno.android.alive.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.syteno.android.alive.studio.model.effect.EffectManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Storage layout of the app and small file helpers.
 * <p>
 * Internal storage (getFilesDir): video/, image/, audio/ and temp/ hold the working files of the
 * video being edited and uploaded, and are emptied by deleteInternalFiles; effect/ and filter/
 * hold downloaded studio resources, picture/ the profile pictures being uploaded, and the effect
 * library file sits at the top. Saved videos go to the public DCIM/Alive folder.
 */
public class FileUtils {

    private static final String DIR_VIDEO = "video";
    private static final String DIR_IMAGE = "image";
    private static final String DIR_AUDIO = "audio";
    private static final String DIR_TEMP = "temp";
    private static final String DIR_EFFECT = "effect";
    private static final String DIR_FILTER = "filter";
    private static final String DIR_PICTURE = "picture";
    private static final String PUBLIC_DIR = "Alive";

    private static final int BUFFER_SIZE = 8 * 1024;

    // ------------------------------------------------------------------ names and plain files

    /**
     * The text after the last '.', without the dot; "" when the name has none.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        int dot = fileName.lastIndexOf('.');
        return dot > slash ? fileName.substring(dot + 1) : "";
    }

    /**
     * The last path segment, extension included.
     */
    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * Deletes the file (or folder with its content). Returns false for an empty path or a file
     * that could not be deleted.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    public static boolean isExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Size in bytes; 0 when the file does not exist.
     */
    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0L : new File(path).length();
    }

    /**
     * Appends the whole file to the stream, which stays open.
     */
    public static void writeFileToStream(String path, OutputStream outputStream) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            copy(in, outputStream);
        }
    }

    /**
     * Writes the stream to the path, replacing any file there, and closes the stream.
     */
    public static File createFileFromInputStream(InputStream inputStream, String path) throws IOException {
        File file = new File(path);
        ensureParent(file);
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        return file;
    }

    // ------------------------------------------------------------------ internal storage

    public static String getInternalVideoPath(Context context, String name) {
        return internalFile(context, DIR_VIDEO, name, "mp4");
    }

    public static String getInternalImagePath(Context context, String name, String extension) {
        return internalFile(context, DIR_IMAGE, name, extension);
    }

    public static String getInternalAudioPath(Context context, String name, String extension) {
        return internalFile(context, DIR_AUDIO, name, extension);
    }

    public static String getInternalTempPath(Context context, String name, String extension) {
        return internalFile(context, DIR_TEMP, name, extension);
    }

    /**
     * The joined video of the current edit; each join replaces it.
     */
    public static String getInternalVideoOutputPath(Context context) {
        return internalFile(context, DIR_VIDEO, "output", "mp4");
    }

    /**
     * The background-music track muxed for the current edit; each mux replaces it.
     */
    public static String getInternalBgmVideoOutputPath(Context context) {
        return internalFile(context, DIR_VIDEO, "bgm_output", "mp4");
    }

    public static String getInternalEffectPath(Context context, String effectResName) {
        return internalFile(context, DIR_EFFECT, effectResName, "");
    }

    public static String getInternalFilterPath(Context context, String resourceName) {
        return internalFile(context, DIR_FILTER, resourceName, "");
    }

    /**
     * The effect library downloaded from the server; EffectManager prefers it to the bundled one.
     */
    public static String getInternalEffectLibrary(Context context) {
        return new File(context.getFilesDir(), EffectManager.EFFECT_LIBRARY_NAME + ".json").getAbsolutePath();
    }

    /**
     * Removes the working files of the previous edit (clips, images, audio, temp files and
     * outputs). Downloaded effects and filters stay.
     */
    public static void deleteInternalFiles(Context context) {
        for (String dir : new String[]{DIR_VIDEO, DIR_IMAGE, DIR_AUDIO, DIR_TEMP}) {
            File[] files = new File(context.getFilesDir(), dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG of the given quality (0-100) under picture/. Returns null when it
     * cannot be written.
     */
    public static File saveBitmapToInternalStorage(Context context, Bitmap bitmap, String name, int quality) {
        File file = new File(internalFile(context, DIR_PICTURE, name, "jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file;
        } catch (IOException e) {
            Timber.e(e, "saveBitmapToInternalStorage failed");
            return null;
        }
    }

    // ------------------------------------------------------------------ public storage

    /**
     * Free space on the shared external storage, in megabytes.
     */
    public static long getExternalStorageAvailableSpace() {
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !root.exists()) {
            return 0L;
        }
        StatFs statFs = new StatFs(root.getPath());
        return statFs.getAvailableBytes() / (1024L * 1024L);
    }

    /**
     * Where a video downloaded from this URL is saved: the public folder, under the URL's file
     * name (or a time-based name when the URL has none).
     */
    public static String getVideoDownloadPath(String url) {
        String name = "";
        if (!TextUtils.isEmpty(url)) {
            String path = Uri.parse(url).getLastPathSegment();
            name = path == null ? "" : path;
        }
        if (TextUtils.isEmpty(name)) {
            name = System.currentTimeMillis() + ".mp4";
        } else if (TextUtils.isEmpty(getFileExtension(name))) {
            name = name + ".mp4";
        }
        return new File(publicDir(), name).getAbsolutePath();
    }

    public static String getPublicFilePath(String name, String extension) {
        return new File(publicDir(), withExtension(name, extension)).getAbsolutePath();
    }

    /**
     * Registers a saved video with the media store so galleries and share targets can see it.
     * Returns its content URI, or null when the store refused it.
     */
    public static Uri insertVideo(Context context, String path) {
        return insertVideo(context.getContentResolver(), videoValues(path));
    }

    public static Uri insertVideo(ContentResolver contentResolver, String path, int durationMs) {
        ContentValues values = videoValues(path);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        return insertVideo(contentResolver, values);
    }

    // ------------------------------------------------------------------ content URIs

    /**
     * The file path behind a picked URI: file URIs, media-store and document URIs (external
     * storage, downloads, media) are resolved. Returns null when there is no file behind it.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":", 2);
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":", 2);
                Uri contentUri;
                switch (split[0]) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        return null;
                }
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{split.length > 1 ? split[1] : ""});
            }
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * getPath for each URI, in order; URIs with no file behind them are left out.
     */
    public static List<String> getPathList(Context context, List<Uri> uris) {
        List<String> paths = new ArrayList<>();
        if (uris == null) {
            return paths;
        }
        for (Uri uri : uris) {
            String path = getPath(context, uri);
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    // ------------------------------------------------------------------ copying in background

    /**
     * Copies one file to another path off the main thread and reports on the main thread.
     */
    public static class DuplicateTask extends AsyncTask<Void, Void, IOException> {

        private final String srcPath;
        private final String dstPath;
        private final Listener listener;

        public DuplicateTask(String srcPath, String dstPath, Listener listener) {
            this.srcPath = srcPath;
            this.dstPath = dstPath;
            this.listener = listener;
        }

        @Override
        protected IOException doInBackground(Void... voids) {
            try {
                createFileFromInputStream(new FileInputStream(srcPath), dstPath);
                return null;
            } catch (IOException e) {
                deleteFile(dstPath);
                return e;
            }
        }

        @Override
        protected void onPostExecute(IOException error) {
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onSuccess(dstPath);
            } else {
                listener.onFailed(error);
            }
        }

        public interface Listener {
            void onSuccess(String duplicatedPath);

            void onFailed(IOException e);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String internalFile(Context context, String dir, String name, String extension) {
        File folder = new File(context.getFilesDir(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, withExtension(name, extension)).getAbsolutePath();
    }

    private static String withExtension(String name, String extension) {
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private static File publicDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), PUBLIC_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void ensureParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @SuppressWarnings("deprecation")
    private static ContentValues videoValues(String path) {
        File file = new File(path);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, now);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        return values;
    }

    private static Uri insertVideo(ContentResolver contentResolver, ContentValues values) {
        try {
            return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Timber.e(e, "insertVideo failed");
            return null;
        }
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            Timber.w(e, "no data column for %s", uri);
        }
        return null;
    }
}
