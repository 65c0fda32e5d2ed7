/*
 * Stores one pending upload as a database row keyed by a unique uuid. The row holds paths to a
 * binary file and a JSON file, a status code, post text, sharing tokens and a JSON string of
 * upload data. Its video segments are separate VideoEntry rows sharing the uuid; the list methods
 * load them in sequence order and renumber them 0 to n-1 on every read, insert or removal.
 * Removing the entry deletes those rows, the temporary files named in the upload data, both files
 * and the thumbnail cache, then the row itself.
 */
package com.syteno.android.alive.studio.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.syteno.android.alive.studio.model.upload.TempFile;
import com.syteno.android.alive.studio.model.upload.UploadData;
import com.syteno.android.alive.studio.ui.util.ThumbnailBitmapCache;
import com.syteno.android.alive.util.FileUtils;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

/**
 * 上传数据缓存
 */

@Table(name = "UploadEntries", id = "_id")
public class UploadEntry extends Model {
    /**
     * Values for status; updateStatus only sets the field, so the row must be saved for a change
     * to persist.
     */
    public static final int STATUS_QUEUED = 160;            // 已入队
    public static final int STATUS_UPLOADING = 161;         // 上传中
    public static final int STATUS_PREPARING = 162;         // 准备上传数据
    public static final int STATUS_UPLOADING_FAILED = 177;  // 上传失败
    public static final int STATUS_PREPARING_FAILED = 178;  // 数据准备失败

    @Column(name = "binaryFilePath")
    public String binaryFilePath;

    @Column(name = "jsonFilePath")
    public String jsonFilePath;

    @Column(name = "challengeId")
    public int challengeId;

    @Column(name = "isChallenge")
    public boolean isChallenge;

    /**
     * With the IGNORE conflict action, the database skips saving a new row whose uuid already
     * exists rather than failing.
     */
    @Column(name = "uuid", unique = true, onUniqueConflict = Column.ConflictAction.IGNORE)
    public String uuid;

    @Column(name = "status")
    public int status;

    @Column(name = "articleBody")
    public String articleBody;

    @Column(name = "twitterToken")
    public String twitterToken;

    @Column(name = "twitterSecret")
    public String twitterSecret;

    @Column(name = "facebookToken")
    public String facebookToken;

    @Column(name = "isPrivate")
    public boolean isPrivate;

    @Column(name = "squareSize")
    public boolean squareSize;

    @Column(name = "uploadDataStr")
    public String uploadDataStr;

    public UploadEntry() {
        super();
    }

    public UploadEntry(String uuid) {
        super();
        this.uuid = uuid;
    }

    private void deleteTempFiles() {
        if (uploadDataStr == null) {
            return;
        }

        // Parses the stored JSON into UploadData and deletes each listed temp file; a null string
        // or a null file list makes this a no-op.
        UploadData uploadData = new Gson().fromJson(uploadDataStr, UploadData.class);
        List<TempFile> listTempFiled = uploadData.tempFiles;
        if (listTempFiled == null) {
            return;
        }

        for (TempFile tempFile : listTempFiled) {
            FileUtils.deleteFile(tempFile.fileName);
        }
    }

    @Nullable
    public static UploadEntry getUploadEntry(String uuid) {
        // An empty or null uuid returns null without querying; otherwise the result is the first
        // row with that uuid, or null if there is none.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }

        return new Select().from(UploadEntry.class).where("uuid = ?", uuid).executeSingle();
    }

    /**
     * 第一个视频路径
     *
     * @return 路径
     */
    public String getFirstVideoPath() {
        List<VideoEntry> entries = VideoEntry.getVideoEntryList(uuid);
        // Returns the lowest-sequence segment's source path, or null when the upload has no
        // segments.
        return entries.size() > 0 ? entries.get(0).sourcePath : null;
    }

    /**
     * VLog总长度
     */
    public long getTotalDurationUs() {
        List<VideoEntry> entries = getVideoEntryList();
        long duration = 0;
        for (VideoEntry entry : entries) {
            duration += entry.getDurationUs();
        }

        return duration;
    }

    public List<VideoEntry> getVideoEntryList() {
        // update sequence
        List<VideoEntry> entries = VideoEntry.getVideoEntryList(uuid);
        // Rewrites sequences to list positions and saves each row, closing gaps: stored 0, 2, 5
        // become 0, 1, 2 with the order kept. Every call writes all rows.
        for (int i = 0; i < entries.size(); i++) {
            VideoEntry entry = entries.get(i);
            entry.sequence = i;
            entry.save();
        }

        Collections.sort(entries);
        return entries;
    }

    /**
     * 添加视频
     */
    public void insertVideoEntry(VideoEntry entry) {
        getVideoEntryList().add(entry);
        // The entry is saved with the sequence it already carries, and the next getVideoEntryList
        // renumbers it by that order.
        entry.save();
    }

    /**
     * 删除数据库中的数据
     */
    public void remove() {
        // Deletes the VideoEntry rows with this uuid. The row itself is deleted
        // last, after its files and the thumbnail cache.
        for (VideoEntry entry : VideoEntry.getVideoEntryList(uuid)) {
            entry.delete();
        }
        deleteTempFiles();
        FileUtils.deleteFile(binaryFilePath);
        FileUtils.deleteFile(jsonFilePath);
        ThumbnailBitmapCache.getInstance().reset();
        super.delete();
    }

    /**
     * 在指定的index下插入元素
     */
    public void insertVideoEntry(int index, VideoEntry entry) {
        getVideoEntryList().add(index, entry);
        // As above, the saved row keeps its own sequence, and later reads order it by that value.
        entry.save();
    }

    /**
     * 删除一段视频信息
     */
    public void removeVideoEntry(VideoEntry entry) {
        List<VideoEntry> entries = getVideoEntryList();
        entries.remove(entry);
        // After deleting, the rest are renumbered: removing sequence 1 from 0, 1, 2 leaves the
        // former 2 as 1.
        entry.delete();

        // remove entries and change sequence
        for (int index = 0; index < entries.size(); index++) {
            VideoEntry item = entries.get(index);
            item.sequence = index;
            item.save();
        }
    }

    public void removeVideoEntry(int position) {
        List<VideoEntry> entries = getVideoEntryList();
        // A negative position, or one at or beyond the list size, does nothing.
        if (entries == null || position >= entries.size() || position < 0) {
            return;
        }

        // Positions index the freshly renumbered list, so a position equals that entry's sequence.
        removeVideoEntry(entries.get(position));
    }

    public void updateStatus(int status) {
        // Sets the field only; nothing is saved here.
        this.status = status;
    }
}
