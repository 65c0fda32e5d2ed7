package com.syteno.android.alive.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * JSON for request bodies, event extras and stored settings. Unlike the network layer's Gson, final
 * fields are kept, because the Kotlin parameter and event classes hold their values in vals. Dates
 * use the protocol's 14-digit form.
 */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyyMMddHHmmss")
            .create();

    private static Gson gson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return gson().toJson(object);
    }

    /**
     * Returns null for null or empty input and for text that is not valid JSON of that shape.
     */
    public static <T> T toBean(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            Timber.w(e, "toBean failed for %s", clazz.getSimpleName());
            return null;
        }
    }

    /**
     * Reads a JSON array into a mutable list; an empty document gives an empty list.
     */
    public static <T> List<T> getList(Reader reader, Class<T[]> arrayClass) {
        T[] array = gson().fromJson(reader, arrayClass);
        if (array == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(array));
    }
}
