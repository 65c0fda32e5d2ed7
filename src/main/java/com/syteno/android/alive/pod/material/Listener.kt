/*
 * Callbacks for one download's lifecycle; onSuccess receives the path of the saved file.
 */
package com.syteno.android.alive.pod.material

interface Listener {

    fun onStart()

    fun onSuccess(file: String)

    fun onFailure()
}
