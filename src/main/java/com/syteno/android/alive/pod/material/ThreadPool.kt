/*
 * A fixed pool of three worker threads with an unbounded queue, so at most three downloads run at
 * once and later ones wait.
 */
package com.syteno.android.alive.pod.material

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ThreadPool {

    class MyThreadFactory : ThreadFactory {
        var atom = AtomicInteger(0)

        /**
         * Threads are numbered from zero, giving md_0, md_1 and md_2.
         */
        override fun newThread(r: Runnable?): Thread = Thread(r, "md_" + atom.getAndIncrement())
    }

    /**
     * Core and maximum sizes are equal, so the one-second keep-alive never shrinks the pool below
     * three threads.
     */
    private val executor = ThreadPoolExecutor(3, 3, 1, TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>(), MyThreadFactory())

    fun execute(runnable: Runnable) = executor.execute(runnable)

}
