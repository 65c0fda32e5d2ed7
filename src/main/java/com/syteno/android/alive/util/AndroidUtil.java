package com.syteno.android.alive.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.syteno.android.alive.repository.data.DO.Language;

import java.io.File;
import java.util.Locale;

import timber.log.Timber;

public class AndroidUtil {

    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    /**
     * The installed build's version code, or 0 when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The installed build's version name, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The app language code the server expects: Chinese for any "zh" locale, English otherwise.
     */
    public static int getSystemLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return "zh".equalsIgnoreCase(locale.getLanguage()) ? Language.CHINESE : Language.ENGLISH;
    }

    /**
     * Whether the Instagram app is installed.
     */
    public static boolean insIns(Context context) {
        try {
            context.getPackageManager().getPackageInfo(INSTAGRAM_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the downloaded APK to the system package installer. From Android N on the file goes
     * through the app's FileProvider ("<package>.fileprovider").
     */
    public static void install(Context context, String apkPath) {
        File apk = new File(apkPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.w(e, "package info not found");
            return null;
        }
    }
}
