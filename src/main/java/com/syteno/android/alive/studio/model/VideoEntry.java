/*
 * Holds one clip of an upload, a video segment or a still image, as a database row. The row is
 * linked to its upload by uuid, ordered by sequence and bounded by start and end times in
 * microseconds. Alongside the stored columns it keeps unsaved display state: a pixel width for the
 * timeline and a map of running thumbnail generators by index. loadThumbnailBitmap serves
 * thumbnails from a shared cache keyed by source path plus index, or starts a generator whose
 * listener caches the bitmap and frees its slot. update changes the segment times and discards
 * those thumbnails and generators.
 */
package com.syteno.android.alive.studio.model;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syteno.android.alive.studio.ui.util.ThumbnailBitmapCache;
import com.syteno.android.alive.studio.ui.util.ThumbnailGenerator;
import com.syteno.android.alive.util.BitmapUtil;
import com.syteno.android.alive.util.StudioUtils;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 一段视频相关的数据配置信息
 */

@Table(name = "VideoEntries", id = "_id")
public class VideoEntry extends Model implements Comparable<VideoEntry> {
    /**
     * Image animation choices stored in imgAnimationType: 0 and 1 drag vertically, 2 and 3 scale,
     * 4 and 5 drag horizontally.
     */
    public static final int ANIMATION_TYPE_DRAG_UP = 0;            // 向上拖曳
    public static final int ANIMATION_TYPE_DRAG_DOWN = 1;          // 向下拖曳
    public static final int ANIMATION_TYPE_SCALE_UP = 2;
    public static final int ANIMATION_TYPE_SCALE_DOWN = 3;
    public static final int ANIMATION_TYPE_DRAG_LEFT = 4;          // 向左拖曳
    public static final int ANIMATION_TYPE_DRAG_RIGHT = 5;         // 向右拖曳

    // thumbnail generator
    private final SparseArray<ThumbnailGenerator> thumbnailGenerators = new SparseArray<>();

    // One past the highest thumbnail index requested, at least 30
    private int thumbnailIndexLimit = 30;

    @Column(name = "uuid")
    public String uuid;

    @Column(name = "sourcePath")
    public String sourcePath;

    @Column(name = "sequence")
    public int sequence;

    @Column(name = "sourceTypeImage")
    public boolean sourceTypeImage;

    @Column(name = "segStartTimeUs")
    public long segStartTimeUs;

    @Column(name = "segEndTimeUs")
    public long segEndTimeUs;

    @Column(name = "imgAnimationType")
    public int imgAnimationType;

    /**
     * Not a column, so on rows loaded from the database it is 0 until set.
     */
    private int durationWidthPx;

    public VideoEntry() {

    }

    @Override
    public int compareTo(@NonNull VideoEntry videoEntry) {
        // Sorts ascending by sequence; for sequences 3 and 1 the result is 2, placing this entry
        // after the other.
        int sequence1 = sequence;
        int sequence2 = videoEntry.sequence;
        return sequence1 - sequence2;
    }


    /**
     * sourceTypeImage comes from build, which derives it from sourcePath.
     */
    private VideoEntry(Builder builder) {
        uuid = builder.uuid;
        sourcePath = builder.sourcePath;
        sequence = builder.sequence;
        sourceTypeImage = builder.sourceTypeImage;
        segStartTimeUs = builder.segStartTimeUs;
        segEndTimeUs = builder.segEndTimeUs;
        imgAnimationType = builder._imgAnimationType;
    }

    public static void deleteAll() {
        // Deletes every row in the table, whatever its uuid.
        new Delete().from(VideoEntry.class).execute();
    }

    public static int generateAnimationType(boolean isBottomClipExisted, String filePath) {
        // Non-image files always get DRAG_UP (0).
        if (!StudioUtils.isImageType(filePath)) {
            return VideoEntry.ANIMATION_TYPE_DRAG_UP;
        }

        if (!isBottomClipExisted) {
            Random random = new Random();
            // Without a bottom clip, an image gets 2 or 3, a scale type.
            return random.nextInt(2) + ANIMATION_TYPE_SCALE_UP;
        }

        Random random = new Random();
        int resultType = random.nextInt(4);

        // With a bottom clip, portrait images get 0 to 3 and others get 2 to 5, so a draw of 1
        // gives 1 (drag down) if portrait and 3 (scale down) if not.
        return BitmapUtil.isPortrait(filePath) ? resultType : resultType + ANIMATION_TYPE_SCALE_UP;
    }

    public static List<VideoEntry> getVideoEntryList(String uuid) {
        // Sorted by sequence only; unlike UploadEntry.getVideoEntryList, this does not renumber or
        // save the sequences.
        List<VideoEntry> entries = new Select().from(VideoEntry.class).where("uuid = ?", uuid).execute();
        Collections.sort(entries);
        return entries;
    }

