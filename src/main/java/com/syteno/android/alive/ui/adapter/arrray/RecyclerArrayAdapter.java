package com.syteno.android.alive.ui.adapter.arrray;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with optional header and footer views
 * ({@link ItemView}) around them. Subclasses create their holders in
 * {@link #OnCreateViewHolder(ViewGroup, int)}; rows are counted, typed and fetched through
 * {@link #getCount()}, {@link #getViewType(int)} and {@link #getItem(int)}, which subclasses may
 * override (e.g. to append a footer row of their own).
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A header or footer view of the list.
     */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    /**
     * View types of headers and footers: the base plus the index in their list; far away from the
     * small view types the subclasses use.
     */
    private static final int TYPE_HEADER = -100000;
    private static final int TYPE_FOOTER = -200000;

    protected List<T> mObjects;
    protected final ArrayList<ItemView> headers = new ArrayList<>();
    protected final ArrayList<ItemView> footers = new ArrayList<>();
    private final Context mContext;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects != null ? objects : new ArrayList<T>();
    }

    public Context getContext() {
        return mContext;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addHeader(ItemView view) {
        if (view == null) throw new NullPointerException("ItemView can't be null");
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        if (view == null) throw new NullPointerException("ItemView can't be null");
        footers.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void add(T object) {
        mObjects.add(object);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts the items at the index of the data; returns how many were inserted.
     */
    public int addAll(int index, Collection<? extends T> collection) {
        int n = 0;
        if (collection != null) {
            mObjects.addAll(index, collection);
            n = collection.size();
        }
        notifyDataSetChanged();
        return n;
    }

    /**
     * Replaces all items (null empties the list).
     */
    public void setData(Collection<? extends T> collection) {
        mObjects.clear();
        if (collection != null) {
            mObjects.addAll(collection);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the item at the position of the data and returns it.
     */
    public T remove(int position) {
        T removed = mObjects.remove(position);
        // a full rebind: subclasses may add or drop rows of their own with the count
        notifyDataSetChanged();
        return removed;
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    /**
     * The live list of items: changes to it show after a notify call.
     */
    public List<T> getAllData() {
        return mObjects;
    }

    /**
     * Number of items, headers and footers not counted.
     */
    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * View type of the item at the position of the data.
     */
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return headers.size() + getCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        int i = position - headers.size();
        int count = getCount();
        if (i >= count) {
            return TYPE_FOOTER + (i - count);
        }
        return getViewType(i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new BaseViewHolder(headers.get(viewType - TYPE_HEADER).onCreateView(parent));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new BaseViewHolder(footers.get(viewType - TYPE_FOOTER).onCreateView(parent));
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int i = position - headers.size();
        int count = getCount();
        if (i >= count) {
            footers.get(i - count).onBindView(holder.itemView);
            return;
        }
        holder.setData(getItem(i), i);
    }
}
