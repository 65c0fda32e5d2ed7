/*
 * Immutable holder for one integer voiceState value fixed at construction.
 */
package com.syteno.android.alive.statistics.bean

class Voice(voiceState:Int) {

    /**
     * 0 无
     * 1 有
     */
   val voiceState=voiceState
}
