/*
 * Loads the filter catalogue from the bundled asset FilterLibrary.json into one process-wide
 * instance, then answers lookups against it: a filter object for a model, the square or wide id
 * for a name, and the full model list. init must run before getFilterId or getFilterModelList,
 * because until then library is null and both dereference it.
 */
package com.syteno.android.alive.studio.model.filter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FilterManager {

    private static FilterManager instance;

    private FilterLibrary library;

    private FilterManager() {}

    static {
        instance = new FilterManager();
    }

    public static FilterManager getInstance() {
        return instance;
    }

    /**
     * A null model, or one named EMPTY_FILTER, yields an EmptyFilter with no listener attached;
     * any other model gets a new BlendingFilter on every call, wired to the given error listener.
     */
    public Filter getFilter(FilterModel filterModel, BlendingFilter.OnErrorListener listener) {
        if (filterModel == null || FilterModel.EMPTY_FILTER.equals(filterModel.name)) {
            return new EmptyFilter();
        }

        BlendingFilter filter = new BlendingFilter(filterModel);
        filter.setOnErrorListener(listener);
        return filter;
    }

    /**
     * Linear scan by name in which the first match wins; null, empty and EMPTY_FILTER names, and
     * names not in the catalogue, all return EMPTY_FILTER.
     */
    public String getFilterId(String filterName, boolean isSquare) {
        if (FilterModel.EMPTY_FILTER.equals(filterName) || TextUtils.isEmpty(filterName)) {
            return FilterModel.EMPTY_FILTER;
        } else {
            for (int i = 0; i < library.filters.size(); i++) {
                FilterModel model = library.filters.get(i);
                if (filterName.equals(model.name)) {
                    return isSquare ? model.filterId.square : model.filterId.wide;
                }
            }
        }

        return FilterModel.EMPTY_FILTER;
    }

    public List<FilterModel> getFilterModelList() {
        return library.filters;
    }

    /**
     * Parses the asset with Gson, and both streams close on exit. An IOException from opening the
     * asset propagates, and calling this again replaces the loaded library.
     */
    public void init(Context context) throws IOException {
        try (InputStream is = context.getAssets().open("FilterLibrary.json");
             InputStreamReader inputStreamReader = new InputStreamReader(is)) {
            library = new Gson().fromJson(inputStreamReader, FilterLibrary.class);
        }
    }

    /**
     * Mirrors the JSON root object, whose filters array becomes the model list.
     */
    @SuppressWarnings("unused")
    private class FilterLibrary {
        @SerializedName("filters")
        private List<FilterModel> filters;
    }
}
