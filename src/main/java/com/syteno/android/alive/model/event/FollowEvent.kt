/*
 * Holds a user key and a following flag; as a plain class, instances compare by reference.
 */
package com.syteno.android.alive.model.event

class FollowEvent(val userKey: String, val following: Boolean)
