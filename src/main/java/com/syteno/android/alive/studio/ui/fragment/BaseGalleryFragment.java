package com.syteno.android.alive.studio.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syteno.android.alive.studio.ui.adapter.MediaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the media gallery: a grid of the device's media read from MediaStore. Taps go to the
 * hosting activity's MediaAdapter.OnMediaSelectedListener, which keeps the selection and hands it
 * back through updateSelectedMediaList. The hosting activity is told when the page is created and
 * detached, keyed by the "fragment_extra_position" argument.
 */
public abstract class BaseGalleryFragment extends Fragment {

    protected static final String EXTRA_POSITION = "fragment_extra_position";

    public interface FragmentStateChangeListener {
        void onFragmentCreated(BaseGalleryFragment fragment);

        void onFragmentDetached(BaseGalleryFragment fragment);
    }

    private FragmentStateChangeListener stateChangeListener;
    private MediaAdapter mediaAdapter;
    private Cursor cursor;
    private List<Uri> selectedMediaUris = new ArrayList<>();

    protected static Bundle createArguments(int position) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_POSITION, position);
        return args;
    }

    /**
     * The media to list: column 0 must be the media id, and for videos column 1 the duration in
     * milliseconds. May return null when the media can't be read.
     */
    @Nullable
    protected abstract Cursor queryMedia(Context context);

    protected abstract boolean showPhotos();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentStateChangeListener) {
            stateChangeListener = (FragmentStateChangeListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (stateChangeListener != null) {
            stateChangeListener.onFragmentCreated(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(MediaAdapter.SPAN_COUNT,
                StaggeredGridLayoutManager.VERTICAL));

        int containerWidth = container != null && container.getWidth() > 0
                ? container.getWidth() : getResources().getDisplayMetrics().widthPixels;
        cursor = queryMedia(inflater.getContext());
        mediaAdapter = new MediaAdapter(inflater.getContext(), containerWidth, cursor, showPhotos());
        if (getActivity() instanceof MediaAdapter.OnMediaSelectedListener) {
            mediaAdapter.setOnGalleryItemClickListener((MediaAdapter.OnMediaSelectedListener) getActivity());
        }
        mediaAdapter.updateSelectedMediaList(selectedMediaUris);
        recyclerView.setAdapter(mediaAdapter);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mediaAdapter = null;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    @Override
    public void onDetach() {
        if (stateChangeListener != null) {
            stateChangeListener.onFragmentDetached(this);
            stateChangeListener = null;
        }
        super.onDetach();
    }

    /**
     * Shows which media are selected, numbered in list order.
     */
    public void updateSelectedMediaList(List<Uri> mediaUris) {
        selectedMediaUris = mediaUris;
        if (mediaAdapter != null) {
            mediaAdapter.updateSelectedMediaList(mediaUris);
        }
    }
}
