package com.syteno.android.alive.ui.adapter.base;

import android.content.Context;

import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A {@link RecyclerArrayAdapter} that holds each item once: items equal to one already in the
 * list (or earlier in the same batch) are dropped when added.
 */
public abstract class RecyclerArrayUniqueAdapter<T> extends RecyclerArrayAdapter<T> {

    public RecyclerArrayUniqueAdapter(Context context) {
        super(context);
    }

    public RecyclerArrayUniqueAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    /**
     * The items of the collection that are in neither the list nor earlier in the collection.
     */
    private List<T> newItems(Collection<? extends T> collection) {
        List<T> out = new ArrayList<>();
        if (collection == null) {
            return out;
        }
        Set<T> seen = new HashSet<>(getAllData());
        for (T item : collection) {
            if (seen.add(item)) {
                out.add(item);
            }
        }
        return out;
    }

    @Override
    public void add(T object) {
        if (!getAllData().contains(object)) {
            super.add(object);
        }
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        super.addAll(newItems(collection));
    }

    @Override
    public int addAll(int index, Collection<? extends T> collection) {
        return super.addAll(index, newItems(collection));
    }

    @Override
    public void setData(Collection<? extends T> collection) {
        getAllData().clear();
        super.setData(newItems(collection));
    }
}
