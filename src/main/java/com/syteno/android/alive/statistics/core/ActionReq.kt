/*
 * Contract for sending a batch of Actions and reporting the outcome through the success or error
 * callback.
 */
package com.syteno.android.alive.statistics.core

import com.syteno.android.alive.statistics.core.model.Action

interface ActionReq {

    fun doReq(list : List<Action>, callback: ActionCallback)
    interface ActionCallback{
        fun success()
        fun error(e: Throwable)
    }
}
