/*
 * Wraps a list of ActionLogInfo entries; as a data class, equality compares lists.
 */
package com.syteno.android.alive.repository.data.DO.request

data class Param19001(val actionLogList: List<ActionLogInfo>)
