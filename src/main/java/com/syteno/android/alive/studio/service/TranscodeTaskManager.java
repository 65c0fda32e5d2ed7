/*
 * Builds one transcode task for each video entry of an upload and runs the tasks one at a time,
 * storing each output path at the index given by the entry's sequence. startTranscodeTask starts
 * the first pending task. Each completion raises the count and starts the next task, and once the
 * count reaches the total the paths are reported in sequence order. A task error clears the queue,
 * stops the tasks that have reported a start, and reports failure. Sequence numbers must run from
 * 0 to the count minus one, and a TaskManagerListener must be set before starting.
 */
package com.syteno.android.alive.studio.service;

import android.content.Context;

import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.model.upload.Resolution;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import timber.log.Timber;

/**
 * manager for transcode task
 */
public class TranscodeTaskManager implements TranscodeTask.TranscodeTaskListener {

    /**
     * Guards only the poll in startNextTask; the callbacks and stopTranscodeTask lock on the
     * manager itself instead.
     */
    private final Object lock = new Object();
    private final Context context;
    private final UploadEntry uploadEntry;
    private final Resolution resolution;
    /**
     * Holds tasks that have not been started yet, in entry order; it is emptied by polling and by
     * stopTranscodeTask.
     */
    private BlockingDeque<TranscodeTask> pendingTasks;
    /**
     * Indexed by entry sequence; it holds tasks that have reported a start and have not finished,
     * so stopTranscodeTask knows which ones to stop.
     */
    private TranscodeTask[] runningTasks;

    private int totalCount;
    private int completedCount;

    /**
     * Filled by sequence index as tasks complete, so the final list follows sequence order rather
     * than completion order.
     */
    private String[] outputPaths;
    
    private TaskManagerListener listener;

    public TranscodeTaskManager(Context context, UploadEntry uploadEntry, Resolution resolution) {
        this.context = context;
        this.uploadEntry = uploadEntry;
        this.resolution = resolution;
        initTasks();
    }

    /**
     * create transcode task for each video source
     */
    private void initTasks() {
        List<VideoEntry> videoEntries = uploadEntry.getVideoEntryList();
        completedCount = 0;
        totalCount = videoEntries.size();

        outputPaths = new String[totalCount];

        // The capacity equals the entry count, so every add in the loop fits; an upload with no
        // entries makes this constructor throw, because the capacity must be at least 1.
        pendingTasks = new LinkedBlockingDeque<>(totalCount);
        runningTasks = new TranscodeTask[totalCount];

        for (VideoEntry entry : videoEntries) {
            TranscodeTask task = new TranscodeTask(context, entry, resolution);
            task.setTranscodeTaskListener(this);
            pendingTasks.add(task);
        }
    }

    /**
     * start the next task and report progress, or report the output paths when every task is complete
     */
    private void checkCompletion() {
        // Example: with three entries, the first completion gives 1 of 3, so progress is reported
        // and the second task starts; at the third completion 3 equals 3 and the list is reported.
        if (completedCount != totalCount) {
            // Progress is reported before the next task starts. A task that fails at once
            // re-enters onTranscodeError on this thread, which works because the monitor is
            // reentrant.
            listener.onTaskListProgress(completedCount, totalCount);

            startNextTask();
        } else {
            // Arrays.asList wraps the array as a fixed-size list, so the listener receives the
            // paths in index order.
            List<String> list = Arrays.asList(outputPaths);
            listener.onTaskListComplete(list);
        }
    }

    /**
     * start next task
     */
    private void startNextTask() {
        synchronized (this.lock) {
            TranscodeTask task = pendingTasks.poll();
            if (task != null) {
                task.startTranscode();
            }
        }
    }

    @Override
    public synchronized void onTranscodeStart(int index, TranscodeTask task) {
        Timber.d("onTranscodeStart");
        // A task is recorded only once it reports a start, so a task that is still queued is not
        // in this array.
        runningTasks[index] = task;
    }

    @Override
    public synchronized void onTranscodeComplete(int index, String outputPath) {
        Timber.d("onTranscodeComplete / index %s, outputPath %s", index, outputPath);
        // Cleared before counting, so a later stop does not touch a task that has finished.
        runningTasks[index] = null;
        completedCount++;
        outputPaths[index] = outputPath;
        checkCompletion();
    }

    /**
     * Stop all tasks and report the error
     */
    @Override
    public synchronized void onTranscodeError(int index) {
        Timber.d("onTranscodeError / index %s", index);
        runningTasks[index] = null;
        // Runs while the monitor is held; clearing the pending queue ensures that no further task
        // starts after the error.
        stopTranscodeTask();
        listener.onTaskListError("onTranscodeError / index " + index);
    }

    public void setTaskManagerListener(TaskManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Run preset number of tasks
     */
    public void startTranscodeTask() {
        listener.onTaskListStart();

        // The loop bound sets how many tasks start at once; with 1 the tasks run strictly one
        // after another, and each next one is started from onTranscodeComplete.
        for (int i = 0; i < 1; i++) {
            TranscodeTask task = pendingTasks.poll();
            if (task != null) {
                task.startTranscode();
            }
        }
    }

    /**
     * Stop all running tasks
     */
    public synchronized void stopTranscodeTask() {
        // Clearing the queue first keeps the completion path from starting a queued task after a
        // stop.
        pendingTasks.clear();

        for (TranscodeTask task : runningTasks) {
            if (task != null) {
                task.stopTranscode();
            }
        }
    }

    public interface TaskManagerListener {

        void onTaskListStart();

        void onTaskListProgress(int completedCount, int totalCount);

        void onTaskListError(String errorMsg);

        void onTaskListComplete(List<String> outputs);

    }
}
