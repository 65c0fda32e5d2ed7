/*
 * A single unit of blocking work that may throw IOException; Task implements it for the file
 * download.
 */
package com.syteno.android.alive.pod.material

import java.io.IOException

interface IStarter {

    @Throws(IOException::class)
    fun doWork()
}
