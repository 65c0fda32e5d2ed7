/*
 * Immutable holder of a task ID and its integer state, both fixed at construction.
 */
package com.syteno.android.alive.statistics.bean

class Card(powerTaskID:Int,powerTaskState:Int) {

    /// 任务id
    val powerTaskID:Int=powerTaskID

    /// 任务状态
    val powerTaskState:Int=powerTaskState
}
