/*
 * A single download job holding a url, a type, a store path derived from the url and a set of
 * listeners. start resolves the path and then registers with DownloadMgr, which has doWork run on
 * a worker thread. The scheduler later calls dispatch on the main thread with STARTING and then
 * SUCCESS or FAILURE. Each of those notifies the listeners and then tells DownloadMgr to finish
 * the task.
 */
package com.syteno.android.alive.pod.material

import com.syteno.android.alive.pod.material.util.FileUtil
import com.syteno.android.alive.pod.material.util.HttpDownloadUtil
import java.io.File
import java.io.IOException

class Task : IStarter {

    constructor() {}

    companion object {

        const val STARTING = 1

        const val SUCCESS = 2

        const val FAILURE = 3
    }

    var downloadUrl: String? = null

    var type: Int = 0

    /**
     * The path is set only by resolveStorePath inside start, so doWork and the SUCCESS branch both
     * depend on start having run first.
     */
    var path: String? = null
        private set

    /**
     * Because this is a set, adding the same listener twice still delivers each callback once.
     */
    private val listeners = HashSet<Listener>()

    private fun resolveStorePath() {
        path = FileUtil.getStorePath(downloadUrl)
    }

    fun addListener(listener: Listener?): Task {
        listener?.let {
            listeners.add(it)
        }
        return this
    }

    fun dispatch(state: Int) {
        when (state) {
            STARTING -> listeners.forEach {
                it.onStart()
            }
            SUCCESS -> {
                listeners.forEach {
                    // The !! throws NullPointerException if the path was never resolved.
                    it.onSuccess(path!!)
                }
                DownloadMgr.completeTask(this)
            }
            FAILURE -> {
                listeners.forEach {
                    it.onFailure()
                }
                DownloadMgr.failTask(this)
            }
        }
    }

    @Throws(IOException::class)
    override fun doWork() {
        HttpDownloadUtil.download(downloadUrl, File(path))
    }

    fun removeListener(listener: Listener?) {
        listeners.remove(listener)
    }

    fun start() {
        resolveStorePath()
        DownloadMgr.addTask(this)
    }
}
