package com.syteno.android.alive.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.syteno.android.alive.AppDelegate;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.studio.model.effect.EffectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Keeps the studio's effect library in step with the server.
 */
public class EffectHelper {

    /**
     * Fire and forget: asks the server for the effect library (command 10214), stores it as the
     * internal library file and reloads EffectManager from it. An empty answer keeps the current
     * library; errors are only logged.
     */
    @SuppressLint("CheckResult")
    public static void updateEffectLibrary() {
        final Context context = AppDelegate.getAppContext();
        InternalService.effectJson()
                .filter(json -> !TextUtils.isEmpty(json))
                .map(json -> {
                    saveLibrary(context, json);
                    EffectManager.getInstance().init(context);
                    return json;
                })
                .compose(SchedulerPolicy.apply())
                .subscribe(json -> Timber.d("effect library updated"),
                        throwable -> Timber.w(throwable, "effect library update failed"));
    }

    /**
     * Written to a temporary file first and then renamed, so a reader never sees half a library.
     */
    private static void saveLibrary(Context context, String json) throws IOException {
        File target = new File(FileUtils.getInternalEffectLibrary(context));
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(target.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            writer.write(json);
        }
        if (!temp.renameTo(target)) {
            FileUtils.deleteFile(temp.getPath());
            throw new IOException("could not replace " + target);
        }
    }
}
