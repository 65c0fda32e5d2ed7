/*
 * Keeps an in-memory list of running download tasks and records each task's material in the
 * database. A task enters through addTask, which stores it, hands it to the scheduler and saves
 * its url, path and type. Task.dispatch calls completeTask or failTask on the main thread; both
 * drop the task from the list and show a toast. getStatus combines the stored status with the live
 * list.
 */
package com.syteno.android.alive.pod.material

import android.widget.Toast
import com.syteno.android.alive.AppDelegate
import com.syteno.android.alive.R
import com.syteno.android.alive.pod.material.model.Material
import com.syteno.android.alive.pod.material.util.FileUtil

object DownloadMgr {

    @JvmStatic
    private val tasks = mutableListOf<Task>()

    @JvmStatic
    private val scheduler = Scheduler()

    private fun removeTask(task: Task) {
        tasks.remove(task)
    }

    fun addListener(url: String, listener: Listener) {
        tasks.find { it.downloadUrl == url }?.addListener(listener)
    }

    fun addTask(task: Task) {
        tasks.add(task)
        scheduler.doWork(task)
        MaterialPersistent.putMaterial(Material(task.downloadUrl, task.path, task.type))
    }

    fun completeTask(task: Task) {
        removeTask(task)
        val downloadUrl = task.downloadUrl
        // Only a task with a url marks its stored row as downloaded (status 1) and triggers a
        // media scan of the saved file.
        if (downloadUrl != null) {
            MaterialPersistent.updateMaterial(downloadUrl, 1)
            FileUtil.sendScanBroadcast(task.path)
            val toast = Toast.makeText(AppDelegate.getAppContext(), R.string.download_success, Toast.LENGTH_LONG)
            toast.show()
        }
    }

    fun failTask(task: Task) {
        removeTask(task)
        val toast = Toast.makeText(AppDelegate.getAppContext(), R.string.download_failure, Toast.LENGTH_LONG)
        toast.show()
    }

    /**
     * 1: downloaded, 2: download in progress, 0: not started
     */
    fun getStatus(url: String): Int {
        // No stored row gives 0. A row whose status is 1 gives 1. Any other row gives 2 only while
        // a matching task is still listed. For example, after a failure the row stays but the task
        // is gone, so this returns 0.
        val material = MaterialPersistent.getMaterial(url)

        return material?.let {
            when {
                it.status == 1 -> 1
                tasks.find { t -> t.downloadUrl == url } != null -> 2
                else -> 0
            }
        } ?: 0
    }

    /**
     * Detaches the listener from every running task, whichever url it was added for.
     */
    fun removeListener(listener: Listener) = tasks.forEach {
        it.removeListener(listener)
    }
}
