/*
 * Holds an integer type that defaults to 0 when omitted; instances compare by reference.
 */
package com.syteno.android.alive.model.event

class UploadEvent(val type: Int = 0)
