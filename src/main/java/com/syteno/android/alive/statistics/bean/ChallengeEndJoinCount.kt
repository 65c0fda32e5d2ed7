/*
 * Immutable holder declaring its five integer fields directly as constructor properties.
 */
package com.syteno.android.alive.statistics.bean

class ChallengeEndJoinCount
(


    val articleId:Int,

    val challengeId:Int,

    val isEnd:Int,

    val remainTime:Int,

    val joinCount:Int) {}
