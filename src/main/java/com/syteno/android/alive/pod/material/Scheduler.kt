/*
 * Runs each task's blocking work on the thread pool and posts its state changes to the main
 * looper. Because of this, Task.dispatch and the listeners always run on the main thread.
 */
package com.syteno.android.alive.pod.material

import android.os.Handler
import android.os.Looper

class Scheduler {

    private val handler = Handler(Looper.getMainLooper())

    private val threadPool = ThreadPool()

    private fun postState(task: Task, state: Int) {
        handler.post { task.dispatch(state) }
    }

    fun doWork(task: Task) = threadPool.execute(InnerTask(task))

    inner class InnerTask(private val task: Task) : Runnable {

        override fun run() {
            // STARTING is posted before the work begins. Any Exception from doWork, not only an
            // IOException, is reported as FAILURE instead of SUCCESS.
            try {
                postState(task, Task.STARTING)
                task.doWork()
                postState(task, Task.SUCCESS)
            } catch (e: Exception) {
                postState(task, Task.FAILURE)
            }
        }
    }
}
