/*
 * Shows a list of VideoEntry clips in a RecyclerView, each clip as a horizontal strip of square
 * thumbnails whose width comes from the clip's duration. In edit mode a tap selects or deselects a
 * clip and a long press starts an ItemTouchHelper drag that reorders clips through onItemMove. The
 * selection is a single adapter position, with NO_POSITION meaning none. It is shifted while items
 * move, and every change is reported through onClipClick. The action listener is called without a
 * null check, so it must be set before updateVideoList, setEditable, deselectVideoClip or any
 * touch or drag. A touch listener on each row records whether the finger moved, and the click and
 * long-click handlers read that flag.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.ui.adapter.helper.ItemTouchHelperAdapter;
import com.syteno.android.alive.studio.ui.adapter.helper.ItemTouchHelperViewHolder;
import com.syteno.android.alive.studio.ui.adapter.helper.SimpleItemTouchHelperCallback;
import com.syteno.android.alive.studio.ui.widget.RoundedLinearLayout;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import java.util.List;

public class VideoThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
                                    implements ItemTouchHelperAdapter {

    /**
     * Payload sent with the range change when edit mode turns on; VideoThumbnailsAnimator compares
     * against this constant to start the blink on each row.
     */
    public final static String ACTION_BLINK_THUMBNAILS = "action_blink_thumnails";
    /**
     * The layout resource id doubles as the only view type, so onCreateViewHolder can inflate the
     * type value directly.
     */
    public final static int VIEW_TYPE_THUMBNAIL = R.layout.item_video_thumbnail;

    /**
     * Gap placed on the inner sides of neighbouring clips in edit mode; cornerRadiusPx rounds each
     * strip only in edit mode.
     */
    private final static int clipSpacingPx = UIUtils.dpToPx(4);
    private final static int cornerRadiusPx = UIUtils.dpToPx(5);

    private Context context;
    private List<VideoEntry> videoEntries;
    private VideoThumbnailActionListener actionListener;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Time between consecutive thumbnails of one clip, in microseconds; thumbnail i is loaded at
     * segStartTimeUs plus i times this step.
     */
    private long thumbnailTimeStepUs;
    private int thumbnailSizePx;

    private float touchDownX;
    private float touchDownY;
    /**
     * Becomes true on ACTION_MOVE once the finger has left a 10 px box around the down point, and
     * is cleared on up or cancel; while true, click and long click do nothing.
     */
    private boolean touchMoved;
    private boolean editable;
    /**
     * Set by every onItemMove and reported, then cleared, when the drag stops, so the listener
     * learns whether the drag actually reordered anything.
     */
    private boolean orderChanged;

    private int selectedPosition;

    /**
     * Shared by every holder; it turns the holder's drag start and stop, which come from
     * onItemSelected and onItemClear, into listener calls.
     */
    private ThumbnailViewHolder.OnDragListener dragListener
            = new ThumbnailViewHolder.OnDragListener() {
        @Override
        public void onStartDrag() {
            actionListener.onStartDragClip();
        }

        @Override
        public void onStopDrag() {
            actionListener.onStopDragClip(orderChanged);
            // Reset after reporting so the next drag starts from "no change".
            orderChanged = false;
        }
    };

    public VideoThumbnailsAdapter(Context context, long thumbnailTimeStepUs,
                                  int thumbnailSizePx, RecyclerView videoClipsView) {
        this.context = context;
        this.thumbnailTimeStepUs = thumbnailTimeStepUs;
        this.thumbnailSizePx = thumbnailSizePx;
        // Besides attaching the drag helper, this sets the initial state: not editable, nothing
        // selected, no move recorded.
        initTouchHelper(videoClipsView);
    }

    public interface VideoThumbnailActionListener {
        void onStartDragClip();
        void onDragClip(int fromPosition, int toPosition);
        void onStopDragClip(boolean orderChange);
        void onClipClick(int position);
    }

    /**
     * Does nothing when no clip is selected, so the listener is not told again; otherwise it
     * reports NO_POSITION and rebinds every row to drop the highlight.
     */
    public void deselectVideoClip() {
        if (selectedPosition == RecyclerView.NO_POSITION) {
            return;
        }

        selectedPosition = RecyclerView.NO_POSITION;
        actionListener.onClipClick(selectedPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (Utils.isEmpty(videoEntries)) {
            return 0;
        }
        else {
            return videoEntries.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_THUMBNAIL;
    }

    public int getSelectedClipPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder _viewHolder, int position) {
        int layoutType = getItemViewType(position);

        if (layoutType == VIEW_TYPE_THUMBNAIL) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) _viewHolder;
            // With 3 clips, position 2 gets lastClip true and so no right padding; selected is
            // true only for the row whose position equals selectedPosition.
            viewHolder.bindView(videoEntries.get(position), editable,
                    selectedPosition == position, getItemCount() - 1 == position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutType) {
        switch (layoutType) {
            case VIEW_TYPE_THUMBNAIL:
                ThumbnailViewHolder viewHolder = new ThumbnailViewHolder(
                        LayoutInflater.from(context).inflate(VIEW_TYPE_THUMBNAIL, parent, false),
                        thumbnailTimeStepUs,
                        thumbnailSizePx);
                // Listeners are attached once, when the holder is created; they read
                // holder.getAdapterPosition() at event time, so a recycled holder reports its
                // current position.
                setupTouchListeners(viewHolder);
                return viewHolder;

            default:
                throw new RuntimeException(
                        "there is no type that matches the type "
                                + layoutType + " + make sure your using types correctly");
        }
    }

    /**
     * Keeps the selection on the same clip while it or its neighbours move. Example: selected 2,
     * move 0→3 gives 0<2 and 3>=2, so selected becomes 1; selected 2, move 4→1 gives 4>2 and 1<=2,
     * so it becomes 3. The listener hears the move before the adapter animates it.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        orderChanged = true;
        if (selectedPosition == fromPosition) {
            selectedPosition = toPosition;
        } else if (fromPosition < selectedPosition && toPosition >= selectedPosition) {
            selectedPosition--;
        } else if (fromPosition > selectedPosition && toPosition <= selectedPosition) {
            selectedPosition++;
        }
        actionListener.onDragClip(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // leave it empty
    }

    /**
     * Any selection is dropped and reported when the mode changes. Entering edit mode sends the
     * blink payload for the whole range so the animator flashes every row; leaving it rebinds
     * everything without the payload.
     */
    public void setEditable(boolean editable) {
        if (this.editable == editable) {
            return;
        }

        if (selectedPosition != RecyclerView.NO_POSITION) {
            selectedPosition = RecyclerView.NO_POSITION;
            actionListener.onClipClick(selectedPosition);
        }

        this.editable = editable;
        if (editable) {
            notifyItemRangeChanged(0, getItemCount(), ACTION_BLINK_THUMBNAILS);

        } else {
            notifyDataSetChanged();
        }
    }

    public void setVideoThumbnailActionListener(VideoThumbnailActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Each new list clears the selection and always reports NO_POSITION, even if nothing was
     * selected before.
     */
    public void updateVideoList(List<VideoEntry> videoEntries) {
        this.videoEntries = videoEntries;
        this.selectedPosition = RecyclerView.NO_POSITION;

        actionListener.onClipClick(selectedPosition);
        notifyDataSetChanged();
    }

    private void initTouchHelper(RecyclerView videoClipsView) {
        ItemTouchHelper.Callback callback  = new SimpleItemTouchHelperCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(videoClipsView);

        editable = false;
        orderChanged = false;
        touchMoved = false;
        selectedPosition = RecyclerView.NO_POSITION;
    }

    private void setupTouchListeners(final ThumbnailViewHolder holder) {
        holder._vRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The masked action drops the pointer index, so the cases below match for any
                // pointer.
                switch (MotionEventCompat.getActionMasked(event)) {

                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();

                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        touchMoved = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The threshold is 10 raw pixels on each axis; a drag of 12 px
                        // horizontally and 3 px vertically makes touchMoved true, while 5 px and 5
                        // px keeps it false.
                        touchMoved = !(Math.abs(touchDownX - event.getRawX()) < 10
                                        && Math.abs(touchDownY - event.getRawY()) < 10);
                        break;
                }
                // Returning false leaves the event to the view itself, so the click and long-click
                // listeners below still fire.
                return false;
            }
        });

        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchMoved
                    || !editable) {
                    return;
                }

                int position = holder.getAdapterPosition();
                // Tapping the already selected clip toggles it off through deselectVideoClip.
                if (selectedPosition == position) {
                    deselectVideoClip();

                } else {
                    selectedPosition = position;
                    actionListener.onClipClick(selectedPosition);
                    // A full rebind is needed because both the old and the new selected rows
                    // change their highlight.
                    notifyDataSetChanged();
                }
            }
        });

        holder._vRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (touchMoved
                    || !editable) {

                    return false;
                }

                // Drags start only from this long press; returning true consumes the long click.
                itemTouchHelper.startDrag(holder);
                return true;
            }
        });

        holder.setOnDragListener(dragListener);
    }

    /**
     * Holds one clip row. It sizes and pads the row for the current mode, builds the thumbnail
     * views, and shrinks or restores the row as a drag starts or ends.
     */
    protected static class ThumbnailViewHolder
                                    extends RecyclerView.ViewHolder
                                    implements ItemTouchHelperViewHolder {

        @BindView(R.id.item_video_clip_root) View _vRoot;
        @BindView(R.id.item_video_clip_thumbnails_root) RoundedLinearLayout _llThumbnailsRoot;
        @BindView(R.id.item_video_clip_selected_background) View _vSelectedBackground;
        @BindView(R.id.item_video_clip_blinking) View _vBlink;

        private final Context context;
        private final long thumbnailTimeStepUs;
        private final int thumbnailSizePx;

        private OnDragListener dragListener;

        public ThumbnailViewHolder(@NonNull View itemView, long thumbnailTimeStepUs,
                                   int thumbnailSizePx) {
            super(itemView);

            context = itemView.getContext();
            this.thumbnailTimeStepUs = thumbnailTimeStepUs;
            this.thumbnailSizePx = thumbnailSizePx;
            ButterKnife.bind(this, itemView);
        }

        public void bindView(VideoEntry entry,
                             boolean editable,
                             boolean selected,
                             boolean lastClip) {

            int position = getAdapterPosition();
            // The row width is the clip's duration width and is written only when it differs from
            // the current value.
            if (_vRoot.getLayoutParams().width != entry.getDurationWidthPx()) {
                _vRoot.getLayoutParams().width = entry.getDurationWidthPx();
            }

            // In edit mode the first clip gets no left gap, the last clip gets no right gap, and
            // clips between get the 4 dp gap on both sides; outside edit mode all padding is 0.
            _vRoot.setPadding(editable && position != 0 ? clipSpacingPx : 0,
                              0,
                              editable && !lastClip ? clipSpacingPx : 0,
                              0);

            // The selection background shows only in edit mode, even if selectedPosition is set.
            _vSelectedBackground.setAlpha(editable && selected ? 1 : 0);
            _llThumbnailsRoot.setRadius(editable ? cornerRadiusPx : 0);

            // The tag joins source path, segment start and segment end; thumbnails are rebuilt
            // only when it differs from the stored tag or the strip is empty, so a rebind for
            // selection or mode keeps the existing image views.
            String thumbnailsTag = entry.sourcePath + entry.segStartTimeUs + entry.segEndTimeUs;

            if (!thumbnailsTag.equals(_llThumbnailsRoot.getTag(R.id.item_video_clip_thumbnails_root))
                || _llThumbnailsRoot.getChildCount() == 0) {

                _llThumbnailsRoot.removeAllViews();
                // Example: segStartTimeUs 1,000,000 with a step of 500,000 loads thumbnail 2 at
                // 2,000,000 µs; the count comes from entry.getThumbnailCount for the current size.
                for (int i = 0; i < entry.getThumbnailCount(thumbnailSizePx); i++) {
                    ImageView iv = new ImageView(context);
                    // A dark background fills each square behind the image.
                    iv.setBackgroundColor(Color.parseColor("#1f1f1f"));
                    iv.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSizePx,
                                                                     thumbnailSizePx));
                    iv.setAdjustViewBounds(true);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    _llThumbnailsRoot.addView(iv);

                    entry.loadThumbnailBitmap(i,
                            entry.segStartTimeUs + thumbnailTimeStepUs * i,
                            thumbnailSizePx,
                            iv);
                }
            }

            // Stored after every bind so the next bind can compare against it.
            _llThumbnailsRoot.setTag(R.id.item_video_clip_thumbnails_root, thumbnailsTag);
        }

        /**
         * Needs setOnDragListener to have been called, which the adapter does when creating the
         * holder; reports the drag stop and scales the row back to full size over 100 ms.
         */
        @Override
        public void onItemClear() {
            dragListener.onStopDrag();

            _vRoot.animate()
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(100)
                    .start();
        }

        /**
         * Reports the drag start and shrinks the row to 80 % while it is held.
         */
        @Override
        public void onItemSelected() {
            dragListener.onStartDrag();

            _vRoot.animate()
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(100)
                    .start();
        }

        public interface OnDragListener {
            void onStartDrag();
            void onStopDrag();
        }

        public void setOnDragListener(OnDragListener listener) {
            dragListener = listener;
        }
    }
}
