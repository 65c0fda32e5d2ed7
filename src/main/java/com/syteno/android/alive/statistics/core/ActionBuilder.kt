/*
 * Turns a string map into an Action. It parses page and action IDs, reads the user ID, and builds
 * an extra JSON that merges any "extra" JSON with objectID. acquire then stamps device metadata
 * onto the result.
 */
package com.syteno.android.alive.statistics.core

import com.syteno.android.alive.statistics.core.model.Action
import com.syteno.android.alive.statistics.core.model.acquire
import org.json.JSONObject

class ActionBuilder(val map: Map<String, String>) {

    /** 创建Action */
    fun build(): Action {

        // A missing key gives 0, but a non-numeric value throws NumberFormatException from toInt.
        val pageId = map["pageID"]?.toInt() ?: 0
        val actionId = map["actionID"]?.toInt() ?: 0
        val objectId = map["objectID"]
        val userId = map["userID"] ?: ""
        val extras = map["extra"]
        val json : JSONObject =  if(extras.isNullOrEmpty()) JSONObject() else JSONObject(extras)
        if(objectId != null){
            json.put("objectID", objectId)
        }
        // For example, extra {"a":1} with objectID "7" gives {"a":1,"objectID":"7"}; with neither
        // present, extra is "".
        val extra = if(json.length() >0 ) json.toString() else ""

        val action = Action(pageId, actionId, userId, extra)
        return action.acquire()
    }
}