    public long getDurationUs() {
        // A start of 1,000,000 and an end of 3,500,000 give 2,500,000.
        return segEndTimeUs - segStartTimeUs;
    }

    public int getDurationWidthPx() {
        return durationWidthPx;
    }

    public int getThumbnailCount(int thumbnailWidth) {
        // Integer division plus one: a width of 250 px with 100 px thumbnails gives 3. A zero
        // thumbnailWidth throws ArithmeticException.
        return durationWidthPx / thumbnailWidth + 1;
    }

    /**
     * load thumbnail to image
     *
     * @param index         缩略图序号
     * @param timeUs        缩略图时间信息
     * @param thumbnailSize 缩略图大小
     * @param imageView     imageView
     */
    public void loadThumbnailBitmap(final int index, long timeUs, final int thumbnailSize, final ImageView imageView) {
        // The key is the path followed by the index digits, matching the key the success listener
        // stores and update removes.
        String cacheKey = sourcePath + index;
        // Raising the limit lets update reach this index when clearing.
        if (index >= thumbnailIndexLimit) {
            thumbnailIndexLimit = index + 1;
        }
        Bitmap bitmap = ThumbnailBitmapCache.getInstance().getBitmapFromMemCache(cacheKey);
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        // A generator already running for this index keeps the ImageView it was given; this call
        // does not rebind.
        if (thumbnailGenerators.get(index) != null) {
            return;
        }

        ThumbnailGenerator thumbnailGenerator = new ThumbnailGenerator.Builder()
                .setSourcePath(sourcePath)
                .setIndex(index)
                .setTimeUs(timeUs)
                .setThumbnailSize(thumbnailSize)
                .setThumbnailListener(new ThumbnailGenerator.ThumbnailListener() {
                    @Override
                    public void onGenerateFailed(int _index) {
                        // Frees the slot so a later call for this index can retry.
                        thumbnailGenerators.delete(_index);
                    }

                    @Override
                    public void onGenerateSuccess(int _index, Bitmap _bitmap) {
                        // Caches under the same path-plus-index key before binding, so later calls
                        // for this index hit the cache.
                        ThumbnailBitmapCache.getInstance().putBitmap(sourcePath + _index, _bitmap);
                        thumbnailGenerators.delete(_index);
                        imageView.setImageBitmap(_bitmap);
                    }
                })
                .build();

        thumbnailGenerators.put(index, thumbnailGenerator);
        thumbnailGenerator.start();
    }

    public void setDurationWidthPx(int durationWidthPx) {
        this.durationWidthPx = durationWidthPx;
    }

    public void update(long startTimeUs, long endTimeUs) {
        segStartTimeUs = startTimeUs;
        segEndTimeUs = endTimeUs;
        // Covers thumbnail indexes 0 up to the highest requested index (at least 29). Drops cached
        // bitmaps and cancels running generators, whose times belong to the old segment. Fields
        // are not saved here.
        for (int index = 0; index < thumbnailIndexLimit; index++) {
            ThumbnailBitmapCache.getInstance().removeBitmap(sourcePath + index);
            ThumbnailGenerator oldGenerator = thumbnailGenerators.get(index);
            if (oldGenerator != null && !oldGenerator.isCancelled()) {
                oldGenerator.cancel(true);
            }
        }

        // Empties the map so later loads start new generators.
        thumbnailGenerators.clear();
    }

    public void updateImgAnimationType(boolean isBottomClipExisted) {
        // Only image clips change; the field is not saved here.
        if (sourceTypeImage) {
            imgAnimationType = generateAnimationType(isBottomClipExisted, sourcePath);
        }
    }

    /**
     * builder
     */
    public static class Builder {
        public int _imgAnimationType;
        private String uuid;
        private String sourcePath;
        private int sequence;
        private boolean sourceTypeImage;
        private long segStartTimeUs;
        private long segEndTimeUs;

        public Builder(String uuid) {
            this.uuid = uuid;
        }

        public VideoEntry build() {
            // Derived from sourcePath at build time, so setSourcePath must come before build;
            // times that were never set stay 0.
            sourceTypeImage = StudioUtils.isImageType(sourcePath);
            return new VideoEntry(this);
        }

        public Builder setImgAnimationType(int imgAnimationType) {
            this._imgAnimationType = imgAnimationType;
            return this;
        }

        public Builder setSegEndTimeUs(long segEndTimeUs) {
            this.segEndTimeUs = segEndTimeUs;
            return this;
        }

        public Builder setSegStartTimeUs(long segStartTimeUs) {
            this.segStartTimeUs = segStartTimeUs;
            return this;
        }

        public Builder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }
    }
}
