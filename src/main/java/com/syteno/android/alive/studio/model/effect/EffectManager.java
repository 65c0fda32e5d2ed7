/*
 * Keeps one process-wide list of effect groups parsed from JSON and answers lookups by effect id
 * against it. init must run before any lookup, because the current list is iterated without a null
 * check. Loading prefers an effect library file in internal storage. It falls back to the bundled
 * asset JSON when that file is absent or cannot be read. After an internal load, the list it
 * replaced is kept as an older, second source, and lookups try it only when the current list
 * misses.
 */
package com.syteno.android.alive.studio.model.effect;

import android.content.Context;

import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class EffectManager {

    public static final String EFFECT_LIBRARY_NAME = "EffectLibrary";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static EffectManager instance = new EffectManager();
    private List<EffectGroup> effectGroups;
    /**
     * Set only on the internal-file path. It is null after an asset-only load and after a first
     * internal load, since there was no earlier list then.
     */
    private List<EffectGroup> previousEffectGroups;

    private EffectManager() {}

    public static EffectManager getInstance() {
        return instance;
    }

    public String findEffectGroupName(String effectId) {
        // The first group holding the id wins, so a duplicate id in a later group is never
        // returned.
        for (EffectGroup group : effectGroups) {
            if (group.findEffectModel(effectId) != null) {
                return group.getName();
            }
        }

        return findEffectGroupNameInPrevious(effectId);
    }

    private String findEffectGroupNameInPrevious(String name) {
        if (previousEffectGroups == null) {
            return null;
        }
        for (EffectGroup group : previousEffectGroups) {
            if (group.findEffectModel(name) != null) {
                return group.getName();
            }
        }
        return null;
    }

    public EffectModel findEffectModel(String effectId) {
        for (EffectGroup group : effectGroups) {
            EffectModel model = group.findEffectModel(effectId);
            if (model != null) {
                return model;
            }
        }

        return findEffectModelInPrevious(effectId);
    }

    private EffectModel findEffectModelInPrevious(String effectId) {
        if (previousEffectGroups == null) {
            return null;
        }
        for (EffectGroup group : previousEffectGroups) {
            EffectModel model = group.findEffectModel(effectId);
            if (model != null) {
                return model;
            }
        }

        return null;
    }

    public List<EffectGroup> getEffectGroupList() {
        return effectGroups;
    }

    public void init(Context context) throws IOException {
        init(context, false);
    }

    public void init(Context context, boolean retainPrevious) throws IOException {
        // With retainPrevious true, an already loaded list is kept and nothing is read; with
        // false, the library is always reloaded.
        if (retainPrevious && effectGroups != null) {
            return;
        }

        File internalFile = new File(FileUtils.getInternalEffectLibrary(context));
        if (!internalFile.exists()) {
            loadFromAssets(context);
            return;
        }

        // internal effect 파일이 있으면 그 파일을 읽어서 사용한다.
        try (InputStream is = new FileInputStream(internalFile);
             InputStreamReader reader = new InputStreamReader(is)) {
            // Saved before parsing, so if parsing throws, this older list stays while the asset
            // load below replaces the current one.
            previousEffectGroups = effectGroups;
            effectGroups = JsonUtils.getList(reader, EffectGroup[].class);

            for (int i = 0; i < effectGroups.size(); i++) {
                effectGroups.get(i).init();
            }
        } catch (Exception ignore) {
            // Any failure reading or parsing the internal file, including a group's init, falls
            // back to the bundled asset; only an asset failure propagates as IOException.
            loadFromAssets(context);
        }
    }

    private void loadFromAssets(Context context) throws IOException {
        try (InputStream is = context.getAssets().open(EFFECT_LIBRARY_NAME + ".json");
             InputStreamReader reader = new InputStreamReader(is)) {
            effectGroups = JsonUtils.getList(reader, EffectGroup[].class);
            for (int i = 0; i < effectGroups.size(); i++) {
                effectGroups.get(i).init();
            }
        }
    }
}
