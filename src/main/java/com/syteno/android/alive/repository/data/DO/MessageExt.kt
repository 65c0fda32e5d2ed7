/*
 * Maps a push payload to the client Message model, taking sender fields from sernderInfo and the
 * rest from the payload, with regDate converted by Utils.toDate. powerPic is only set when the
 * sender's power level is positive.
 */
package com.syteno.android.alive.repository.data.DO

import com.syteno.android.alive.model.Message
import com.syteno.android.alive.repository.data.DO.response.PushMsgInfo
import com.syteno.android.alive.util.Utils

fun PushMsgInfo.toMessage(): Message {
    val msg = Message()
    msg.articleId = articleId
    msg.isFollowing = sernderInfo.doIFollow
    msg.msgType = msgType
    msg.msgId = msgId
    // this.msg is needed because the local msg shadows the receiver's msg property.
    msg.msg = this.msg
    msg.profilePicPath = sernderInfo.profilePicPath
    msg.userName = sernderInfo.userName
    msg.userKey = sernderInfo.userKey
    msg.activityHatPath = sernderInfo.activityHatPath
    msg.thumbPath = thumbPath
    msg.regDate = Utils.toDate(regDate)
    msg.jumpType = jumpType
    msg.jumpInfo = jumpInfo
    msg.extra = extra
    msg.userScore = sernderInfo.userScore
    msg.ifFinished = ifFinished
    msg.apply {
        if (sernderInfo.powerLv > 0) {
            powerPic = sernderInfo.getPowerLvSmallIcon()
        }
    }

    return msg
}
