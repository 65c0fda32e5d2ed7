/*
 * Holds one nullable profile URI string; as a plain class, instances compare by reference.
 */
package com.syteno.android.alive.model.event

class ProfileEvent(val profileUri: String?)
