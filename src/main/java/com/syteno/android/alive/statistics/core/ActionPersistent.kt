/*
 * Keeps Actions in an ObjectBox box that serves as the send queue: producers put actions in, and
 * the sender reads batches from the start and removes them once they are sent.
 */
package com.syteno.android.alive.statistics.core

import com.syteno.android.alive.ObjectBox
import com.syteno.android.alive.statistics.core.model.Action
import io.objectbox.Box

object ActionPersistent {
    private val box: Box<Action> = ObjectBox.getInstance().boxStore.boxFor(Action::class.java)

    val actionCount: Long
        get() = box.query().build().count()

    fun getActionList(limit: Int = 5) : MutableList<Action>{
        val query = box.query().build()
        // Reads from offset 0 each time, so the caller moves forward only by removing the returned
        // batch before asking again.
        return query.find(0, limit.toLong())
    }

    fun putAction(action: Action){
        box.put(action)
    }
    fun removeAction(list: List<Action>){
        box.remove(list)
    }

}
